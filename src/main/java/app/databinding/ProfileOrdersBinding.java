/*
 * Abstract data binding for the profile orders screen. It holds the animation, toolbar include,
 * button, list, header, content and zero-state views, plus an OrderHistoryViewModel field that
 * subclasses bind through setViewModel. Inflation creates the fragment_profile_orders layout with
 * no parent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.lanvetro.app.home.profile.orders.history.OrderHistoryViewModel;
import com.lanvetro.app.views.LanvetroButton;
import com.lanvetro.app.views.ZeroStateView;
import com.poqstudio.app.platform.lanvetro.R;

public abstract class ProfileOrdersBinding extends ViewDataBinding {

  public final LottieAnimationView animation;

  /**
   * This is a nested binding for an included toolbar layout rather than a view, so the toolbar's
   * own child views are reached through it.
   */
  public final ToolbarBinding toolbar;

  public final LanvetroButton button;

  public final LinearLayout content;

  public final RecyclerView ordersList;

  public final RelativeLayout headerLayout;

  public final ZeroStateView zeroState;

  public OrderHistoryViewModel mViewModel;

  public ProfileOrdersBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LottieAnimationView animation, ToolbarBinding toolbar, LanvetroButton button,
      LinearLayout content, RecyclerView ordersList, RelativeLayout headerLayout,
      ZeroStateView zeroState) {
    super(_bindingComponent, _root, _localFieldCount);
    this.animation = animation;
    this.toolbar = toolbar;
    this.button = button;
    this.content = content;
    this.ordersList = ordersList;
    this.headerLayout = headerLayout;
    this.zeroState = zeroState;
  }

  public abstract void setViewModel(OrderHistoryViewModel viewModel);

  /**
   * Unlike the row and item inflaters, there is no parent here, so the root's XML layout
   * parameters are not applied and the view is never attached; the caller must add it.
   */
  public static ProfileOrdersBinding inflate(LayoutInflater inflater) {
    DataBindingComponent component = DataBindingUtil.getDefaultComponent();
    return inflate(inflater, component);
  }

  @Deprecated
  public static ProfileOrdersBinding inflate(LayoutInflater inflater,
      Object dataBindingComponent) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_profile_orders, null, false, dataBindingComponent);
  }

}
