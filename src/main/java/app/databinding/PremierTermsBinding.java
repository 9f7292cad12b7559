/*
 * Wraps the premier terms layout, a FrameLayout holding a content asset view and an included
 * progress section. inflate builds the view tree and hands it to bind. bind finds each required
 * child by id and fails with the name of the first id it cannot find, so both methods yield either
 * a complete binding or an exception.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lanvetro.app.views.contentslot.ContentAssetView;
import com.poqstudio.app.platform.lanvetro.R;

import androidx.viewbinding.ViewBindings;

public final class PremierTermsBinding {
    public final FrameLayout rootView;

    public final ContentAssetView contentAssetView;

    /**
     * The included progress section is kept as its own binding, so its inner views are reached
     * through this object.
     */
    public final RelativeLayoutBinding progressLayout;

    public PremierTermsBinding(FrameLayout rootView,
            ContentAssetView contentAssetView,
            RelativeLayoutBinding progressLayout) {
        this.rootView = rootView;
        this.contentAssetView = contentAssetView;
        this.progressLayout = progressLayout;
    }

    public static PremierTermsBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Inflating with parent but attachToRoot false still lets the parent supply layout params
        // for the root. Attachment is then done by hand below, and only on request.
        View root = inflater.inflate(R.layout.view_premier_terms_and_conditions, parent, false);
        if (attachToParent) {
            // parent must be non-null when attachToParent is true, or this call throws a
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    public static PremierTermsBinding bind(View rootView) {
        // Holds the id currently being looked up, so after a break it names the view that was
        // missing.
        int id;
        // Each failed lookup breaks out of this block with id still set, skipping the return and
        // reaching the throw below.
        missingId: {
            id = R.id.contentAssetViewInfo;
            ContentAssetView contentAssetView = (ContentAssetView) ViewBindings.findChildViewById(rootView, id);
            if (contentAssetView == null) {
                break missingId;
            }

            id = R.id.progress_layout;
            // The included progress layout is looked up as a plain View and then wrapped by
            // RelativeLayoutBinding.bind rather than kept as a view.
            View progressLayout = ViewBindings.findChildViewById(rootView, id);
            if (progressLayout == null) {
                break missingId;
            }
            RelativeLayoutBinding binding_progressLayout = RelativeLayoutBinding.bind(progressLayout);

            // The cast requires the layout's root to be a FrameLayout; any other root type throws
            // ClassCastException here.
            return new PremierTermsBinding((FrameLayout) rootView, contentAssetView,
                    binding_progressLayout);
        }
        // getResourceName gives the full name in package:type/entry form. For example, a missing
        // progress layout yields a message ending in its full id name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
