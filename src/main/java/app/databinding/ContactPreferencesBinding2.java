/*
 * Binds the contact preferences screen, whose layout includes the shared contact-preferences
 * elements as a nested binding. The constructor maps nine views, wraps the toolbar when it is
 * present, and registers the included binding so its changes reach onFieldChange. A full
 * invalidation sets bit 1, which makes the next executeBindings switch the included block's
 * consent to true. Every pass then runs the included binding's own pending work. Pending state is
 * reported when either this binding or the included one has dirty bits.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lanvetro.app.views.TermsAndPrivacy;
import com.lanvetro.app.views.ZeroStateView;
import com.lanvetro.app.views.contentslot.ContentAssetView;
import com.poqstudio.app.platform.lanvetro.R;

public class ContactPreferencesBinding2 extends ContactPreferencesBinding {
  /**
   * Nine slots, one for each view index 0 to 8 that the constructor reads.
   */
  public static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(9);
  
  public static final SparseIntArray sViewsWithIds;
  
  public final LinearLayout mboundView1;
  
  // Bit 0: included contact prefs changed, bit 1: full rebind pending.
  public long mDirtyFlags = -1L;
  
  public final RelativeLayout mboundView3;
  
  static {
    String[] arrayOfString = new String[1];
    arrayOfString[0] = "global_contact_prefs_elements";
    int[] arrayOfInt1 = new int[1];
    arrayOfInt1[0] = 3;
    int[] arrayOfInt2 = new int[1];
    arrayOfInt2[0] = R.layout.global_contact_prefs_elements;
    // Declares that the view in slot 1 includes global_contact_prefs_elements, and that the
    // included binding is placed in slot 3.
    sIncludes.setIncludes(1, arrayOfString, arrayOfInt1, arrayOfInt2);
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.app_bar, 2);
    sViewsWithIds.put(R.id.scroll_view, 4);
    sViewsWithIds.put(R.id.contact_preferences_content_asset, 5);
    sViewsWithIds.put(R.id.terms_privacy_btn, 6);
    sViewsWithIds.put(R.id.footer, 7);
    sViewsWithIds.put(R.id.zero_state_view, 8);
  }
  
  public ContactPreferencesBinding2(DataBindingComponent paramDataBindingComponent, View paramView) {
    this(paramDataBindingComponent, paramView, mapBindings(paramDataBindingComponent, paramView, 9, sIncludes, sViewsWithIds));
  }
  
  public ContactPreferencesBinding2(DataBindingComponent paramDataBindingComponent, View paramView, Object[] paramArrayOfObject) {
    // The third argument, 1, tells ViewDataBinding there is one observed local field: the included
    // binding, handled as local field 0 in onFieldChange. Slot 2 may be empty, in which case the
    // toolbar binding is null.
    super(paramDataBindingComponent, paramView, 1, (paramArrayOfObject[2] != null) ? ToolbarBinding.bind((View)paramArrayOfObject[2]) : null, (ContentAssetView)paramArrayOfObject[5], (FrameLayout)paramArrayOfObject[7], (ContactPrefsBinding)paramArrayOfObject[3], (NestedScrollView)paramArrayOfObject[4], (TermsAndPrivacy)paramArrayOfObject[6], (ZeroStateView)paramArrayOfObject[8]);
    // Makes this binding the container of the included one, which executeBindingsOn and
    // invalidateAll below then drive.
    setContainedBinding(this.contentPreferences);
    this.mboundView3 = (RelativeLayout)paramArrayOfObject[0];
    this.mboundView3.setTag(null);
    this.mboundView1 = (LinearLayout)paramArrayOfObject[1];
    this.mboundView1.setTag(null);
    setRootTag(paramView);
    invalidateAll();
  }
  
  @Override
  public void executeBindings() {
    long l;
    synchronized (this) {
      l = this.mDirtyFlags;
      this.mDirtyFlags = 0L;
    } 
    // Only a full invalidation sets consent. A change reported by the included binding (bit 0)
    // skips this step and only reruns that binding below.
    if ((l & 0x2L) != 0L)
      this.contentPreferences.setConsent(Boolean.TRUE); 
    executeBindingsOn(this.contentPreferences);
  }
  
  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (this.mDirtyFlags != 0L)
        return true; 
    } 
    // The included binding can hold its own dirty bits even when this one has none.
    return this.contentPreferences.hasPendingBindings() ? true : false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    boolean variableSet = false;
    // No variable id is accepted, so callers get false for every id.
    return variableSet;
  }
  
  @Override
  public void invalidateAll() {
    synchronized (this) {
      this.mDirtyFlags = 2L;
    } 
    // Invalidating the included binding as well makes sure its views are fully rebound on the next
    // pass.
    this.contentPreferences.invalidateAll();
    requestRebind();
  }
  
  @Override
  public boolean onFieldChange(int paramInt1, Object paramObject, int paramInt2) {
    // Only local field 0, the included binding, is observed; any other local field id returns
    // false.
    if (paramInt1 != 0)
      return false; 
    return onChangeContactPrefs((ContactPrefsBinding)paramObject, paramInt2);
  }
  
  public final boolean onChangeContactPrefs(ContactPrefsBinding paramContactPrefsBinding, int paramInt) {
    // Field id 0 is the data binding catch-all change id. Other field ids return false and mark
    // nothing dirty.
    if (paramInt == 0) {
      synchronized (this) {
        this.mDirtyFlags |= 0x1L;
        return true;
      } 
    } 
    return false;
  }
}
