/*
 * Binds an already inflated asset_banner_header by finding eight child text views by id and
 * keeping them in public final fields. Unlike AddressOverviewBinding it has no inflate method and
 * has a public constructor, so the caller inflates the layout, and any code can build one from
 * views it already holds. Lookup stops at the first missing id and throws with that id's name.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBindings;

import com.poqstudio.app.platform.lanvetro.R;

/**
 * Binding for asset_banner_header, the countdown overlay of a banner: days, hours, minutes and
 * seconds, each a value with its label.
 */
public final class AssetBannerHeaderBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView dayContainer;

  @NonNull
  public final AppCompatTextView dayLabel;

  @NonNull
  public final AppCompatTextView dayValue;

  @NonNull
  public final AppCompatTextView hourLabel;

  @NonNull
  public final AppCompatTextView hourValue;

  @NonNull
  public final AppCompatTextView minuteLabel;

  @NonNull
  public final AppCompatTextView minuteValue;

  @NonNull
  public final AppCompatTextView secondValue;

  /**
   * Stores the views as given. Nothing here checks them; the NonNull annotations are only a
   * contract for callers.
   */
  public AssetBannerHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView dayContainer, @NonNull AppCompatTextView dayLabel,
      @NonNull AppCompatTextView dayValue, @NonNull AppCompatTextView hourLabel,
      @NonNull AppCompatTextView hourValue, @NonNull AppCompatTextView minuteLabel,
      @NonNull AppCompatTextView minuteValue, @NonNull AppCompatTextView secondValue) {
    this.rootView = rootView;
    this.dayContainer = dayContainer;
    this.dayLabel = dayLabel;
    this.dayValue = dayValue;
    this.hourLabel = hourLabel;
    this.hourValue = hourValue;
    this.minuteLabel = minuteLabel;
    this.minuteValue = minuteValue;
    this.secondValue = secondValue;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AssetBannerHeaderBinding bind(@NonNull View rootView) {
    // Reassigned before each lookup, so the exception names the view that was actually missing.
    int id;
    missingId: {
      // The lookup order decides which view is reported: if both hour_label and second_value are
      // absent, the error names hour_label, since lookup stops there.
      id = R.id.day_container;
      AppCompatTextView dayContainer = ViewBindings.findChildViewById(rootView, id);
      if (dayContainer == null) {
        break missingId;
      }

      id = R.id.day_label;
      AppCompatTextView dayLabel = ViewBindings.findChildViewById(rootView, id);
      if (dayLabel == null) {
        break missingId;
      }

      id = R.id.day_value;
      AppCompatTextView dayValue = ViewBindings.findChildViewById(rootView, id);
      if (dayValue == null) {
        break missingId;
      }

      id = R.id.hour_label;
      AppCompatTextView hourLabel = ViewBindings.findChildViewById(rootView, id);
      if (hourLabel == null) {
        break missingId;
      }

      id = R.id.hour_value;
      AppCompatTextView hourValue = ViewBindings.findChildViewById(rootView, id);
      if (hourValue == null) {
        break missingId;
      }

      id = R.id.minute_label;
      AppCompatTextView minuteLabel = ViewBindings.findChildViewById(rootView, id);
      if (minuteLabel == null) {
        break missingId;
      }

      id = R.id.minute_value;
      AppCompatTextView minuteValue = ViewBindings.findChildViewById(rootView, id);
      if (minuteValue == null) {
        break missingId;
      }

      id = R.id.second_value;
      AppCompatTextView secondValue = ViewBindings.findChildViewById(rootView, id);
      if (secondValue == null) {
        break missingId;
      }

      // Reached only when all eight views are found, and the root must be a LinearLayout for the
      // cast.
      return new AssetBannerHeaderBinding((LinearLayout) rootView, dayContainer, dayLabel,
          dayValue, hourLabel, hourValue, minuteLabel, minuteValue, secondValue);
    }
    // The id's full resource name (package:type/entry) makes the message readable without looking
    // up numeric ids.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
