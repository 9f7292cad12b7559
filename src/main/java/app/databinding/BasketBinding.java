/*
 * Binds a content-asset basket block: a root LinearLayout holding a separator, a padded content
 * layout with an included bag-overview binding, and a divider, plus a title, basket layout and
 * button found by id. Setting the basket records a dirty value and requests a rebind.
 * executeBindings then reads the asset's top, bottom, left and right paddings and applies them as
 * separator height, divider height and content padding, and on every pass it also runs the
 * included binding. mDirtyFlags is the shared state: setters and field changes OR values into it
 * under the instance lock, and executeBindings takes and clears them.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.adapters.ViewBindingAdapter;
import app.content.ContentAssetListener;

import com.lanvetro.app.zalmelin.models.BindingAdapters;
import com.lanvetro.app.zalmelin.models.ContentAsset;
import com.lanvetro.app.zalmelin.models.ContentAssetBasket;
import com.lanvetro.app.views.LanvetroButton;
import com.poqstudio.app.platform.lanvetro.R;

/**
 * Data binding for the basket content asset, which includes the bag overview layout.
 */
public class BasketBinding extends ItemAssetBasketBinding {

    /**
     * Describes the one include: slot 2, the content layout, holds the
     * item_bag_overview_in_content_asset layout, whose binding goes in slot 4.
     */
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to slots 5 to 7 of the eight-slot array handed to the constructor.
     */
    public static final SparseIntArray sViewsWithIds;

    /**
     * Value 1 marks the included overview binding changed, value 2 the basket asset, and value 8 a
     * full invalidation. It starts at -1 with every bit set until the constructor's invalidateAll
     * replaces it with 8.
     */
    public long mDirtyFlags = -1L;
    public final LinearLayout rootLayout;
    public final LinearLayout contentLayout;

    public BasketBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root) {
        // mapBindings fills eight slots: tagged views at 0 to 3, the include at 4 and the
        // id-mapped views at 5 to 7, which the other constructor casts by index.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    public BasketBinding(final DataBindingComponent bindingComponent, final View root, final Object[] objects) {
        // The 1 passed here is the count of observed local fields; local field 0 is the included
        // overview binding, handled in onFieldChange.
        super(bindingComponent, root, 1,
              (LinearLayout) objects[6],
              (AppCompatTextView) objects[5],
              (View) objects[3],
              (ProductCardBinding) objects[4],
              (View) objects[1],
              (LanvetroButton) objects[7]);

        // The tags used to find these views while mapping are no longer needed once each view is
        // cast, so they are cleared.
        this.divider.setTag(null);

        // Registers the included binding as contained by this one, so its rebind requests go
        // through this binding.
        setContainedBinding(this.includedBinding);

        this.rootLayout = (LinearLayout) objects[0];
        this.rootLayout.setTag(null);
        this.contentLayout = (LinearLayout) objects[2];
        this.contentLayout.setTag(null);
        this.separator.setTag(null);

        setRootTag(root);

        // Sets the dirty value to 8 and schedules the first bind, so paddings are applied even
        // before a basket is set.
        invalidateAll();
    }

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(8);

        sIncludes.setIncludes(2, new String[]{"item_bag_overview_in_content_asset"}, new int[]{4}, new int[]{R.layout.item_bag_overview_in_content_asset});

        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.basket_title, 5);
        sViewsWithIds.put(R.id.basket_layout, 6);
        sViewsWithIds.put(R.id.view_basket_button, 7);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replacing rather than OR-ing drops pending values 1 and 2. Value 8 alone still
            // passes the 0x0A mask of executeBindings, so all paddings are reapplied, and the
            // included binding is invalidated too so both redraw together.
            mDirtyFlags = 8;
        }
        includedBinding.invalidateAll();

        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Pending work in either this binding or the included one counts, so a caller waiting
            // on this binding also waits for the overview.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (includedBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // setViewModel notifies no property id, so it has no case here.
        if (18 == variableId) {
            setContentAssetBasket((ContentAssetBasket) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Flags are copied and cleared under the lock, so a setter that runs during binding
            // leaves its value for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ContentAsset assetItem = contentAssetBasket;
        float topPadding = 0;
        int paddingEnd = 0;
        float bottomPadding = 0;
        int paddingStart = 0;
        // 0x0A is value 2 (basket set) plus value 8 (invalidateAll); value 1 from an overview
        // field change lies outside it. Example: after onChangeOverviewItem alone dirtyFlags is 1,
        // and 1 & 0x0A is 0, so the paddings are skipped and only the included binding runs.
        long dirtyFlagsExpected_androidXDatabindingViewDataBindingNotifyPropStrings = 0x0A;

        if (((dirtyFlags & dirtyFlagsExpected_androidXDatabindingViewDataBindingNotifyPropStrings) != 0L)) {

            // With a null asset all four values stay 0, so both spacer heights and the horizontal
            // padding are reset to 0 rather than left as they were.
            if (assetItem != null) {
                if (((dirtyFlags & dirtyFlagsExpected_androidXDatabindingViewDataBindingNotifyPropStrings) != 0L)) {

                    // Top and bottom paddings need a Context, taken from the root view; left and
                    // right are read as plain ints.
                    topPadding = assetItem.getTopPadding(getRoot().getContext());
                    paddingEnd = assetItem.getPaddingRight();
                    paddingStart = assetItem.getPaddingLeft();
                    bottomPadding = assetItem.getBottomPadding(getRoot().getContext());
                }
            }
        }

        if ((dirtyFlags & dirtyFlagsExpected_androidXDatabindingViewDataBindingNotifyPropStrings) != 0L) {

            // The bottom padding becomes the divider's height and the top padding the separator's
            // height; left and right become the content layout's padding.
            BindingAdapters.setLayoutHeight(this.divider, bottomPadding);
            ViewBindingAdapter.setPaddingLeft(this.contentLayout, paddingStart);
            ViewBindingAdapter.setPaddingRight(this.contentLayout, paddingEnd);
            BindingAdapters.setLayoutHeight(this.separator, topPadding);
        }
        // Runs on every pass whatever the flags, so a change in the overview binding is applied
        // even when no padding value is pending.
        ViewDataBinding.executeBindingsOn(includedBinding);
    }

    @Override
    public boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        // Local field 0 is the included overview binding; any other id reports no change.
        switch (localFieldId) {
            case 0:
                return onChangeOverviewItem((ProductCardBinding) object, fieldId);
        }
        return false;
    }

    public final boolean onChangeOverviewItem(ProductCardBinding overviewItem, int fieldId) {
        // Only field id 0 marks this binding dirty; it ORs in value 1 and returns true so a rebind
        // follows.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            mDirtyFlags |= 1L;
        }
        return true;
    }

    @Override
    public void setViewModel(final ContentAssetListener viewModel) {
        // Only stores the listener: no dirty value is set and no rebind is requested, so nothing
        // on screen changes from this call.
        this.viewModel = viewModel;
    }

    @Override
    public void setContentAssetBasket(final ContentAssetBasket contentAssetBasket) {
        this.contentAssetBasket = contentAssetBasket;
        synchronized (this) {
            // Value 2, together with notifying property 18 and requesting a rebind, makes the next
            // executeBindings reapply the paddings from the new asset.
            mDirtyFlags |= 2L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }
}
