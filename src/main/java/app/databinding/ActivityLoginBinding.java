/*
 * Wraps the activity_login layout in typed view references. inflate builds the view tree from the
 * layout resource. bind then finds each required descendant by ID and passes them to the
 * constructor, which exposes them as final fields. The view_login_elements subtree is held as its
 * own LoginRegisterBinding. If a required view is missing, bind throws a NullPointerException
 * naming that view's resource.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBindings;

import com.lanvetro.app.views.ChangeStoreView;
import com.lanvetro.app.views.ZeroStateView;
import com.lanvetro.app.views.contentslot.ContentAssetView;
import com.google.android.material.appbar.AppBarLayout;
import com.poqstudio.app.platform.lanvetro.R;

public final class ActivityLoginBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final ChangeStoreView changeStoreButton;

  @NonNull
  public final ContentAssetView contentAssetLogin;

  @NonNull
  public final NestedScrollView loginScroll;

  @NonNull
  public final Toolbar loginToolbar;

  @NonNull
  public final ZeroStateView loginZeroStateView;

  /**
   * Holds the nested binding built from the view_login_elements subtree, not that subtree's root
   * View.
   */
  @NonNull
  public final LoginRegisterBinding viewLoginElements;

  /**
   * Only stores the given references and checks nothing, so a caller that bypasses bind must pass
   * the right views in this order.
   */
  public ActivityLoginBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull ChangeStoreView changeStoreButton, @NonNull ContentAssetView contentAssetLogin,
      @NonNull NestedScrollView loginScroll, @NonNull Toolbar loginToolbar,
      @NonNull ZeroStateView loginZeroStateView, @NonNull LoginRegisterBinding viewLoginElements) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.changeStoreButton = changeStoreButton;
    this.contentAssetLogin = contentAssetLogin;
    this.loginScroll = loginScroll;
    this.loginToolbar = loginToolbar;
    this.loginZeroStateView = loginZeroStateView;
    this.viewLoginElements = viewLoginElements;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a parent and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root because the flag passed here is always false. A
    // non-null parent still supplies the root's layout params. Attaching happens below, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup, so a break leaves id holding the first missing view.
    // For example, if app_bar exists but change_store_button does not, the search stops there and
    // id is R.id.change_store_button.
    missingId: {
      id = R.id.app_bar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.change_store_button;
      ChangeStoreView changeStoreButton = ViewBindings.findChildViewById(rootView, id);
      if (changeStoreButton == null) {
        break missingId;
      }

      id = R.id.content_asset_login;
      ContentAssetView contentAssetLogin = ViewBindings.findChildViewById(rootView, id);
      if (contentAssetLogin == null) {
        break missingId;
      }

      id = R.id.login_scroll;
      NestedScrollView loginScroll = ViewBindings.findChildViewById(rootView, id);
      if (loginScroll == null) {
        break missingId;
      }

      id = R.id.login_toolbar;
      Toolbar loginToolbar = ViewBindings.findChildViewById(rootView, id);
      if (loginToolbar == null) {
        break missingId;
      }

      id = R.id.login_zero_state_view;
      ZeroStateView loginZeroStateView = ViewBindings.findChildViewById(rootView, id);
      if (loginZeroStateView == null) {
        break missingId;
      }

      id = R.id.view_login_elements;
      View viewLoginElements = ViewBindings.findChildViewById(rootView, id);
      if (viewLoginElements == null) {
        break missingId;
      }
      // The included subtree is found as a plain View and handed to LoginRegisterBinding.bind to
      // build the nested binding.
      LoginRegisterBinding binding_viewLoginElements = LoginRegisterBinding.bind(viewLoginElements);

      // The root must be a CoordinatorLayout; any other root type throws ClassCastException here
      // even when every child was found.
      return new ActivityLoginBinding((CoordinatorLayout) rootView, appBar, changeStoreButton,
          contentAssetLogin, loginScroll, loginToolbar, loginZeroStateView,
          binding_viewLoginElements);
    }
    // Reached only after a break. getResourceName turns the numeric id into its full resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
