/*
 * Wraps a layout whose root is itself the fragment container, so both fields hold the same view
 * and callers can use getRoot or fragmentContainer interchangeably.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentContainerView;

import com.poqstudio.app.platform.lanvetro.R;

public final class ActivityHolderBinding {
    /**
     * The root view of this layout
     */
    public final FragmentContainerView rootView;

    public final FragmentContainerView fragmentContainer;

    public ActivityHolderBinding(FragmentContainerView rootView,
            FragmentContainerView fragmentContainer) {
        this.rootView = rootView;
        this.fragmentContainer = fragmentContainer;
    }

    public FragmentContainerView getRoot() {
        return rootView;
    }

    public static ActivityHolderBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityHolderBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Inflating unattached and adding the view afterwards returns the new root rather than the
        // parent, while still using the parent for layout params; parent must be non-null when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.activity_holder, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityHolderBinding bind(View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The root is the only view bound, so it is cast rather than looked up by id; a root of
        // any other type fails with ClassCastException.
        FragmentContainerView fragmentContainer = (FragmentContainerView) rootView;

        return new ActivityHolderBinding((FragmentContainerView) rootView, fragmentContainer);
    }
}
