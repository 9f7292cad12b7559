/*
 * Data-binding implementation for a notify confirmation bottom sheet: it shows a heading and a
 * footer text and routes close and confirm clicks back to the sheet. Three variables feed it, each
 * with its own dirty bit: 0x1 for the title, 0x2 for the bottom sheet and 0x4 for the message,
 * plus 0x8 for a full invalidation. executeBindings applies only the parts whose bits are set. The
 * two ClickHandler listeners call onClick, which reads the current bottom sheet at the moment of
 * the click.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lanvetro.app.home.landing.NotifyConfirmationBottomSheet;
import com.poqstudio.app.platform.lanvetro.R;

import androidx.databinding.adapters.TextViewBindingAdapter;
import callback.ClickHandler;

public class NotifyConfirmationBinding extends NotifyConfirmationBottomSheetBinding implements ClickHandler.ClickCallback {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * These ids fill slots 5 to 11 of the 12-slot array; slot 0 is the root, and slots 1 to 4
     * carry text or listeners.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.confirmation_container, 5);
        sViewsWithIds.put(R.id.image_view_2, 6);
        sViewsWithIds.put(R.id.email_notification_container, 7);
        sViewsWithIds.put(R.id.notify_me_text, 8);
        sViewsWithIds.put(R.id.notify_me_divider, 9);
        sViewsWithIds.put(R.id.notify_me_email, 10);
        sViewsWithIds.put(R.id.notify_me_submit_button, 11);
    }

    public final ConstraintLayout rootLayout;
    /**
     * Created once in the constructor and reused; the number given to ClickHandler is the source
     * id that onClick receives.
     */
    public final android.view.View.OnClickListener confirmListener;
    public final android.view.View.OnClickListener closeListener;
    public long mDirtyFlags = -1L;
    public NotifyConfirmationBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    public NotifyConfirmationBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (android.widget.LinearLayout) bindings[7]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[6]
            , (com.lanvetro.app.views.LanvetroButton) bindings[4]
            , (android.view.View) bindings[9]
            , (com.google.android.material.checkbox.MaterialCheckBox) bindings[10]
            , (com.lanvetro.app.views.LanvetroButton) bindings[11]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            );
        this.closeIcon.setTag(null);
        this.headingText.setTag(null);
        this.rootLayout =  (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.confirmButton.setTag(null);
        this.footerText.setTag(null);
        setRootTag(root);
        // listeners
        this.confirmListener = new ClickHandler(this, 2);
        this.closeListener = new ClickHandler(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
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
        // Ids 4, 7 and 8 select the bottom sheet, the title and the message; a value of the wrong
        // type for one of these ids throws ClassCastException at the cast.
        if (4 == variableId) {
            setBottomSheet((NotifyConfirmationBottomSheet) variable);
        } else if (7 == variableId) {
            setTitle((String) variable);
        } else if (8 == variableId) {
            setMessage((String) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setBottomSheet(NotifyConfirmationBottomSheet BottomSheet) {
        // Bit 0x2 has no step in executeBindings; a new sheet takes effect through onClick, which
        // reads mBottomSheet on every click.
        this.mBottomSheet = BottomSheet;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    public void setTitle(String Title) {
        // The title is stored in mMessage, which executeBindings reads as the heading text;
        // setMessage below stores its value in mTitle, which becomes the footer text.
        this.mMessage = Title;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    public void setMessage(String Message) {
        this.mTitle = Message;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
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
        java.lang.String titleValue = mMessage;
        java.lang.String messageValue = mTitle;
        // Listeners are attached only on a full invalidation (0x8), such as the first pass,
        // because they never change.
        if ((dirtyFlags & 0x8L) != 0) {
            this.closeIcon.setOnClickListener(this.closeListener);
            this.confirmButton.setOnClickListener(this.confirmListener);
        }
        // 0x9 means the title bit or a full invalidation. After setTitle, flags 0x1 & 0x9 = 0x1
        // rewrites the heading, while 0x1 & 0xc = 0 leaves the footer alone.
        if ((dirtyFlags & 0x9L) != 0) {
            TextViewBindingAdapter.setText(this.headingText, titleValue);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            TextViewBindingAdapter.setText(this.footerText, messageValue);
        }
    }
    // Listener Stub Implementations
    // source id 1 is the close icon, 2 the confirm button; both dismiss the sheet
    @Override
    public final void onClick(int sourceId, android.view.View callbackArg_0) {
        // Either source dismisses the sheet if one is set; with no sheet, or with a source id
        // other than 1 or 2, the click does nothing.
        boolean bottomSheetJavaLangObjectNull = false;
        com.lanvetro.app.home.landing.NotifyConfirmationBottomSheet bottomSheet = this.mBottomSheet;

        switch(sourceId) {
            case 2: {
                bottomSheetJavaLangObjectNull = (bottomSheet) != (null);
                if (bottomSheetJavaLangObjectNull) {


                    bottomSheet.dismiss();
                }
                break;
            }
            case 1: {

                bottomSheetJavaLangObjectNull = (bottomSheet) != (null);
                if (bottomSheetJavaLangObjectNull) {


                    bottomSheet.dismiss();
                }
                break;
            }
        }
    }
}
