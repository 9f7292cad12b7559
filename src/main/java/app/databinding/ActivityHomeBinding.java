/*
 * Inflates or binds a layout whose root is itself the fragment container, so both fields always
 * refer to the same view.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentContainerView;

import com.poqstudio.app.platform.lanvetro.R;

import java.util.Objects;

public final class ActivityHomeBinding {

    public final FragmentContainerView rootView;

    public final FragmentContainerView fragmentContainer;

    public ActivityHomeBinding(FragmentContainerView rootView, FragmentContainerView fragmentContainer) {
        this.rootView = rootView;
        this.fragmentContainer = fragmentContainer;
    }

    public static ActivityHomeBinding inflate(LayoutInflater inflater) {
        // A null parent means the root gets no layout parameters from a parent.
        return inflateAttached(inflater, null, false);
    }

    public static ActivityHomeBinding inflateAttached(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attach false and adding afterwards lets the parent supply layout
        // parameters while the root, not the parent, is returned; a true flag with a null parent
        // throws at addView.
        View root = inflater.inflate(R.layout.activity_home, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static ActivityHomeBinding bind(View rootView) {
        Objects.requireNonNull(rootView, "rootView");
        // Throws ClassCastException if the root is not a FragmentContainerView.
        FragmentContainerView root = (FragmentContainerView) rootView;
        return new ActivityHomeBinding(root, root);
    }

    public FragmentContainerView getRootView() {
        return rootView;
    }

}
