/*
 * Wraps the inflated click-and-collect location view and holds a typed reference to each of its
 * twelve child views plus the ConstraintLayout root. Callers either use one of the inflate
 * methods, both of which end in bind, or call bind on a view they already have. bind looks every
 * child up by id and only then builds the instance, so every field of a returned binding refers to
 * a view that was found.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBindings;

import com.lanvetro.app.views.LanvetroButton;
import com.poqstudio.app.platform.lanvetro.R;

public final class ClickAndCollectLocationInfoBinding {
  /**
   * The root of the inflated layout. bind casts the view it is given to ConstraintLayout, so a
   * root of any other type throws ClassCastException there.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView address;

  @NonNull
  public final AppCompatImageButton closeIcon;

  @NonNull
  public final AppCompatTextView days;

  @NonNull
  public final LanvetroButton getDirectionsButton;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final AppCompatTextView hoursTitle;

  @NonNull
  public final AppCompatImageView logo;

  @NonNull
  public final AppCompatTextView name;

  @NonNull
  public final AppCompatTextView openingTimes;

  @NonNull
  public final LanvetroButton selectLocationButton;

  @NonNull
  public final AppCompatTextView storeState;

  @NonNull
  public final AppCompatTextView title;

  /**
   * Keeps each view as given, with no checks. The NonNull annotations are not enforced at runtime,
   * so only bind guarantees non-null fields.
   */
  public ClickAndCollectLocationInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView address, @NonNull AppCompatImageButton closeIcon,
      @NonNull AppCompatTextView days, @NonNull LanvetroButton getDirectionsButton,
      @NonNull Guideline guideline, @NonNull AppCompatTextView hoursTitle,
      @NonNull AppCompatImageView logo, @NonNull AppCompatTextView name,
      @NonNull AppCompatTextView openingTimes, @NonNull LanvetroButton selectLocationButton,
      @NonNull AppCompatTextView storeState, @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.address = address;
    this.closeIcon = closeIcon;
    this.days = days;
    this.getDirectionsButton = getDirectionsButton;
    this.guideline = guideline;
    this.hoursTitle = hoursTitle;
    this.logo = logo;
    this.name = name;
    this.openingTimes = openingTimes;
    this.selectLocationButton = selectLocationButton;
    this.storeState = storeState;
    this.title = title;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ClickAndCollectLocationInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, so the root gets no layout params from a parent and
    // is left for the caller to add.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ClickAndCollectLocationInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation, because LayoutInflater returns the parent rather than the
    // new view when it attaches. Passing parent still lets it build matching layout params for the
    // root.
    View root = inflater.inflate(R.layout.view_click_and_collect_location_info, parent, false);
    // Attaches by hand so that bind still receives the inflated root. parent must be non-null
    // whenever attachToParent is true, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ClickAndCollectLocationInfoBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a failed lookup it still names the view
    // that was missing.
    int id;
    // Each lookup breaks out of this labeled block at the first null and skips the rest; the
    // return inside runs only when all twelve succeed. Example: if days is absent, address and
    // closeIcon were found, id stays R.id.days, and the exception below names that id.
    missingId: {
      id = R.id.address;
      // The result is cast to the variable's type on assignment. A view with this id but another
      // class throws ClassCastException here rather than being treated as missing.
      AppCompatTextView address = ViewBindings.findChildViewById(rootView, id);
      if (address == null) {
        break missingId;
      }

      id = R.id.close_icon;
      AppCompatImageButton closeIcon = ViewBindings.findChildViewById(rootView, id);
      if (closeIcon == null) {
        break missingId;
      }

      id = R.id.days;
      AppCompatTextView days = ViewBindings.findChildViewById(rootView, id);
      if (days == null) {
        break missingId;
      }

      id = R.id.get_directions_button;
      LanvetroButton getDirectionsButton = ViewBindings.findChildViewById(rootView, id);
      if (getDirectionsButton == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.hours_title;
      AppCompatTextView hoursTitle = ViewBindings.findChildViewById(rootView, id);
      if (hoursTitle == null) {
        break missingId;
      }

      id = R.id.logo;
      AppCompatImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.name;
      AppCompatTextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.opening_times;
      AppCompatTextView openingTimes = ViewBindings.findChildViewById(rootView, id);
      if (openingTimes == null) {
        break missingId;
      }

      id = R.id.select_location_button;
      LanvetroButton selectLocationButton = ViewBindings.findChildViewById(rootView, id);
      if (selectLocationButton == null) {
        break missingId;
      }

      id = R.id.store_state;
      AppCompatTextView storeState = ViewBindings.findChildViewById(rootView, id);
      if (storeState == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ClickAndCollectLocationInfoBinding((ConstraintLayout) rootView, address,
          closeIcon, days, getDirectionsButton, guideline, hoursTitle, logo, name, openingTimes,
          selectLocationButton, storeState, title);
    }
    // Reached only through a break. getResourceName turns the numeric id into its resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
