/*
 * Sizes the stories row's top divider and bottom spacer from the stories content asset's paddings,
 * and records the handler. Each setter stores its value, sets its dirty bit and requests a rebind.
 * executeBindings then takes and clears the bits under the lock, and reapplies both heights when
 * the stories bit or the invalidate-all bit is set. Views come from mapBindings by slot index and
 * are handed to the superclass constructor.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.content.ContentAssetListener;

import com.lanvetro.app.zalmelin.models.BindingAdapters;
import com.lanvetro.app.zalmelin.models.ContentAssetStories;
import com.poqstudio.app.platform.lanvetro.R;

/**
 * Data-binding implementation of ContentAssetStoriesBinding. It sizes the two spacers from the
 * stories' paddings; StoriesViewHolder fills the title and the list. The flag bits are 0x1 for
 * stories, 0x2 for handler and 0x4 for invalidate-all. handler is only stored, so bit 0x2 updates
 * no view.
 */
public class ItemAssetStoriesBinding extends ContentAssetStoriesBinding {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        // Maps each layout id to its slot in the bindings array; slot 0 is the root, so four ids
        // plus the root give the count of 5 passed to mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.divider, 1);
        sViewsWithIds.put(R.id.title_text, 2);
        sViewsWithIds.put(R.id.stories_recycler, 3);
        sViewsWithIds.put(R.id.bottom_spacer, 4);
    }

    @NonNull
    public final LinearLayout mboundView0;

    public ItemAssetStoriesBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    public ItemAssetStoriesBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The superclass takes the views in its own parameter order, not slot order: divider (1),
        // recycler (3), title (2), bottom spacer (4). The 0 is the count of observed fields, which
        // is why onFieldChange can return false.
        super(bindingComponent, root, 0
            , (View) bindings[1]
            , (RecyclerView) bindings[3]
            , (AppCompatTextView) bindings[2]
            , (View) bindings[4]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clearing the root's layout tag and then calling setRootTag leaves the root tagged with
        // this binding instead of the inflater's marker.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Schedules the first bind, so the spacers are sized even if stories is never set; with no
        // stories they collapse to 0.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns instead of ORing, because 0x4 alone passes the 0x5 mask in
                // executeBindings, so an older 0x1 bit adds nothing.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // These are the same ids that setHandler and setStories pass to notifyPropertyChanged. Any
        // other id returns false, so the caller learns this layout lacks that variable.
        if (4 == variableId) {
            setHandler((ContentAssetListener) variable);
        } else if (18 == variableId) {
            setStories((ContentAssetStories) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setHandler(@Nullable ContentAssetListener Handler) {
        this.handler = Handler;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    public void setStories(@Nullable ContentAssetStories Stories) {
        this.stories = Stories;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(18);
        // requestRebind only schedules executeBindings, so setting stories and handler in a row
        // still leads to one pass that sees both bits.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and zeroing the flags under the lock setters use means a setter that runs
            // during this pass leaves its bit for the next pass instead of losing it.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        float storiesGetTopPadding = 0f;
        float storiesGetBottomPadding = 0f;
        ContentAssetStories stories = this.stories;

        // 0x5 is stories (0x1) plus invalidate-all (0x4). Example: setHandler alone leaves flags
        // 0x2, and 0x2 & 0x5 = 0, so no height is touched.
        if ((dirtyFlags & 0x5L) != 0) {
            // With no stories both spacers collapse to 0.
            if (stories != null) {
                // Both paddings need a Context to resolve, so the root view's is used.
                storiesGetTopPadding = stories.getTopPadding(getRoot().getContext());
                storiesGetBottomPadding = stories.getBottomPadding(getRoot().getContext());
            }
            BindingAdapters.setLayoutHeight(this.divider, storiesGetTopPadding);
            BindingAdapters.setLayoutHeight(this.bottomSpacer, storiesGetBottomPadding);
        }
    }

    /**
     * All bits start set, so hasPendingBindings is true until the constructor's invalidateAll
     * narrows the flags to 0x4.
     */
    public long mDirtyFlags = 0xffffffffffffffffL;
}
