/*
 * Binds the leaderboard screen layout to a customer and a label. Each setter stores its value,
 * sets its own bit in mDirtyFlags, notifies the property id that setVariable also dispatches on,
 * and requests a rebind. executeBindings later takes and clears the flags under the lock and
 * updates only the text views whose inputs changed. Customer data fills four text views, while the
 * label alone fills score.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvetro.app.views.ZeroStateView;
import com.lanvetro.mobile.service.retro.model.pedometer.LeaderBoardCustomer;
import com.poqstudio.app.platform.lanvetro.R;

public class LeaderBoardBindingImpl extends LeaderboardBinding {

    public static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    /**
     * Nineteen slots in all; slots 0 to 6 are not in this map and are located through the layout's
     * binding tags instead.
     */
    public static final SparseIntArray VIEW_ID_MAP = new SparseIntArray();

    static {
        VIEW_ID_MAP.put(R.id.app_bar, 7);
        VIEW_ID_MAP.put(R.id.rank_info, 8);
        VIEW_ID_MAP.put(R.id.current_rank_label, 9);
        VIEW_ID_MAP.put(R.id.current_rank_div, 10);
        VIEW_ID_MAP.put(R.id.total_steps_label, 11);
        VIEW_ID_MAP.put(R.id.total_steps_div, 12);
        VIEW_ID_MAP.put(R.id.days_remaining_label, 13);
        VIEW_ID_MAP.put(R.id.ranking_layout, 14);
        VIEW_ID_MAP.put(R.id.ranking, 15);
        VIEW_ID_MAP.put(R.id.ranking_stat, 16);
        VIEW_ID_MAP.put(R.id.leader_board_rankings, 17);
        VIEW_ID_MAP.put(R.id.zero_state, 18);
    }

    public final FrameLayout rankingContainer;
    public final LinearLayout rankInfo;
    /**
     * Starts at -1 and is set to 4 by invalidateAll in the constructor, so the first pass updates
     * every text view.
     */
    public long mDirtyFlags = -1;

    public LeaderBoardBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 19, INCLUDES, VIEW_ID_MAP));
    }

    public LeaderBoardBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The toolbar slot holds an included layout, so it is wrapped with ToolbarBinding.bind, or
        // passed as null when that view is absent.
        super(bindingComponent, root, 0, bindings[7] != null ? ToolbarBinding.bind((View) bindings[7]) : null, (AppCompatTextView) bindings[4], (View) bindings[10], (AppCompatTextView) bindings[9], (AppCompatTextView) bindings[6], (AppCompatTextView) bindings[13], (AppCompatTextView) bindings[3], (RecyclerView) bindings[17], (AppCompatTextView) bindings[2], (LinearLayout) bindings[8], (AppCompatTextView) bindings[15], (ConstraintLayout) bindings[14], (AppCompatTextView) bindings[16], (AppCompatTextView) bindings[5], (View) bindings[12], (AppCompatTextView) bindings[11], (ZeroStateView) bindings[18]);
        // Clears the tags that marked these views for mapBindings; the views stay reachable
        // through their fields.
        this.title.setTag(null);
        this.score.setTag(null);
        this.name.setTag(null);
        this.rankingContainer = (FrameLayout) bindings[0];
        this.rankingContainer.setTag(null);
        this.rankInfo = (LinearLayout) bindings[1];
        this.rankInfo.setTag(null);
        this.emptyText.setTag(null);
        this.distance.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setCustomer(LeaderBoardCustomer Customer) {
        this.customer = Customer;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        // 10 is the same id that setVariable routes to this setter.
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    public void setLabel(String Label) {
        this.label = Label;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets bit 2 alone, not all three bits; executeBindings masks with 5 and 6, and both
            // masks include bit 2, so this one bit refreshes every view.
            this.mDirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (10 == variableId) {
            setCustomer((LeaderBoardCustomer) variable);
        } else if (11 == variableId) {
            setLabel((String) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Reading and clearing in one locked step means a setter that runs after the lock is
            // released sets its bit again, so its change is picked up by a later pass.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        LeaderBoardCustomer customer = this.customer;
        String label = this.label;
        String customerTotalSteps = null;
        String customerRank = null;
        // Bit 0 marks the customer as dirty, bit 1 the label, bit 2 everything.
        long firstName = dirtyFlags & 5;
        String customerInitials;
        String customerName;
        // Example: after only setLabel, dirtyFlags is 2, and 2 & 5 is 0, so this branch is
        // skipped; after setCustomer it is 1, and 1 & 5 is 1.
        if (firstName != 0) {
            Long customerSteps = null;
            Integer customerRank2 = null;
            if (customer != null) {
                customerSteps = customer.getSteps();
                customerInitials = customer.initials();
                customerRank2 = customer.getRank();
                customerName = customer.customerName();
            } else {
                customerName = null;
                customerInitials = null;
            }
            // safeUnbox turns a null Long or Integer into 0, so a null customer or missing values
            // show "0" instead of throwing.
            long totalSteps = ViewDataBinding.safeUnbox(customerSteps);
            customerTotalSteps = String.valueOf(totalSteps);
            int rank = ViewDataBinding.safeUnbox(customerRank2);
            customerRank = String.valueOf(rank);
        } else {
            customerName = null;
            customerInitials = null;
        }
        // A label change (bit 1) or a full refresh (bit 2) selects the score update; with
        // dirtyFlags 2, 2 & 6 is 2.
        long rank2 = dirtyFlags & 6;
        if (firstName != 0) {
            // Going by these assignments, not the field names: title shows the rank, name the
            // customer name, emptyText the initials and distance the step total.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, customerRank);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.name, customerName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.emptyText, customerInitials);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.distance, customerTotalSteps);
        }
        if (rank2 != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.score, label);
        }
    }
}
