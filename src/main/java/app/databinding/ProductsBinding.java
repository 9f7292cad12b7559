/*
 * Gives typed access to the product list screen built from R.layout.fragment_products. inflate
 * builds the view tree and passes it to bind. bind looks up each required view by id under the
 * root, breaks out at the first missing one, and throws with that id's name. Most fields are
 * views, but the root also fills contentRoot, and the view with id pp is wrapped in its own nested
 * data binding, productPlaceholder. The instance only holds the references it is built with.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvetro.app.shop.search.refine.ecom.EcomRefineDialog;
import com.lanvetro.app.views.LanvetroButton;
import com.lanvetro.app.views.ZeroStateView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.poqstudio.app.platform.lanvetro.R;

import androidx.viewbinding.ViewBindings;

public final class ProductsBinding {
    public final RelativeLayout root;
    public final AppBarLayout appBar;
    public final RelativeLayout buttonBar;
    /**
     * This is the same object as root, because bind passes the root view for both.
     */
    public final RelativeLayout contentRoot;
    public final AppCompatImageButton doubleColumn;
    public final LinearLayout filterContainer;
    public final LanvetroButton plpFilter;
    public final RecyclerView plpRecycler;
    public final LanvetroButton plpSort;
    public final RelativeLayout plpVisualSearchHeader;
    public final ZeroStateView plpZeroStateView;
    /**
     * This field is a nested binding rather than a view; the placeholder view itself is reached
     * through its getRoot or its contentAsset field.
     */
    public final GlobalPricingPolicyBinding productPlaceholder;
    public final EcomRefineDialog refineBottomSheet;
    public final RelativeLayout relativeRoot;
    public final AppCompatImageButton singleColumn;
    public final MaterialToolbar toolbar;
    public final AppCompatImageButton tripleColumn;
    public final LanvetroButton useDifferentImage;
    public final RecyclerView visualSearchRecycler;

    /**
     * Stores the given references unchanged and checks none of them, so all checking happens in
     * bind.
     */
    public ProductsBinding(RelativeLayout rootView, AppBarLayout appBar,
            RelativeLayout buttonBar, RelativeLayout contentRoot,
            AppCompatImageButton doubleColumn, LinearLayout filterContainer,
            LanvetroButton plpFilter, RecyclerView plpRecycler, LanvetroButton plpSort,
            RelativeLayout plpVisualSearchHeader, ZeroStateView plpZeroStateView,
            GlobalPricingPolicyBinding productPlaceholder, EcomRefineDialog refineBottomSheet,
            RelativeLayout relativeRoot, AppCompatImageButton singleColumn,
            MaterialToolbar toolbar,
            AppCompatImageButton tripleColumn,
            LanvetroButton useDifferentImage,
            RecyclerView visualSearchRecycler) {
        this.root = rootView;
        this.appBar = appBar;
        this.buttonBar = buttonBar;
        this.contentRoot = contentRoot;
        this.doubleColumn = doubleColumn;
        this.filterContainer = filterContainer;
        this.plpFilter = plpFilter;
        this.plpRecycler = plpRecycler;
        this.plpSort = plpSort;
        this.plpVisualSearchHeader = plpVisualSearchHeader;
        this.plpZeroStateView = plpZeroStateView;
        this.productPlaceholder = productPlaceholder;
        this.refineBottomSheet = refineBottomSheet;
        this.relativeRoot = relativeRoot;
        this.singleColumn = singleColumn;
        this.toolbar = toolbar;
        this.tripleColumn = tripleColumn;
        this.useDifferentImage = useDifferentImage;
        this.visualSearchRecycler = visualSearchRecycler;
    }

    /**
     * parent must be non-null when attachToParent is true, because it is then used for addView.
     */
    public static ProductsBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // The layout is inflated with attach set to false so that the root itself is returned and
        // can be handed to bind; it is added to parent by hand only when asked.
        View root = inflater.inflate(R.layout.fragment_products, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Throws NullPointerException naming the first missing id in the order below, and
     * ClassCastException when a view has another type.
     */
    public static ProductsBinding bind(View rootView) {
        // Holds the id of the lookup in progress so the error path can name it.
        int id;
        missingId:
        {
            id = R.id.app_bar;
            AppBarLayout appBar = (AppBarLayout) ViewBindings.findChildViewById(rootView, id);
            if (appBar == null) {
                break missingId;
            }

            id = R.id.button_bar;
            RelativeLayout buttonBar = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (buttonBar == null) {
                break missingId;
            }

            // The root doubles as contentRoot. It is not looked up and id is not changed for it,
            // so it has no missing-id check.
            RelativeLayout contentRoot = (RelativeLayout) rootView;

            id = R.id.double_column;
            AppCompatImageButton doubleColumn = (AppCompatImageButton) ViewBindings.findChildViewById(rootView, id);
            if (doubleColumn == null) {
                break missingId;
            }

            id = R.id.filter_container;
            LinearLayout filterContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (filterContainer == null) {
                break missingId;
            }

            id = R.id.plp_filter;
            LanvetroButton plpFilter = (LanvetroButton) ViewBindings.findChildViewById(rootView, id);
            if (plpFilter == null) {
                break missingId;
            }

            id = R.id.plp_recycler;
            RecyclerView plpRecycler = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (plpRecycler == null) {
                break missingId;
            }

            id = R.id.plp_sort;
            LanvetroButton plpSort = (LanvetroButton) ViewBindings.findChildViewById(rootView, id);
            if (plpSort == null) {
                break missingId;
            }

            id = R.id.plp_visual_search_header;
            RelativeLayout plpVisualSearchHeader = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (plpVisualSearchHeader == null) {
                break missingId;
            }

            id = R.id.plp_zero_state_view;
            ZeroStateView plpZeroStateView = (ZeroStateView) ViewBindings.findChildViewById(rootView, id);
            if (plpZeroStateView == null) {
                break missingId;
            }

            // The included placeholder is found under its own id, pp, and must exist before it is
            // bound.
            id = R.id.pp;
            View productPlaceholder = ViewBindings.findChildViewById(rootView, id);
            if (productPlaceholder == null) {
                break missingId;
            }
            // Binds the found view through the data-binding library rather than keeping it as a
            // plain view. This happens before the remaining lookups, so it runs even if a later
            // view turns out to be missing.
            GlobalPricingPolicyBinding productPlaceholderBinding = GlobalPricingPolicyBinding.bind(productPlaceholder);

            id = R.id.refine_bottom_sheet;
            EcomRefineDialog refineBottomSheet = (EcomRefineDialog) ViewBindings.findChildViewById(rootView, id);
            if (refineBottomSheet == null) {
                break missingId;
            }

            id = R.id.relative_root;
            RelativeLayout relativeRoot = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (relativeRoot == null) {
                break missingId;
            }

            id = R.id.single_column;
            AppCompatImageButton singleColumn = (AppCompatImageButton) ViewBindings.findChildViewById(rootView, id);
            if (singleColumn == null) {
                break missingId;
            }

            id = R.id.toolbar;
            MaterialToolbar toolbar = (MaterialToolbar) ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.triple_column;
            AppCompatImageButton tripleColumn = (AppCompatImageButton) ViewBindings.findChildViewById(rootView, id);
            if (tripleColumn == null) {
                break missingId;
            }

            id = R.id.use_different_image;
            LanvetroButton useDifferentImage = (LanvetroButton) ViewBindings.findChildViewById(rootView, id);
            if (useDifferentImage == null) {
                break missingId;
            }

            id = R.id.visual_search_recycler;
            RecyclerView visualSearchRecycler = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (visualSearchRecycler == null) {
                break missingId;
            }

            // This point is reached only when all lookups succeeded; rootView is cast again for
            // root, which is the same object as contentRoot.
            return new ProductsBinding((RelativeLayout) rootView, appBar, buttonBar, contentRoot,
                    doubleColumn, filterContainer, plpFilter, plpRecycler, plpSort,
                    plpVisualSearchHeader, plpZeroStateView, productPlaceholderBinding,
                    refineBottomSheet, relativeRoot, singleColumn, toolbar, tripleColumn,
                    useDifferentImage, visualSearchRecycler);
        }

        // Example: if the toolbar is missing, id is R.id.toolbar and the message ends with that
        // id's full resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Returns the stored root.
     */
    public RelativeLayout getRoot() {
        return root;
    }
}
