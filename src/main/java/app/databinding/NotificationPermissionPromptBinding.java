/*
 * Data-binding implementation for a notification permission prompt that fills a banner and a body
 * text once. It has no variables. The constructor's invalidateAll sets the only dirty bit, and the
 * first executeBindings then loads a content asset by a fixed key, sets its crop scale type and
 * writes a formatted prompt string. Later passes do nothing unless invalidateAll is called again.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.poqstudio.app.platform.lanvetro.R;

import androidx.databinding.adapters.TextViewBindingAdapter;

public class NotificationPermissionPromptBinding extends ContentAssetLayoutBinding  {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * dialog_content, negative and positive fill slots 3 to 5 of the six-slot bindings array;
     * slots 1 and 2 hold the content asset view and the prompt text, which carry expressions.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.dialog_content, 3);
        sViewsWithIds.put(R.id.negative, 4);
        sViewsWithIds.put(R.id.positive, 5);
    }

    public final RelativeLayout rootLayout;
    public final androidx.appcompat.widget.AppCompatTextView promptText;
    public long mDirtyFlags = -1L;
    public NotificationPermissionPromptBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    public NotificationPermissionPromptBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.lanvetro.app.views.contentslot.ContentAssetView) bindings[1]
            , (android.widget.LinearLayout) bindings[3]
            , (com.lanvetro.app.views.LanvetroButton) bindings[4]
            , (com.lanvetro.app.views.LanvetroButton) bindings[5]
            );
        this.contentAsset.setTag(null);
        this.rootLayout =  (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        // The root and the prompt text are kept as fields of this class, and their mapping tags
        // are cleared once they are found.
        this.promptText = (androidx.appcompat.widget.AppCompatTextView) bindings[2];
        this.promptText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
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
        // With no layout variables, every id is rejected.
        boolean variableSet = false;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String promptTextTextValue = null;

        if ((dirtyFlags & 0x1L) != 0) {
            // Requests the content asset by the fixed key shown and crops it to fill its view;
            // both calls are static helpers on ContentAssetView.
            com.lanvetro.app.views.contentslot.ContentAssetView.loadContentFor(this.contentAsset, "APP-NOTIFICATION-PERMISSION-PROMPT");
            com.lanvetro.app.views.contentslot.ContentAssetView.setScaleTypeFor(this.contentAsset, android.widget.ImageView.ScaleType.CENTER_CROP);
            // read @string/location_denied_prompt_body
            promptTextTextValue = java.lang.String.format(
                    this.promptText.getResources().getString(R.string.location_denied_prompt_body),
                    this.promptText.getResources().getString(R.string.app_name));

            TextViewBindingAdapter.setText(this.promptText, promptTextTextValue);
        }
    }
}
