/*
 * Gives typed, direct access to the views of the click-and-collect screen layout, whose root is a
 * RelativeLayout. The inflate methods build that layout from R.layout.activity_click_and_collect
 * and pass the new tree to bind. bind looks up twenty-two child views by id, casts each one to its
 * expected type and hands them, together with the root, to the constructor. If any id is not
 * found, bind stops at the first missing one and throws, so a returned binding has every field
 * set. The instance only holds these references and keeps no other state.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvetro.app.views.LanvetroButton;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.poqstudio.app.platform.lanvetro.R;

import androidx.viewbinding.ViewBindings;

/**
 * All fields are final and are set once in the constructor, which in normal use is called from
 * bind.
 */
public final class ClickAndCollectBinding {
    /**
     * The layout's root view: the object bind receives and the one getRoot returns.
     */
    public final RelativeLayout root;
    public final AppCompatImageView clickCollectIcon;
    public final RecyclerView clickCollectList;
    public final RelativeLayout clickCollectLoading;
    public final LanvetroButton clickCollectLookupButton;
    /**
     * The map slot is a fragment container rather than the map view itself.
     */
    public final FragmentContainerView clickCollectMap;
    public final LanvetroButton clickCollectSelectContinueButton;
    public final TabLayout clickCollectTabs;
    public final Toolbar clickCollectToolbar;
    public final FrameLayout continueView;
    /**
     * divider and dividerTwo stay plain View because bind looks them up without a cast, so any
     * view type under those ids is accepted.
     */
    public final View divider;
    public final View dividerTwo;
    public final AppCompatTextView locationsInformation;
    public final TextInputEditText lookupEditText;
    public final TextInputLayout lookupInput;
    public final ConstraintLayout lookupView;
    public final AppCompatTextView mapAlertText;
    public final RelativeLayout selectedDetailsView;
    public final LanvetroButton selectedDirectionButton;
    public final AppCompatTextView selectedDistance;
    public final LinearLayout selectedInfoView;
    public final AppCompatTextView selectedStoreAddress;
    public final AppCompatTextView selectedStoreName;

    /**
     * Only stores the references it is given and does no lookup or null check of its own, so a
     * caller other than bind must supply valid views.
     */
    public ClickAndCollectBinding(RelativeLayout rootView,
            AppCompatImageView clickCollectIcon,
            RecyclerView clickCollectList,
            RelativeLayout clickCollectLoading,
            LanvetroButton clickCollectLookupButton,
            FragmentContainerView clickCollectMap,
            LanvetroButton clickCollectSelectContinueButton,
            TabLayout clickCollectTabs,
            Toolbar clickCollectToolbar,
            FrameLayout continueView,
            View divider,
            View dividerTwo,
            AppCompatTextView locationsInformation,
            TextInputEditText lookupEditText,
            TextInputLayout lookupInput,
            ConstraintLayout lookupView,
            AppCompatTextView mapAlertText, RelativeLayout selectedDetailsView,
            LanvetroButton selectedDirectionButton,
            AppCompatTextView selectedDistance, LinearLayout selectedInfoView,
            AppCompatTextView selectedStoreAddress, AppCompatTextView selectedStoreName) {
        this.root = rootView;
        this.clickCollectIcon = clickCollectIcon;
        this.clickCollectList = clickCollectList;
        this.clickCollectLoading = clickCollectLoading;
        this.clickCollectLookupButton = clickCollectLookupButton;
        this.clickCollectMap = clickCollectMap;
        this.clickCollectSelectContinueButton = clickCollectSelectContinueButton;
        this.clickCollectTabs = clickCollectTabs;
        this.clickCollectToolbar = clickCollectToolbar;
        this.continueView = continueView;
        this.divider = divider;
        this.dividerTwo = dividerTwo;
        this.locationsInformation = locationsInformation;
        this.lookupEditText = lookupEditText;
        this.lookupInput = lookupInput;
        this.lookupView = lookupView;
        this.mapAlertText = mapAlertText;
        this.selectedDetailsView = selectedDetailsView;
        this.selectedDirectionButton = selectedDirectionButton;
        this.selectedDistance = selectedDistance;
        this.selectedInfoView = selectedInfoView;
        this.selectedStoreAddress = selectedStoreAddress;
        this.selectedStoreName = selectedStoreName;
    }

