/*
 * Abstract data binding for the home fragment layout. It holds the app bar, coordinator, toolbar,
 * list, zero-state view, and a nested binding kept as the empty-state holder, and it declares no
 * variables. The three-argument inflate supplies the default binding component and delegates to
 * the deprecated four-argument form. That form inflates fragment_home and casts the result to this
 * type.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvetro.app.views.ZeroStateView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.poqstudio.app.platform.lanvetro.R;

public abstract class HomeFragmentBinding extends ViewDataBinding {
  public final AppBarLayout appBar;
  
  public final CoordinatorLayout coordinator;
  
  /**
   * A nested binding rather than a view, so the empty-state views are reached through its own
   * fields.
   */
  public final GlobalPricingPolicyBinding emptyStateHolder;
  
  public final RecyclerView recyclerView;
  
  public final MaterialToolbar toolbar;
  
  public final ZeroStateView zeroStateView;
  
  /**
   * paramInt is the count of observed local fields, passed to ViewDataBinding. Each argument is
   * stored in the field of matching name, whatever its parameter position.
   */
  public HomeFragmentBinding(Object paramObject, View paramView, int paramInt, AppBarLayout paramAppBarLayout, CoordinatorLayout paramCoordinatorLayout, RecyclerView paramRecyclerView, GlobalPricingPolicyBinding paramGlobalPricingPolicyBinding, MaterialToolbar paramMaterialToolbar, ZeroStateView paramZeroStateView) {
    super(paramObject, paramView, paramInt);
    this.appBar = paramAppBarLayout;
    this.coordinator = paramCoordinatorLayout;
    this.recyclerView = paramRecyclerView;
    this.emptyStateHolder = paramGlobalPricingPolicyBinding;
    this.toolbar = paramMaterialToolbar;
    this.zeroStateView = paramZeroStateView;
  }
  
  public static HomeFragmentBinding inflate(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, boolean paramBoolean) {
    return inflate(paramLayoutInflater, paramViewGroup, paramBoolean, DataBindingUtil.getDefaultComponent());
  }
  
  @Deprecated
  public static HomeFragmentBinding inflate(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, boolean paramBoolean, Object paramObject) {
    // The cast assumes the binding produced for fragment_home extends this class.
    return (HomeFragmentBinding)ViewDataBinding.inflateInternal(paramLayoutInflater, R.layout.fragment_home, paramViewGroup, paramBoolean, paramObject);
  }
}
