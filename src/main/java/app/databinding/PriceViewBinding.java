/*
 * Holds the price layout's views, found by id without data binding. inflate creates the layout
 * unattached, optionally adds it to the parent, and delegates to bind. bind looks up eight
 * children in a fixed order and builds the holder only when all of them are present.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import androidx.viewbinding.ViewBindings;
import com.poqstudio.app.platform.lanvetro.R;

public final class PriceViewBinding {
  /**
   * The root is cast to LinearLayout, and it is separate from priceView, which is a child found by
   * its own id.
   */
  public final LinearLayout rootView;

  public final AppCompatTextView discount;

  public final AppCompatImageView establishmentInfoIcon;

  public final AppCompatTextView oldPrice;

  public final AppCompatTextView oldPriceNewRow;

  public final LinearLayout oldPriceSmallScreen;

  public final AppCompatTextView price;

  public final LinearLayout priceView;

  public final AppCompatTextView pricingAsterisk;

  public PriceViewBinding(LinearLayout rootView, AppCompatTextView discount,
      AppCompatImageView establishmentInfoIcon, AppCompatTextView oldPrice,
      AppCompatTextView oldPriceNewRow, LinearLayout oldPriceSmallScreen,
      AppCompatTextView price, LinearLayout priceView,
      AppCompatTextView pricingAsterisk) {
    this.rootView = rootView;
    this.discount = discount;
    this.establishmentInfoIcon = establishmentInfoIcon;
    this.oldPrice = oldPrice;
    this.oldPriceNewRow = oldPriceNewRow;
    this.oldPriceSmallScreen = oldPriceSmallScreen;
    this.price = price;
    this.priceView = priceView;
    this.pricingAsterisk = pricingAsterisk;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static PriceViewBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching and returning the parent; attaching is done
    // below, so bind always receives the inflated root.
    View root = inflater.inflate(R.layout.view_price, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static PriceViewBinding bind(View rootView) {
    // id holds the view that was looked up last, for the error message
    int id;
    missingId: {
      // Lookups run in field order and stop at the first missing view. Example: if discount and
      // establishment_info_icon are found but old_price is not, id still holds R.id.old_price, the
      // exception names that view, and the later views are never searched.
      id = R.id.discount;
      AppCompatTextView discount = (AppCompatTextView) ViewBindings.findChildViewById(rootView, R.id.discount);
      if (discount == null) {
        break missingId;
      }

      id = R.id.establishment_info_icon;
      AppCompatImageView establishmentInfoIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, R.id.establishment_info_icon);
      if (establishmentInfoIcon == null) {
        break missingId;
      }

      id = R.id.old_price;
      AppCompatTextView oldPrice = (AppCompatTextView) ViewBindings.findChildViewById(rootView, R.id.old_price);
      if (oldPrice == null) {
        break missingId;
      }

      id = R.id.old_price_new_row;
      AppCompatTextView oldPriceNewRow = (AppCompatTextView) ViewBindings.findChildViewById(rootView, R.id.old_price_new_row);
      if (oldPriceNewRow == null) {
        break missingId;
      }

      id = R.id.old_price_small_screen;
      LinearLayout oldPriceSmallScreen = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.old_price_small_screen);
      if (oldPriceSmallScreen == null) {
        break missingId;
      }

      id = R.id.price;
      AppCompatTextView price = (AppCompatTextView) ViewBindings.findChildViewById(rootView, R.id.price);
      if (price == null) {
        break missingId;
      }

      id = R.id.price_view;
      LinearLayout priceView = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.price_view);
      if (priceView == null) {
        break missingId;
      }

      id = R.id.pricing_asterisk;
      AppCompatTextView pricingAsterisk = (AppCompatTextView) ViewBindings.findChildViewById(rootView, R.id.pricing_asterisk);
      if (pricingAsterisk == null) {
        break missingId;
      }

      // All eight children have been checked non-null by this point, so every field of the holder
      // is set; a root that is not a LinearLayout throws at the cast.
      return new PriceViewBinding((LinearLayout) rootView, discount, establishmentInfoIcon,
          oldPrice, oldPriceNewRow, oldPriceSmallScreen, price, priceView, pricingAsterisk);
    }
    // Reached only through a break, so id always names a view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
