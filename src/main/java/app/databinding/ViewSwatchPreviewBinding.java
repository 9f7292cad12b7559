/*
 * Holds typed references to the views of the view_swatch_preview layout: a swatch image, an inner
 * frame, a selection frame and a not-available cross. bind resolves each child by id in order and
 * throws an exception naming the first one missing. inflate creates the layout detached, adds it
 * to the parent if asked, and then binds it.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.poqstudio.app.platform.lanvetro.R;

import androidx.viewbinding.ViewBindings;

public final class ViewSwatchPreviewBinding {

    /**
     * bind casts the root it receives to RelativeLayout, so a root of another type fails with
     * ClassCastException.
     */
    public final RelativeLayout rootView;
    public final AppCompatImageView notAvailableCross;
    public final AppCompatImageView swatchImage;
    public final FrameLayout swatchInnerFrame;
    public final View swatchSelectedFrame;
    public ViewSwatchPreviewBinding(RelativeLayout rootView,

            AppCompatImageView notAvailableCross,
            AppCompatImageView swatchImage,
            FrameLayout swatchInnerFrame,
            View swatchSelectedFrame) {
        this.rootView = rootView;
        this.notAvailableCross = notAvailableCross;
        this.swatchImage = swatchImage;
        this.swatchInnerFrame = swatchInnerFrame;
        this.swatchSelectedFrame = swatchSelectedFrame;
    }
    public RelativeLayout getRoot() {
        return rootView;
    }
    /**
     * id is set before each lookup, so the error path after the labelled block names the first
     * view that was not found; if all four are present, the block returns before reaching it.
     */
    public static ViewSwatchPreviewBinding bind(View rootView) {
          int id;

        missingId: {
                    id = R.id.not_available_cross;
          AppCompatImageView notAvailableCross = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
        if (notAvailableCross == null) {
                        break missingId;
                }
                            id = R.id.swatch_image;
          AppCompatImageView swatchImage = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
        if (swatchImage == null) {
                        break missingId;
                }
                            id = R.id.swatch_inner_frame;
          FrameLayout swatchInnerFrame = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
        if (swatchInnerFrame == null) {
                        break missingId;
                }
                            id = R.id.swatch_selected_frame;
          View swatchSelectedFrame = ViewBindings.findChildViewById(rootView, id);
        if (swatchSelectedFrame == null) {
                        break missingId;
                }

        return new ViewSwatchPreviewBinding(((RelativeLayout) rootView),
            notAvailableCross, swatchImage, swatchInnerFrame, swatchSelectedFrame);
        }
        // Converts the numeric id into its resource name so the exception message identifies the
        // missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    /**
     * inflate is given false so that it returns the layout root itself; a true attachToParent
     * requires a non-null parent, to which the root is then added by hand before binding.
     */
    public static ViewSwatchPreviewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.view_swatch_preview, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

}
