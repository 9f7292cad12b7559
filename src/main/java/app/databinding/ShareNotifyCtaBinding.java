/*
 * Holds the views of the share_notify_cta layout (title, message, cancel and confirm buttons, and
 * two plain views) plus two variables, the ContentAssetShareNotifyCta content and a
 * ContentAssetListener, and inflates the layout through ViewDataBinding; a concrete subclass
 * supplies the setters and the binding logic.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import app.content.ContentAssetListener;

import com.lanvetro.app.zalmelin.models.ContentAssetShareNotifyCta;
import com.google.android.material.button.MaterialButton;
import com.poqstudio.app.platform.lanvetro.R;

public abstract class ShareNotifyCtaBinding extends ViewDataBinding {

    /**
     * Content currently bound; assigned through the abstract setCta.
     */
    public ContentAssetShareNotifyCta cta;

    /**
     * Listener currently bound; how the buttons use it is decided by the subclass's setHandler and
     * bindings.
     */
    public ContentAssetListener handler;

    public final View topView;

    public final AppCompatTextView message;

    public final MaterialButton cancelButton;

    public final MaterialButton confirmButton;

    public final AppCompatTextView title;

    public final View divider;

    public ShareNotifyCtaBinding(Object bindingComponent, View rootView, int localFieldCount,
            View topView,
            AppCompatTextView message,
            MaterialButton cancelButton,
            MaterialButton confirmButton,
            AppCompatTextView title,
            View divider
    ) {
        // localFieldCount tells the base class how many observable fields the subclass tracks.
        super(bindingComponent, rootView, localFieldCount);
        this.topView = topView;
        this.message = message;
        this.cancelButton = cancelButton;
        this.confirmButton = confirmButton;
        this.title = title;
        this.divider = divider;
    }

    public abstract void setCta(ContentAssetShareNotifyCta Cta);

    public abstract void setHandler(ContentAssetListener Handler);

    public static ShareNotifyCtaBinding inflate(LayoutInflater inflater,
            ViewGroup root, boolean attachToRoot) {
        // Uses DataBindingUtil's default component, so callers need not pass one.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ShareNotifyCtaBinding inflate(LayoutInflater inflater,
            ViewGroup root, boolean attachToRoot, Object component) {
        // Inflates share_notify_cta; the cast assumes the binding created for that layout is a
        // ShareNotifyCtaBinding.
        return ((ShareNotifyCtaBinding) ViewDataBinding.inflateInternal(inflater, R.layout.share_notify_cta,
                root, attachToRoot, component));
    }
}
