/*
 * Binds a size row whose root is a FrameLayout holding a background view, a not-available cross
 * image and a size text. inflate creates the row and optionally attaches it, and bind looks up the
 * three children, failing with the first missing ID.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBindings;

import com.poqstudio.app.platform.lanvetro.R;

public final class SizeRowBinding {
  public final FrameLayout root;

  /**
   * The root view as a frame
   */
  public final FrameLayout frame;

  /**
   * The size background view
   */
  public final View sizeBackground;

  /**
   * The not available cross
   */
  public final AppCompatImageView sizeNotAvailableCross;

  /**
   * The size text view
   */
  public final AppCompatTextView sizeText;

  /**
   * root and frame receive the same object from bind. The parameter order is root, sizeBackground,
   * frame, which differs from the field order.
   */
  public SizeRowBinding(FrameLayout root, View sizeBackground,
      FrameLayout frame, AppCompatImageView sizeNotAvailableCross,
      AppCompatTextView sizeText) {
    this.root = root;
    this.sizeBackground = sizeBackground;
    this.frame = frame;
    this.sizeNotAvailableCross = sizeNotAvailableCross;
    this.sizeText = sizeText;
  }

  public FrameLayout getRoot() {
    return root;
  }

  public static SizeRowBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflates with attach set to false so that the returned view is the row itself, not parent,
    // and bind then searches the row. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.row_size, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SizeRowBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.size_background;
      View sizeBackground = ViewBindings.findChildViewById(rootView, id);
      if (sizeBackground == null) {
        break missingId;
      }

      // The cast comes before the remaining lookups, so a root that is not a FrameLayout throws
      // ClassCastException even if size_not_available_cross or size_text is also missing.
      FrameLayout frame = (FrameLayout) rootView;

      id = R.id.size_not_available_cross;
      AppCompatImageView sizeNotAvailableCross = ViewBindings.findChildViewById(rootView, id);
      if (sizeNotAvailableCross == null) {
        break missingId;
      }

      id = R.id.size_text;
      AppCompatTextView sizeText = ViewBindings.findChildViewById(rootView, id);
      if (sizeText == null) {
        break missingId;
      }

      return new SizeRowBinding((FrameLayout) rootView, sizeBackground, frame, sizeNotAvailableCross,
          sizeText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
