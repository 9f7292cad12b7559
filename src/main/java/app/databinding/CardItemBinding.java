/*
 * Data binding for a card row showing a card code from a content asset, a title label, and an
 * action button whose clicks go to a config object. Each setter stores its variable, sets a dirty
 * bit and requests a rebind; executeBindings later takes and clears the bits under the lock and
 * updates only the views whose inputs changed. Bits are 0x1 content asset, 0x2 config, 0x4 title
 * and 0x8 full invalidation. Config drives no view and is read only when the button is clicked.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textview.MaterialTextView;

public class CardItemBinding extends ContentBinding implements callback.ClickHandler.ClickCallback {
  public static final ViewDataBinding.IncludedLayouts bindingInfo;

  public static final SparseIntArray viewIdMap;
  static {
    bindingInfo = null;
    viewIdMap = null;
  }
  // dirty flags
  public long dirtyFlags = -1L;
  // views
  public final LinearLayout rootLayout;
  public final MaterialTextView cardCodeText;
  public final AppCompatTextView cardLabelText;
  public final AppCompatImageButton actionButton;
  // listeners
  public final View.OnClickListener clickListener;

  public CardItemBinding(DataBindingComponent bindingComponent, View root) {
    // mapBindings collects the four views of the layout into an array by index, which the next
    // constructor unpacks.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, bindingInfo, viewIdMap));
  }
  public CardItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.rootLayout = (LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.cardCodeText = (MaterialTextView) bindings[1];
    this.cardCodeText.setTag(null);
    this.cardLabelText = (AppCompatTextView) bindings[2];
    this.cardLabelText.setTag(null);
    this.actionButton = (AppCompatImageButton) bindings[3];
    this.actionButton.setTag(null);
    setRootTag(root);
    // listeners
    clickListener = new callback.ClickHandler(this, 1);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Sets only the full-invalidation bit, which every mask in executeBindings includes, so
        // the next pass rewrites both texts and attaches the click listener.
        dirtyFlags = 0x8L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (dirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
    // Variable ids 4, 13 and 28 are routed to their setters; any other id returns false so the
    // caller knows this binding does not hold it.
    if (4 == variableId) {
      setConfig((app.databinding.content.ContentAssetConfig) variable);
    } else if (13 == variableId) {
      setContentAsset((app.databinding.content.ContentAsset2) variable);
    } else if (28 == variableId) {
      setTitle((java.lang.String) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void setConfig(app.databinding.content.ContentAssetConfig Config) {
    this.mConfig = Config;
    synchronized(this) {
        dirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(4);
    super.requestRebind();
  }

  @Override
  public void setContentAsset(app.databinding.content.ContentAsset2 ContentAsset) {
    this.mContentAsset = ContentAsset;
    synchronized(this) {
        dirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(13);
    super.requestRebind();
  }

  @Override
  public void setTitle(java.lang.String Title) {
    this.mTitle = Title;
    synchronized(this) {
        dirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(28);
    super.requestRebind();
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
        // Copying and zeroing the flags under the lock means a setter called during the pass marks
        // fresh work instead of being lost.
        dirtyFlags = this.dirtyFlags;
        this.dirtyFlags = 0;
    }
    app.databinding.content.ContentAsset2 contentAsset = this.mContentAsset;
    java.lang.String cardCode = null;
    java.lang.String title = this.mTitle;

    // Mask 0x9 covers a content asset change or full invalidation, and a null asset leaves the
    // card code null. Example: setTitle alone gives flags 0x4, so 0x4 & 0x9 is 0 and the card code
    // is untouched while 0x4 & 0xc updates the label.
    if ((dirtyFlags & 0x9L) != 0) {
                if (contentAsset != null) {
                    // read contentAsset.cardCode
                    cardCode = contentAsset.getCardCode();
                }
    }
    if ((dirtyFlags & 0x9L) != 0) {
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.cardCodeText, cardCode);
    }
    if ((dirtyFlags & 0xcL) != 0) {
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.cardLabelText, title);
    }
    // The listener is attached only on full invalidation, which the constructor triggers; it needs
    // no refresh because the asset and config are read when the click happens.
    if ((dirtyFlags & 0x8L) != 0) {
        this.actionButton.setOnClickListener(clickListener);
    }
  }

  @Override
  public final void onClick(int callbackArg_0, android.view.View callbackArg_1) {
    // localize variables for thread safety
    app.databinding.content.ContentAsset2 contentAsset = this.mContentAsset;
    app.databinding.content.ContentAssetConfig config = this.mConfig;
    // Without a config the click does nothing.
    boolean hasConfig = (config) != (null);
    if (hasConfig) {
        config.onActionClick(getRoot().getContext(), contentAsset);
    }
  }
}
