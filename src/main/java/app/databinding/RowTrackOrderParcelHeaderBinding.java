/*
 * Binds a layout whose root view is itself the header text view. bind rejects a null root with a
 * NullPointerException and otherwise casts the root, so rootView and headerText are the same
 * AppCompatTextView.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

import com.poqstudio.app.platform.lanvetro.R;

public final class RowTrackOrderParcelHeaderBinding {
  public final AppCompatTextView rootView;

  public final AppCompatTextView headerText;

  public RowTrackOrderParcelHeaderBinding(AppCompatTextView rootView,
      AppCompatTextView headerText) {
    this.rootView = rootView;
    this.headerText = headerText;
  }

  public AppCompatTextView getRoot() {
    return rootView;
  }

  public static RowTrackOrderParcelHeaderBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.row_track_order_parcel_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static RowTrackOrderParcelHeaderBinding bind(View rootView) {
    // Checked explicitly, because no child lookup runs here that would fail on a null root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type throws ClassCastException here.
    AppCompatTextView headerText = (AppCompatTextView) rootView;

    return new RowTrackOrderParcelHeaderBinding((AppCompatTextView) rootView, headerText);
  }
}
