/*
 * Abstract holder for a tabbed list screen with eighteen final references, set once by a subclass
 * constructor. Two of these are nested bindings for included layouts, a toolbar header and a
 * warning view. It declares no bindable variables, so it only exposes views. The static inflate
 * methods build it from the fragment_pedometer layout resource, and the shorter form supplies the
 * default binding component.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvetro.app.views.LanvetroButton;
import com.lanvetro.app.views.ZeroStateView;
import com.lanvetro.app.views.contentslot.ContentAssetView;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.tabs.TabLayout;
import com.poqstudio.app.platform.lanvetro.R;

public abstract class FragmentTabbedListBinding extends ViewDataBinding {
  @NonNull
  public final LanvetroButton actionButton;

  @NonNull
  public final AppCompatTextView captionText;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final ContentAssetView contentAsset;

  @NonNull
  public final AppCompatTextView footerText;

  @NonNull
  public final AppCompatImageView image;

  /**
   * This is a nested binding, not a view; the toolbar's own views are reached through it.
   */
  @NonNull
  public final ToolbarBinding includedHeader;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final AppCompatTextView primaryText;

  @NonNull
  public final CircularProgressIndicator progressIndicator;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final AppCompatTextView secondaryText;

  @NonNull
  public final ViewSwitcher switcher;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final AppCompatTextView titleText;

  /**
   * Also a nested binding; the warning layout's views are reached through it rather than as fields
   * of this class.
   */
  @NonNull
  public final WarningViewBinding warningBinding;

  @NonNull
  public final ZeroStateView zeroState;

  /**
   * Parameter order differs from field order, and five parameters share the type
   * AppCompatTextView. A subclass passing them in the wrong order still compiles but binds the
   * wrong text views.
   */
  public FragmentTabbedListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ToolbarBinding includedHeader, AppCompatTextView titleText, RecyclerView list, TabLayout tabs,
      LanvetroButton actionButton, ContentAssetView contentAsset, ConstraintLayout container,
      AppCompatImageView image, NestedScrollView scrollView, LinearLayout contentLayout,
      AppCompatTextView primaryText, AppCompatTextView secondaryText, CircularProgressIndicator progressIndicator,
      AppCompatTextView captionText, ViewSwitcher switcher, AppCompatTextView footerText,
      WarningViewBinding warningBinding, ZeroStateView zeroState) {
    super(_bindingComponent, _root, _localFieldCount);
    this.includedHeader = includedHeader;
    this.titleText = titleText;
    this.list = list;
    this.tabs = tabs;
    this.actionButton = actionButton;
    this.contentAsset = contentAsset;
    this.container = container;
    this.image = image;
    this.scrollView = scrollView;
    this.contentLayout = contentLayout;
    this.primaryText = primaryText;
    this.secondaryText = secondaryText;
    this.progressIndicator = progressIndicator;
    this.captionText = captionText;
    this.switcher = switcher;
    this.footerText = footerText;
    this.warningBinding = warningBinding;
    this.zeroState = zeroState;
  }

  @NonNull
  @Deprecated
  public static FragmentTabbedListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true, the new view is also added to root, as LayoutInflater does. Either
    // way the binding for the inflated layout is returned.
    return (FragmentTabbedListBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_pedometer, root,
        attachToRoot, component);
  }

  @NonNull
  public static FragmentTabbedListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the library's default component; the deprecated overload lets a caller supply
    // its own.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
}
