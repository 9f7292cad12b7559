/*
 * Holds typed references to the views of a product row layout: a ConstraintLayout root with a
 * divider under the image, the image itself, a price view and a product-set text. inflate creates
 * the layout and passes the root to bind. bind looks up each child by id and either builds the
 * binding or throws naming the first id not found.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.lanvetro.app.views.PriceView;
import com.poqstudio.app.platform.lanvetro.R;

import androidx.viewbinding.ViewBindings;

public final class Row3x4Binding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final View imageBottomDivider;

  /**
   * The same object as rootView, since bind passes the root for both fields.
   */
  @NonNull
  public final ConstraintLayout containerLayout;

  @NonNull
  public final AppCompatImageView row3x4Image;

  @NonNull
  public final PriceView row3x4Price;

  @NonNull
  public final AppCompatTextView productSetText;

  public Row3x4Binding(@NonNull ConstraintLayout rootView, @NonNull View imageBottomDivider,
      @NonNull ConstraintLayout containerLayout, @NonNull AppCompatImageView row3x4Image,
      @NonNull PriceView row3x4Price, @NonNull AppCompatTextView productSetText) {
    this.rootView = rootView;
    this.imageBottomDivider = imageBottomDivider;
    this.containerLayout = containerLayout;
    this.row3x4Image = row3x4Image;
    this.row3x4Price = row3x4Price;
    this.productSetText = productSetText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Row3x4Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the root gets default layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Row3x4Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // A given parent supplies layout parameters only. The view is added to it below when
    // attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.row_plp_3x4, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Row3x4Binding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.image_bottom_divider;
      View imageBottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (imageBottomDivider == null) {
        break missingId;
      }

      // The container is the root itself, cast without lookup, so a root that is not a
      // ConstraintLayout throws ClassCastException here once the divider lookup has passed.
      ConstraintLayout containerLayout = (ConstraintLayout) rootView;

      id = R.id.row_3x4_image;
      AppCompatImageView row3x4Image = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (row3x4Image == null) {
        break missingId;
      }

      id = R.id.row_3x4_price;
      PriceView row3x4Price = (PriceView) ViewBindings.findChildViewById(rootView, id);
      if (row3x4Price == null) {
        break missingId;
      }

      id = R.id.row_product_3_product_set_text;
      AppCompatTextView productSetText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (productSetText == null) {
        break missingId;
      }

      // containerLayout is passed twice, as the root and as the container field.
      return new Row3x4Binding(containerLayout, imageBottomDivider, containerLayout,
          row3x4Image, row3x4Price, productSetText);
    }
    // id still holds the failing lookup's resource id here. Example: a missing row_3x4_price
    // yields a message ending in that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
