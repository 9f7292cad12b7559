/*
 * View binding for the rate-us dialog layout. It inflates a FrameLayout root or takes one, looks
 * up five child views by id, and stores them with the root in final fields. bind checks the views
 * in order and stops at the first missing one, throwing with that view's resource name, so a
 * returned binding always has every field set.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Guideline;

import com.lanvetro.app.views.LanvetroButton;
import com.poqstudio.app.platform.lanvetro.R;

public final class RateUsDialogBinding {

  public final FrameLayout root;

  /**
   * Not looked up separately; this is the same object as root.
   */
  public final FrameLayout container;

  public final Guideline guideline;

  public final AppCompatTextView message;

  public final LanvetroButton negativeButton;

  public final LanvetroButton positiveButton;

  public final AppCompatTextView title;

  public RateUsDialogBinding(FrameLayout rootView, FrameLayout container,
      Guideline guideline, AppCompatTextView message,
      LanvetroButton negativeButton, LanvetroButton positiveButton,
      AppCompatTextView title) {
    this.root = rootView;
    this.container = container;
    this.guideline = guideline;
    this.message = message;
    this.negativeButton = negativeButton;
    this.positiveButton = positiveButton;
    this.title = title;
  }

  public FrameLayout getRoot() {
    return root;
  }

  public static RateUsDialogBinding inflate(LayoutInflater inflater) {
    // Inflates without a parent, so the root's layout parameters from the XML are not applied and
    // the caller must attach the view.
    return inflate(inflater, null, false);
  }

  public static RateUsDialogBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false and adding the view afterwards keeps the inflated root,
    // rather than the parent, as the view passed to bind. parent must not be null when
    // attachToParent is true.
    View root = inflater.inflate(com.poqstudio.app.platform.lanvetro.R.layout.dialog_rate_us_on_store, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static RateUsDialogBinding bind(View rootView) {
    // The cast comes first, so a root that is not a FrameLayout fails with ClassCastException
    // before any lookup.
    FrameLayout rootView_ = (FrameLayout) rootView;
    int id;
    // Each failed lookup breaks out of this block with id still holding the missing view's id,
    // which the throw below turns into a resource name.
    missingId: {
      id = R.id.guideline;
      Guideline guideline = (Guideline) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.message;
      AppCompatTextView message = (AppCompatTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = com.poqstudio.app.platform.lanvetro.R.id.negative_button;
      LanvetroButton negativeButton = (LanvetroButton) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (negativeButton == null) {
        break missingId;
      }

      id = com.poqstudio.app.platform.lanvetro.R.id.positive_button;
      LanvetroButton positiveButton = (LanvetroButton) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (positiveButton == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = (AppCompatTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root frame doubles as the container.
      return new RateUsDialogBinding(rootView_, rootView_, guideline, message,
          negativeButton, positiveButton, title);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
