/*
 * Maps the contact-preferences layout into its superclass fields: eight views come from
 * mapBindings, using an id table plus the root LinearLayout. No view depends on a bound
 * expression, so executeBindings only clears the dirty flags. setVariable accepts no variable id,
 * and setConsent just stores its value.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.checkbox.MaterialCheckBox;
import com.poqstudio.app.platform.lanvetro.R;

public class NotificationPreferencesBinding extends ContactPrefsBinding {
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots in the bindings array; slot 0, the root LinearLayout, is not listed.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public long mDirtyFlags = -1;
    public final LinearLayout rootLayout;

    static {
        sViewsWithIds.put(R.id.contact_subtitle, 1);
        sViewsWithIds.put(R.id.offers_notify_email, 2);
        sViewsWithIds.put(R.id.offers_notify_sms, 3);
        sViewsWithIds.put(R.id.offers_notify_post, 4);
        sViewsWithIds.put(R.id.notify_preferences, 5);
        sViewsWithIds.put(R.id.notify_third_parties, 6);
        sViewsWithIds.put(R.id.sms_terms, 7);
    }

    public NotificationPreferencesBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    public NotificationPreferencesBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots reach the superclass in its parameter order, not index order. For example, slot 5
        // (notify_preferences) is the second argument and slot 6 (notify_third_parties) the third.
        super(bindingComponent, root, 0, (AppCompatTextView) bindings[1], (AppCompatTextView) bindings[5], (MaterialCheckBox) bindings[6], (MaterialCheckBox) bindings[2], (MaterialCheckBox) bindings[4], (MaterialCheckBox) bindings[3], (AppCompatTextView) bindings[7]);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag((Object) null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 2 is the full-invalidation bit. Because executeBindings only resets the flags, the
            // value matters only to hasPendingBindings.
            this.mDirtyFlags = 2;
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
        // setConsent notifies no property id, so it has no case here.
        boolean variableSet = false;
        return variableSet;
    }

    @Override
    public void setConsent(Boolean consent) {
        // No dirty bit, property notification or rebind follows, so nothing in this binding reacts
        // to the new value.
        this.mConsent = consent;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // Clearing the flags is the whole pass, so hasPendingBindings turns false after one
            // execution.
            this.mDirtyFlags = 0;
        }
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count is 0, so no observed field can report a change.
        return false;
    }
}
