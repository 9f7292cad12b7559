/*
 * Binds the expandable help item, turning two Boolean inputs, expanded and showIndicator, into
 * three things: the chevron icon's image and visibility, the expandable layout's visibility and
 * the indicator icon's visibility. Each setter stores its value, sets a dirty bit under the object
 * lock and requests a rebind. executeBindings later takes and clears those bits and updates only
 * the views whose inputs changed. Bit 0x1 marks showIndicator, 0x2 marks expanded and 0x4 marks a
 * full refresh, which the constructor requests so the first pass sets every view.
 */
package app.databinding;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lanvetro.app.views.contentslot.ContentAssetView;
import com.poqstudio.app.platform.lanvetro.R;

import net.cachapa.expandablelayout.ExpandableLayout;

public class ExpandableHelpBinding extends HelpExpandableItemBinding  {
    public static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    /**
     * Maps the two views that have ids to binding slots 4 and 5; slots 0 to 3 are found through
     * their tags, which the constructor then clears.
     */
    public static final SparseIntArray viewsWithIds = new SparseIntArray();

    static {
        viewsWithIds.put(R.id.help_title, 4);
        viewsWithIds.put(R.id.expandable_help_content_asset, 5);
    }
    // views
    public final LinearLayout container;

    public ExpandableHelpBinding(DataBindingComponent bindingComponent, View root) {
        // Six slots, indices 0 to 5, are filled from the view tree and handed to the second
        // constructor.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, includedLayouts, viewsWithIds));
    }
    public ExpandableHelpBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (AppCompatImageView) bindings[2]
            , (ExpandableLayout) bindings[3]
            , (ContentAssetView) bindings[5]
            , (AppCompatImageView) bindings[1]
            , (AppCompatTextView) bindings[4]
            );
        this.chevronIcon.setTag(null);
        this.expandableLayout.setTag(null);
        this.indicatorIcon.setTag(null);
        this.container = (LinearLayout) bindings[0];
        this.container.setTag(null);
        setRootTag(root);
        // Schedules the first full binding pass so the views reflect the variables' initial state.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs the bits. 0x4 alone makes every mask test in
                // executeBindings pass, since 0x5, 0x6 and 0x7 all include it.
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
        // Variable ids other than 15 and 17 are left untouched and reported back as false.
        if (15 == variableId) {
            setExpanded((java.lang.Boolean) variable);
        } else if (17 == variableId) {
            setShowIndicator((java.lang.Boolean) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setExpanded(java.lang.Boolean Expanded) {
        this.mExpanded = Expanded;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    @Override
    public void setShowIndicator(java.lang.Boolean ShowIndicator) {
        this.mShowIndicator = ShowIndicator;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        // Taking and clearing the bits inside the lock means a setter that runs during this pass
        // leaves a fresh bit and triggers another pass, instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean showIndicator = this.mShowIndicator;
        java.lang.Boolean expanded = this.mExpanded;

        Drawable chevronDrawable = null;
        long showIndicatorDirty = dirtyFlags & 0x5L;
        int expandableVisibility;
        if (showIndicatorDirty != 0) {
            // safeUnbox turns a null showIndicator into false. An unset value therefore behaves
            // like false: the expandable layout is VISIBLE and the chevron uses ic_expand.
            boolean showIndicatorValue = ViewDataBinding.safeUnbox(showIndicator);
            if (showIndicatorDirty != 0) {
                if (showIndicatorValue) {
                    // Bits from 0x8 upward live only in the local copy and are never stored back
                    // to mDirtyFlags.
                    dirtyFlags = dirtyFlags | 0x40L | 0x1000L;
                } else {
                    dirtyFlags = dirtyFlags | 0x20L | 0x800L;
                }
            }
            // read showIndicator ? View.GONE : View.VISIBLE
            expandableVisibility = showIndicatorValue ? View.GONE : View.VISIBLE;
            Context context;
            int drawableRes;
            if (showIndicatorValue) {
                context = this.chevronIcon.getContext();
                drawableRes = R.drawable.ic_arrowrightlarge;
            } else {
                context = this.chevronIcon.getContext();
                drawableRes = R.drawable.ic_expand;
            }
            chevronDrawable = androidx.appcompat.content.res.AppCompatResources.getDrawable(context, drawableRes);
        } else {
            expandableVisibility = View.VISIBLE;
        }

        long expandedDirty = dirtyFlags & 0x7L;
        boolean expandedValue;
        int indicatorVisibility;
        if (expandedDirty != 0) {
            expandedValue = ViewDataBinding.safeUnbox(expanded);
            if (expandedDirty != 0) {
                if (expandedValue) {
                    dirtyFlags |= 0x10L;
                } else {
                    // Bit 0x8 records that expanded is false; the step below reads it to let
                    // showIndicator decide the chevron.
                    dirtyFlags |= 0x8L;
                }
            }
            if ((dirtyFlags & 0x6L) != 0) {
                dirtyFlags |= expandedValue ? 0x400L : 0x200L;
            }
            // read expanded ? View.GONE : View.VISIBLE
            if ((dirtyFlags & 0x6L) != 0 && expandedValue) {
                indicatorVisibility = View.GONE;
            } else {
                indicatorVisibility = View.VISIBLE;
            }
        } else {
            expandedValue = false;
            indicatorVisibility = View.VISIBLE;
        }

        boolean chevronShown = true;
        boolean indicatorHidden;
        if ((dirtyFlags & 0x8L) != 0) {
            boolean showIndicatorValue = ViewDataBinding.safeUnbox(showIndicator);
            if ((dirtyFlags & 0x5L) != 0) {
                if (showIndicatorValue) {
                    dirtyFlags = dirtyFlags | 0x40L | 0x1000L;
                } else {
                    dirtyFlags = dirtyFlags | 0x20L | 0x800L;
                }
            }
            // read !showIndicator
            indicatorHidden = !showIndicatorValue;
        } else {
            indicatorHidden = false;
        }

        long chevronDirty = dirtyFlags & 0x7L;
        int chevronVisibility;
        // The chevron is visible when expanded is true or showIndicator is false. Example: after a
        // full refresh with showIndicator true and expanded false, bit 0x8 is set and
        // indicatorHidden is false. The chevron is then GONE while holding ic_arrowrightlarge, the
        // expandable layout is GONE and the indicator is VISIBLE.
        if (chevronDirty != 0) {
            // read expanded || !showIndicator
            if (!expandedValue) {
                chevronShown = indicatorHidden;
            }
            if (chevronDirty != 0) {
                dirtyFlags |= chevronShown ? 0x100L : 0x80L;
            }
            chevronVisibility = chevronShown ? View.VISIBLE : View.GONE;
        } else {
            chevronVisibility = View.VISIBLE;
        }

        if ((dirtyFlags & 0x7L) != 0) {
            this.chevronIcon.setVisibility(chevronVisibility);
        }
        // The drawable and the expandable layout change only when showIndicator changed or a full
        // refresh ran, so a pass for expanded alone leaves them as they were.
        if ((dirtyFlags & 0x5L) != 0) {
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.chevronIcon, chevronDrawable);
            this.expandableLayout.setVisibility(expandableVisibility);
        }
        // Indicator visibility is applied only for changes to expanded or for a full refresh.
        if ((dirtyFlags & 0x6L) != 0) {
            this.indicatorIcon.setVisibility(indicatorVisibility);
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
