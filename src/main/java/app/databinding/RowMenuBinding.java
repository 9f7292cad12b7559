/*
 * Wraps a menu row layout whose RelativeLayout root is also the row container, with an image and a
 * label found by id. inflate builds the layout, attaches it on request and passes the root to
 * bind.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.poqstudio.app.platform.lanvetro.R;

import androidx.viewbinding.ViewBindings;

public final class RowMenuBinding {
  public final RelativeLayout rootView;

  public final RelativeLayout rowContainer;

  public final AppCompatImageView menuImage;

  public final AppCompatTextView menuLabel;

  public RowMenuBinding(final RelativeLayout rootView,
      final RelativeLayout rowContainer, final AppCompatImageView menuImage,
      final AppCompatTextView menuLabel) {
    this.rootView = rootView;
    this.rowContainer = rowContainer;
    this.menuImage = menuImage;
    this.menuLabel = menuLabel;
  }

  public RelativeLayout getRoot() {
    return rootView;
  }

  public static RowMenuBinding inflate(final LayoutInflater inflater,
      final ViewGroup parent, final boolean attachToParent) {
    final View root = inflater.inflate(R.layout.row_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static RowMenuBinding bind(final View rootView) {
    // id holds the last looked-up view id for the error message
    int id;
    missingId: {
      // The row container is the root itself, cast without a lookup, so it cannot be missing; a
      // root of another type throws ClassCastException before any child is checked.
      final RelativeLayout rowContainer = (RelativeLayout) rootView;

      id = R.id.row_menu_image;
      final AppCompatImageView menuImage = (AppCompatImageView) ViewBindings.findChildViewById(rootView, R.id.row_menu_image);
      if (menuImage == null) {
        break missingId;
      }

      id = R.id.row_menu_label;
      final AppCompatTextView menuLabel = (AppCompatTextView) ViewBindings.findChildViewById(rootView, R.id.row_menu_label);
      if (menuLabel == null) {
        break missingId;
      }

      // The same root object is passed twice, so rootView and rowContainer refer to one view.
      return new RowMenuBinding(rowContainer, rowContainer, menuImage, menuLabel);
    }
    // Only the image or the label id can reach this message, since those are the two lookups.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
