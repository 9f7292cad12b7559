package app.databinding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBindings;

import com.poqstudio.app.platform.lanvetro.R;

/**
 * Binding for view_progress_layout: a RelativeLayout root holding a progress view.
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

    public final ProgressBar progressView;

    /**
     * Instantiates a new RelativeLayoutBinding.
     *
     * @param rootView The root view to hold layout.
     * @param rootLayout The root view as a layout element.
     * @param progressView The progress view inside the root.
     */
    public RelativeLayoutBinding(RelativeLayout rootView, RelativeLayout rootLayout, ProgressBar progressView) {
        this.rootView = rootView;
        this.rootLayout = rootLayout;
        this.progressView = progressView;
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

        int id = R.id.progress_view;
        ProgressBar progressView = ViewBindings.findChildViewById(rootView, id);
        if (progressView == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // Throws ClassCastException if the root is not a RelativeLayout.
        RelativeLayout rootViewParameter = (RelativeLayout) rootView;

        // The root is also the layout element, so both fields hold the same instance.
        return new RelativeLayoutBinding(rootViewParameter, rootViewParameter, progressView);
    }
}
