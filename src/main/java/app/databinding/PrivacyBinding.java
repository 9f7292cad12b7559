/*
 * Binds the privacy screen layout, rooted at a CoordinatorLayout, to typed fields: an app bar, a
 * toolbar, a scroll view and two content asset views. Both inflate forms go through bind, which
 * looks up five ids in order and throws a NullPointerException naming the first one that is
 * absent. getRoot returns the cast root.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;

import com.lanvetro.app.views.contentslot.ContentAssetView;
import com.google.android.material.appbar.AppBarLayout;
import com.poqstudio.app.platform.lanvetro.R;

import androidx.viewbinding.ViewBindings;

public final class PrivacyBinding {
    /**
     * Cast from whatever view bind receives; a root that is not a CoordinatorLayout throws
     * ClassCastException instead of the missing-id exception.
     */
    public final CoordinatorLayout rootView;

    public final AppBarLayout appBar;

    /**
     * Both asset views have the ContentAssetView type, so the distinct ids content_asset_privacy
     * and content_slot_privacy are the only thing that tells them apart.
     */
    public final ContentAssetView contentAssetPrivacy;

    public final ContentAssetView contentSlotPrivacy;

    public final NestedScrollView scrollView;

    public final Toolbar toolbar;

    public PrivacyBinding(CoordinatorLayout rootView, AppBarLayout appBar,
            ContentAssetView contentAssetPrivacy, ContentAssetView contentSlotPrivacy,
            NestedScrollView scrollView, Toolbar toolbar) {
        this.rootView = rootView;
        this.appBar = appBar;
        this.contentAssetPrivacy = contentAssetPrivacy;
        this.contentSlotPrivacy = contentSlotPrivacy;
        this.scrollView = scrollView;
        this.toolbar = toolbar;
    }

    public @NonNull CoordinatorLayout getRoot() {
        return rootView;
    }

    public static @NonNull PrivacyBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates detached with no parent, so the root's layout_ attributes are not applied.
        return inflate(inflater, null, false);
    }

    public static @NonNull PrivacyBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the layout root as the returned view; attaching is done below by
        // addView.
        View root = inflater.inflate(R.layout.activity_privacy, parent, false);
        // Requires a non-null parent when true, since addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static @NonNull PrivacyBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // Each id is set before its lookup so the error path can name it. For example, a
            // missing scroll_view leaves id equal to R.id.scroll_view, and toolbar is never
            // searched.
            id = R.id.app_bar;
            AppBarLayout appBar = (AppBarLayout) ViewBindings.findChildViewById(rootView, id);
            if (appBar == null) {
                break missingId;
            }

            id = R.id.content_asset_privacy;
            ContentAssetView contentAssetPrivacy = (ContentAssetView) ViewBindings.findChildViewById(rootView, id);
            if (contentAssetPrivacy == null) {
                break missingId;
            }

            id = R.id.content_slot_privacy;
            ContentAssetView contentSlotPrivacy = (ContentAssetView) ViewBindings.findChildViewById(rootView, id);
            if (contentSlotPrivacy == null) {
                break missingId;
            }

            id = R.id.scroll_view;
            NestedScrollView scrollView = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // Reached only when all five lookups found a view.
            return new PrivacyBinding((CoordinatorLayout) rootView, appBar, contentAssetPrivacy,
                    contentSlotPrivacy, scrollView, toolbar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
