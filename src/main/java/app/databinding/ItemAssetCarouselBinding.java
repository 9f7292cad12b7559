/*
 * Binds a carousel item layout: a ViewPager2 pager with a counter, a dots indicator, a next button
 * and overlay views, plus two bound variables, a ContentAssetCarousel and a ContentAssetListener.
 * Callers inflate with item_asset_carousel through the static methods, then supply the data and
 * the listener through the two abstract setters. The view fields are fixed at construction, while
 * the two m fields are the binding's mutable state.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import app.content.ContentAssetListener;

import com.lanvetro.app.zalmelin.models.ContentAssetCarousel;
import com.lanvetro.app.views.LanvetroButton;
import com.lanvetro.app.views.ImageDotsIndicatorView;
import com.poqstudio.app.platform.lanvetro.R;

public abstract class ItemAssetCarouselBinding extends ViewDataBinding {
    public final View overlayView;
    public final Space spacer;
    public final LanvetroButton nextButton;
    public final ViewPager2 pager;
    public final AppCompatTextView counterText;
    public final ImageDotsIndicatorView dotsIndicator;
    public final View divider;
    /**
     * Carousel data last supplied to the binding, null until assigned.
     */
    public ContentAssetCarousel mCarousel;
    /**
     * Listener held under the name mViewModel, also null until assigned.
     */
    public ContentAssetListener mViewModel;
    public ItemAssetCarouselBinding(Object _bindingComponent, View _root, int _localFieldCount,
            View overlayView, Space spacer, LanvetroButton nextButton, ViewPager2 pager,
            AppCompatTextView counterText, ImageDotsIndicatorView dotsIndicator, View divider) {
        super(_bindingComponent, _root, _localFieldCount);
        this.overlayView = overlayView;
        this.spacer = spacer;
        this.nextButton = nextButton;
        this.pager = pager;
        this.counterText = counterText;
        this.dotsIndicator = dotsIndicator;
        this.divider = divider;
    }

    /**
     * Independent of setViewModel, so the two setters may be called in either order.
     */
    public abstract void setCarousel(ContentAssetCarousel carousel);

    public abstract void setViewModel(ContentAssetListener viewModel);

    public static ItemAssetCarouselBinding inflate(LayoutInflater inflater,
            ViewGroup root, boolean attachToRoot) {
        // Delegates with DataBindingUtil's default component, which is null unless the app has set
        // one.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemAssetCarouselBinding inflate(LayoutInflater inflater,
            ViewGroup root, boolean attachToRoot, Object component) {
        // Inflates item_asset_carousel against root, attaching only when attachToRoot is true, and
        // returns the matching binding.
        return ViewDataBinding.inflateInternal(inflater, R.layout.item_asset_carousel, root, attachToRoot, component);
    }
}
