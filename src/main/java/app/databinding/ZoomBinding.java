/*
 * Gives typed access to the zoom screen: a RelativeLayout root holding back, share and visual
 * search buttons and a ZoomageView image. inflate builds fragment_zoom and hands its root to bind,
 * which finds each child by id and throws, naming the first missing one.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;

import androidx.viewbinding.ViewBindings;
import com.jsibbold.zoomage.ZoomageView;
import com.poqstudio.app.platform.lanvetro.R;

public final class ZoomBinding {
  @NonNull
  public final AppCompatImageButton backButton;

  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final ZoomageView zoomImage;

  @NonNull
  public final AppCompatImageButton shareButton;

  @NonNull
  public final AppCompatImageButton visualSearchButton;

  public ZoomBinding(@NonNull RelativeLayout rootView, @NonNull AppCompatImageButton backButton,
      @NonNull ZoomageView zoomImage, @NonNull AppCompatImageButton shareButton,
      @NonNull AppCompatImageButton visualSearchButton) {
    this.root = rootView;
    this.backButton = backButton;
    this.zoomImage = zoomImage;
    this.shareButton = shareButton;
    this.visualSearchButton = visualSearchButton;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static ZoomBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflates with attachToRoot false, so the returned view is the layout root itself, then adds
    // it by hand; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_zoom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ZoomBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      // Lookups run in the order back, image, share, visual_search. If the image is missing, id
      // holds R.id.image and the message names it.
      id = R.id.back;
      AppCompatImageButton backButton = (AppCompatImageButton) ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.image;
      ZoomageView zoomImage = (ZoomageView) ViewBindings.findChildViewById(rootView, id);
      if (zoomImage == null) {
        break missingId;
      }

      id = R.id.share;
      AppCompatImageButton shareButton = (AppCompatImageButton) ViewBindings.findChildViewById(rootView, id);
      if (shareButton == null) {
        break missingId;
      }

      id = R.id.visual_search;
      AppCompatImageButton visualSearchButton = (AppCompatImageButton) ViewBindings.findChildViewById(rootView, id);
      if (visualSearchButton == null) {
        break missingId;
      }

      // rootView must be a RelativeLayout, or this cast throws ClassCastException.
      return new ZoomBinding((RelativeLayout) rootView, backButton, zoomImage, shareButton,
          visualSearchButton);
    }
    // Reached only after a break. getResourceName resolves the recorded id to its
    // package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
