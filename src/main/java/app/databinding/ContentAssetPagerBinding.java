/*
 * Concrete data binding for a pager banner layout: a root relative layout, plus a pager and a dots
 * indicator that are handed to the parent binding. The two setters only store their values, and
 * executeBindings only clears the dirty flags, so binding never pushes data into the views. The
 * dirty-flag methods just take part in the ViewDataBinding rebind cycle.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.lanvetro.app.zalmelin.models.ContentAssetPager;
import com.lanvetro.app.views.ImageDotsIndicatorView;
import com.poqstudio.app.platform.lanvetro.R;

import app.content.ContentAssetListener;

public class ContentAssetPagerBinding
  extends ItemAssetPagerBannerBinding
{
  public static final ViewDataBinding.IncludedLayouts includes = null;
  /**
   * Maps the two child ids to slots 1 and 2 of the array built by mapBindings; slot 0 is the root.
   */
  public static final SparseIntArray viewsWithIds;
  public long mDirtyFlags = -1L;
  public final RelativeLayout root;
  
  static
  {
    SparseIntArray localSparseIntArray = new SparseIntArray();
    viewsWithIds = localSparseIntArray;
    localSparseIntArray.put(R.id.pager_view, 1);
    viewsWithIds.put(R.id.pager_indicator, 2);
  }
  
  public ContentAssetPagerBinding(DataBindingComponent paramDataBindingComponent, View paramView)
  {
    // Three slots: root, pager and indicator.
    this(paramDataBindingComponent, paramView, ViewDataBinding.mapBindings(paramDataBindingComponent, paramView, 3, includes, viewsWithIds));
  }
  
  @Override
  public void invalidateAll()
  {
    synchronized (this)
    {
      // Replaces any earlier flags with 4 (bit 2), so hasPendingBindings reports true until the
      // next executeBindings.
      this.mDirtyFlags = 4L;
    }
    requestRebind();
  }
  
  @Override
  public void setBanner(ContentAssetListener paramContentAssetListener)
  {
    // Stored without marking anything dirty or requesting a rebind.
    this.mBanner = paramContentAssetListener;
  }
  
  @Override
  public void setContentAssetPager(ContentAssetPager paramContentAssetPager)
  {
    this.mContentAssetPager = paramContentAssetPager;
  }
  
  @Override
  public void executeBindings()
  {
    synchronized (this)
    {
      this.mDirtyFlags = 0L;
      return;
    }
  }
  
  @Override
  public boolean hasPendingBindings()
  {
    synchronized (this)
    {
      if (this.mDirtyFlags != 0L) {
        return true;
      }
      return false;
    }
  }
  
  @Override
  public boolean setVariable(int variableId, Object variable)
  {
    // setBanner and setContentAssetPager notify no property id, so they have no case here.
    boolean variableSet = false;
    return variableSet;
  }
  
  public ContentAssetPagerBinding(DataBindingComponent paramDataBindingComponent, View paramView, Object[] paramArrayOfObject)
  {
    // Slot 2 is the indicator and slot 1 the pager, matching viewsWithIds; the zero is the number
    // of observed fields for ViewDataBinding.
    super(paramDataBindingComponent, paramView, 0, (ImageDotsIndicatorView)paramArrayOfObject[2], (ViewPager2)paramArrayOfObject[1]);
    this.root = ((RelativeLayout)paramArrayOfObject[0]);
    this.root.setTag(null);
    setRootTag(paramView);
    invalidateAll();
  }
  
  @Override
  public boolean onFieldChange(int paramInt1, Object paramObject, int paramInt2)
  {
    // No observed fields exist, so no field change ever triggers a rebind.
    return false;
  }
}
