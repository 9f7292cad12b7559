/*
 * Inflates a dialog layout rooted in a RelativeLayout and holds typed references to its apply and
 * clear buttons, their container, a divider and a RecyclerView. inflate inflates without
 * attaching, adds the root to the parent only when asked, and then calls bind. bind checks five
 * ids in order and throws a NullPointerException naming the first one that is absent. The fields
 * are final and set once in the constructor.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvetro.app.views.LanvetroButton;
import com.poqstudio.app.platform.lanvetro.R;

public final class DialogEcomFilterBinding {
  public final RelativeLayout rootView;

  public final LanvetroButton applyButton;

  public final LinearLayout buttons;

  public final LanvetroButton clearButton;

  public final View divider;

  public final RecyclerView ecomRecycler;

  public DialogEcomFilterBinding(RelativeLayout rootView,
      LanvetroButton applyButton, LinearLayout buttons,
      LanvetroButton clearButton, View divider,
      RecyclerView ecomRecycler) {
    this.rootView = rootView;
    this.applyButton = applyButton;
    this.buttons = buttons;
    this.clearButton = clearButton;
    this.divider = divider;
    this.ecomRecycler = ecomRecycler;
  }

  /**
   * parent must be non-null when attachToParent is true, since addView is called on it.
   */
  public static DialogEcomFilterBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // false is passed so the inflater returns the inflated root rather than the parent.
    View root = inflater.inflate(R.layout.dialog_ecom_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The first null result from ViewBindings.findChildViewById, in the order below, ends the block. Its id is then
   * reported in a NullPointerException.
   */
  public static DialogEcomFilterBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.apply_button;
      LanvetroButton applyButton = (LanvetroButton) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (applyButton == null) {
        break missingId;
      }

      id = R.id.buttons;
      LinearLayout buttons = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (buttons == null) {
        break missingId;
      }

      id = R.id.clear_button;
      LanvetroButton clearButton = (LanvetroButton) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (clearButton == null) {
        break missingId;
      }

      id = R.id.divider;
      // Held as plain View, so the divider id may be any view type.
      View divider = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.ecom_recycler;
      RecyclerView ecomRecycler = (RecyclerView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (ecomRecycler == null) {
        break missingId;
      }

      // The root must be a RelativeLayout. Any other type throws ClassCastException here, even
      // after all five lookups have succeeded.
      return new DialogEcomFilterBinding((RelativeLayout) rootView, applyButton, buttons,
          clearButton, divider, ecomRecycler);
    }
    // The last id assigned before the break is the missing one. For example, if only ecom_recycler
    // was absent, the message ends with id/ecom_recycler.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
