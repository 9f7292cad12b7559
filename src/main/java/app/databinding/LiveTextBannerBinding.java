/*
 * Binds the live text banner item. One model variable, the banner, supplies a top padding, a
 * background colour and a bottom padding, which are applied to three views on each binding pass.
 * setBanner stores the model, marks bit 0x1 and requests a rebind. The constructor's invalidateAll
 * marks 0x2 so the first pass runs even before a banner is set. executeBindings reads all three
 * values from the model using the root view's Context and writes them together.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.poqstudio.app.platform.lanvetro.R;

public class LiveTextBannerBinding extends LiveTextBannerItemBinding  {
    public static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    /**
     * Maps the nine views that have ids to slots 4 to 12; slots 0 to 3 are found by tag, and the
     * constructor clears those tags.
     */
    public static final SparseIntArray viewsWithIds = new SparseIntArray();

    static {
        viewsWithIds.put(R.id.live_header, 4);
        viewsWithIds.put(R.id.countdown_text, 5);
        viewsWithIds.put(R.id.countdown_time, 6);
        viewsWithIds.put(R.id.top_content_padding, 7);
        viewsWithIds.put(R.id.line_0, 8);
        viewsWithIds.put(R.id.line_1, 9);
        viewsWithIds.put(R.id.line_2, 10);
        viewsWithIds.put(R.id.line_3, 11);
        viewsWithIds.put(R.id.bottom_content_padding, 12);
    }
    // views
    public final LinearLayoutCompat container;

    public LiveTextBannerBinding(DataBindingComponent bindingComponent, View root) {
        // The 13 slots cover indices 0 to 12 of the bindings array passed to the second
        // constructor.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, includedLayouts, viewsWithIds));
    }
    public LiveTextBannerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (View) bindings[12]
            , (View) bindings[3]
            , (AppCompatTextView) bindings[5]
            , (AppCompatTextView) bindings[6]
            , (AppCompatTextView) bindings[8]
            , (AppCompatTextView) bindings[9]
            , (AppCompatTextView) bindings[10]
            , (AppCompatTextView) bindings[11]
            , (AppCompatTextView) bindings[4]
            , (LinearLayoutCompat) bindings[2]
            , (View) bindings[7]
            , (View) bindings[1]
            );
        this.overlayView.setTag(null);
        this.container = (LinearLayoutCompat) bindings[0];
        this.container.setTag(null);
        this.textContainer.setTag(null);
        this.bottomDividerView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Setting 0x2 makes the 0x3 mask in executeBindings match, so all three views are
                // rewritten on the next pass.
                mDirtyFlags = 0x2L;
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
        // Any other variable id is ignored and false is returned.
        if (18 == variableId) {
            setBanner((com.lanvetro.app.zalmelin.models.ContentAssetLiveTextBanner) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setBanner(com.lanvetro.app.zalmelin.models.ContentAssetLiveTextBanner Banner) {
        this.banner = Banner;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the bits under the lock lets a setBanner call made during this pass
        // schedule another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        float padding = 0f;
        com.lanvetro.app.zalmelin.models.ContentAssetLiveTextBanner banner = this.banner;
        java.lang.Integer bgColor = null;
        float headerPadding = 0f;

        if ((dirtyFlags & 0x3L) != 0) {
            // With a null banner, the paddings stay 0 and bgColor stays null. safeUnbox turns that
            // null into 0, so the text container gets a ColorDrawable of colour 0, which is fully
            // transparent, and both spacer heights are set from 0.
            if (banner != null) {
                // read top padding
                headerPadding = banner.getTopPadding(getRoot().getContext());
                // read bgColor
                bgColor = banner.getBackgroundColor(getRoot().getContext());
                // read bottom padding
                padding = banner.getBottomPadding(getRoot().getContext());
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // The top padding becomes the overlay view's height and the bottom padding becomes the
            // bottom divider view's height, both through the setLayoutHeight binding adapter.
            com.lanvetro.app.zalmelin.models.BindingAdapters.setLayoutHeight(this.overlayView, headerPadding);
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.textContainer, androidx.databinding.adapters.Converters.convertColorToDrawable(ViewDataBinding.safeUnbox(bgColor)));
            com.lanvetro.app.zalmelin.models.BindingAdapters.setLayoutHeight(this.bottomDividerView, padding);
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): banner
        flag 1 (0x2L): null
    flag mapping end*/
}
