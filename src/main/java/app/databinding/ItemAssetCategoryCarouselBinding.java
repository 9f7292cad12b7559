/*
 * Abstract data-binding holder for the category carousel item layout. inflate goes through
 * ViewDataBinding.inflateInternal with the layout id and a binding component and casts the result,
 * so callers get back the concrete subclass built for that layout. Besides six view fields it
 * exposes two variables, the carousel asset and a ContentAssetListener, declared through abstract
 * setters whose behaviour lives in that subclass.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import app.content.ContentAssetListener;

import com.lanvetro.app.zalmelin.models.ContentAssetCategoryCarousel;
import com.lanvetro.app.views.ImageDotsIndicatorView;
import com.poqstudio.app.platform.lanvetro.R;

public abstract class ItemAssetCategoryCarouselBinding extends ViewDataBinding {
  public final View headerView;

  public final ViewPager2 pager;

  public final ImageDotsIndicatorView indicator;

  public final RelativeLayout container;

  public final AppCompatTextView titleText;

  public final View footerView;

  /**
   * Nothing in this class assigns this field or viewModel, so both start null.
   */
  public ContentAssetCategoryCarousel carouselAsset;

  public ContentAssetListener viewModel;

  public ItemAssetCategoryCarouselBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View headerView, ViewPager2 pager, ImageDotsIndicatorView indicator,
      RelativeLayout container, AppCompatTextView titleText, View footerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.headerView = headerView;
    this.pager = pager;
    this.indicator = indicator;
    this.container = container;
    this.titleText = titleText;
    this.footerView = footerView;
  }

  public abstract void setCarouselAsset(ContentAssetCategoryCarousel carouselAsset);

  public abstract void setViewModel(ContentAssetListener viewModel);

  public static ItemAssetCategoryCarouselBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's default component, so callers need not supply one; the four-argument
    // overload stays available but is marked deprecated.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemAssetCategoryCarouselBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    return (ItemAssetCategoryCarouselBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_asset_category_carousel, root, attachToRoot, component);
  }
}
