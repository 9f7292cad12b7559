/*
 * Declares the views of a video layout: a PlayerView with its PlayerControlView, play, rewind,
 * forward and mute buttons, a thumbnail RecyclerView, a progress bar and plain background,
 * overlay, scrim and divider views. It also holds one variable slot for the video asset, which a
 * subclass fills through setContentAssetVideo. Both inflate methods go through the data binding
 * runtime with this layout's id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvetro.app.zalmelin.models.ContentAssetVideo;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.poqstudio.app.platform.lanvetro.R;

public abstract class ItemAssetVideoBinding extends ViewDataBinding {
  public final View background;

  public final View overlay;

  public final PlayerControlView controlView;

  public final AppCompatImageButton playButton;

  public final RecyclerView thumbnails;

  public final AppCompatImageButton rewindButton;

  public final AppCompatImageButton forwardButton;

  public final View scrim;

  public final PlayerView playerView;

  public final ProgressBar progressBar;

  public final AppCompatImageView muteButton;

  public final View divider;

  public ContentAssetVideo mContentAssetVideo;

  /**
   * _localFieldCount is passed to the superclass, which sizes its observed-field tracking from it.
   * The views are stored without null checks.
   */
  public ItemAssetVideoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View background, View overlay, PlayerControlView controlView, AppCompatImageButton playButton,
      RecyclerView thumbnails, AppCompatImageButton rewindButton,
      AppCompatImageButton forwardButton, View scrim, PlayerView playerView, ProgressBar progressBar,
      AppCompatImageView muteButton, View divider) {
    super(_bindingComponent, _root, _localFieldCount);
    this.background = background;
    this.overlay = overlay;
    this.controlView = controlView;
    this.playButton = playButton;
    this.thumbnails = thumbnails;
    this.rewindButton = rewindButton;
    this.forwardButton = forwardButton;
    this.scrim = scrim;
    this.playerView = playerView;
    this.progressBar = progressBar;
    this.muteButton = muteButton;
    this.divider = divider;
  }

  /**
   * Abstract, so how the asset reaches the views is decided by the subclass.
   */
  public abstract void setContentAssetVideo(ContentAssetVideo contentAssetVideo);

  public static ItemAssetVideoBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Uses DataBindingUtil's default component, which stays null unless one has been set.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemAssetVideoBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent, Object component) {
    // component is passed to the runtime as an untyped Object, together with this layout's id.
    return ViewDataBinding.inflateInternal(inflater, R.layout.item_asset_video, parent, attachToParent, component);
  }
}
