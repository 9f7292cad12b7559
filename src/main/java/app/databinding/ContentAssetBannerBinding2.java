/*
 * Binds a content banner to a single image view: the banner sets the image's top and bottom
 * padding, and a click on the image passes the banner's navigation data to the slide listener.
 * Setters record changes as bits in mDirtyFlags (0x1 banner, 0x2 slide, 0x4 everything) and
 * request a rebind. executeBindings takes and clears those bits under the object lock and runs
 * only the blocks whose masks they hit. The click path reads mSlide and mBanner when the click
 * happens, so it needs no rebind to see new values.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import androidx.databinding.adapters.ViewBindingAdapter;
import callback.ClickHandler;
import app.content.ContentAssetListener;

import com.lanvetro.app.zalmelin.models.ContentAssetBanner;

//-------------------------------------------------
//---------------- Binding class ----------------
//-------------------------------------------------

public class ContentAssetBannerBinding2 extends AssetPagerItemBinding  implements ClickHandler.ClickCallback {

    //---------------- Binding Widgets ----------------

    public long mDirtyFlags = -1L;

    /**
     * Listens on the image and hands each click to this binding's onClick; it is attached only on
     * a full rebind.
     */
    public final View.OnClickListener mCallback;

    //---------------- Static Binding ----------------

    public static final IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds = null;
    //---------------- Constructors ----------------

    public ContentAssetBannerBinding2(
            androidx.databinding.DataBindingComponent bc,
            View root
    ) {
        // One slot is mapped, and slot 0 is the image handed to the superclass.
        this(
                bc, root,
                ViewDataBinding.mapBindings(bc, root, 1, sIncludes, sViewsWithIds)
        );
    }

    public ContentAssetBannerBinding2(
            androidx.databinding.DataBindingComponent bindingComponent,
            View root,
            Object[] bindings) {
        // No local fields are observed, which is why onFieldChange can always return false.
        super(
                bindingComponent, root, 0,
                (androidx.appcompat.widget.AppCompatImageView) bindings[0]
        );

        this.image.setTag(null);

        setRootTag(root);

        // Created after super() so the image field is already set. Source id 1 is what
        // onClick receives.
        mCallback = new ClickHandler(this, 1);

        // Sets the full-rebind bit, so the first executeBindings attaches the listener and applies
        // the padding.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // The bit is assigned rather than OR-ed, because 0x4 lies inside both masks tested in
            // executeBindings and so covers any pending banner or slide bits.
            mDirtyFlags = 0x4L;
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
        // These ids must match the ones the setters pass to notifyPropertyChanged; an unknown id
        // stores nothing and returns false.
        if (4 == variableId) {
            setSlide((ContentAssetListener) variable);
        } else if (18 == variableId) {
            setBanner((ContentAssetBanner) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        float contentAssetBannerGetTopPadding = 0;
        float contentAssetBannerGetBottomPadding = 0;
        synchronized(this) {
            // Reading and clearing the flags together under the lock means a setter that runs
            // during binding leaves its bit for the next pass instead of losing it.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ContentAssetBanner contentAssetBanner = this.mBanner;
        // 0x5 is the banner bit plus the full bit. After only setSlide the flags are 0x2, 0x2 &
        // 0x5 is 0, and the padding is left as it is.
        if ((dirtyFlags & 0x5L) != 0) {
            contentAssetBannerGetTopPadding = contentAssetBanner != null ? contentAssetBanner.getTopPadding(getRoot().getContext()) : 0;
            contentAssetBannerGetBottomPadding = contentAssetBanner != null ? contentAssetBanner.getBottomPadding(getRoot().getContext()) : 0;
        }
        // Only a full rebind sets the listener again; banner and slide changes need no new
        // listener.
        if ((dirtyFlags & 0x4L) != 0) {
            this.image.setOnClickListener(mCallback);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            ViewBindingAdapter.setPaddingTop(this.image, contentAssetBannerGetTopPadding);
            ViewBindingAdapter.setPaddingBottom(this.image, contentAssetBannerGetBottomPadding);
        }
    }

    @Override
    public final void onClick(int sourceId, View callbackArg_0) {
        // localize variables for thread safety
        // slide
        ContentAssetListener slide = this.mSlide;
        // banner
        ContentAssetBanner banner = this.mBanner;
        // slide != null
        boolean slideJavaLangObjectNull = false;
        // slide != null && banner != null
        boolean slideJavaLangObjectNullBannerJavaLangObjectNull = false;
        // banner != null
        boolean bannerJavaLangObjectNull = false;



        slideJavaLangObjectNull = (slide) != (null);
        if (slideJavaLangObjectNull) {


            bannerJavaLangObjectNull = (banner) != (null);
            slideJavaLangObjectNullBannerJavaLangObjectNull = (slideJavaLangObjectNull) && (bannerJavaLangObjectNull);
            if (slideJavaLangObjectNullBannerJavaLangObjectNull) {

                // Navigation runs only when both slide and banner are non-null at the moment of
                // the click; otherwise the click does nothing.
                slide.onNavigationClicked(banner.getNavigation(), banner.getName(), banner.getAddCustomerDetails(), banner.getSmartzer());
            }
        }
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    //---------------- Bindings Setters ----------------

    @Override
    public void setSlide(ContentAssetListener slide) {
        this.mSlide = slide;
        synchronized(this) {
            // Bit 0x2 is never tested in executeBindings, so a new slide leads only to an empty
            // rebind; onClick picks up the new slide directly.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    public void setBanner(ContentAssetBanner banner) {
        this.mBanner = banner;
        synchronized(this) {
            // Bit 0x1 makes the next executeBindings recompute the padding from this banner.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }
}
