package app.databinding;

import android.view.View;
import android.widget.RelativeLayout;

/**
 * Binding for a layout whose only view is its RelativeLayout root.
 */
public final class RelativeLayoutBinding {

    /**
     * The root view.
     */
    public final RelativeLayout rootView;

    /**
     * The root view again, as a layout element.
     */
    public final RelativeLayout rootLayout;

    /**
     * Instantiates a new RelativeLayoutBinding.
     *
     * @param rootView The root view to hold layout.
     * @param rootLayout The root view as a layout element.
     */
    public RelativeLayoutBinding(RelativeLayout rootView, RelativeLayout rootLayout) {
        this.rootView = rootView;
        this.rootLayout = rootLayout;
    }

    /**
     * Return a newly created RelativeLayoutBinding for the given root view.
     *
     * @param rootView The root view to bind.
     * @return A new RelativeLayoutBinding instance.
     */
    public static RelativeLayoutBinding bind(View rootView) {
        // A null view fails at once with the parameter name, not later on first use.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Throws ClassCastException if the root is not a RelativeLayout.
        RelativeLayout rootViewParameter = (RelativeLayout) rootView;

        // The root is also the layout element, so both fields hold the same instance.
        return new RelativeLayoutBinding(rootViewParameter, rootViewParameter);
    }
}
