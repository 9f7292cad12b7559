package callback;

import android.widget.CompoundButton;

/**
 * Checked-change listener that the bindings hand to their compound buttons: it passes the change
 * on to the binding together with the id the binding gave it.
 */
public final class BindingListener implements CompoundButton.OnCheckedChangeListener {

    final CheckedChangeHandler mListener;
    final int mSourceId;

    public BindingListener(CheckedChangeHandler listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public void onCheckedChanged(CompoundButton callbackArg_0, boolean callbackArg_1) {
        mListener.onCheckedChanged(mSourceId, callbackArg_0, callbackArg_1);
    }

    public interface CheckedChangeHandler {
        void onCheckedChanged(int sourceId, CompoundButton callbackArg_0, boolean callbackArg_1);
    }
}
