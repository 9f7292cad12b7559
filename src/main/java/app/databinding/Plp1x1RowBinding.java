/*
 * Wraps the inflated one-by-one product row and holds a typed reference to each of its twenty
 * child views plus the ConstraintLayout root. Both inflate methods end in bind, which can also be
 * called on a view the caller already has. bind looks every child up by id in a fixed order, then
 * either builds the instance or throws an exception naming the first id it could not find.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.lanvetro.app.views.NotifyMeFabView;
import com.lanvetro.app.views.PriceView;
import com.lanvetro.app.views.SwatchPreview;
import com.lanvetro.app.views.WishlistHeartView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.poqstudio.app.platform.lanvetro.R;

public final class Plp1x1RowBinding {
  /**
   * The row's root view: the same object passed to bind and returned by getRoot. bind casts it to
   * ConstraintLayout, so a root of any other type throws ClassCastException.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final Space comingSoonSpace;

  @NonNull
  public final AppCompatTextView discountPercentage1x1Text;

  @NonNull
  public final ConstraintLayout fabContainer;

  @NonNull
  public final Space fabSpace;

  @NonNull
  public final AppCompatTextView fromTextLayout;

  /**
   * Typed as plain View, so a view of any class with this id is accepted without a failing cast.
   */
  @NonNull
  public final View imageBottomDivider;

  @NonNull
  public final ConstraintLayout price1x1Layout;

  @NonNull
  public final FloatingActionButton product1x1BuyBtn;

  @NonNull
  public final AppCompatImageView product1x1Image;

  @NonNull
  public final NotifyMeFabView product1x1NotifyMeBtn;

  @NonNull
  public final AppCompatTextView product1x1Overlay;

  @NonNull
  public final PriceView product1x1Price;

  @NonNull
  public final AppCompatTextView product1x1PrimaryOverlay;

  @NonNull
  public final AppCompatTextView product1x1SecondaryOverlay;

  @NonNull
  public final AppCompatImageView product1x1Share;

  @NonNull
  public final SwatchPreview product1x1SwatchPreview;

  @NonNull
  public final AppCompatTextView product1x1Title;

  @NonNull
  public final AppCompatTextView product1x1TitleSecondLine;

  @NonNull
  public final WishlistHeartView product1x1Wishlist;

  @NonNull
  public final AppCompatTextView productSalesTag1x1;

  /**
   * Keeps each argument as given. The NonNull annotations are checked by tools, not at runtime, so
   * only bind guarantees non-null fields.
   */
  public Plp1x1RowBinding(@NonNull ConstraintLayout root, @NonNull Space comingSoonSpace,
      @NonNull AppCompatTextView discountPercentage1x1Text,
      @NonNull ConstraintLayout fabContainer, @NonNull Space fabSpace,
      @NonNull AppCompatTextView fromTextLayout, @NonNull View imageBottomDivider,
      @NonNull ConstraintLayout price1x1Layout, @NonNull FloatingActionButton product1x1BuyBtn,
      @NonNull AppCompatImageView product1x1Image,
      @NonNull NotifyMeFabView product1x1NotifyMeBtn, @NonNull AppCompatTextView product1x1Overlay,
      @NonNull PriceView product1x1Price, @NonNull AppCompatTextView product1x1PrimaryOverlay,
      @NonNull AppCompatTextView product1x1SecondaryOverlay,
      @NonNull AppCompatImageView product1x1Share,
      @NonNull SwatchPreview product1x1SwatchPreview, @NonNull AppCompatTextView product1x1Title,
      @NonNull AppCompatTextView product1x1TitleSecondLine,
      @NonNull WishlistHeartView product1x1Wishlist,
      @NonNull AppCompatTextView productSalesTag1x1) {
    this.root = root;
    this.comingSoonSpace = comingSoonSpace;
    this.discountPercentage1x1Text = discountPercentage1x1Text;
    this.fabContainer = fabContainer;
    this.fabSpace = fabSpace;
    this.fromTextLayout = fromTextLayout;
    this.imageBottomDivider = imageBottomDivider;
    this.price1x1Layout = price1x1Layout;
    this.product1x1BuyBtn = product1x1BuyBtn;
    this.product1x1Image = product1x1Image;
    this.product1x1NotifyMeBtn = product1x1NotifyMeBtn;
    this.product1x1Overlay = product1x1Overlay;
    this.product1x1Price = product1x1Price;
    this.product1x1PrimaryOverlay = product1x1PrimaryOverlay;
    this.product1x1SecondaryOverlay = product1x1SecondaryOverlay;
    this.product1x1Share = product1x1Share;
    this.product1x1SwatchPreview = product1x1SwatchPreview;
    this.product1x1Title = product1x1Title;
    this.product1x1TitleSecondLine = product1x1TitleSecondLine;
    this.product1x1Wishlist = product1x1Wishlist;
    this.productSalesTag1x1 = productSalesTag1x1;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static Plp1x1RowBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no parent layout params and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Plp1x1RowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached so that the returned view is the row root, not the parent.
    // Passing the parent still lets LayoutInflater build matching layout params.
    View root = inflater.inflate(R.layout.row_plp_1x1, parent, false);
    // Attaches by hand when asked. A null parent with attachToParent true makes addView throw
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Plp1x1RowBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up, so after a break it names exactly the view that was not
    // found.
    int id;
    // Each lookup leaves this block at the first null and skips the rest. Example: if
    // product_1x1_price is absent, the eleven lookups before it succeeded, id holds
    // R.id.product_1x1_price, and the thrown message carries that resource's name.
    missingId: {
      id = R.id.coming_soon_space;
      // The result is cast to the variable's type on assignment, so a view with this id but
      // another class throws ClassCastException here rather than being treated as missing.
      Space comingSoonSpace = ViewBindings.findChildViewById(rootView, id);
      if (comingSoonSpace == null) {
        break missingId;
      }

      id = R.id.discount_percentage_1x1_text;
      AppCompatTextView discountPercentage1x1Text = ViewBindings.findChildViewById(rootView, id);
      if (discountPercentage1x1Text == null) {
        break missingId;
      }

      id = R.id.fab_container;
      ConstraintLayout fabContainer = ViewBindings.findChildViewById(rootView, id);
      if (fabContainer == null) {
        break missingId;
      }

      id = R.id.fab_space;
      Space fabSpace = ViewBindings.findChildViewById(rootView, id);
      if (fabSpace == null) {
        break missingId;
      }

      id = R.id.from_text_layout;
      AppCompatTextView fromTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (fromTextLayout == null) {
        break missingId;
      }

      id = R.id.image_bottom_divider;
      View imageBottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (imageBottomDivider == null) {
        break missingId;
      }

      id = R.id.price_1x1_layout;
      ConstraintLayout price1x1Layout = ViewBindings.findChildViewById(rootView, id);
      if (price1x1Layout == null) {
        break missingId;
      }

      id = R.id.product_1x1_buy_btn;
      // Assigned to the Material FloatingActionButton type, so the view with this id must be that
      // class or a subclass for the assignment to succeed.
      FloatingActionButton product1x1BuyBtn = ViewBindings.findChildViewById(rootView, id);
      if (product1x1BuyBtn == null) {
        break missingId;
      }

      id = R.id.product_1x1_image;
      AppCompatImageView product1x1Image = ViewBindings.findChildViewById(rootView, id);
      if (product1x1Image == null) {
        break missingId;
      }

      id = R.id.product_1x1_notify_me_btn;
      NotifyMeFabView product1x1NotifyMeBtn = ViewBindings.findChildViewById(rootView, id);
      if (product1x1NotifyMeBtn == null) {
        break missingId;
      }

      id = R.id.product_1x1_overlay;
      AppCompatTextView product1x1Overlay = ViewBindings.findChildViewById(rootView, id);
      if (product1x1Overlay == null) {
        break missingId;
      }

      id = R.id.product_1x1_price;
      PriceView product1x1Price = ViewBindings.findChildViewById(rootView, id);
      if (product1x1Price == null) {
        break missingId;
      }

      id = R.id.product_1x1_primary_overlay;
      AppCompatTextView product1x1PrimaryOverlay = ViewBindings.findChildViewById(rootView, id);
      if (product1x1PrimaryOverlay == null) {
        break missingId;
      }

      id = R.id.product_1x1_secondary_overlay;
      AppCompatTextView product1x1SecondaryOverlay = ViewBindings.findChildViewById(rootView, id);
      if (product1x1SecondaryOverlay == null) {
        break missingId;
      }

      id = R.id.product_1x1_share;
      AppCompatImageView product1x1Share = ViewBindings.findChildViewById(rootView, id);
      if (product1x1Share == null) {
        break missingId;
      }

      id = R.id.product_1x1_swatch_preview;
      SwatchPreview product1x1SwatchPreview = ViewBindings.findChildViewById(rootView, id);
      if (product1x1SwatchPreview == null) {
        break missingId;
      }

      id = R.id.product_1x1_title;
      AppCompatTextView product1x1Title = ViewBindings.findChildViewById(rootView, id);
      if (product1x1Title == null) {
        break missingId;
      }

      id = R.id.product_1x1_title_second_line;
      AppCompatTextView product1x1TitleSecondLine = ViewBindings.findChildViewById(rootView, id);
      if (product1x1TitleSecondLine == null) {
        break missingId;
      }

      id = R.id.product_1x1_wishlist;
      WishlistHeartView product1x1Wishlist = ViewBindings.findChildViewById(rootView, id);
      if (product1x1Wishlist == null) {
        break missingId;
      }

      id = R.id.product_sales_tag_1x1;
      AppCompatTextView productSalesTag1x1 = ViewBindings.findChildViewById(rootView, id);
      if (productSalesTag1x1 == null) {
        break missingId;
      }

      // Reached only when all twenty lookups found a view. The arguments follow the constructor's
      // parameter order and must stay in step with it.
      return new Plp1x1RowBinding((ConstraintLayout) rootView, comingSoonSpace,
          discountPercentage1x1Text, fabContainer, fabSpace, fromTextLayout, imageBottomDivider,
          price1x1Layout, product1x1BuyBtn, product1x1Image, product1x1NotifyMeBtn,
          product1x1Overlay, product1x1Price, product1x1PrimaryOverlay, product1x1SecondaryOverlay,
          product1x1Share, product1x1SwatchPreview, product1x1Title, product1x1TitleSecondLine,
          product1x1Wishlist, productSalesTag1x1);
    }
    // Reached only through a break. getResourceName turns the numeric id into its resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException, so bind never returns a partially built binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
