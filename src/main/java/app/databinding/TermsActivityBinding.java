/*
 * Wraps the terms screen layout, a CoordinatorLayout with an app bar, a toolbar, a
 * NestedScrollView and two content asset views. The three inflate overloads each lead to bind,
 * which finds the five required children in a fixed order. Either every field is filled or a
 * NullPointerException names the first id not found. getRoot hands the root view to whatever shows
 * the screen.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;

import com.lanvetro.app.views.contentslot.ContentAssetView;
import com.google.android.material.appbar.AppBarLayout;
import com.poqstudio.app.platform.lanvetro.R;

import androidx.viewbinding.ViewBindings;

public final class TermsActivityBinding {
    public final CoordinatorLayout rootView;

    public final AppBarLayout appBar;

    public final ContentAssetView contentSlot;

    public final ContentAssetView contentSlotTerms;

    public final NestedScrollView scrollView;

    public final Toolbar toolbar;

    public TermsActivityBinding(CoordinatorLayout rootView, AppBarLayout appBar,
            ContentAssetView contentSlot, ContentAssetView contentSlotTerms,
            NestedScrollView scrollView, Toolbar toolbar) {
        this.rootView = rootView;
        this.appBar = appBar;
        this.contentSlot = contentSlot;
        this.contentSlotTerms = contentSlotTerms;
        this.scrollView = scrollView;
        this.toolbar = toolbar;
    }

    /**
     * Returns the root cast in bind, the view to install as the screen's content.
     */
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    public static TermsActivityBinding inflate(LayoutInflater inflater) {
        // With no parent, the root's layout params are not resolved against any container, and
        // nothing is attached.
        return inflate(inflater, null, false);
    }

    public static TermsActivityBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false here even when a parent exists. Attachment happens by hand below,
        // so bind always receives the inflated root itself.
        View root = inflater.inflate(R.layout.activity_terms, parent, false);
        if (attachToParent) {
            // Reached only when attachToParent is true, and it needs a non-null parent, or it
            // throws a NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    public static TermsActivityBinding bind(View rootView) {
        // Keeps the id of the current lookup so the exception can name whichever view was not
        // found.
        int id;
        // Order of lookup is app_bar, content_slot, content_slot_terms, scroll_view, toolbar. Each
        // null result breaks here, leaving id on the missing view. For example, if only
        // scroll_view is absent, id is still scroll_view when the block exits.
        missingId: {
            id = R.id.app_bar;
            AppBarLayout appBar = (AppBarLayout) ViewBindings.findChildViewById(rootView, id);
            if (appBar == null) {
                break missingId;
            }

            id = R.id.content_slot;
            ContentAssetView contentSlot = (ContentAssetView) ViewBindings.findChildViewById(rootView, id);
            if (contentSlot == null) {
                break missingId;
            }

            id = R.id.content_slot_terms;
            ContentAssetView contentSlotTerms = (ContentAssetView) ViewBindings.findChildViewById(rootView, id);
            if (contentSlotTerms == null) {
                break missingId;
            }

            id = R.id.scroll_view;
            NestedScrollView scrollView = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // The cast requires a CoordinatorLayout root, or it throws ClassCastException before
            // the binding is built.
            return new TermsActivityBinding((CoordinatorLayout) rootView, appBar, contentSlot,
                    contentSlotTerms, scrollView, toolbar);
        }
        // getResourceName turns the failing id into its full package:type/entry name for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
