/*
 * Binds one accordion entry of a content asset list. When the accordion variable is set, or on a
 * full invalidation, the header and divider views get heights computed from that asset's padding
 * values. Setters and invalidateAll record bits in mDirtyFlags under the instance lock and then
 * request a rebind. executeBindings later takes a snapshot of those bits, clears them, and applies
 * the heights only if bit 0 or bit 2 is set. The listener is stored but never marks anything
 * dirty.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvetro.app.zalmelin.models.BindingAdapters;
import com.lanvetro.app.zalmelin.models.ContentAsset;
import com.lanvetro.app.zalmelin.models.ContentAssetAccordion;
import com.github.florent37.expansionpanel.viewgroup.ExpansionsViewGroupRelativeLayout;
import com.poqstudio.app.platform.lanvetro.R;

import app.content.ContentAssetListener;

public class AccordionItemBinding extends AssetAccordionItemBinding {
  public static final ViewDataBinding.IncludedLayouts $includedLayouts = null;
  
  /**
   * Maps the ids of views that carry no binding expression to their slots in the array mapBindings
   * fills: relative_layout goes to slot 3 and recycler_view to slot 4.
   */
  public static final SparseIntArray $viewsWithIds = new SparseIntArray();
  
  // Bit 0: accordion changed, bit 2: full rebind pending.
  public long mDirtyFlags = -1L;
  
  public final LinearLayout mboundView1;
  
  static {
    $viewsWithIds.put(R.id.relative_layout, 3);
    $viewsWithIds.put(R.id.recycler_view, 4);
  }
  
  public AccordionItemBinding(DataBindingComponent paramDataBindingComponent, View paramView) {
    // Five slots cover indices 0 to 4, the highest slot used; the filled array goes to the
    // three-argument constructor.
    this(paramDataBindingComponent, paramView, mapBindings(paramDataBindingComponent, paramView, 5, $includedLayouts, $viewsWithIds));
  }
  
  public AccordionItemBinding(DataBindingComponent paramDataBindingComponent, View paramView, Object[] paramArrayOfObject) {
    super(paramDataBindingComponent, paramView, 0, (View)paramArrayOfObject[2], (RecyclerView)paramArrayOfObject[4], (ExpansionsViewGroupRelativeLayout)paramArrayOfObject[3], (View)paramArrayOfObject[1]);
    // Clearing the tags removes the markers the layout used for binding lookup, so these views'
    // tags are free for other use.
    this.header.setTag(null);
    this.mboundView1 = (LinearLayout)paramArrayOfObject[0];
    this.mboundView1.setTag(null);
    this.divider.setTag(null);
    setRootTag(paramView);
    // Replaces the initial -1 with only the full-rebind bit, so the first executeBindings sees 0x4
    // and applies the heights.
    invalidateAll();
  }
  
  @Override
  public void executeBindings() {
    long l;
    // Reading and clearing inside one lock means a setter that runs after the snapshot leaves its
    // bit for the next pass instead of losing it.
    synchronized (this) {
      l = this.mDirtyFlags;
      this.mDirtyFlags = 0L;
    } 
    ContentAsset contentAsset = this.mAccordion;
    float bottomPadding = 0.0F;
    // 0x5 tests bit 0 and bit 2. For example, after setAccordion alone l is 0x1, 0x1 & 0x5 = 0x1,
    // so the heights are rewritten.
    long l1 = l & 0x5L;
    float topPadding;
    // Both paddings are resolved against the root view's context. A null accordion with a dirty
    // bit still rewrites both heights, using 0 for each.
    if (l1 != 0L && contentAsset != null) {
      topPadding = contentAsset.getTopPadding(getRoot().getContext());
      bottomPadding = contentAsset.getBottomPadding(getRoot().getContext());
    } else {
      topPadding = 0.0F;
    } 
    if (l1 != 0L) {
      BindingAdapters.setLayoutHeight(this.header, bottomPadding);
      BindingAdapters.setLayoutHeight(this.divider, topPadding);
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
    // setListener notifies no property id, so it has no case here.
    if (18 == variableId) {
      // An object of another type passed for id 18 fails the cast with ClassCastException.
      setAccordion((ContentAssetAccordion) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }
  
  @Override
  public void invalidateAll() {
    synchronized (this) {
      this.mDirtyFlags = 4L;
    } 
    requestRebind();
  }
  
  @Override
  public boolean onFieldChange(int paramInt1, Object paramObject, int paramInt2) {
    return false;
  }
  
  @Override
  public void setAccordion(ContentAssetAccordion paramContentAssetAccordion) {
    this.mAccordion = paramContentAssetAccordion;
    synchronized (this) {
      this.mDirtyFlags |= 0x1L;
    } 
    notifyPropertyChanged(18);
    super.requestRebind();
  }
  
  @Override
  public void setListener(ContentAssetListener paramContentAssetListener) {
    this.mListener = paramContentAssetListener;
  }
}
