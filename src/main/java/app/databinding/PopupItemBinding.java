/*
 * Holds references to the views of a popup list row, where the row's root LinearLayout also serves
 * as its container. bind finds the chevron and the text by ID and stops at the first missing one,
 * reporting its resource name. inflate creates the row detached, optionally attaches it to the
 * parent, and binds it.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.poqstudio.app.platform.lanvetro.R;

public final class PopupItemBinding {
    @NonNull
    public final AppCompatImageView chevron;
    @NonNull
    public final LinearLayout container;
    @NonNull
    public final TextView myText;
    /**
     * Same object as container; bind passes the root view for both fields.
     */
    @NonNull
    public final LinearLayout root;

    public PopupItemBinding(@NonNull LinearLayout rootView, @NonNull AppCompatImageView chevron,
            @NonNull TextView myText, @NonNull LinearLayout container) {
        this.root = rootView;
        this.chevron = chevron;
        this.myText = myText;
        this.container = container;
    }

    @NonNull
    public static PopupItemBinding bind(@NonNull View rootView) {
        // A missing child view breaks out of the block with its ID for the error message.
        int viewId;
        missingId: {
            viewId = R.id.chevron;
            // findChildViewById searches only below rootView, so the chevron must be a descendant
            // of the row and not the row itself.
            AppCompatImageView chevron = (AppCompatImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, viewId);
            if (chevron == null) {
                break missingId;
            }

            viewId = R.id.my_text;
            TextView myText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, viewId);
            if (myText == null) {
                break missingId;
            }

            // Cast once and reused for both root and container, since the layout has no separate
            // container view. The root must be a LinearLayout, or this line throws
            // ClassCastException.
            LinearLayout rootView_asLinearLayout = (LinearLayout) rootView;

            return new PopupItemBinding(
                    rootView_asLinearLayout,
                    chevron,
                    myText,
                    rootView_asLinearLayout
            );
        }
        // This is reached only through a break, so viewId holds the chevron ID or the text ID,
        // whichever lookup failed first.
        String missingId = rootView.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static PopupItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached so the parent only supplies layout params. Attaching happens
        // explicitly, so parent must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.popup_window_item, parent, false);

        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public LinearLayout getRoot() {
        return root;
    }
}
