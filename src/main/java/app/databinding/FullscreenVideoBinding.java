/*
 * Abstract data binding for the fullscreen video layout. It holds references to the player view,
 * its control bar, the fullscreen and exit buttons, a loading indicator, a thumbnail, a background
 * and a container, plus the video variable. Callers create it through inflate, which uses the
 * data-binding library to build R.layout.fragment_fullscreen_video together with its generated
 * binding. Implementing setVideo is left to a concrete subclass.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanvetro.app.zalmelin.models.ContentAssetVideo;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.poqstudio.app.platform.lanvetro.R;

public abstract class FullscreenVideoBinding extends ViewDataBinding {
    public final View background;
    public final PlayerControlView playerControl;
    public final AppCompatImageButton fullscreenButton;
    public final AppCompatImageButton exitButton;
    public final PlayerView playerView;
    public final ProgressBar loading;
    public final AppCompatImageView thumbnail;
    public final FrameLayout container;

    /**
     * Holds the binding's video variable; nothing in this class assigns it, so it is written by
     * subclass implementations of setVideo.
     */
    public ContentAssetVideo mVideo;

    public FullscreenVideoBinding(Object _bindingComponent, View _root, int _localFieldCount,
            View background,
            PlayerControlView playerControl,
            AppCompatImageButton fullscreenButton,
            AppCompatImageButton exitButton,
            PlayerView playerView,
            ProgressBar loading,
            AppCompatImageView thumbnail,
            FrameLayout container) {
        super(_bindingComponent, _root, _localFieldCount);
        this.background = background;
        this.playerControl = playerControl;
        this.fullscreenButton = fullscreenButton;
        this.exitButton = exitButton;
        this.playerView = playerView;
        this.loading = loading;
        this.thumbnail = thumbnail;
        this.container = container;
    }

    public abstract void setVideo(ContentAssetVideo video);

    public static FullscreenVideoBinding inflate(LayoutInflater inflater, ViewGroup root,
            boolean attachToRoot) {
        // Delegates using the component returned by DataBindingUtil.getDefaultComponent().
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Builds the layout through inflateInternal, attaching it to root only when attachToRoot is
     * true, and casts the result; a ClassCastException follows if the binding produced for that
     * layout is not of this type.
     */
    @Deprecated
    public static FullscreenVideoBinding inflate(LayoutInflater inflater, ViewGroup root,
            boolean attachToRoot, Object component) {
        return (FullscreenVideoBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_fullscreen_video,
                root, attachToRoot, component);
    }
}
