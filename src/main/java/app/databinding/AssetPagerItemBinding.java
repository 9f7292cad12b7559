/*
 * Abstract data binding for the pager item layout, holding its image view plus the slide listener
 * and banner that subclasses bind through the abstract setters. Both inflate overloads end in
 * inflateInternal with the item_asset_pager layout; the shorter one supplies DataBindingUtil's
 * default component.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.content.ContentAssetListener;

import com.lanvetro.app.zalmelin.models.ContentAssetBanner;
import com.poqstudio.app.platform.lanvetro.R;

public abstract class AssetPagerItemBinding extends ViewDataBinding {

  public final AppCompatImageView image;

  /**
   * Nothing in this class writes this field; the abstract setSlide leaves storing and using it to
   * the concrete subclass.
   */
  public ContentAssetListener mSlide;

  public ContentAssetBanner mBanner;

  public AssetPagerItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView image) {
    super(_bindingComponent, _root, _localFieldCount);
    this.image = image;
  }

  public abstract void setSlide(ContentAssetListener slide);

  public abstract void setBanner(ContentAssetBanner banner);

  public static AssetPagerItemBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    DataBindingComponent component = DataBindingUtil.getDefaultComponent();
    return inflate(inflater, root, attachToRoot, component);
  }

  @Deprecated
  public static AssetPagerItemBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object dataBindingComponent) {
    // With attachToRoot true the inflated view is added to root; the returned object is the
    // binding the library creates for this layout, typed as this class.
    return ViewDataBinding.inflateInternal(inflater, R.layout.item_asset_pager, root, attachToRoot, dataBindingComponent);
  }

}
