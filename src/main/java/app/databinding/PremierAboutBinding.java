/*
 * Typed view holder for a premier about screen. inflate builds view_premier_about and bind finds
 * two ContentAssetView children and a progress_layout child. bind wraps that last child in its own
 * RelativeLayoutBinding. The first missing child throws a NullPointerException naming its id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBindings;

import com.lanvetro.app.views.contentslot.ContentAssetView;
import com.poqstudio.app.platform.lanvetro.R;

public final class PremierAboutBinding {
    public final ContentAssetView contentAssetViewHeader;
    public final ContentAssetView contentAssetViewInfo;
    /**
     * This is a nested binding for an included layout, so its widgets are reached through this
     * object rather than directly on this class.
     */
    public final RelativeLayoutBinding progressLayout;
    public final FrameLayout rootView;

    public PremierAboutBinding(FrameLayout frameLayout, ContentAssetView contentAssetView, ContentAssetView contentAssetView2, RelativeLayoutBinding relativeLayoutBinding) {
        this.rootView = frameLayout;
        this.contentAssetViewHeader = contentAssetView;
        this.contentAssetViewInfo = contentAssetView2;
        this.progressLayout = relativeLayoutBinding;
    }

    public static PremierAboutBinding bind(View view) {
        int i = R.id.contentAssetViewHeader;
        ContentAssetView contentAssetView = (ContentAssetView) ViewBindings.findChildViewById(view, R.id.contentAssetViewHeader);
        if (contentAssetView != null) {
            i = R.id.contentAssetViewInfo;
            ContentAssetView contentAssetView2 = (ContentAssetView) ViewBindings.findChildViewById(view, R.id.contentAssetViewInfo);
            if (contentAssetView2 != null) {
                i = R.id.progress_layout;
                // The child is fetched as a plain View because it is an included layout. Checking
                // its inner views is left to RelativeLayoutBinding.bind.
                View progressLayoutView = ViewBindings.findChildViewById(view, R.id.progress_layout);
                if (progressLayoutView != null) {
                    return new PremierAboutBinding((FrameLayout) view, contentAssetView, contentAssetView2, RelativeLayoutBinding.bind(progressLayoutView));
                }
            }
        }
        // This is reached only on a null lookup, and i names the id that was missing.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    public static PremierAboutBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        // With attachToRoot false, inflate returns the new view. When z is true the view is added
        // to viewGroup afterwards, before bind runs.
        View inflate = layoutInflater.inflate(R.layout.view_premier_about, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
