/*
 * Gives typed access to a single wishlist row: checkbox, divider, out-of-stock text, product image
 * and price view. Both inflate forms end in bind, which looks up the five children in order and
 * throws a NullPointerException naming the first one absent. When all five are present, bind wraps
 * them together with the RelativeLayout root.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.lanvetro.app.views.PriceView;
import com.poqstudio.app.platform.lanvetro.R;
import com.google.android.material.checkbox.MaterialCheckBox;

import androidx.viewbinding.ViewBindings;

public final class WishlistItemBinding2 {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final MaterialCheckBox checkbox;

  @NonNull
  public final View divider;

  @NonNull
  public final AppCompatTextView outOfStockText;

  @NonNull
  public final AppCompatImageView wishlistProductImage;

  @NonNull
  public final PriceView wishlistProductPrice;

  public WishlistItemBinding2(@NonNull RelativeLayout rootView,
      @NonNull MaterialCheckBox checkbox, @NonNull View divider,
      @NonNull AppCompatTextView outOfStockText, @NonNull AppCompatImageView wishlistProductImage,
      @NonNull PriceView wishlistProductPrice) {
    this.rootView = rootView;
    this.checkbox = checkbox;
    this.divider = divider;
    this.outOfStockText = outOfStockText;
    this.wishlistProductImage = wishlistProductImage;
    this.wishlistProductPrice = wishlistProductPrice;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WishlistItemBinding2 inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attach, the root gets no layout params from a parent and
    // parent.addView is never reached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WishlistItemBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // This R is fully qualified but names the same class as the imported R, so the layout and ids
    // come from one place.
    View root = inflater.inflate(com.poqstudio.app.platform.lanvetro.R.layout.row_wishlist_item_single,
        parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WishlistItemBinding2 bind(@NonNull View rootView) {
    int id;
    // id tracks the current lookup, so when the block breaks it holds the missing view's id.
    missingId: {
      id = R.id.checkbox;
      MaterialCheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = com.poqstudio.app.platform.lanvetro.R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = com.poqstudio.app.platform.lanvetro.R.id.out_of_stock_text;
      AppCompatTextView outOfStockText = ViewBindings.findChildViewById(rootView, id);
      if (outOfStockText == null) {
        break missingId;
      }

      // The wishlist_product id fills the wishlistProductImage field, so the id and field names
      // differ.
      id = com.poqstudio.app.platform.lanvetro.R.id.wishlist_product;
      AppCompatImageView wishlistProductImage = ViewBindings.findChildViewById(rootView, id);
      if (wishlistProductImage == null) {
        break missingId;
      }

      id = com.poqstudio.app.platform.lanvetro.R.id.wishlist_product_price;
      PriceView wishlistProductPrice = ViewBindings.findChildViewById(rootView, id);
      if (wishlistProductPrice == null) {
        break missingId;
      }

      // Reached only when all five lookups succeeded. The cast needs a RelativeLayout root or
      // throws ClassCastException.
      return new WishlistItemBinding2((RelativeLayout) rootView, checkbox, divider, outOfStockText,
          wishlistProductImage, wishlistProductPrice);
    }
    // A missing price view, for example, gives a message ending in id/wishlist_product_price.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
