/*
 * Typed view lookup for a click-and-collect list cell. inflate builds the
 * view_click_and_collect_cell layout and passes it to bind, which finds six child views by id and
 * wraps them with the RelativeLayout root. Each child is then exposed as a final field, so callers
 * need no findViewById. bind needs every child to be present, and the first missing one stops it
 * with a NullPointerException that names that id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;

import androidx.viewbinding.ViewBindings;

import com.lanvetro.app.views.LanvetroButton;
import com.google.android.material.radiobutton.MaterialRadioButton;
import com.poqstudio.app.platform.lanvetro.R;

public final class ClickCollectCellBinding {
    public final AppCompatTextView address;
    public final LanvetroButton directionsButton;
    public final AppCompatTextView distance;
    public final LanvetroButton moreInfoButton;
    public final MaterialRadioButton radio;
    /**
     * This is the view handed to bind itself, not a child looked up by id.
     */
    public final RelativeLayout rootView;
    public final AppCompatTextView title;

    /**
     * bind passes arguments in exactly this order. The three AppCompatTextView and two
     * LanvetroButton parameters share types, so swapping two of them still compiles but binds the
     * wrong views.
     */
    public ClickCollectCellBinding(RelativeLayout relativeLayout, AppCompatTextView appCompatTextView, LanvetroButton lanvetroButton, AppCompatTextView appCompatTextView2, LanvetroButton lanvetroButton2, MaterialRadioButton materialRadioButton, AppCompatTextView appCompatTextView3) {
        this.rootView = relativeLayout;
        this.address = appCompatTextView;
        this.directionsButton = lanvetroButton;
        this.distance = appCompatTextView2;
        this.moreInfoButton = lanvetroButton2;
        this.radio = materialRadioButton;
        this.title = appCompatTextView3;
    }

    public RelativeLayout getRoot() {
        return this.rootView;
    }

    /**
     * Each lookup is nested inside the previous one's success, so the constructor runs only when
     * all six children are non-null.
     */
    public static ClickCollectCellBinding bind(View view) {
        // Before each lookup, i is set to the id being searched, so the throw below reports the
        // first absent child. For example, if the distance text is missing, i holds
        // click_collect_distance at the throw.
        int i = R.id.click_collect_address;
        AppCompatTextView appCompatTextView = (AppCompatTextView) ViewBindings.findChildViewById(view, R.id.click_collect_address);
        if (appCompatTextView != null) {
            i = R.id.click_collect_directions_button;
            LanvetroButton lanvetroButton = (LanvetroButton) ViewBindings.findChildViewById(view, R.id.click_collect_directions_button);
            if (lanvetroButton != null) {
                i = R.id.click_collect_distance;
                AppCompatTextView appCompatTextView2 = (AppCompatTextView) ViewBindings.findChildViewById(view, R.id.click_collect_distance);
                if (appCompatTextView2 != null) {
                    i = R.id.click_collect_more_info_button;
                    LanvetroButton lanvetroButton2 = (LanvetroButton) ViewBindings.findChildViewById(view, R.id.click_collect_more_info_button);
                    if (lanvetroButton2 != null) {
                        i = R.id.click_collect_radio;
                        MaterialRadioButton materialRadioButton = (MaterialRadioButton) ViewBindings.findChildViewById(view, R.id.click_collect_radio);
                        if (materialRadioButton != null) {
                            i = R.id.click_collect_title;
                            AppCompatTextView appCompatTextView3 = (AppCompatTextView) ViewBindings.findChildViewById(view, R.id.click_collect_title);
                            if (appCompatTextView3 != null) {
                                // The root is cast to RelativeLayout here, so a view of another
                                // type throws ClassCastException even when every child was found.
                                return new ClickCollectCellBinding((RelativeLayout) view, appCompatTextView, lanvetroButton, appCompatTextView2, lanvetroButton2, materialRadioButton, appCompatTextView3);
                            }
                        }
                    }
                }
            }
        }
        // This is reached only after a null lookup. getResourceName turns the int id in i into a
        // readable resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    public static ClickCollectCellBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        // With attachToRoot false, inflate returns the new cell itself rather than the parent, and
        // bind needs the cell as its root. Attaching is then done by hand below.
        View inflate = layoutInflater.inflate(R.layout.view_click_and_collect_cell, viewGroup, false);
        // When z is true, viewGroup must be non-null, or addView fails.
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
