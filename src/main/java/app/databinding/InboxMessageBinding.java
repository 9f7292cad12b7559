/*
 * Connects a message view model to an inbox message screen made of an app bar, a collection
 * container, a message container and an included footer layout. Setting the view model marks a
 * dirty bit and requests a rebind. executeBindings later copies and clears the bits under the
 * lock, forwards the view model to the footer binding when needed, then runs the footer's own
 * pending bindings. invalidateAll and hasPendingBindings likewise cover both this binding and the
 * footer.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

import com.lanvetro.app.home.profile.inbox.message.MessageViewModel;
import com.poqstudio.app.platform.lanvetro.R;

public class InboxMessageBinding extends AbstractMessageBinding
{
    /**
     * Declares one included layout at slot 3 of the six-entry bindings array, under the root at
     * slot 0.
     */
    public static final ViewDataBinding.IncludedLayouts includes;
    
    /**
     * Maps view ids to their slots in the bindings array; the constructor reads slots 1, 4 and 5
     * that this map fills.
     */
    public static final SparseIntArray viewsWithIds;
    
    // Dirty bits: 0x1 regular message binding, 0x2 view model, 0x4 everything
    public long dirtyFlags;
    
    public final RelativeLayout rootLayout;
    
    public final BottomNavigationBinding regularMessageBinding;
    
    static {
        (includes = new ViewDataBinding.IncludedLayouts(6)).setIncludes(0, new String[] { "view_regular_message" }, new int[] { 3 }, new int[] { R.layout.view_regular_message });
        (viewsWithIds = new SparseIntArray()).put(R.id.app_bar, 1);
        InboxMessageBinding.viewsWithIds.put(R.id.inbox_collection, 4);
        InboxMessageBinding.viewsWithIds.put(R.id.message_container, 5);
    }
    
    public InboxMessageBinding(final DataBindingComponent bindingComponent, final View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 6, InboxMessageBinding.includes, InboxMessageBinding.viewsWithIds));
    }
    
    public InboxMessageBinding(final DataBindingComponent bindingComponent, final View view, final Object[] bindings) {
        super(bindingComponent, view, 1, (bindings[1] != null) ? ToolbarBinding.bind((View)bindings[1]) : null, (FragmentContainerView)bindings[4], (FrameLayout)bindings[5], (MessageDetailBinding2)bindings[3]);
        this.dirtyFlags = -1L;
        (this.rootLayout = (RelativeLayout)bindings[0]).setTag(null);
        this.regularMessageBinding = (bindings[2] != null) ? BottomNavigationBinding.bind((View)bindings[2]) : null;
        this.setContainedBinding(this.footerBinding);
        this.setRootTag(view);
        this.invalidateAll();
    }
    
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assignment rather than OR: any bits already set are replaced by 0x4, which
            // executeBindings treats as covering the view model.
            this.dirtyFlags = 4L;
        }
        this.footerBinding.invalidateAll();
        this.requestRebind();
    }
    
    @Override
    public boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        if (localFieldId != 0) {
            return false;
        }
        return this.onChangeRegularMessageViewModel((MessageDetailBinding2)object, fieldId);
    }
    
    @Override
    public void setViewModel(final MessageViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            this.dirtyFlags |= 2L;
        }
        // 30 is the generated id of the view model property
        this.notifyPropertyChanged(30);
        super.requestRebind();
    }
    
    public final boolean onChangeRegularMessageViewModel(final MessageDetailBinding2 regularMessage, final int fieldId) {
        // Only a change with field id 0 sets bit 0x1; any other field id returns false and leaves
        // the flags untouched.
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 1L;
                return true;
            }
        }
        return false;
    }
    
    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        final MessageViewModel viewModel = this.viewModel;
        // Mask 0x6 covers the view model bit and the full-invalidation bit. After only a
        // setViewModel call the flags are 2, and 2 & 6 is non-zero, so the footer receives the
        // view model. After only a regular message change the flags are 1, and 1 & 6 is 0, so the
        // footer keeps its current model but still runs its bindings below.
        if ((dirtyFlags & 0x6L) != 0x0L) {
            this.footerBinding.setViewModel(viewModel);
        }
        ViewDataBinding.executeBindingsOn(this.footerBinding);
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0L) {
                return true;
            }
        }
        if (this.footerBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (30 == variableId) {
            setViewModel((MessageViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
