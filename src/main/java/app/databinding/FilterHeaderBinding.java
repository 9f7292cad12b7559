/*
 * Holds direct references to the filter header views and builds them from a fresh inflation or
 * from an existing view. bind looks up the children by ID in a fixed order and stops at the first
 * missing one, throwing with its resource name. Otherwise it casts the root to a RelativeLayout
 * and stores the found views. inflate inflates the header detached, optionally adds it to the
 * parent, and then binds it. The field names do not match the view IDs, so the mapping lives only
 * in bind.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.poqstudio.app.platform.lanvetro.R;

/**
 * Data binding class for {@link R.layout#view_filter_header}.
 */
public final class FilterHeaderBinding {

    /**
     * Clear filters icon.
     */
    @NonNull
    public final AppCompatImageView filterClearFilters;

    /**
     * Title of the filter header.
     */
    @NonNull
    public final AppCompatTextView filterLabel;

    /**
     * Child list shown under the header, found by the ID refineChildrenRecyclerView.
     */
    @NonNull
    public final RecyclerView refineChildren;

    /**
     * Expand image.
     */
    @NonNull
    public final AppCompatImageView refineHeaderExpand;

    /**
     * Header content container.
     */
    @NonNull
    public final RelativeLayout refineHeader;

    /**
     * Outermost view of the layout, returned by getRoot. It is distinct from refineHeader, which
     * bind finds as a descendant of this view.
     */
    @NonNull
    public final RelativeLayout root;

    /**
     * Selected filters text.
     */
    @NonNull
    public final AppCompatTextView selectedFilters;

    /**
     * Only stores the views. filterLabel and selectedFilters are both AppCompatTextViews, and the
     * two image views also share a type, so a swapped argument compiles and silently binds the
     * wrong view.
     */
    public FilterHeaderBinding(@NonNull RelativeLayout rootView, @NonNull AppCompatTextView filterLabel,
            @NonNull AppCompatImageView filterClearFilters, @NonNull RecyclerView refineChildren,
            @NonNull AppCompatImageView refineHeaderExpand, @NonNull RelativeLayout refineHeader,
            @NonNull AppCompatTextView selectedFilters) {
        this.root = rootView;
        this.filterLabel = filterLabel;
        this.filterClearFilters = filterClearFilters;
        this.refineChildren = refineChildren;
        this.refineHeaderExpand = refineHeaderExpand;
        this.refineHeader = refineHeader;
        this.selectedFilters = selectedFilters;
    }

    @NonNull
    public static FilterHeaderBinding bind(@NonNull View rootView) {
        // A missing child view breaks out of the block with its ID for the error message.
        int id;
        missingId: {
            id = R.id.filterLabelTV;
            // The view IDs map to differently named fields: filterLabelTV to filterLabel,
            // filterRowClearFiltersIV to filterClearFilters, refineChildrenRecyclerView to
            // refineChildren, refineHeaderExpandIV to refineHeaderExpand, refineParentHeader to
            // refineHeader, and selectedFiltersTV to selectedFilters.
            AppCompatTextView filterLabelTV = (AppCompatTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (filterLabelTV == null) {
                break missingId;
            }

            id = R.id.filterRowClearFiltersIV;
            AppCompatImageView filterRowClearFiltersIV = (AppCompatImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (filterRowClearFiltersIV == null) {
                break missingId;
            }

            id = R.id.refineChildrenRecyclerView;
            RecyclerView refineChildrenRecyclerView = (RecyclerView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (refineChildrenRecyclerView == null) {
                break missingId;
            }

            id = R.id.refineHeaderExpandIV;
            AppCompatImageView refineHeaderExpandIV = (AppCompatImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (refineHeaderExpandIV == null) {
                break missingId;
            }

            id = R.id.refineParentHeader;
            RelativeLayout refineParentHeader = (RelativeLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (refineParentHeader == null) {
                break missingId;
            }

            id = R.id.selectedFiltersTV;
            AppCompatTextView selectedFiltersTV = (AppCompatTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (selectedFiltersTV == null) {
                break missingId;
            }

            // The root cast requires the layout's top view to be a RelativeLayout. A different
            // type throws ClassCastException after every child lookup has succeeded.
            return new FilterHeaderBinding((RelativeLayout) rootView, filterLabelTV,
                    filterRowClearFiltersIV, refineChildrenRecyclerView, refineHeaderExpandIV,
                    refineParentHeader, selectedFiltersTV);
        }
        // This is reached only through a break. For example, a layout lacking selectedFiltersTV
        // gets that ID's package-qualified resource name in the message, because every earlier
        // lookup passed.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static FilterHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params only. Attaching is done explicitly below, which
        // requires a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.view_filter_header, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public RelativeLayout getRoot() {
        return root;
    }
}
