/*
 * Typed holder for a basket product item: a root FrameLayout, an image and a text view, plus
 * bindable product and listener values set through abstract setters.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.poqstudio.app.platform.lanvetro.R;

import app.content.ContentAssetListener;
import app.product.ProductItem2;

public abstract class ItemProductBasketBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final AppCompatImageView image;

  @NonNull
  public final AppCompatTextView text;

  @Bindable
  public ProductItem2 mProduct;

  @Bindable
  public ContentAssetListener mItem;

  public ItemProductBasketBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout root, AppCompatImageView image, AppCompatTextView text) {
    super(_bindingComponent, _root, _localFieldCount);
    this.root = root;
    this.image = image;
    this.text = text;
  }

  public abstract void setProduct(@Nullable ProductItem2 product);

  public abstract void setItem(@Nullable ContentAssetListener item);

  @NonNull
  public static ItemProductBasketBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemProductBasketBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflating with a null parent and false means the root's layout_ attributes are dropped, so
    // the view needs layout parameters from wherever it is later added.
    return ViewDataBinding.inflateInternal(inflater, R.layout.item_product_basket, null, false, component);
  }
}
