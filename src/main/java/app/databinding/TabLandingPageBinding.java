/*
 * Wraps a tabbed landing page whose CoordinatorLayout root holds an app bar, a tab layout, a
 * toolbar, a ViewPager2 and a zero-state view. inflate builds the tree and passes it to bind. bind
 * resolves the five ids in a fixed order and either returns a complete binding or throws naming
 * the first missing id, and getRoot exposes the root for the host to show.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.lanvetro.app.views.ZeroStateView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.tabs.TabLayout;
import com.poqstudio.app.platform.lanvetro.R;

import androidx.viewbinding.ViewBindings;

public final class TabLandingPageBinding {
    public final CoordinatorLayout rootView;

    public final AppBarLayout appBar;

    public final TabLayout tabLayout;

    public final MaterialToolbar toolbar;

    public final ViewPager2 viewPager;

    public final ZeroStateView zeroState;

    public TabLandingPageBinding(CoordinatorLayout rootView, AppBarLayout appBar,
            TabLayout tabLayout, MaterialToolbar toolbar,
            ViewPager2 viewPager, ZeroStateView zeroState) {
        this.rootView = rootView;
        this.appBar = appBar;
        this.tabLayout = tabLayout;
        this.toolbar = toolbar;
        this.viewPager = viewPager;
        this.zeroState = zeroState;
    }

    /**
     * Returns the same CoordinatorLayout that bind cast from the inflated root.
     */
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    public static TabLandingPageBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false lets the root take layout params from parent
        // without being added. The addView call below then attaches it only when asked.
        View root = inflater.inflate(R.layout.fragment_tab_landing_page, parent, false);
        if (attachToParent) {
            // Throws a NullPointerException if attachToParent is true but parent is null.
            parent.addView(root);
        }
        return bind(root);
    }

    public static TabLandingPageBinding bind(View rootView) {
        // Tracks the id being searched so that the error after the block can name the view that
        // failed.
        int id;
        // Lookups run app_bar, tab_layout, toolbar, view_pager, zero_state; the first null breaks
        // out with id still on that view. For example, a layout without a tab layout fails with
        // tab_layout even when later views are also absent.
        missingId: {
            id = R.id.app_bar;
            // findChildViewById searches beneath rootView, and a null result means the layout has
            // no view with this id.
            AppBarLayout appBar = (AppBarLayout) ViewBindings.findChildViewById(rootView, id);
            if (appBar == null) {
                break missingId;
            }

            id = R.id.tab_layout;
            TabLayout tabLayout = (TabLayout) ViewBindings.findChildViewById(rootView, id);
            if (tabLayout == null) {
                break missingId;
            }

            id = R.id.toolbar;
            MaterialToolbar toolbar = (MaterialToolbar) ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.view_pager;
            ViewPager2 viewPager = (ViewPager2) ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            id = R.id.zero_state;
            ZeroStateView zeroState = (ZeroStateView) ViewBindings.findChildViewById(rootView, id);
            if (zeroState == null) {
                break missingId;
            }

            // The cast requires the layout's root to be a CoordinatorLayout, otherwise it throws
            // ClassCastException.
            return new TabLandingPageBinding((CoordinatorLayout) rootView, appBar, tabLayout, toolbar,
                    viewPager, zeroState);
        }
        // The full resource name of the missing id, in package:type/entry form, goes into the
        // exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
