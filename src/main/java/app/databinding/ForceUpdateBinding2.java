/*
 * Binds the forced-update screen. On a full binding pass it loads the content asset for the
 * forced-update key into the content view, crops it to fill, and wires the update button to a
 * click handler. The handler calls back into onClick, which forwards the click to the current
 * activity if one is set. Because onClick reads mActivity at click time, setActivity only marks
 * bit 0 and requests a rebind, and executeBindings acts on bit 1 alone.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import callback.ClickHandler;

import com.lanvetro.app.startup.ForceUpdateActivity;
import com.lanvetro.app.views.LanvetroButton;
import com.lanvetro.app.views.contentslot.ContentAssetView;
import com.google.android.material.appbar.AppBarLayout;
import com.poqstudio.app.platform.lanvetro.R;

public class ForceUpdateBinding2 extends ForceUpdateBinding implements ClickHandler.ClickCallback {
  public static final ViewDataBinding.IncludedLayouts $includedLayouts = null;
  
  public static final SparseIntArray $viewsWithIds = new SparseIntArray();
  
  /**
   * Created once in the constructor with callback id 1 and reused on every full rebind; onClick
   * ignores the id.
   */
  public final View.OnClickListener mCallback5;
  
  // Bit 0: activity changed, bit 1: full rebind pending.
  public long mDirtyFlags = -1L;
  
  public final RelativeLayout mboundView0;
  
  public final LanvetroButton mboundView2;
  
  static {
    $viewsWithIds.put(R.id.app_bar_layout, 3);
  }
  
  public ForceUpdateBinding2(DataBindingComponent paramDataBindingComponent, View paramView) {
    this(paramDataBindingComponent, paramView, mapBindings(paramDataBindingComponent, paramView, 4, $includedLayouts, $viewsWithIds));
  }
  
  public ForceUpdateBinding2(DataBindingComponent paramDataBindingComponent, View paramView, Object[] paramArrayOfObject) {
    // Slots 1 and 3 become the content asset view and the app bar; slots 0 and 2 are kept here as
    // the root and the button.
    super(paramDataBindingComponent, paramView, 0, (AppBarLayout)paramArrayOfObject[3], (ContentAssetView)paramArrayOfObject[1]);
    this.contentAsset.setTag(null);
    this.mboundView0 = (RelativeLayout)paramArrayOfObject[0];
    this.mboundView0.setTag(null);
    this.mboundView2 = (LanvetroButton)paramArrayOfObject[2];
    this.mboundView2.setTag(null);
    setRootTag(paramView);
    // Passing this routes button clicks back to onClick with id 1.
    this.mCallback5 = new ClickHandler(this, 1);
    invalidateAll();
  }
  
  @Override
  public void executeBindings() {
    long l;
    synchronized (this) {
      l = this.mDirtyFlags;
      this.mDirtyFlags = 0L;
    } 
    // After the constructor's invalidateAll, l is 0x2 and this block runs. A later setActivity
    // alone gives l = 0x1, so nothing here is redone.
    if ((l & 0x2L) != 0L) {
      ContentAssetView.loadContentFor(this.contentAsset, "APP-FORCED-UPDATE-SCREEN");
      ContentAssetView.setScaleTypeFor(this.contentAsset, ImageView.ScaleType.CENTER_CROP);
      this.mboundView2.setOnClickListener(this.mCallback5);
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
    boolean variableSet = true;
    if (4 == variableId) {
      setActivity((ForceUpdateActivity) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }
  
  @Override
  public void invalidateAll() {
    synchronized (this) {
      this.mDirtyFlags = 2L;
    } 
    requestRebind();
  }
  
  @Override
  public boolean onFieldChange(int paramInt1, Object paramObject, int paramInt2) {
    return false;
  }
  
  @Override
  public final void onClick(int paramInt, View paramView) {
    boolean bool;
    ForceUpdateActivity forceUpdateActivity = this.mActivity;
    if (forceUpdateActivity != null) {
      bool = true;
    } else {
      bool = false;
    } 
    // With no activity set, the click is dropped.
    if (bool)
      forceUpdateActivity.onUpdateButtonClicked(); 
  }
  
  @Override
  public void setActivity(ForceUpdateActivity paramForceUpdateActivity) {
    this.mActivity = paramForceUpdateActivity;
    synchronized (this) {
      this.mDirtyFlags |= 0x1L;
    } 
    // Reports the same id, 4, that setVariable accepts for the activity.
    notifyPropertyChanged(4);
    super.requestRebind();
  }
}
