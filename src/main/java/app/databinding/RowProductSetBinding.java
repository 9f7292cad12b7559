/*
 * Abstract data-binding holder for a product set row. It has fourteen view fields covering brand,
 * name, image, badge, prices, discount, swatches, wishlist heart, add-to-bag button, content asset
 * and two dividers, plus one PDPProduct variable. The constructor hands the component, root and
 * local field count to ViewDataBinding and stores each view. inflate goes through
 * ViewDataBinding.inflateInternal with row_product_set and casts the result to this type, so a
 * concrete subclass supplies setProduct.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanvetro.app.views.LanvetroButton;
import com.lanvetro.app.views.PriceView;
import com.lanvetro.app.views.SwatchPreview;
import com.lanvetro.app.views.WishlistHeartView;
import com.lanvetro.app.views.contentslot.ContentAssetView;
import com.lanvetro.mobile.service.retro.model.product.PDPProduct;
import com.poqstudio.app.platform.lanvetro.R;

public abstract class RowProductSetBinding extends ViewDataBinding {
  public final AppCompatTextView brandText;

  public final LanvetroButton addToBagButton;

  public final AppCompatImageView productImage;

  public final AppCompatTextView nameText;

  public final ContentAssetView contentAsset;

  public final AppCompatImageView badgeImage;

  public final FrameLayout swatchContainer;

  public final PriceView priceView;

  public final AppCompatTextView oldPriceText;

  public final SwatchPreview swatchPreview;

  public final AppCompatTextView discountText;

  public final WishlistHeartView wishlistHeart;

  public final View topDivider;

  public final View bottomDivider;

  /**
   * Public and never assigned in this class, so it stays null until set from outside.
   */
  public PDPProduct product;

  /**
   * Several parameters share a type (four AppCompatTextView, two AppCompatImageView, two plain
   * View), so arguments passed in the wrong order still compile; callers must follow this order
   * exactly.
   */
  public RowProductSetBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView brandText, LanvetroButton addToBagButton, AppCompatImageView productImage,
      AppCompatTextView nameText, ContentAssetView contentAsset, AppCompatImageView badgeImage,
      FrameLayout swatchContainer, PriceView priceView, AppCompatTextView oldPriceText,
      SwatchPreview swatchPreview, AppCompatTextView discountText, WishlistHeartView wishlistHeart,
      View topDivider, View bottomDivider) {
    super(_bindingComponent, _root, _localFieldCount);
    this.brandText = brandText;
    this.addToBagButton = addToBagButton;
    this.productImage = productImage;
    this.nameText = nameText;
    this.contentAsset = contentAsset;
    this.badgeImage = badgeImage;
    this.swatchContainer = swatchContainer;
    this.priceView = priceView;
    this.oldPriceText = oldPriceText;
    this.swatchPreview = swatchPreview;
    this.discountText = discountText;
    this.wishlistHeart = wishlistHeart;
    this.topDivider = topDivider;
    this.bottomDivider = bottomDivider;
  }

  public abstract void setProduct(PDPProduct product);

  public static RowProductSetBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    // Supplies DataBindingUtil's default component, so callers avoid the deprecated overload
    // below.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RowProductSetBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    return (RowProductSetBinding)ViewDataBinding.inflateInternal(inflater, R.layout.row_product_set, root, attachToRoot, component);
  }
}
