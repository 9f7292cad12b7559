/*
 * Holds typed references to the views of the fragment_vdp layout, which has a player with its
 * controls, a playlist, an image slider and an expandable description section. inflate creates the
 * layout and delegates to bind. bind looks up every required view under the root in a fixed order
 * and returns a binding only if each one exists. The first missing view stops the search and
 * raises a NullPointerException naming its resource. The app bar is wrapped in its own
 * ToolbarBinding.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.github.florent37.expansionpanel.ExpansionLayout;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.poqstudio.app.platform.lanvetro.R;

/**
 * Every field is final and assigned once in the constructor, so a binding keeps the same views for
 * its whole life.
 */
public final class ProductDetailBinding {
  /**
   * The layout root returned by getRoot; bind requires it to be a CoordinatorLayout.
   */
  @NonNull
  public final CoordinatorLayout rootView;

  /**
   * A nested binding for the included app bar, built by ToolbarBinding.bind rather than held as a
   * plain view.
   */
  @NonNull
  public final ToolbarBinding appBar;

  @NonNull
  public final View bufferingOverlay;

  @NonNull
  public final PlayerControlView controller;

  @NonNull
  public final AppCompatTextView description;

  @NonNull
  public final View descriptionDivider;

  @NonNull
  public final AppCompatTextView descriptionTitle;

  @NonNull
  public final ExpansionLayout expansionLayout;

  @NonNull
  public final AppCompatImageButton fullScreenButton;

  @NonNull
  public final AppCompatImageView headerIndicator;

  @NonNull
  public final RecyclerView imageSlider;

  @NonNull
  public final AppCompatImageButton muteButton;

  @NonNull
  public final PlayerView player;

  @NonNull
  public final ConstraintLayout playerLayout;

  @NonNull
  public final RecyclerView playlist;

  @NonNull
  public final AppCompatTextView playlistDescription;

  @NonNull
  public final AppCompatTextView playlistDescriptionSubtitle;

  @NonNull
  public final AppCompatTextView playlistDescriptionTitle;

  @NonNull
  public final View playlistDivider;

  @NonNull
  public final AppCompatTextView playlistTitle;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final AppCompatImageView thumbnail;

