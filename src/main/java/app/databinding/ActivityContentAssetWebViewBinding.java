/*
 * Holds typed references to the views of the activity_content_asset_web_view layout, so callers
 * read fields instead of repeating view lookups. inflate builds the view tree and hands its root
 * to bind. bind looks up each required child by id, stops at the first one that is absent, and
 * otherwise packs the children and the root into an immutable instance. getRoot returns the top
 * FrameLayout for the caller to display or attach.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.lanvetro.app.views.ZeroStateView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.poqstudio.app.platform.lanvetro.R;

import androidx.viewbinding.ViewBindings;

public final class ActivityContentAssetWebViewBinding {

    /**
     * The layout's top view; bind casts whatever view it receives to FrameLayout, so a root of
     * another type fails with ClassCastException.
     */
    public final FrameLayout rootView;
    public final AppCompatTextView addedToBagLabel;
    public final AppBarLayout appBar;
    public final AppCompatImageButton closeButton;
    public final MaterialToolbar homeToolbar;
    public final LottieAnimationView smartzerAnimationView;
    public final ConstraintLayout smartzerProductAdded;
    public final AppCompatTextView smartzerProductLabel;
    public final WebView webView;
    public final ZeroStateView zeroState;
    public ActivityContentAssetWebViewBinding(FrameLayout rootView,

            AppCompatTextView addedToBagLabel,
            AppBarLayout appBar,
            AppCompatImageButton closeButton,
            MaterialToolbar homeToolbar,
            LottieAnimationView smartzerAnimationView,
            ConstraintLayout smartzerProductAdded,
            AppCompatTextView smartzerProductLabel,
            WebView webView,
            ZeroStateView zeroState) {
        this.rootView = rootView;
        this.addedToBagLabel = addedToBagLabel;
        this.appBar = appBar;
        this.closeButton = closeButton;
        this.homeToolbar = homeToolbar;
        this.smartzerAnimationView = smartzerAnimationView;
        this.smartzerProductAdded = smartzerProductAdded;
        this.smartzerProductLabel = smartzerProductLabel;
        this.webView = webView;
        this.zeroState = zeroState;
    }
    public FrameLayout getRoot() {
        return rootView;
    }
    /**
     * Looks up the nine children in a fixed order, each cast to its declared type. id is set
     * before every lookup, so a break reports exactly the first missing view. For example, if
     * app_bar is absent, id still holds R.id.app_bar when the break happens, and the exception
     * message names that resource.
     */
    public static ActivityContentAssetWebViewBinding bind(View rootView) {
          int id;

        // The return at the end of this block is reached only when every lookup succeeded; any
        // break jumps past it to the error path below with id still set.
        missingId: {
                    id = R.id.added_to_bag_label;
          AppCompatTextView addedToBagLabel = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
        if (addedToBagLabel == null) {
                        break missingId;
                }
                            id = R.id.app_bar;
          AppBarLayout appBar = (AppBarLayout) ViewBindings.findChildViewById(rootView, id);
        if (appBar == null) {
                        break missingId;
                }
                            id = R.id.close_button;
          AppCompatImageButton closeButton = (AppCompatImageButton) ViewBindings.findChildViewById(rootView, id);
        if (closeButton == null) {
                        break missingId;
                }
                            id = R.id.home_toolbar;
          MaterialToolbar homeToolbar = (MaterialToolbar) ViewBindings.findChildViewById(rootView, id);
        if (homeToolbar == null) {
                        break missingId;
                }
                            id = R.id.smartzer_animation_view;
          LottieAnimationView smartzerAnimationView = (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
        if (smartzerAnimationView == null) {
                        break missingId;
                }
                            id = R.id.smartzer_product_added;
          ConstraintLayout smartzerProductAdded = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
        if (smartzerProductAdded == null) {
                        break missingId;
                }
                            id = R.id.smartzer_product_label;
          AppCompatTextView smartzerProductLabel = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
        if (smartzerProductLabel == null) {
                        break missingId;
                }
                            id = R.id.web_view;
          WebView webView = (WebView) ViewBindings.findChildViewById(rootView, id);
        if (webView == null) {
                        break missingId;
                }
                            id = R.id.zero_state;
          ZeroStateView zeroState = (ZeroStateView) ViewBindings.findChildViewById(rootView, id);
        if (zeroState == null) {
                        break missingId;
                }

        return new ActivityContentAssetWebViewBinding(((FrameLayout) rootView),
            addedToBagLabel, appBar, closeButton, homeToolbar, smartzerAnimationView, smartzerProductAdded,
            smartzerProductLabel, webView, zeroState);
        }
        // Turns the numeric id into its full resource name, so the message identifies the missing
        // view by name rather than by number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    /**
     * Overload with no parent: the inflated root gets no layout params from a parent and is left
     * unattached.
     */
    public static ActivityContentAssetWebViewBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }
    public static ActivityContentAssetWebViewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing false here makes inflate return the layout root itself rather than the parent,
        // which bind needs; a non-null parent still supplies layout params.
        View view = inflater.inflate(R.layout.activity_content_asset_web_view, parent, false);
        // A true attachToParent requires a non-null parent, since addView is called on it.
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

}
