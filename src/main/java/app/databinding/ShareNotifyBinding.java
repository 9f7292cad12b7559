package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.adapters.TextViewBindingAdapter;
import callback.ClickHandler;
import com.lanvetro.app.zalmelin.models.BindingAdapters;
import com.lanvetro.app.zalmelin.models.ContentAssetShareNotifyCta;
import com.google.android.material.button.MaterialButton;
import com.poqstudio.app.platform.lanvetro.R;
import app.content.ContentAssetListener;

public class ShareNotifyBinding extends ShareNotifyCtaBinding implements ClickHandler.ClickCallback {
  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // Description and notify_cta are found by ID into slots 5 and 6. They go to the superclass but
    // get no setTag call and are not bound in executeBindings().
    sViewsWithIds.put(R.id.description, 5);
    sViewsWithIds.put(R.id.notify_cta, 6);
  }
  @NonNull
  public final LinearLayout root;
  @NonNull
  public final View.OnClickListener clickListener;

  // bit 0: cta changed, bit 1: handler changed, bit 2: everything needs rebinding
  public long dirtyFlags = -1;

  public ShareNotifyBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }
  public ShareNotifyBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
      , (View) bindings[4]
      , (AppCompatTextView) bindings[5]
      , (MaterialButton) bindings[6]
      , (MaterialButton) bindings[3]
      , (AppCompatTextView) bindings[2]
      , (View) bindings[1]
      );
    // topView is the superclass view from slot 4, a spacer sized by the cta's bottom padding, not
    // the layout root; the root is the root field from slot 0.
    this.topView.setTag(null);
    this.root = (LinearLayout) bindings[0];
    this.root.setTag(null);
    this.confirmButton.setTag(null);
    this.title.setTag(null);
    this.divider.setTag(null);
    setRootTag(root);
    // The listener exists before invalidateAll() sets the full-rebind bit, the only bit that attaches it.
    this.clickListener = new ClickHandler(this, 1);
    invalidateAll();
  }

  // Marks every binding dirty and schedules a rebind.
  @Override
  public void invalidateAll() {
    synchronized(this) {
        dirtyFlags = 0x4L;
    }
    requestRebind();
  }

  // Reports whether any binding is still dirty.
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
    if (4 == variableId) {
      setHandler((ContentAssetListener) variable);
    } else if (18 == variableId) {
      setCta((ContentAssetShareNotifyCta) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  // No observable fields are bound here.
  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void setHandler(@Nullable ContentAssetListener handler) {
    // executeBindings() never tests the handler bit. The handler is read only when the button is clicked, so
    // changing it needs no view update.
    this.handler = handler;
    synchronized(this) {
        dirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(4);
    super.requestRebind();
  }
  @Override
  public void setCta(@Nullable ContentAssetShareNotifyCta Cta) {
    this.cta = Cta;
    synchronized(this) {
        dirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(18);
    super.requestRebind();
  }

  // Pushes the cta's values onto the views and wires the button once.
  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    ContentAssetShareNotifyCta cta = this.cta;
    java.lang.String ctaTitle = null;
    float ctaBottomPadding = 0;
    float ctaTopPadding = 0;

    if ((dirtyFlags & 0x5) != 0) {
        if (cta != null) {
            ctaTopPadding = cta.getTopPadding(getRoot().getContext());
            ctaTitle = cta.getTitle();
            ctaBottomPadding = cta.getBottomPadding(getRoot().getContext());
        }
    }
    if ((dirtyFlags & 0x5) != 0) {
        BindingAdapters.setLayoutHeight(this.topView, ctaBottomPadding);
        TextViewBindingAdapter.setText(this.title, ctaTitle);
        BindingAdapters.setLayoutHeight(this.divider, ctaTopPadding);
    }
    // Attached only on a full rebind, not on every cta change.
    if ((dirtyFlags & 0x4) != 0) {
        this.confirmButton.setOnClickListener(this.clickListener);
    }
  }

  @Override
  public final void onClick(int sourceId , View callbackArg_0) {
    // localize variables for thread safety
    // cta
    ContentAssetShareNotifyCta cta = this.cta;
    // handler
    ContentAssetListener handler = this.handler;
    // handler != null
    boolean handlerJavaLangObjectNull = (handler) != (null);
    // cta != null
    boolean ctaJavaLangObjectNull = (cta) != (null);
    // A click does nothing unless both handler and cta are set at that moment. sourceId is ignored
    // because only one ClickHandler, with id 1, is created.
    if (handlerJavaLangObjectNull) {
        if (ctaJavaLangObjectNull) {
            handler.onShareClicked(cta.getShareUrl());
        }
    }
  }
}
