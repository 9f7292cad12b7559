/*
 * Binds an order's tracking screen from three inputs, the order, a show-details flag and an
 * OrderReturnViewModel, which arrive through the setters or setVariable. Each setter stores its
 * value, sets a bit in mDirtyFlags and requests a rebind. executeBindings later reads and clears
 * those bits, then writes only the views whose inputs changed. The view model's copy-count
 * LiveData is observed as local field 0, so a new value re-selects which parcel's delivery date,
 * position label and tracking link are shown. Four click listeners route back into onClick, which
 * forwards each tap to the view model.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import androidx.databinding.adapters.TextViewBindingAdapter;
import callback.ClickHandler;
import app.returns.OrderReturnViewModel;

import com.lanvetro.app.views.LanvetroButton;
import com.lanvetro.app.views.UnderlineableTextButton;
import com.lanvetro.app.views.ZeroStateView;
import com.lanvetro.mobile.service.retro.model.order.Order;
import com.lanvetro.mobile.service.retro.model.order.OrderTrackingInfo;
import com.lanvetro.mobile.service.retro.model.order.OrderTrackingParcel;
import com.poqstudio.app.platform.lanvetro.R;

public class OrderTrackingBinding extends OrderDetailBinding implements ClickHandler.ClickCallback {
    /**
     * Null because no view here is bound as an included data-binding layout; the app bar in slot
     * 11 is wrapped with ToolbarBinding.bind in the constructor instead.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids that carry no binding expression to their slot in the array mapBindings fills;
     * slots 11 to 32 come from here, while 0 to 10 are the root and the views found by their
     * layout tags.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.app_bar, 11);
        sViewsWithIds.put(R.id.orders_refresh, 12);
        sViewsWithIds.put(R.id.scroll_view, 13);
        sViewsWithIds.put(R.id.order_text_placed, 14);
        sViewsWithIds.put(R.id.order_text_dispatched, 15);
        sViewsWithIds.put(R.id.order_text_delivered, 16);
        sViewsWithIds.put(R.id.progress_bar_status, 17);
        sViewsWithIds.put(R.id.carrier_label, 18);
        sViewsWithIds.put(R.id.help_message, 19);
        sViewsWithIds.put(R.id.copy_icon, 20);
        sViewsWithIds.put(R.id.order_details_header, 21);
        sViewsWithIds.put(R.id.delivery_icon, 22);
        sViewsWithIds.put(R.id.delivered_to, 23);
        sViewsWithIds.put(R.id.delivery_method, 24);
        sViewsWithIds.put(R.id.promo_code_text, 25);
        sViewsWithIds.put(R.id.payment_method_text, 26);
        sViewsWithIds.put(R.id.items_text, 27);
        sViewsWithIds.put(R.id.items_total_text, 28);
        sViewsWithIds.put(R.id.order_total_amount_text, 29);
        sViewsWithIds.put(R.id.order_total_amount_value, 30);
        sViewsWithIds.put(R.id.recycler_products, 31);
        sViewsWithIds.put(R.id.order_details_zero_state_view, 32);
    }

    /**
     * The layout's outermost view, taken from slot 0 of the bindings array.
     */
    @Nullable
    public final RelativeLayout root;

    // listeners
    @Nullable
    public final android.view.View.OnClickListener mCallback2;
    @Nullable
    public final android.view.View.OnClickListener mCallback3;
    @Nullable
    public final android.view.View.OnClickListener mCallback1;
    @Nullable
    public final android.view.View.OnClickListener mCallback4;

    /**
     * Bit 0x1 marks a copy-count change, 0x2 showDetails, 0x4 order, 0x8 viewModel and 0x10 a full
     * invalidation; executeBindings tests unions such as 0x1d = 0x10|0x8|0x4|0x1. It starts at -1,
     * every bit set, until the constructor's invalidateAll replaces it with 0x10.
     */
    public long mDirtyFlags = -1L;

    /**
     * Fills a 33-slot array, one slot per view index 0 to 32, and hands it to the main
     * constructor.
     */
    public OrderTrackingBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 33, sIncludes, sViewsWithIds));
    }

    public OrderTrackingBinding(final DataBindingComponent bindingComponent, final View root,
                                 final Object[] bindings) {
        // The 1 reserves one observed local field, the copy-count LiveData registered as field 0
        // in executeBindings; slots are cast to the view types in the superclass's parameter
        // order, and the app bar slot becomes a ToolbarBinding, or null when that view is absent.
        super(bindingComponent, root, 1
                , (ToolbarBinding) (bindings[11] != null ? ToolbarBinding.bind((View) bindings[11]) : null), (androidx.appcompat.widget.AppCompatImageView) bindings[7], (androidx.appcompat.widget.AppCompatTextView) bindings[18], (androidx.appcompat.widget.AppCompatImageView) bindings[20], (androidx.appcompat.widget.AppCompatTextView) bindings[23], (androidx.appcompat.widget.AppCompatTextView) bindings[5], (androidx.appcompat.widget.AppCompatImageView) bindings[22], (androidx.appcompat.widget.AppCompatTextView) bindings[24], (androidx.appcompat.widget.AppCompatTextView) bindings[19], (androidx.appcompat.widget.AppCompatTextView) bindings[27], (androidx.appcompat.widget.AppCompatTextView) bindings[28], (androidx.appcompat.widget.AppCompatTextView) bindings[4], (androidx.appcompat.widget.AppCompatTextView) bindings[21], (LanvetroButton) bindings[9], (ZeroStateView) bindings[32], (androidx.appcompat.widget.AppCompatTextView) bindings[8], (androidx.appcompat.widget.AppCompatTextView) bindings[16], (androidx.appcompat.widget.AppCompatTextView) bindings[15], (androidx.appcompat.widget.AppCompatTextView) bindings[14], (androidx.appcompat.widget.AppCompatTextView) bindings[29], (androidx.appcompat.widget.AppCompatTextView) bindings[30], (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[12], (androidx.appcompat.widget.AppCompatTextView) bindings[26], (android.widget.ProgressBar) bindings[17], (androidx.appcompat.widget.AppCompatTextView) bindings[25], (androidx.recyclerview.widget.RecyclerView) bindings[31], (androidx.core.widget.NestedScrollView) bindings[13], (LanvetroButton) bindings[3], (androidx.appcompat.widget.AppCompatTextView) bindings[2], (android.widget.LinearLayout) bindings[1], (LanvetroButton) bindings[10], (UnderlineableTextButton) bindings[6]);

        //noinspection ResourceType
        this.logoImage.setTag(null);
        //noinspection ResourceType
        this.titleText.setTag(null);
        // Slot 0 is the root; its tag is cleared like the other bound views, so the layout tags
        // used during mapping are not left on them.
        this.root = (android.widget.RelativeLayout) bindings[0];
        //noinspection ResourceType
        this.root.setTag(null);
        //noinspection ResourceType
        this.addressText.setTag(null);
        //noinspection ResourceType
        this.actionButton.setTag(null);
        //noinspection ResourceType
        this.nameText.setTag(null);
        //noinspection ResourceType
        this.secondaryButton.setTag(null);
        //noinspection ResourceType
        this.noteText.setTag(null);
        //noinspection ResourceType
        this.itemsContainer.setTag(null);
        //noinspection ResourceType
        this.primaryButton.setTag(null);
        //noinspection ResourceType
        this.linkButton.setTag(null);

        // Links the root view back to this binding.
        this.setRootTag(root);
        // Each listener carries the id of its case in onClick; which view gets which id is decided
        // in executeBindings on a full invalidation.
        this.mCallback2 = new ClickHandler(this, 2);
        this.mCallback3 = new ClickHandler(this, 3);
        this.mCallback1 = new ClickHandler(this, 1);
        this.mCallback4 = new ClickHandler(this, 4);
        // Sets only bit 0x10, which every mask in executeBindings includes, so the first pass
        // writes every view and attaches the listeners.
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces rather than ORs the flags, because 0x10 alone already covers every branch
            // of executeBindings.
            this.mDirtyFlags = 0x10L;
        }
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True while any change bit, including a full invalidation, still waits for
            // executeBindings to clear it.
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Ids 16, 21 and 30 match the ids each setter passes to notifyPropertyChanged; any other
        // id leaves the binding untouched and is reported with false.
        boolean variableSet = true;
        if (16 == variableId) {
            // A value of the wrong type for its id throws ClassCastException in these casts.
            setShowDetails((Boolean) variable);
        } else if (21 == variableId) {
            setOrder((Order) variable);
        } else if (30 == variableId) {
            setViewModel((OrderReturnViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        // Local field 0 is the only observed field, the copy-count LiveData registered in
        // executeBindings; any other id reports no change.
        switch (localFieldId) {
            case 0:
                return this.onTrackingDataChanged((androidx.lifecycle.MutableLiveData<Integer>) object, fieldId);
        }
        return false;
    }

    /**
     * Only fieldId 0, a whole-value change, marks bit 0x1; returning true lets the binding
     * schedule a rebind, while other field ids are ignored.
     */
    public final boolean onTrackingDataChanged(final androidx.lifecycle.MutableLiveData<Integer> positionLiveData, final int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 1L;
                }
                return true;
        }
        return false;
    }

    @Override
    public void setShowDetails(@Nullable final Boolean showDetails) {
        // Stores the value before flagging bit 0x2, so the rebind it requests reads the new value.
        this.mShowDetails = showDetails;
        synchronized (this) {
            this.mDirtyFlags |= 2L;
        }
        this.notifyPropertyChanged(16);
        super.requestRebind();
    }

    @Override
    public void setOrder(@Nullable final Order order) {
        // Bit 0x4 drives both the order-only texts and, together with copy count, the parcel
        // texts.
        this.mOrder = order;
        synchronized (this) {
            this.mDirtyFlags |= 4L;
        }
        this.notifyPropertyChanged(21);
        super.requestRebind();
    }

    @Override
    public void setViewModel(@Nullable final OrderReturnViewModel viewModel) {
        // Bit 0x8 makes executeBindings read copy count from the new view model and move the
        // LiveData registration to it.
        this.mViewModel = viewModel;
        synchronized (this) {
            this.mDirtyFlags |= 8L;
        }
        this.notifyPropertyChanged(30);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Snapshot and clear under the lock, so a setter running during binding sets fresh
            // bits and asks for another pass instead of being lost.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        final Boolean showBool = this.mShowDetails;
        final Order order = this.mOrder;
        final OrderReturnViewModel viewModel = this.mViewModel;
        final LiveData<Integer> copyCount;
        // A null showDetails unboxes to false, so primaryButton stays hidden until it is set true.
        final int viewVISIBLEViewGONE = ViewDataBinding.safeUnbox(showBool)
                ? android.view.View.VISIBLE : android.view.View.GONE;
        final boolean hasMultipleParcels;
        final String value2;
        final String value3;
        final int viewGONEViewVISIBLE;
        final Integer value6;
        final String value7;
        final java.util.List<OrderTrackingParcel> parcels;
        final OrderTrackingInfo tracking;
        final String value5;
        final OrderTrackingParcel orderTrackingParcel;
        final String trackingLink;
        final int viewGONEViewVISIBLE1;
        final String parcelResourcePattern2;
        // 0x12 means showDetails or a full invalidation; the bit added records whether the button
        // ends visible (0x100) or gone (0x80).
        if (((dirtyFlags & 0x12L) != 0)) {
            if (((dirtyFlags & 0x12L) != 0)) {
                dirtyFlags |= (viewVISIBLEViewGONE) == (android.view.View.VISIBLE) ? 0x100L : 0x80L;
            }
        }
        // 0x1d covers copy count, order, view model and full invalidation; a change of showDetails
        // alone skips this block and takes the defaults of the else branch.
        if (((dirtyFlags & 0x1dL) != 0)) {
            // Order number, date and parcel-count text depend only on the order, so a copy-count
            // or view-model change skips them; their placeholders are never written, because the
            // writes for them also require 0x14.
            if (((dirtyFlags & 0x14L) != 0)) {
                if (order != null) {
                    hasMultipleParcels = order.hasMultipleParcels();
                    value2 = order.getOrderNumber();
                    // The date is localised with the root view's context.
                    value3 = order.getLocalisedDate(this.getRoot().getContext());
                } else {
                    hasMultipleParcels = false;
                    value2 = null;
                    value3 = null;
                }
                if (((dirtyFlags & 0x14L) != 0)) {
                    dirtyFlags |= hasMultipleParcels ? 0x40L : 0x20L;
                }
                // itemsContainer shows only when order.hasMultipleParcels() is true; a null order
                // hides it.
                viewGONEViewVISIBLE = hasMultipleParcels ? android.view.View.VISIBLE : android.view.View.GONE;
            } else {
                hasMultipleParcels = false;
                value2 = null;
                value3 = null;
                viewGONEViewVISIBLE = 0;
            }
            // Tracking is read on every pass through this block, since the parcel chosen depends
            // on both the order and the copy count.
            if (order != null) {
                tracking = order.getTracking();
            } else {
                tracking = null;
            }
            if (viewModel != null) {
                copyCount = viewModel.getCopyCount();
            } else {
                copyCount = null;
            }
            // Points local field 0 at the current view model's copy-count LiveData, so later value
            // changes reach onTrackingDataChanged; with no view model, null drops any earlier
            // registration.
            this.updateLiveDataRegistration(0, copyCount);
            if (tracking != null) {
                parcels = tracking.getParcels();
            } else {
                parcels = null;
            }
            if (copyCount != null) {
                // The LiveData may hold no value yet; safeUnbox then gives 0, which selects the
                // first parcel.
                value6 = copyCount.getValue();
            } else {
                value6 = null;
            }
            // Stays 0 when the order, its tracking or its parcel list is missing.
            int size = 0;
            if (parcels != null) {
                size = parcels.size();
            }
            final int value9 = ViewDataBinding.safeUnbox(value6);
            if (((dirtyFlags & 0x14L) != 0)) {
                // Formats order_split with the parcel count, e.g. 3 parcels give the argument
                // array { 3 }.
                final Object[] payString = new Object[1];
                payString[0] = (size);
                value5 = String.format(
                        this.noteText.getResources()
                                .getString(R.string.order_split), payString
                );
            } else {
                value5 = null;
            }
            // Takes the one-based position and the parcel total, e.g. count 0 of 3 parcels gives { 1, 3 }.
            final Object[] string5 = new Object[2];
            string5[0] = (value9 + 1);
            string5[1] = (size);
            // Recomputed on every copy-count change, so the label follows the selected parcel;
            // with no parcels it still formats, e.g. count 0 gives { 1, 0 }.
            value7 = String.format(
                    this.secondaryButton.getResources()
                            .getString(R.string.order_split_parcel_y_of_z), string5
            );
            if (order != null) {
                // The link is looked up by the same zero-based index that picks the parcel.
                trackingLink = order.getTrackingLink(value9);
            } else {
                trackingLink = null;
            }
            if (parcels != null) {
                // getFromList yields null for an index outside the list, e.g. index 3 of a
                // 3-parcel list, which leaves titleText empty.
                orderTrackingParcel = getFromList(parcels, value9);
            } else {
                orderTrackingParcel = null;
            }
            final boolean trackingLinkNotNull = trackingLink != null;
            if (((dirtyFlags & 0x1dL) != 0)) {
                dirtyFlags |= trackingLinkNotNull ? 0x400L : 0x200L;
            }
            if (orderTrackingParcel != null) {
                parcelResourcePattern2 = orderTrackingParcel.getFormattedDeliveryDate(this.getRoot().getContext());
            } else {
                parcelResourcePattern2 = null;
            }
            // linkButton is visible only when the order returns a tracking link for the selected
            // index.
            viewGONEViewVISIBLE1 = trackingLinkNotNull ? android.view.View.VISIBLE : android.view.View.GONE;
        } else {
            hasMultipleParcels = false;
            value2 = null;
            value3 = null;
            viewGONEViewVISIBLE = 0;
            copyCount = null;
            value5 = null;
            value6 = null;
            value7 = null;
            parcelResourcePattern2 = null;
            viewGONEViewVISIBLE1 = 0;
        }
        // Listeners are attached only on a full invalidation, which the constructor requests, and
        // not on each data change.
        if (((dirtyFlags & 0x10L)) != 0) {
            this.logoImage.setOnClickListener(this.mCallback2);
            this.actionButton.setOnClickListener(this.mCallback3);
            this.primaryButton.setOnClickListener(this.mCallback4);
            this.linkButton.setOnClickListener(this.mCallback1);
        }
        // Texts that depend on the selected parcel; a null string clears its view.
        if (((dirtyFlags & 0x1dL)) != 0) {
            TextViewBindingAdapter.setText(this.titleText, parcelResourcePattern2);
            TextViewBindingAdapter.setText(this.secondaryButton, value7);
            this.linkButton.setVisibility(viewGONEViewVISIBLE1);
        }
        // Order-only values; they keep their last written text when only the copy count or the
        // view model changed.
        if (((dirtyFlags & 0x14L)) != 0) {
            TextViewBindingAdapter.setText(this.addressText, value3);
            TextViewBindingAdapter.setText(this.nameText, value2);
            TextViewBindingAdapter.setText(this.noteText, value5);
            this.itemsContainer.setVisibility(viewGONEViewVISIBLE);
        }
        // Only a showDetails change or a full invalidation moves primaryButton's visibility.
        if (((dirtyFlags & 0x12L)) != 0) {
            this.primaryButton.setVisibility(viewVISIBLEViewGONE);
        }
    }

    @Override
    public final void onClick(final int sourceId, final View clickedView) {
        final OrderReturnViewModel viewModel;
        switch (sourceId) {
            case 1:
                viewModel = this.mViewModel;
                final Order orderViewModelNotNull = this.mOrder;
                if (viewModel != null && orderViewModelNotNull != null) {
                    // Opens the tracking link for the currently selected parcel, reading copy
                    // count at tap time rather than from the last bind.
                    final LiveData<Integer> copyCount = viewModel.getCopyCount();
                    if (copyCount != null)
                        viewModel.openUrl(orderViewModelNotNull.getTrackingLink(copyCount.getValue()));
                }
                return;
            case 2:
                viewModel = this.mViewModel;
                if (viewModel != null) {
                    viewModel.onOrderNumberCopied();
                }
                return;
            case 3:
                viewModel = this.mViewModel;
                if (viewModel != null) {
                    viewModel.resolveHelpState();
                }
                return;
            case 4:
                viewModel = this.mViewModel;
                // Hands the current order number to the view model; nothing happens without an
                // order.
                final Order order = this.mOrder;
                if (viewModel != null) {
                    if (order != null)
                        viewModel.copyOrderNumber(order.getOrderNumber());
                }
                break;
        }
    }
}
