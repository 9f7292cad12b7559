/*
 * Binds a message view model to a scroll view that holds a title, an image, a body and two
 * buttons. Setting the view model or invalidating marks dirty bits and requests a rebind.
 * executeBindings then takes and clears those bits under the object's lock, reads the message, and
 * updates the texts, image and visibilities. Each button click reaches onClick through a
 * ClickHandler with source id 1 or 2 and is forwarded to the view model current at that moment.
 * Click listeners are attached only on a full invalidation, which the constructor triggers.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.adapters.TextViewBindingAdapter;
import callback.ClickHandler;

import com.lanvetro.app.home.profile.inbox.message.MessageViewModel;
import com.lanvetro.app.utils.GlideImageView;
import com.lanvetro.app.views.LanvetroButton;
import com.lanvetro.mobile.service.retro.model.inbox.Message;

public class MessageBinding extends MessageDetailBinding2 implements ClickHandler.ClickCallback {
    public static final SparseIntArray sViewsWithIds = null;
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Guarded by this object's lock. It starts at -1, so hasPendingBindings already reports true
     * before the constructor's invalidateAll sets it to 2.
     */
    public long mDirtyFlags = -1;
    public final View.OnClickListener secondaryClickListener;
    public final View.OnClickListener primaryClickListener;
    public final AppCompatTextView titleView;
    public final GlideImageView imageView;
    public final AppCompatTextView bodyView;

    public MessageBinding(DataBindingComponent bindingComponent, View root) {
        // Six slots: 0 is the scroll view, 1 the title, 2 the image, 3 the body, 4 the primary
        // button and 5 the secondary button.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    public MessageBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (LanvetroButton) bindings[4], (ScrollView) bindings[0], (LanvetroButton) bindings[5]);
        this.titleView = (AppCompatTextView) bindings[1];
        // Clearing each view's tag removes the marker the layout used to map it, now that the
        // reference is held in a field.
        this.titleView.setTag((Object) null);
        this.imageView = (GlideImageView) bindings[2];
        this.imageView.setTag((Object) null);
        this.bodyView = (AppCompatTextView) bindings[3];
        this.bodyView.setTag((Object) null);
        this.primaryButton.setTag((Object) null);
        this.scrollView.setTag((Object) null);
        this.secondaryButton.setTag((Object) null);
        setRootTag(root);
        // The numbers 2 and 1 are the sourceId values onClick receives, so they must match its
        // branches.
        this.secondaryClickListener = new ClickHandler(this, 2);
        this.primaryClickListener = new ClickHandler(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This is an assignment, not an OR: any pending bits are replaced by the single
            // full-invalidation bit, which makes executeBindings redo everything, including the
            // click listeners.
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
        boolean variableSet = true;
        // 30 is the view model's variable id. Any other id is reported as unhandled by returning
        // false.
        if (30 == variableId) {
            setViewModel((MessageViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(MessageViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            // Bit 0 alone refreshes the views but not the click listeners, which read mViewModel
            // only when a click happens.
            this.mDirtyFlags |= 1;
        }
        // Tells observers of this binding that property 30 changed before the rebind is requested.
        notifyPropertyChanged(30);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void onClick(int sourceId, View callbackArg0) {
        boolean viewModelJavaLangObjectNull = false;
        // Source 1 is the primary button and 2 the secondary (share) button. With a null view
        // model, either click does nothing.
        if (sourceId == 1) {
            MessageViewModel viewModel = this.mViewModel;
            if (viewModel != null) {
                viewModelJavaLangObjectNull = true;
            }
            if (viewModelJavaLangObjectNull) {
                viewModel.primaryCtaPressed();
            }
        } else if (sourceId == 2) {
            MessageViewModel viewModel2 = this.mViewModel;
            if (viewModel2 != null) {
                viewModelJavaLangObjectNull = true;
            }
            if (viewModelJavaLangObjectNull) {
                viewModel2.onShareContent();
            }
        }
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Copying and clearing under the lock means a setViewModel that arrives during this
            // pass sets fresh bits and schedules another pass instead of being lost.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        MessageViewModel viewModel = this.mViewModel;
        String title = null;
        int imageVisibility = 0;
        String body;
        String primaryButtonText;
        String imageUrl;
        int secondaryButtonVisibility;
        int primaryButtonVisibility;
        // bit 0: view model changed, bit 1: full invalidation
        if ((dirtyFlags & 3) != 0) {
            // A null view model and a view model with no message end up the same way: all texts
            // are null and the image and both buttons are hidden.
            Message message = viewModel != null ? viewModel.getMessage() : null;
            String messageTitle;
            String imageUrlForVisibility;
            boolean hasShareUrl;
            boolean hasCategory;
            if (message != null) {
                body = message.getBody();
                primaryButtonText = message.getPrimaryButtonText(getRoot().getContext());
                imageUrl = message.imageUrl();
                hasShareUrl = message.hasShareUrl();
                hasCategory = message.hasCategory();
                imageUrlForVisibility = message.imageUrl();
                messageTitle = message.getTitle();
            } else {
                body = null;
                primaryButtonText = null;
                imageUrl = null;
                messageTitle = null;
                imageUrlForVisibility = null;
                hasShareUrl = false;
                hasCategory = false;
            }
            if ((dirtyFlags & 3) != 0) {
                if (hasShareUrl) {
                    dirtyFlags |= 32;
                } else {
                    dirtyFlags |= 16;
                }
            }
            if ((dirtyFlags & 3) != 0) {
                if (hasCategory) {
                    dirtyFlags |= 128;
                } else {
                    dirtyFlags |= 64;
                }
            }
            // 8 is View.GONE and 0 is View.VISIBLE. For example, a message with a share url but no
            // category shows the secondary button and hides the primary one.
            secondaryButtonVisibility = hasShareUrl ? 0 : 8;
            primaryButtonVisibility = hasCategory ? 0 : 8;
            // Only a null url hides the image view; otherwise imageVisibility keeps its initial 0.
            boolean imageUrlMissing = imageUrlForVisibility == null;
            if ((dirtyFlags & 3) != 0) {
                if (imageUrlMissing) {
                    dirtyFlags |= 8;
                } else {
                    dirtyFlags |= 4;
                }
            }
            if (imageUrlMissing) {
                imageVisibility = 8;
            }
            title = messageTitle;
        } else {
            // Reached when neither bit 0 nor bit 1 is set; the view updates below are then skipped
            // as well, so these values go unused.
            body = null;
            primaryButtonText = null;
            imageUrl = null;
            secondaryButtonVisibility = 0;
            primaryButtonVisibility = 0;
        }
        if ((3 & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText(this.titleView, title);
            this.imageView.setVisibility(imageVisibility);
            GlideImageView.bindCdnImageWithErrorPlaceholder(this.imageView, imageUrl);
            TextViewBindingAdapter.setText(this.bodyView, body);
            TextViewBindingAdapter.setText(this.primaryButton, primaryButtonText);
            this.primaryButton.setVisibility(primaryButtonVisibility);
            this.secondaryButton.setVisibility(secondaryButtonVisibility);
        }
        // The listeners depend only on the ClickHandler fields, not on the view model, so they are
        // set only on a full invalidation.
        if ((dirtyFlags & 2) != 0) {
            this.primaryButton.setOnClickListener(this.primaryClickListener);
            this.secondaryButton.setOnClickListener(this.secondaryClickListener);
        }
    }
}
