/*
 * Abstract data binding that only stores typed references to a tabbed list screen: a toolbar
 * include binding, a tab strip and its container, a header, a list, a content frame, a banner, an
 * action button and a divider.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvetro.app.views.LanvetroButton;
import com.lanvetro.app.views.contentslot.ContentAssetView;
import com.google.android.material.tabs.TabLayout;

public abstract class TabbedListBinding
  extends ViewDataBinding
{
  public final LanvetroButton actionButton;
  public final ContentAssetView banner;
  public final FrameLayout contentFrame;
  public final View divider;
  public final RecyclerView list;
  public final LinearLayout tabContainer;
  public final TabLayout tabs;
  public final RelativeLayout headerLayout;
  public final RelativeLayoutBinding2 toolbarBinding;
  
  /**
   * The constructor takes the toolbar binding first and the divider last, an order unlike the
   * field list, so subclasses must pass views by parameter position. The int is the observed-field
   * count for ViewDataBinding.
   */
  public TabbedListBinding(Object paramObject, View paramView, int paramInt, RelativeLayoutBinding2 paramRelativeLayoutBinding2, LanvetroButton paramLanvetroButton, ContentAssetView paramContentAssetView, FrameLayout paramFrameLayout, LinearLayout paramLinearLayout, RecyclerView paramRecyclerView, RelativeLayout paramRelativeLayout, TabLayout paramTabLayout, View paramView1)
  {
    super(paramObject, paramView, paramInt);
    this.toolbarBinding = paramRelativeLayoutBinding2;
    this.actionButton = paramLanvetroButton;
    this.banner = paramContentAssetView;
    this.contentFrame = paramFrameLayout;
    this.tabContainer = paramLinearLayout;
    this.list = paramRecyclerView;
    this.headerLayout = paramRelativeLayout;
    this.tabs = paramTabLayout;
    this.divider = paramView1;
  }
}
