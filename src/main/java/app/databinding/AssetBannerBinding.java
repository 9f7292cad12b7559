/*
 * Holds the views of the asset banner item layout for data binding. Inflate creates that layout
 * through the data binding runtime and returns this typed binding, whose fields give direct access
 * to each view. The banner model is pushed in through setBanner, which concrete implementations
 * define.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanvetro.app.zalmelin.models.ContentAssetBanner;
import com.poqstudio.app.platform.lanvetro.R;

public abstract class AssetBannerBinding extends ViewDataBinding {
  public final View contentContainer;

  public final AppCompatImageView image;

  public final AppCompatTextView title;

  public final AppCompatTextView subtitle;

  public final AppCompatTextView caption;

  /**
   * This is a nested binding for the header block rather than a plain view, so its own views are
   * reached through this object.
   */
  public final AssetBannerHeaderBinding linkBlock;

  public final View bottomDivider;

  /**
   * The banner model field; this class never writes it, because setBanner is abstract.
   */
  public ContentAssetBanner mBanner;

  public AssetBannerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View contentContainer, AppCompatImageView image, AppCompatTextView title,
      AppCompatTextView subtitle, AppCompatTextView caption,
      AssetBannerHeaderBinding linkBlock, View bottomDivider) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contentContainer = contentContainer;
    this.image = image;
    this.title = title;
    this.subtitle = subtitle;
    this.caption = caption;
    this.linkBlock = linkBlock;
    this.bottomDivider = bottomDivider;
  }

  public abstract void setBanner(ContentAssetBanner banner);

  /**
   * Uses the default binding component from DataBindingUtil, so callers need no component of their
   * own.
   */
  public static AssetBannerBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AssetBannerBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    // inflateInternal inflates item_asset_banner and attaches it to root when attachToRoot is
    // true, then returns the typed binding.
    return ViewDataBinding.<AssetBannerBinding>inflateInternal(inflater, R.layout.item_asset_banner, root, attachToRoot, component);
  }
}
