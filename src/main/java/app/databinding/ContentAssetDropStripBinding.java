/*
 * Binds a drop strip model and a content asset listener to a strip with a title label, two sized
 * spacer views and a close button. The setters mark dirty bits (0x1 for the drop strip, 0x2 for
 * the asset) and request a rebind, and invalidateAll sets 0x4. executeBindings takes and clears
 * the bits under a lock, pushes the title and heights when 0x1 or 0x4 is set, and attaches the
 * click callback only on 0x4. onClick reads the current fields when the click happens, so a new
 * asset needs no view update.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import callback.ClickHandler;
import com.lanvetro.app.zalmelin.models.ContentAssetDropStrip;
import com.poqstudio.app.platform.lanvetro.R;

import app.content.ContentAssetListener;

public class ContentAssetDropStripBinding extends DropStripItemBinding implements ClickHandler.ClickCallback {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Only notify_me is registered by id, at slot 5, so mapBindings needs six slots. Slots 0 to 4
     * are filled from the layout's binding tags, which the constructor then clears.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.notify_me, 5);
    }
    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout container;
    // listeners
    public final View.OnClickListener mCallback;

    public ContentAssetDropStripBinding(
            androidx.databinding.DataBindingComponent bindingComponent,
            @NonNull
            View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    public ContentAssetDropStripBinding(
            androidx.databinding.DataBindingComponent bindingComponent,
            View root,
            Object[] bindings) {
        super(
                bindingComponent, root, 0,
                (android.view.View) bindings[4],
                (androidx.appcompat.widget.AppCompatTextView) bindings[3],
                (com.google.android.material.button.MaterialButton) bindings[5],
                (androidx.appcompat.widget.AppCompatImageButton) bindings[2],
                (android.view.View) bindings[1]);
        this.divider.setTag(null);
        this.label.setTag(null);
        this.container = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.container.setTag(null);
        this.closeButton.setTag(null);
        this.spacer.setTag(null);
        // setRootTag stores this binding on the root view so the binding can be found from that
        // view later.
        setRootTag(root);
        // listeners
        mCallback = new ClickHandler(this, 1);
        // This runs last, after every view is stored, so the first executeBindings sees 0x4 and
        // binds everything, including the close listener.
        invalidateAll();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            default:
                return false;
        }
    }

    @Override
    public void setAsset(@Nullable
                         ContentAssetListener Asset) {
        this.asset = Asset;
        // The asset bit changes no view in executeBindings, but it still makes hasPendingBindings
        // report true until the next pass clears it.
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    @Override
    public void setDropStrip(@Nullable
                             ContentAssetDropStrip DropStrip) {
        this.dropStrip = DropStrip;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, dropping any pending 0x1 or 0x2 bit. Nothing is
                // lost, because the 0x5 mask includes 0x4 and so covers every bound view.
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
        // Any id other than 4 or 18 leaves both fields untouched and returns false. A wrong object
        // type for a known id throws ClassCastException.
        if (4 == variableId) {
            setAsset((ContentAssetListener) variable);
        } else if (18 == variableId) {
            setDropStrip((ContentAssetDropStrip) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing the bits inside one lock means a setter that runs during this
            // pass sets a fresh bit for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String dropStripTitle = null;
        com.lanvetro.app.zalmelin.models.ContentAssetDropStrip dropStrip = this.dropStrip;
        float topSpace = 0;
        float bottomSpace = 0;

        // Mask 0x5 is the drop strip bit plus the full-rebind bit. With a null drop strip the
        // defaults stay, so the title is set to null and both heights to 0.
        if ((dirtyFlags & 0x5L) != 0) {

                if (dropStrip != null) {
                    // read dropStrip.title
                    dropStripTitle = dropStrip.getTitle();
                    // read dropStrip.getTopPadding()
                    topSpace = dropStrip.getTopPadding(getRoot().getContext());
                    // read dropStrip.getBottomPadding()
                    bottomSpace = dropStrip.getBottomPadding(getRoot().getContext());
                }
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // The divider takes the bottom padding and the spacer takes the top padding; each
            // value comes from the model using the root's Context.
            com.lanvetro.app.zalmelin.models.BindingAdapters.setLayoutHeight(this.divider, bottomSpace);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.label, dropStripTitle);
            com.lanvetro.app.zalmelin.models.BindingAdapters.setLayoutHeight(this.spacer, topSpace);
        }
        if ((dirtyFlags & 0x4L) != 0) {

            this.closeButton.setOnClickListener(mCallback);
        }
    }
    // callback impls
    @SuppressWarnings({"unchecked","deprecation"})
    @Override
    public final void onClick(int callbackArg, android.view.View callbackArg_0) {
        // dropStrip
        com.lanvetro.app.zalmelin.models.ContentAssetDropStrip dropStrip = this.dropStrip;
        // asset
        ContentAssetListener asset = this.asset;
        // asset != null
        boolean assetJavaLangObjectNull = false;
        // dropStrip != null
        boolean dropStripJavaLangObjectNull = false;



        assetJavaLangObjectNull = (asset) != (null);
        dropStripJavaLangObjectNull = (dropStrip) != (null);
        // Both the asset and the drop strip must be set when the click happens; if either is null
        // the click does nothing. The share URL is read from the drop strip at that moment, not
        // cached.
        if ((assetJavaLangObjectNull) && (dropStripJavaLangObjectNull)) {


            asset.onShareClicked(dropStrip.getShareUrl());
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
