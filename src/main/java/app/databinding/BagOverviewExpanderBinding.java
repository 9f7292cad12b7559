/*
 * Binds the bag overview expander layout. inflate inflates the layout straight into a parent and
 * then binds the parent itself. bind looks up five required children by id and wraps them together
 * with the root. The lookup stops at the first missing child and throws a NullPointerException
 * naming its resource id, so any binding that is returned has every view field set.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvetro.app.views.LanvetroButton;
import com.poqstudio.app.platform.lanvetro.R;

import java.util.Objects;

public final class BagOverviewExpanderBinding {
  /**
   * This is the view passed to bind; after inflate it is the parent, not a view taken from the
   * layout.
   */
  public final View rootView;

  public final AppCompatImageView bagExpandImage;

  public final LanvetroButton editButton;

  public final LinearLayout headerContainer;

  public final RecyclerView recyclerView;

  public final AppCompatTextView titleView;

  public BagOverviewExpanderBinding(View rootView,
      AppCompatImageView bagExpandImage, LanvetroButton editButton,
      LinearLayout headerContainer, RecyclerView recyclerView,
      AppCompatTextView titleView) {
    this.rootView = rootView;
    this.bagExpandImage = bagExpandImage;
    this.editButton = editButton;
    this.headerContainer = headerContainer;
    this.recyclerView = recyclerView;
    this.titleView = titleView;
  }

  public View getRoot() {
    return rootView;
  }

  public static BagOverviewExpanderBinding inflate(LayoutInflater inflater,
      ViewGroup parent) {
    // The parent must be non-null because the two-argument inflate adds the layout to it at once,
    // with no attach flag, and the parent is what gets bound.
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.view_bag_overview_expander, parent);
    return BagOverviewExpanderBinding.bind(parent);
  }

  /**
   * Each lookup reassigns id before searching, so when a check fails id still names the missing
   * view. For example, if bag_overview_recycler is absent, the message names that id and the title
   * lookup never runs.
   */
  public static BagOverviewExpanderBinding bind(View rootView) {
    var id = R.id.bag_expand_image;
    final var bagExpandImage = (AppCompatImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
    if (bagExpandImage != null) {
      id = R.id.bag_overview_edit_button;
      final var editButton = (LanvetroButton) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (editButton != null) {
        id = R.id.bag_overview_header_container;
        final var headerContainer = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
        if (headerContainer != null) {
          id = R.id.bag_overview_recycler;
          final var recyclerView = (RecyclerView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
          if (recyclerView != null) {
            id = R.id.bag_overview_title;
            final var titleView = (AppCompatTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (titleView != null) {
              return new BagOverviewExpanderBinding(rootView,
                  bagExpandImage,
                  editButton,
                  headerContainer,
                  recyclerView,
                  titleView);
            }
          }
        }
      }
    }
    // getResourceName turns the integer id into its full resource name for the exception message.
    final var name = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(name));
  }
}
