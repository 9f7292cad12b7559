/*
 * Holds typed references to the views of the search fragment layout: a RelativeLayout root with an
 * included toolbar, camera and gallery buttons in a visual search row, a results list, an
 * empty-state view and a top divider. inflate creates the layout and passes its root to bind. bind
 * looks up each child by id in a fixed order and either builds the binding or throws naming the
 * first missing id. Fields are final and set once, so one binding matches one inflated tree.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvetro.app.views.ZeroStateView;
import com.google.android.material.button.MaterialButton;
import com.poqstudio.app.platform.lanvetro.R;

import androidx.viewbinding.ViewBindings;

public final class SearchFragmentBinding {
  @NonNull
  public final RelativeLayout rootView;

  /**
   * Stored as the included toolbar's own binding, not as a raw view.
   */
  @NonNull
  public final ToolbarBinding appBar;

  @NonNull
  public final MaterialButton searchCameraButton;

  @NonNull
  public final MaterialButton searchGalleryButton;

  @NonNull
  public final RecyclerView searchRecycler;

  /**
   * The same object as rootView, since bind passes the root for both.
   */
  @NonNull
  public final RelativeLayout rootContainer;

  @NonNull
  public final LinearLayout visualSearchButtons;

  @NonNull
  public final ZeroStateView zeroStateView;

  @NonNull
  public final View topDivider;

  public SearchFragmentBinding(@NonNull RelativeLayout rootView, @NonNull ToolbarBinding appBar,
      @NonNull MaterialButton searchCameraButton, @NonNull MaterialButton searchGalleryButton,
      @NonNull RecyclerView searchRecycler, @NonNull RelativeLayout rootContainer,
      @NonNull LinearLayout visualSearchButtons, @NonNull ZeroStateView zeroStateView,
      @NonNull View topDivider) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.searchCameraButton = searchCameraButton;
    this.searchGalleryButton = searchGalleryButton;
    this.searchRecycler = searchRecycler;
    this.rootContainer = rootContainer;
    this.visualSearchButtons = visualSearchButtons;
    this.zeroStateView = zeroStateView;
    this.topDivider = topDivider;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives layout parameters only. Adding happens below when attachToParent is true,
    // which then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchFragmentBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    // The labeled block sends every failed lookup to the one error path after it, with id holding
    // the resource id that failed.
    missingId: {
      id = R.id.app_bar;
      View appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }
      // ToolbarBinding.bind checks the toolbar's own children and may throw for one of them before
      // the search views are looked up.
      ToolbarBinding binding_appBar = ToolbarBinding.bind(appBar);

      id = R.id.search_camera_button;
      MaterialButton searchCameraButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (searchCameraButton == null) {
        break missingId;
      }

      id = R.id.search_gallery_button;
      MaterialButton searchGalleryButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (searchGalleryButton == null) {
        break missingId;
      }

      id = R.id.search_recycler;
      RecyclerView searchRecycler = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (searchRecycler == null) {
        break missingId;
      }

      // The root is cast directly instead of looked up, so a root other than RelativeLayout throws
      // ClassCastException here, after the first four lookups have succeeded.
      RelativeLayout rootContainer = (RelativeLayout) rootView;

      id = R.id.search_visual_search_buttons;
      LinearLayout visualSearchButtons = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (visualSearchButtons == null) {
        break missingId;
      }

      id = R.id.search_zero_state_view;
      ZeroStateView zeroStateView = (ZeroStateView) ViewBindings.findChildViewById(rootView, id);
      if (zeroStateView == null) {
        break missingId;
      }

      id = R.id.top_divider;
      View topDivider = ViewBindings.findChildViewById(rootView, id);
      if (topDivider == null) {
        break missingId;
      }

      // rootContainer is passed twice, once as the root and once as the container field.
      return new SearchFragmentBinding(rootContainer, binding_appBar,
          searchCameraButton, searchGalleryButton, searchRecycler, rootContainer,
          visualSearchButtons, zeroStateView, topDivider);
    }
    // Example: with no search_recycler in the tree, id still holds R.id.search_recycler here, and
    // its full resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
