/*
 * Data binding for a home screen with an app bar, toolbar, recycler view and zero state, plus an
 * included pricing-policy layout held as a child binding. It declares no variables, and its one
 * dirty source is that child, tracked as local field 0. Invalidation, pending checks and execution
 * are all forwarded to the child, so the child rebinds together with this parent.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvetro.app.views.ZeroStateView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.poqstudio.app.platform.lanvetro.R;

public class HomepageBinding extends HomeFragmentBinding {
  public static final ViewDataBinding.IncludedLayouts bindingInfo;

  public static final SparseIntArray viewIndexMap;
  static {
    bindingInfo = new ViewDataBinding.IncludedLayouts(8);
    // The view at index 1 includes global_pricing_policy_link, and its binding is stored at slot 5
    // of the mapped array.
    bindingInfo.setIncludes(1, new String[] {"global_pricing_policy_link"}, new int[] {5}, new int[] {R.layout.global_pricing_policy_link});
    viewIndexMap = new SparseIntArray();
    viewIndexMap.put(R.id.homepage_recycler_view, 6);
    viewIndexMap.put(R.id.zero_state, 7);
  }
  // views
  public final IncludedContentBinding includedContent;
  public final LogoBinding includedLayout;

  public HomepageBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, bindingInfo, viewIndexMap));
  }
  public HomepageBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 1
        , (AppBarLayout) bindings[1]
        , (CoordinatorLayout) bindings[0]
        , (RecyclerView) bindings[6]
        , (GlobalPricingPolicyBinding) bindings[5]
        , (MaterialToolbar) bindings[2]
        , (ZeroStateView) bindings[7]
        );
    this.appBar.setTag(null);
    this.coordinator.setTag(null);
    // Slots 4 and 3 are bound only when present, so either included binding can be null and
    // callers must check.
    this.includedContent = bindings[4] != null ? IncludedContentBinding.bind((View) bindings[4]) : null;
    this.includedLayout = bindings[3] != null ? LogoBinding.bind((View) bindings[3]) : null;
    // Registering the child lets this binding hear its changes and run its bindings.
    setContainedBinding(this.emptyStateHolder);
    this.toolbar.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // The dirtyFlags initializer runs right after super returns, before this body, so this
        // assignment replaces the -1L start value.
        dirtyFlags = 0x2L;
    }
    emptyStateHolder.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (dirtyFlags != 0) {
            return true;
        }
    }
    if (emptyStateHolder.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // No variable ids are accepted; every call returns false.
    boolean variableSet = false;
    return variableSet;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeViewState((GlobalPricingPolicyBinding) object, fieldId);
    }
    return false;
  }
  public final boolean onChangeViewState(GlobalPricingPolicyBinding ViewState, int fieldId) {
    // Only field id 0 from the child marks bit 0x1; other field ids return false and cause no
    // rebind.
    if (fieldId == 0) {
      synchronized(this) {
          dirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  public void executeBindings() {
    synchronized(this) {
        dirtyFlags = 0;
    }
    // Flags are cleared first, then the child's pending bindings run directly.
    ViewDataBinding.executeBindingsOn(emptyStateHolder);
  }
  // dirty flag
  public long dirtyFlags = -1L;
  /* flag mapping
      flag 0 (0x1L): emptyStateHolder
      flag 1 (0x2L): invalidate all
    flag mapping end*/
}