  /**
   * Only stores the views without checking them, so a caller other than bind must itself pass the
   * non-null views the annotations require.
   */
  public ProductDetailBinding(@NonNull CoordinatorLayout rootView, @NonNull ToolbarBinding appBar,
      @NonNull View bufferingOverlay, @NonNull PlayerControlView controller,
      @NonNull AppCompatTextView description, @NonNull View descriptionDivider,
      @NonNull AppCompatTextView descriptionTitle, @NonNull ExpansionLayout expansionLayout,
      @NonNull AppCompatImageButton fullScreenButton, @NonNull AppCompatImageView headerIndicator,
      @NonNull RecyclerView imageSlider, @NonNull AppCompatImageButton muteButton,
      @NonNull PlayerView player, @NonNull ConstraintLayout playerLayout,
      @NonNull RecyclerView playlist, @NonNull AppCompatTextView playlistDescription,
      @NonNull AppCompatTextView playlistDescriptionSubtitle,
      @NonNull AppCompatTextView playlistDescriptionTitle, @NonNull View playlistDivider,
      @NonNull AppCompatTextView playlistTitle, @NonNull ProgressBar progressBar,
      @NonNull NestedScrollView scrollView, @NonNull AppCompatImageView thumbnail) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.bufferingOverlay = bufferingOverlay;
    this.controller = controller;
    this.description = description;
    this.descriptionDivider = descriptionDivider;
    this.descriptionTitle = descriptionTitle;
    this.expansionLayout = expansionLayout;
    this.fullScreenButton = fullScreenButton;
    this.headerIndicator = headerIndicator;
    this.imageSlider = imageSlider;
    this.muteButton = muteButton;
    this.player = player;
    this.playerLayout = playerLayout;
    this.playlist = playlist;
    this.playlistDescription = playlistDescription;
    this.playlistDescriptionSubtitle = playlistDescriptionSubtitle;
    this.playlistDescriptionTitle = playlistDescriptionTitle;
    this.playlistDivider = playlistDivider;
    this.playlistTitle = playlistTitle;
    this.progressBar = progressBar;
    this.scrollView = scrollView;
    this.thumbnail = thumbnail;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * With attachToParent true, parent must not be null, or addView throws; a layout lacking any
   * required view fails in the bind call at the end.
   */
  @NonNull
  public static ProductDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate from attaching, so it returns the new root rather than the
    // parent, while parent still supplies the layout parameters.
    View root = inflater.inflate(R.layout.fragment_vdp, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Builds a binding for an already inflated fragment_vdp view; a root that is not a
   * CoordinatorLayout, or that lacks any id below, ends in an exception instead of a binding.
   */
  @NonNull
  public static ProductDetailBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // Leaving this block by break skips the return, so control falls to the error below with id
    // still naming the view that was not found; because the lookups run in a fixed order, only the
    // first missing id is reported.
    missingId: {
      id = R.id.app_bar;
      // findChildViewById searches the root's descendants, not the root itself, and returns null
      // when the root is not a ViewGroup, which makes app_bar the reported id.
      View appBar = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }
      // The included app bar is bound through its own binding class.
      ToolbarBinding binding_appBar = ToolbarBinding.bind(appBar);

      id = R.id.buffering_overlay;
      View bufferingOverlay = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (bufferingOverlay == null) {
        break missingId;
      }

      id = R.id.controller;
      // A view that has this id but another class fails the cast with ClassCastException instead
      // of producing the missing-view error.
      PlayerControlView controller = (PlayerControlView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (controller == null) {
        break missingId;
      }

      id = R.id.description;
      AppCompatTextView description = (AppCompatTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.description_divider;
      View descriptionDivider = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (descriptionDivider == null) {
        break missingId;
      }

      id = R.id.description_title;
      AppCompatTextView descriptionTitle = (AppCompatTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (descriptionTitle == null) {
        break missingId;
      }

      id = R.id.expansion_layout;
      ExpansionLayout expansionLayout = (ExpansionLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (expansionLayout == null) {
        break missingId;
      }

      id = R.id.full_screen_button;
      AppCompatImageButton fullScreenButton = (AppCompatImageButton) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (fullScreenButton == null) {
        break missingId;
      }

      id = R.id.header_indicator;
      AppCompatImageView headerIndicator = (AppCompatImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (headerIndicator == null) {
        break missingId;
      }

      id = R.id.image_slider;
      RecyclerView imageSlider = (RecyclerView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (imageSlider == null) {
        break missingId;
      }

      id = R.id.mute_button;
      AppCompatImageButton muteButton = (AppCompatImageButton) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (muteButton == null) {
        break missingId;
      }

      id = R.id.player;
      PlayerView player = (PlayerView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (player == null) {
        break missingId;
      }

      id = R.id.player_layout;
      ConstraintLayout playerLayout = (ConstraintLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (playerLayout == null) {
        break missingId;
      }

      id = R.id.playlist;
      RecyclerView playlist = (RecyclerView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (playlist == null) {
        break missingId;
      }

      id = R.id.playlist_description;
      AppCompatTextView playlistDescription = (AppCompatTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (playlistDescription == null) {
        break missingId;
      }

      id = R.id.playlist_description_subtitle;
      AppCompatTextView playlistDescriptionSubtitle = (AppCompatTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (playlistDescriptionSubtitle == null) {
        break missingId;
      }

      id = R.id.playlist_description_title;
      AppCompatTextView playlistDescriptionTitle = (AppCompatTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (playlistDescriptionTitle == null) {
        break missingId;
      }

      id = R.id.playlist_divider;
      View playlistDivider = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (playlistDivider == null) {
        break missingId;
      }

      id = R.id.playlist_title;
      AppCompatTextView playlistTitle = (AppCompatTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (playlistTitle == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = (ProgressBar) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      NestedScrollView scrollView = (NestedScrollView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.thumbnail;
      AppCompatImageView thumbnail = (AppCompatImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (thumbnail == null) {
        break missingId;
      }

      // Reached only when all 22 lookups succeed; the cast requires the outer view of fragment_vdp
      // to be a CoordinatorLayout.
      return new ProductDetailBinding((CoordinatorLayout) rootView, binding_appBar,
          bufferingOverlay, controller, description, descriptionDivider, descriptionTitle,
          expansionLayout, fullScreenButton, headerIndicator, imageSlider, muteButton, player,
          playerLayout, playlist, playlistDescription, playlistDescriptionSubtitle,
          playlistDescriptionTitle, playlistDivider, playlistTitle, progressBar, scrollView,
          thumbnail);
    }
    // Turns the numeric id into its full resource name for the message, e.g. the entry for
    // R.id.thumbnail when only that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning a binding with gaps, since every field is declared non-null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
