/*
 * Typed holder for the profile orders layout: a nested toolbar binding, a ComposeView and a root
 * RelativeLayout, with an OrderHistoryViewModel as its one bindable value. Instances come from
 * inflate via ViewDataBinding.inflateInternal.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanvetro.app.home.profile.orders.history.OrderHistoryViewModel;
import com.poqstudio.app.platform.lanvetro.R;

public abstract class ProfileOrdersComposeBinding extends ViewDataBinding {
  /**
   * A binding for an included layout, not a view; the toolbar's views are reached through its
   * fields.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  @NonNull
  public final ComposeView composeView;

  @NonNull
  public final RelativeLayout root;

  /**
   * Starts null, since the constructor does not assign it.
   */
  @Bindable
  public OrderHistoryViewModel mViewModel;

  public ProfileOrdersComposeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ToolbarBinding toolbar, ComposeView composeView, RelativeLayout root) {
    super(_bindingComponent, _root, _localFieldCount);
    this.toolbar = toolbar;
    this.composeView = composeView;
    this.root = root;
  }

  public abstract void setViewModel(@Nullable OrderHistoryViewModel viewModel);

  @NonNull
  public static ProfileOrdersComposeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Delegates with DataBindingUtil's default component. parent also supplies the root's layout
    // parameters.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ProfileOrdersComposeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_profile_orders_compose, parent, attachToParent, component);
  }
}
