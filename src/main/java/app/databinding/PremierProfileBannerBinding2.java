/*
 * Data binding for the premier profile banner, which tints two views with the banner's highlight
 * colour. setBanner sets bit 0x1 and invalidateAll sets 0x2. When either bit is set,
 * executeBindings clears the flags under the lock, reads the colour and applies it as the
 * background tint of both views. The other five views are mapped only so that the superclass can
 * hold them.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import androidx.databinding.adapters.Converters;

import com.lanvetro.app.zalmelin.models.ContentAssetPremierProfileBanner;
import com.poqstudio.app.platform.lanvetro.R;

//-------------------------------------------------
//---------------- Binding class ----------------
//-------------------------------------------------

public class PremierProfileBannerBinding2 extends PremierProfileBannerBinding {

    //---------------- Binding Widgets ----------------

    public long mDirtyFlags = -1L;

    //---------------- Static Binding ----------------

    public static final IncludedLayouts sIncludes = null;
    /**
     * Ids for slots 2 to 6; slot 0 is the root, and slot 1 is not mapped by id here.
     */
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.pp_container, 2);
        sViewsWithIds.put(R.id.text, 3);
        sViewsWithIds.put(R.id.line_1, 4);
        sViewsWithIds.put(R.id.line_2, 5);
        sViewsWithIds.put(R.id.line_3, 6);
    }    //---------------- Constructors ----------------

    public PremierProfileBannerBinding2(
            androidx.databinding.DataBindingComponent bc,
            View root
    ) {
        // 7 slots: the root, slot 1 and the five ids.
        this(
                bc, root,
                ViewDataBinding.mapBindings(bc, root, 7, sIncludes, sViewsWithIds)
        );
    }

    public PremierProfileBannerBinding2(
            androidx.databinding.DataBindingComponent bindingComponent,
            View root,
            Object[] bindings) {
        super(
                bindingComponent, root, 0,
                (android.view.View) bindings[1],
                (androidx.appcompat.widget.AppCompatTextView) bindings[4],
                (androidx.appcompat.widget.AppCompatTextView) bindings[5],
                (androidx.appcompat.widget.AppCompatTextView) bindings[6],
                (androidx.constraintlayout.widget.ConstraintLayout) bindings[2],
                (androidx.constraintlayout.widget.ConstraintLayout) bindings[0],
                (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
        );

        // The two views whose tags are cleared are the ones tinted in executeBindings.
        this.backgroundView.setTag(null);
        this.secondLayout.setTag(null);

        setRootTag(root);

        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x2 lies inside mask 0x3, so the first executeBindings applies the tint even when no
            // banner is set.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }    //---------------- Binding ----------------

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // 18 matches the id setBanner passes to notifyPropertyChanged; any other id returns false.
        if (18 == variableId) {
            setBanner((ContentAssetPremierProfileBanner) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        Integer bannerHighlightColour = null;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Cleared together with the read, so a setBanner during binding is kept for the next
            // pass.
            mDirtyFlags = 0;
        }
        ContentAssetPremierProfileBanner banner = this.mBanner;
        // 0x3 covers both the banner bit and the full-rebind bit.
        if ((dirtyFlags & 0x3L) != 0) {
            // A null banner gives a null colour, which safeUnbox below turns into 0.
            bannerHighlightColour = banner != null ? banner.highlightColour(getRoot().getContext()) : null;
        }

        if ((dirtyFlags & 0x3L) != 0) {
            // Both views get the same colour. With a null banner the value is 0, so the tint list
            // holds colour 0, which is fully transparent.
            this.backgroundView.setBackgroundTintList(Converters.convertColorToColorStateList(ViewDataBinding.safeUnbox(bannerHighlightColour)));
            this.secondLayout.setBackgroundTintList(Converters.convertColorToColorStateList(ViewDataBinding.safeUnbox(bannerHighlightColour)));
        }
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so this never reports a change.
        return false;
    }

    //---------------- Bindings Setters ----------------

    @Override
    public void setBanner(ContentAssetPremierProfileBanner banner) {
        this.mBanner = banner;
        synchronized(this) {
            // The banner bit alone is enough for the next pass to recompute the colour.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }
}
