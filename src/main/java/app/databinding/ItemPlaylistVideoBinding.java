/*
 * Inflates the playlist video row and resolves seven child views by id, in a fixed order, into
 * final fields. inflate always ends in bind. bind stops at the first missing view and throws a
 * NullPointerException carrying that view's resource name, so a successful bind means every field
 * is non-null.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import androidx.viewbinding.ViewBindings;

import com.poqstudio.app.platform.lanvetro.R;

// View binding for a playlist video row: thumbnail with pause icon and overlay, and the video titles.
public final class ItemPlaylistVideoBinding {

    /**
     * Root of the row, the same view handed to bind, cast to LinearLayout.
     */
    public final LinearLayout rootView;

    public final AppCompatImageView pauseIcon;
    public final AppCompatImageView thumbnail;
    public final FrameLayout thumbnailLayout;
    /**
     * Typed as a plain View, so any view type with this id is accepted.
     */
    public final View thumbnailOverlay;
    public final LinearLayout titles;
    public final AppCompatTextView videoSubtitle;
    public final AppCompatTextView videoTitle;

    public ItemPlaylistVideoBinding(
            LinearLayout rootView,
            AppCompatImageView pauseIcon,
            AppCompatImageView thumbnail,
            FrameLayout thumbnailLayout,
            View thumbnailOverlay,
            LinearLayout titles,
            AppCompatTextView videoSubtitle,
            AppCompatTextView videoTitle
    ) {
        this.rootView = rootView;
        this.pauseIcon = pauseIcon;
        this.thumbnail = thumbnail;
        this.thumbnailLayout = thumbnailLayout;
        this.thumbnailOverlay = thumbnailOverlay;
        this.titles = titles;
        this.videoSubtitle = videoSubtitle;
        this.videoTitle = videoTitle;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static ItemPlaylistVideoBinding inflate(LayoutInflater inflater) {
        // Creates a detached row; the caller must add getRoot() to a container.
        return inflate(inflater, null, false);
    }

    public static ItemPlaylistVideoBinding inflate(
            LayoutInflater inflater,
            ViewGroup parent,
            boolean attachToParent
    ) {
        // attachToParent is not forwarded, so a non-null parent only supplies layout params here
        // and the addView below does the attaching. Passing true with a null parent fails at
        // addView.
        View root = inflater.inflate(R.layout.item_playlist_video, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ItemPlaylistVideoBinding bind(View rootView) {
        // The id of the last looked-up view is reported when a required view is missing.
        int id = R.id.pause_icon;
        missingId:
        {
            // Each lookup searches the descendants of rootView and returns null when the id is
            // absent.
            AppCompatImageView pauseIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (pauseIcon == null) {
                // Skips every later lookup; id still holds R.id.pause_icon for the error message.
                break missingId;
            }

            id = R.id.thumbnail;
            AppCompatImageView thumbnail = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (thumbnail == null) {
                break missingId;
            }

            id = R.id.thumbnail_layout;
            FrameLayout thumbnailLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (thumbnailLayout == null) {
                break missingId;
            }

            id = R.id.thumbnail_overlay;
            View thumbnailOverlay = ViewBindings.findChildViewById(rootView, id);
            if (thumbnailOverlay == null) {
                break missingId;
            }

            id = R.id.titles;
            LinearLayout titles = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (titles == null) {
                break missingId;
            }

            id = R.id.video_subtitle;
            AppCompatTextView videoSubtitle = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (videoSubtitle == null) {
                break missingId;
            }

            id = R.id.video_title;
            AppCompatTextView videoTitle = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (videoTitle == null) {
                break missingId;
            }

            // Reached only when all seven lookups succeed; a root that is not a LinearLayout fails
            // this cast with a ClassCastException.
            return new ItemPlaylistVideoBinding(
                    (LinearLayout) rootView,
                    pauseIcon,
                    thumbnail,
                    thumbnailLayout,
                    thumbnailOverlay,
                    titles,
                    videoSubtitle,
                    videoTitle
            );
        }

        // Example: if only video_subtitle is missing, id was last set to R.id.video_subtitle and
        // the message ends with that resource name.
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName( id));
    }
}
