/*
 * Wraps a filter row view, inflated from view_filter_row or passed in, with typed references to
 * its count text, image and name. bind looks up those three children and stops with a
 * NullPointerException naming the first one absent. The root itself fills both rootView and
 * container.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.poqstudio.app.platform.lanvetro.R;

import androidx.viewbinding.ViewBindings;

public final class FilterRowBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final AppCompatTextView filterCount;

  @NonNull
  public final AppCompatImageView filterImage;

  @NonNull
  public final AppCompatTextView filterName;

  @NonNull
  public final RelativeLayout container;

  public FilterRowBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatTextView filterCount, @NonNull AppCompatImageView filterImage,
      @NonNull AppCompatTextView filterName, @NonNull RelativeLayout container) {
    this.rootView = rootView;
    this.filterCount = filterCount;
    this.filterImage = filterImage;
    this.filterName = filterName;
    this.container = container;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FilterRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The row is inflated unattached and then added by hand, so a non-null parent still supplies
    // layout params and bind gets the row, not parent.
    View root = inflater.inflate(R.layout.view_filter_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FilterRowBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so after a break it names the missing view.
    missingId: {
      id = R.id.filter_count;
      AppCompatTextView filterCount = ViewBindings.findChildViewById(rootView, id);
      if (filterCount == null) {
        break missingId;
      }

      id = R.id.filter_image;
      AppCompatImageView filterImage = ViewBindings.findChildViewById(rootView, id);
      if (filterImage == null) {
        break missingId;
      }

      id = R.id.filter_name;
      AppCompatTextView filterName = ViewBindings.findChildViewById(rootView, id);
      if (filterName == null) {
        break missingId;
      }

      // container is the root itself, not a child lookup, so it cannot be missing and the same
      // object fills two fields.
      RelativeLayout container = (RelativeLayout) rootView;

      // A root that is not a RelativeLayout fails this cast with ClassCastException.
      return new FilterRowBinding((RelativeLayout) rootView, filterCount, filterImage, filterName,
          container);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
