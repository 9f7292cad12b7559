/*
 * Looks up the four child views of a breadcrumb step by id and wraps them, with the root, in an
 * immutable holder. bind checks each view in turn and, at the first one missing, throws with that
 * view's resource name.
 */
package app.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.poqstudio.app.platform.lanvetro.R;

public final class BreadcrumbStepBinding {

  /**
   * bind casts the view it was given, so this is the same object that was passed in.
   */
  public final RelativeLayout root;

  public final AppCompatTextView breadcrumbText;

  public final RelativeLayout numberContainer;

  public final AppCompatTextView step;

  public final AppCompatImageView tick;

  public BreadcrumbStepBinding(RelativeLayout rootView,
      AppCompatTextView breadcrumbText, RelativeLayout numberContainer,
      AppCompatTextView step, AppCompatImageView tick) {
    this.root = rootView;
    this.breadcrumbText = breadcrumbText;
    this.numberContainer = numberContainer;
    this.step = step;
    this.tick = tick;
  }

  public static BreadcrumbStepBinding bind(View rootView) {
    // Holds the id of the view currently being looked up, so after a break the exception names
    // exactly the view that was not found.
    int id;
    // A null lookup breaks out of this block, skipping the return and reaching the throw below.
    missingId: {
      id = R.id.breadcrumb_text;
      AppCompatTextView breadcrumbText = (AppCompatTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (breadcrumbText == null) {
        break missingId;
      }

      id = R.id.number_container;
      RelativeLayout numberContainer = (RelativeLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (numberContainer == null) {
        break missingId;
      }

      id = R.id.step;
      AppCompatTextView step = (AppCompatTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (step == null) {
        break missingId;
      }

      id = R.id.tick;
      AppCompatImageView tick = (AppCompatImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (tick == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if rootView is not a RelativeLayout.
      return new BreadcrumbStepBinding((RelativeLayout) rootView, breadcrumbText, numberContainer,
          step, tick);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
