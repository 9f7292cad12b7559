/*
 * Declares the binding for the pager banner layout, keeping the dots indicator, the ViewPager2 and
 * two variables, the listener and the pager model, whose setters a subclass implements. inflate
 * inflates item_asset_pager_banner through inflateInternal and casts the result to this type.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.lanvetro.app.zalmelin.models.ContentAssetPager;
import com.lanvetro.app.views.ImageDotsIndicatorView;
import com.poqstudio.app.platform.lanvetro.R;

import app.content.ContentAssetListener;

public abstract class ItemAssetPagerBannerBinding extends ViewDataBinding {
  public final ImageDotsIndicatorView dotsIndicator;

  public final ViewPager2 viewPager;

  public ContentAssetListener mBanner;

  public ContentAssetPager mContentAssetPager;

  public ItemAssetPagerBannerBinding(final Object _bindingComponent, final View root,
      final int _localFieldCount, final ImageDotsIndicatorView dotsIndicator,
      final ViewPager2 viewPager) {
    // The root and local field count go to ViewDataBinding; the two views are stored unchecked.
    super(_bindingComponent, root, _localFieldCount);
    this.dotsIndicator = dotsIndicator;
    this.viewPager = viewPager;
  }

  public abstract void setBanner(ContentAssetListener banner);

  public abstract void setContentAssetPager(ContentAssetPager contentAssetPager);

  public static ItemAssetPagerBannerBinding inflate(final LayoutInflater inflater,
      final ViewGroup parent, final boolean attachToParent) {
    // Passes androidx.databinding.DataBindingUtil.getDefaultComponent() as the component. Callers wanting another component use
    // the deprecated overload.
    return inflate(inflater, parent, attachToParent, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemAssetPagerBannerBinding inflate(final LayoutInflater inflater,
      final ViewGroup parent, final boolean attachToParent, final Object component) {
    // inflateInternal inflates the layout through data binding with the given component; the cast
    // fails if the layout's binding is not of this type.
    return (ItemAssetPagerBannerBinding) inflateInternal(inflater, R.layout.item_asset_pager_banner, parent, attachToParent, component);
  }
}
