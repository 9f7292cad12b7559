package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import app.bindings.BackgroundBindings;
import app.bindings.ColorBindingAdapter;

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
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Slots 0 and 1 are not in this map. They belong to views that carry bind expressions,
        // which mapBindings finds by their layout tags.
        sViewsWithIds.put(R.id.pp_container, 2);
        sViewsWithIds.put(com.exponea.sdk.R.id.text, 3);
        sViewsWithIds.put(R.id.line_1, 4);
        sViewsWithIds.put(R.id.line_2, 5);
        sViewsWithIds.put(R.id.line_3, 6);
    }    //---------------- Constructors ----------------

    public PremierProfileBannerBinding2(
            androidx.databinding.DataBindingComponent bc,
            View root
    ) {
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

        // Clears the binding tags on the two views that take the tint, once mapping is done.
        this.backgroundView.setTag(null);
        this.secondLayout.setTag(null);

        setRootTag(root);

        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x2 marks a full invalidate and 0x1 marks a new banner. executeBindings tests the
            // mask 0x3 (0x1 | 0x2), so either one recomputes the tint.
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
    public void executeBindings() {
        long dirtyFlags;
        Integer bannerHighlightColour = null;
        synchronized(this) {
            // Flags are read and cleared under the lock. A setter that runs during the bind sets
            // fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ContentAssetPremierProfileBanner banner = this.banner;
        if ((dirtyFlags & 0x3L) != 0) {
            // A null banner gives a null colour, which is still passed on to toColor below.
            bannerHighlightColour = banner != null ? banner.highlightColour(getRoot().getContext()) : null;
        }

        if ((dirtyFlags & 0x3L) != 0) {
            // Both views always receive the same tint.
            BackgroundBindings.setBackgroundTint(this.backgroundView, ColorBindingAdapter.toColor(bannerHighlightColour));
            BackgroundBindings.setBackgroundTint(this.secondLayout, ColorBindingAdapter.toColor(bannerHighlightColour));
        }
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    //---------------- Bindings Setters ----------------

    @Override
    public void setBanner(ContentAssetPremierProfileBanner banner) {
        this.banner = banner;
        synchronized(this) {
            // Marks only the banner bit. The actual view update waits for executeBindings.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }
}
