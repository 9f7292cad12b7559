/*
 * Holds direct references to the views of the help screen layout, found once by id when the
 * binding is created. inflate builds the layout detached, adds it to the parent only when asked,
 * and hands the root to bind. bind looks up each required view in a fixed order and wraps the app
 * bar in its own nested toolbar binding. It builds the holder only if every view is found, and
 * otherwise throws a NullPointerException naming the first absent id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.lanvetro.app.views.ZeroStateView;
import com.lanvetro.app.views.contentslot.ContentAssetView;
import com.poqstudio.app.platform.lanvetro.R;

public final class HelpFragmentBinding {
    public final ConstraintLayout rootView;

    public final ToolbarBinding appBar;

    public final LinearLayout contactLayout;

    public final LinearLayout helpContactContainer;

    public final ContentAssetView helpContentAsset;

    public final RecyclerView helpMenuRecycler;

    public final ZeroStateView helpZeroStateView;

    public final AppCompatTextView queryText;

    public final NestedScrollView scrollView;

    public HelpFragmentBinding(ConstraintLayout rootView, ToolbarBinding appBar,
                               LinearLayout contactLayout, LinearLayout helpContactContainer,
                               ContentAssetView helpContentAsset, RecyclerView helpMenuRecycler,
                               ZeroStateView helpZeroStateView, AppCompatTextView queryText,
                               NestedScrollView scrollView) {
        this.rootView = rootView;
        this.appBar = appBar;
        this.contactLayout = contactLayout;
        this.helpContactContainer = helpContactContainer;
        this.helpContentAsset = helpContentAsset;
        this.helpMenuRecycler = helpMenuRecycler;
        this.helpZeroStateView = helpZeroStateView;
        this.queryText = queryText;
        this.scrollView = scrollView;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static HelpFragmentBinding inflate(LayoutInflater inflater) {
        // With no parent, the root gets no layout params from a parent container.
        return inflate(inflater, null, false);
    }

    public static HelpFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                              boolean attachToParent) {
        // The layout is always inflated with attach false, and any attaching is done by addView
        // just below. A true attachToParent with a null parent fails at that addView.
        View root = inflater.inflate(R.layout.fragment_help, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static HelpFragmentBinding bind(View rootView) {
        int id;
        // Leaving this block means the view with the current id is missing
        missingId:
        {
            // id is assigned before each lookup, so on a break it still holds the id of the view
            // that was not found. Because the checks run in this order, only the first missing
            // view is reported.
            id = R.id.app_bar;
            View appBar = ViewBindings.findChildViewById(rootView, id);
            if (appBar == null) {
                break missingId;
            }
            // The app bar is wrapped in its own ToolbarBinding instead of being stored as a plain
            // view.
            ToolbarBinding binding_appBar = ToolbarBinding.bind(appBar);

            id = R.id.contact_layout;
            LinearLayout contactLayout = ViewBindings.findChildViewById(rootView, id);
            if (contactLayout == null) {
                break missingId;
            }

            id = R.id.help_contact_container;
            LinearLayout helpContactContainer = ViewBindings.findChildViewById(rootView, id);
            if (helpContactContainer == null) {
                break missingId;
            }

            id = R.id.help_content_asset;
            ContentAssetView helpContentAsset = ViewBindings.findChildViewById(rootView, id);
            if (helpContentAsset == null) {
                break missingId;
            }

            id = R.id.help_menu_recycler;
            RecyclerView helpMenuRecycler = ViewBindings.findChildViewById(rootView, id);
            if (helpMenuRecycler == null) {
                break missingId;
            }

            id = R.id.help_zero_state_view;
            ZeroStateView helpZeroStateView = ViewBindings.findChildViewById(rootView, id);
            if (helpZeroStateView == null) {
                break missingId;
            }

            id = R.id.query_text;
            AppCompatTextView queryText = ViewBindings.findChildViewById(rootView, id);
            if (queryText == null) {
                break missingId;
            }

            id = R.id.scroll_view;
            NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            // The cast requires the layout's root to be a ConstraintLayout; any other root type
            // throws ClassCastException here.
            return new HelpFragmentBinding((ConstraintLayout) rootView, binding_appBar,
                    contactLayout, helpContactContainer, helpContentAsset, helpMenuRecycler, helpZeroStateView, queryText, scrollView);
        }
        // This is reached only through a break. getResourceName turns the numeric id into its full
        // name, such as package:id/query_text when that view is absent, so the message shows which
        // view the layout lacks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