    /**
     * Inflates with no parent, so the result is not attached and the inflater has no parent from
     * which to build layout params for the root.
     */
    public static ClickAndCollectBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent must be non-null when attachToParent is true, because it is then used for addView.
     */
    public static ClickAndCollectBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Passing parent with attach set to false lets the inflater build layout params from
        // parent while still returning the inflated root rather than parent, which is the view
        // bind needs.
        View root = inflater.inflate(R.layout.activity_click_and_collect, parent, false);
        if (attachToParent) {
            // The root is attached by hand, so the same view is both in the parent and handed to
            // bind.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Throws NullPointerException naming the first missing id, and ClassCastException if a found
     * view or the root has a different type than expected.
     */
    public static ClickAndCollectBinding bind(View rootView) {
        // id is set before each lookup so that, after a break, it still holds the id that failed
        // and can be reported below.
        int id;
        // Any break out of this labelled block skips the return and falls through to the error
        // path. The checks run in the order written, so the error names the earliest missing view
        // in that order.
        missingId:
        {
            // Each step below follows the same pattern: set id, look the view up under rootView,
            // cast it, and break if it is null.
            id = R.id.click_collect_icon;
            AppCompatImageView clickCollectIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (clickCollectIcon == null) {
                break missingId;
            }

            id = R.id.click_collect_list_recycler;
            RecyclerView clickCollectList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (clickCollectList == null) {
                break missingId;
            }

            id = R.id.click_collect_loading;
            RelativeLayout clickCollectLoading = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (clickCollectLoading == null) {
                break missingId;
            }

            id = R.id.click_collect_lookup_button;
            LanvetroButton clickCollectLookupButton = (LanvetroButton) ViewBindings.findChildViewById(rootView, id);
            if (clickCollectLookupButton == null) {
                break missingId;
            }

            id = R.id.click_collect_map;
            FragmentContainerView clickCollectMap = (FragmentContainerView) ViewBindings.findChildViewById(rootView, id);
            if (clickCollectMap == null) {
                break missingId;
            }

            id = R.id.click_collect_select_continue_button;
            LanvetroButton clickCollectSelectContinueButton = (LanvetroButton) ViewBindings.findChildViewById(rootView, id);
            if (clickCollectSelectContinueButton == null) {
                break missingId;
            }

            id = R.id.click_collect_tabs;
            TabLayout clickCollectTabs = (TabLayout) ViewBindings.findChildViewById(rootView, id);
            if (clickCollectTabs == null) {
                break missingId;
            }

            id = R.id.click_collect_toolbar;
            Toolbar clickCollectToolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
            if (clickCollectToolbar == null) {
                break missingId;
            }

            id = R.id.continue_view;
            FrameLayout continueView = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (continueView == null) {
                break missingId;
            }

            id = R.id.divider;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = R.id.divider_two;
            View dividerTwo = ViewBindings.findChildViewById(rootView, id);
            if (dividerTwo == null) {
                break missingId;
            }

            id = R.id.locations_information;
            AppCompatTextView locationsInformation = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (locationsInformation == null) {
                break missingId;
            }

            id = R.id.lookup_edit_text;
            TextInputEditText lookupEditText = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
            if (lookupEditText == null) {
                break missingId;
            }

            id = R.id.lookup_input;
            TextInputLayout lookupInput = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
            if (lookupInput == null) {
                break missingId;
            }

            id = R.id.lookup_view;
            ConstraintLayout lookupView = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (lookupView == null) {
                break missingId;
            }

            id = R.id.map_alert_text;
            AppCompatTextView mapAlertText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (mapAlertText == null) {
                break missingId;
            }

            id = R.id.selected_details_view;
            RelativeLayout selectedDetailsView = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (selectedDetailsView == null) {
                break missingId;
            }

            id = R.id.selected_direction_button;
            LanvetroButton selectedDirectionButton = (LanvetroButton) ViewBindings.findChildViewById(rootView, id);
            if (selectedDirectionButton == null) {
                break missingId;
            }

            id = R.id.selected_distance;
            AppCompatTextView selectedDistance = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (selectedDistance == null) {
                break missingId;
            }

            id = R.id.selected_info_view;
            LinearLayout selectedInfoView = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (selectedInfoView == null) {
                break missingId;
            }

            id = R.id.selected_store_address;
            AppCompatTextView selectedStoreAddress = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (selectedStoreAddress == null) {
                break missingId;
            }

            id = R.id.selected_store_name;
            AppCompatTextView selectedStoreName = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (selectedStoreName == null) {
                break missingId;
            }

            // This point is reached only when every lookup succeeded; the root itself is cast to
            // RelativeLayout here.
            return new ClickAndCollectBinding((RelativeLayout) rootView, clickCollectIcon,
                    clickCollectList, clickCollectLoading, clickCollectLookupButton,
                    clickCollectMap, clickCollectSelectContinueButton, clickCollectTabs,
                    clickCollectToolbar, continueView, divider, dividerTwo, locationsInformation,
                    lookupEditText, lookupInput, lookupView, mapAlertText, selectedDetailsView,
                    selectedDirectionButton, selectedDistance, selectedInfoView,
                    selectedStoreAddress, selectedStoreName);
        }

        // Example: if the list lookup fails, id still equals R.id.click_collect_list_recycler, and
        // getResourceName gives its full package:type/name form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Returns the same root that was stored at construction.
     */
    public RelativeLayout getRoot() {
        return root;
    }
}
