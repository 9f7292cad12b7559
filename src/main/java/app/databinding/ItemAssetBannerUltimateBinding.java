/*
 * Typed holder for the ultimate banner item layout: eighteen view fields, one nested binding and
 * one bindable content asset. Instances come from inflate, which passes the layout resource to
 * ViewDataBinding.inflateInternal; that call returns a concrete binding for the layout, since this
 * class is abstract and leaves setContentAsset unimplemented. includedPrice is itself a binding
 * over an included header layout, not a view.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanvetro.app.zalmelin.models.ContentAssetUltimateBanner;
import com.lanvetro.app.views.LanvetroButton;
import com.poqstudio.app.platform.lanvetro.R;

public abstract class ItemAssetBannerUltimateBinding extends ViewDataBinding {
  @NonNull
  public final LanvetroButton ctaButton;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final AppCompatTextView subtitleText;

  @NonNull
  public final View overlay;

  @NonNull
  public final AppCompatTextView badgeText;

  @NonNull
  public final AppCompatImageView bannerImage;

  @NonNull
  public final ConstraintLayout contentContainer;

  @NonNull
  public final LinearLayout textContainer;

  @NonNull
  public final AppCompatTextView priceText;

  @NonNull
  public final AppCompatTextView oldPriceText;

  @NonNull
  public final AppCompatTextView saleText;

  @NonNull
  public final AppCompatTextView detailText;

  @NonNull
  public final AppCompatTextView footerText;

  @NonNull
  public final AppCompatTextView expiryText;

  @NonNull
  public final ConstraintLayout actionContainer;

  /**
   * Reached through its own binding, so the header's views are fields of includedPrice rather than
   * of this class.
   */
  @NonNull
  public final AssetBannerHeaderBinding includedPrice;

  @NonNull
  public final View divider;

  @NonNull
  public final ConstraintLayout infoContainer;

  @NonNull
  public final AppCompatTextView infoText;

  @Bindable
  public ContentAssetUltimateBanner mContentAsset;

  /**
   * Parameter order mirrors field order. Ten of the arguments are AppCompatTextView and three are
   * ConstraintLayout, so swapping two of the same type still compiles and puts the wrong view in a
   * field.
   */
  public ItemAssetBannerUltimateBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LanvetroButton ctaButton, AppCompatTextView titleText,
      AppCompatTextView subtitleText, View overlay, AppCompatTextView badgeText,
      AppCompatImageView bannerImage, ConstraintLayout contentContainer, LinearLayout textContainer,
      AppCompatTextView priceText, AppCompatTextView oldPriceText, AppCompatTextView saleText,
      AppCompatTextView detailText, AppCompatTextView footerText, AppCompatTextView expiryText,
      ConstraintLayout actionContainer, AssetBannerHeaderBinding includedPrice, View divider,
      ConstraintLayout infoContainer, AppCompatTextView infoText) {
    // _localFieldCount tells the base class how many observed local fields to track. The view
    // fields are assigned only after the base constructor returns.
    super(_bindingComponent, _root, _localFieldCount);
    this.ctaButton = ctaButton;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.overlay = overlay;
    this.badgeText = badgeText;
    this.bannerImage = bannerImage;
    this.contentContainer = contentContainer;
    this.textContainer = textContainer;
    this.priceText = priceText;
    this.oldPriceText = oldPriceText;
    this.saleText = saleText;
    this.detailText = detailText;
    this.footerText = footerText;
    this.expiryText = expiryText;
    this.actionContainer = actionContainer;
    this.includedPrice = includedPrice;
    this.divider = divider;
    this.infoContainer = infoContainer;
    this.infoText = infoText;
  }

  /**
   * Abstract, so storing the asset and any view refresh that follows belong to the concrete class
   * that inflateInternal returns.
   */
  public abstract void setContentAsset(@Nullable ContentAssetUltimateBanner contentAsset);

  @NonNull
  public static ItemAssetBannerUltimateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Delegates with DataBindingUtil's default component. parent supplies the root's layout
    // parameters, and attachToParent decides whether the root is added to it.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemAssetBannerUltimateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.item_asset_banner_ultimate, parent, attachToParent, component);
  }
}
