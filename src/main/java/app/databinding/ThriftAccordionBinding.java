/*
 * Holds direct references to an accordion layout's views, where the root RelativeLayout is also
 * exposed as container. bind casts the root first, then finds the divider, icon, details button,
 * open-detail layout and text by ID in that order, throwing with the resource name of the first
 * missing one. inflate creates the view detached, optionally adds it to the parent, and binds it.
 * This class has no getRoot, so callers reach the top view through root or container.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.lanvetro.app.views.LanvetroButton;
import com.poqstudio.app.platform.lanvetro.R;

/**
 * Data binding class for {@link R.layout#view_thrift_accordion}.
 */
public final class ThriftAccordionBinding {

    /**
     * Same object as root; bind passes the cast root view for both fields.
     */
    @NonNull
    public final RelativeLayout container;

    @NonNull
    public final RelativeLayout root;

    @NonNull
    public final View thriftDivider;

    @NonNull
    public final AppCompatImageView thriftPlusDetailIcon;

    @NonNull
    public final LanvetroButton thriftPlusDetailsButton;

    @NonNull
    public final FrameLayout thriftPlusOpenDetailLayout;

    @NonNull
    public final AppCompatTextView thriftPlusText;

    /**
     * Only stores the views. root and container are both RelativeLayouts, so a caller other than
     * bind must pass the same view twice to match what bind builds.
     */
    public ThriftAccordionBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout container,
            @NonNull View thriftDivider, @NonNull AppCompatImageView thriftPlusDetailIcon,
            @NonNull LanvetroButton thriftPlusDetailsButton, @NonNull FrameLayout thriftPlusOpenDetailLayout,
            @NonNull AppCompatTextView thriftPlusText) {
        this.root = rootView;
        this.container = container;
        this.thriftDivider = thriftDivider;
        this.thriftPlusDetailIcon = thriftPlusDetailIcon;
        this.thriftPlusDetailsButton = thriftPlusDetailsButton;
        this.thriftPlusOpenDetailLayout = thriftPlusOpenDetailLayout;
        this.thriftPlusText = thriftPlusText;
    }

    @NonNull
    public static ThriftAccordionBinding bind(@NonNull View rootView) {
        // A missing child view breaks out of the block with its ID for the error message.
        int id;
        missingId: {
            // The cast comes before any lookup, so a root of the wrong type throws
            // ClassCastException before any missing child could be reported.
            RelativeLayout container_asRelativeLayout = (RelativeLayout) rootView;

            id = R.id.thrift_divider;
            // Kept as a plain View, so any view type declared for the divider satisfies the
            // lookup.
            View thriftDivider = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (thriftDivider == null) {
                break missingId;
            }

            id = R.id.thrift_plus_detail_icon;
            AppCompatImageView thriftPlusDetailIcon = (AppCompatImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (thriftPlusDetailIcon == null) {
                break missingId;
            }

            id = R.id.thrift_plus_details_button;
            LanvetroButton thriftPlusDetailsButton = (LanvetroButton) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (thriftPlusDetailsButton == null) {
                break missingId;
            }

            id = R.id.thrift_plus_open_detail_layout;
            FrameLayout thriftPlusOpenDetailLayout = (FrameLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (thriftPlusOpenDetailLayout == null) {
                break missingId;
            }

            id = R.id.thrift_plus_text;
            AppCompatTextView thriftPlusText = (AppCompatTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (thriftPlusText == null) {
                break missingId;
            }

            return new ThriftAccordionBinding(container_asRelativeLayout,
                    container_asRelativeLayout, thriftDivider, thriftPlusDetailIcon, thriftPlusDetailsButton, thriftPlusOpenDetailLayout, thriftPlusText);
        }
        // This is reached only through a break, so id holds the first missing ID. For example, if
        // only the text view is absent, it is thrift_plus_text, because the four earlier lookups
        // passed.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ThriftAccordionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Detached inflation lets the parent supply layout params only. The explicit addView below
        // needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.view_thrift_accordion, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
