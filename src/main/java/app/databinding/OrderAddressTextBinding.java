/*
 * Binds the order address text layout. inflate inflates the layout without attaching it and adds
 * it to the parent only on request. bind finds the description and address text views under a
 * RelativeLayout root. A missing child makes bind throw a NullPointerException naming the first id
 * that was not found.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.poqstudio.app.platform.lanvetro.R;

public final class OrderAddressTextBinding {
  public final RelativeLayout rootView;

  public final AppCompatTextView descriptionView;

  public final AppCompatTextView addressView;

  public OrderAddressTextBinding(RelativeLayout rootView,
      AppCompatTextView descriptionView, AppCompatTextView addressView) {
    this.rootView = rootView;
    this.descriptionView = descriptionView;
    this.addressView = addressView;
  }

  public RelativeLayout getRoot() {
    return rootView;
  }

  public static OrderAddressTextBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false still lets the parent supply layout params. The parent must be
    // non-null when attachToParent is true, because addView is then called on it.
    final var root = inflater.inflate(R.layout.view_order_address_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return OrderAddressTextBinding.bind(root);
  }

  public static OrderAddressTextBinding bind(View rootView) {
    var id = R.id.order_address_description_text_view;
    final var descriptionView = (AppCompatTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
    if (descriptionView != null) {
      id = R.id.order_address_text_view;
      final var addressView = (AppCompatTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (addressView != null) {
        // The cast requires the root view to be a RelativeLayout; any other root type fails with
        // ClassCastException.
        return new OrderAddressTextBinding((RelativeLayout) rootView, descriptionView, addressView);
      }
    }
    final var name = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(name));
  }
}
