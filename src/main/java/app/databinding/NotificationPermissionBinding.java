/*
 * Binds a notification permission prompt that has no variables. On a full pass it loads the
 * content asset for the prompt key into the content view, crops it to fill, and fills the first
 * bullet text. invalidateAll, run by the constructor, sets bit 0, the only dirty bit used;
 * executeBindings acts on it once and clears it. The positive and negative buttons are only
 * mapped, and nothing in this binding sets listeners on them.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.adapters.TextViewBindingAdapter;

import com.lanvetro.app.views.LanvetroButton;
import com.lanvetro.app.views.contentslot.ContentAssetView;
import com.poqstudio.app.platform.lanvetro.R;

public class NotificationPermissionBinding extends ContentAssetButtonsBinding {
  public static final ViewDataBinding.IncludedLayouts $includedLayouts = null;
  
  public static final SparseIntArray $viewsWithIds = new SparseIntArray();
  
  /**
   * Only bit 0 is used, and it means a full rebind is pending; the constructor replaces the
   * initial -1 with 1.
   */
  public long mDirtyFlags = -1L;
  
  public final RelativeLayout mboundView0;
  
  public final AppCompatTextView mboundView2;
  
  static {
    // dialog_content and the two buttons have ids but no binding expressions; they take slots 3 to
    // 5.
    $viewsWithIds.put(R.id.dialog_content, 3);
    $viewsWithIds.put(R.id.negative, 4);
    $viewsWithIds.put(R.id.positive, 5);
  }
  
  public NotificationPermissionBinding(DataBindingComponent paramDataBindingComponent, View paramView) {
    this(paramDataBindingComponent, paramView, mapBindings(paramDataBindingComponent, paramView, 6, $includedLayouts, $viewsWithIds));
  }
  
  public NotificationPermissionBinding(DataBindingComponent paramDataBindingComponent, View paramView, Object[] paramArrayOfObject) {
    super(paramDataBindingComponent, paramView, 0, (ContentAssetView)paramArrayOfObject[1], (LinearLayout)paramArrayOfObject[3], (LanvetroButton)paramArrayOfObject[4], (LanvetroButton)paramArrayOfObject[5]);
    this.contentAsset.setTag(null);
    this.mboundView0 = (RelativeLayout)paramArrayOfObject[0];
    this.mboundView0.setTag(null);
    this.mboundView2 = (AppCompatTextView)paramArrayOfObject[2];
    this.mboundView2.setTag(null);
    setRootTag(paramView);
    invalidateAll();
  }
  
  @Override
  public void executeBindings() {
    long l;
    synchronized (this) {
      l = this.mDirtyFlags;
      this.mDirtyFlags = 0L;
    } 
    // This runs only after invalidateAll, because no setter sets this bit.
    if ((l & 0x1L) != 0L) {
      ContentAssetView.loadContentFor(this.contentAsset, "APP-NOTIFICATION-PERMISSION-PROMPT");
      ContentAssetView.setScaleTypeFor(this.contentAsset, ImageView.ScaleType.CENTER_CROP);
      AppCompatTextView appCompatTextView = this.mboundView2;
      // The bullet is a format string whose placeholder receives the app_name resource.
      TextViewBindingAdapter.setText(appCompatTextView, String.format(appCompatTextView.getResources().getString(R.string.notifications_prompt_first_time_bullet1), this.mboundView2.getResources().getString(R.string.app_name)));
    } 
  }
  
  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      return (this.mDirtyFlags != 0L) ? true : false;
    } 
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    boolean variableSet = false;
    // No variable id is accepted, so every call returns false.
    return variableSet;
  }
  
  @Override
  public void invalidateAll() {
    synchronized (this) {
      this.mDirtyFlags = 1L;
    } 
    requestRebind();
  }
  
  @Override
  public boolean onFieldChange(int paramInt1, Object paramObject, int paramInt2) {
    return false;
  }
}
