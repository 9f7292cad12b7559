/*
 * Data binding for the profile menu screen, which reflects a ProfileViewModel into row visibility
 * and the unread count and turns row taps into view model calls. The constructor maps 31 view
 * slots, hands most to ProfileBinding, builds one click handler per row and calls invalidateAll.
 * Setting the view model or invalidating marks dirty bits and requests a rebind. executeBindings
 * then reads and clears those bits, attaches listeners and loads the banner on a full rebind, and
 * applies visibilities whenever either bit is set.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import androidx.databinding.adapters.TextViewBindingAdapter;
import callback.ClickHandler;

import com.lanvetro.app.home.profile.menu.ProfileViewModel;
import com.lanvetro.app.views.LanvetroButton;
import com.lanvetro.app.views.ZeroStateView;
import com.lanvetro.app.views.contentslot.ContentAssetView;

/**
 * Data binding for the profile menu. Each row has its own ClickHandler that routes into
 * onClick. That method reads the view model at click time, so replacing the view model
 * never requires re-attaching listeners.
 */
public class ProfileMenuBinding
  extends ProfileBinding
  implements ClickHandler.ClickCallback
{
  public static final ViewDataBinding.IncludedLayouts includes = null;
  /**
   * Ids of views that carry no binding expression, each paired with its slot in the array from
   * mapBindings; the constructor reads slots 21 and 23 to 30 at these same indices.
   */
  public static final SparseIntArray viewsWithIds;
  // Bit 0: view model changed, bit 1: full rebind (listeners and banner)
  public long mDirtyFlags = -1L;
  /**
   * Slot 0, the layout root; its tag is cleared in the constructor.
   */
  public final ConstraintLayout mboundView0;
  /**
   * Built from slot 22 when that slot holds a view, otherwise left null.
   */
  public final BottomNavigationBinding bottomNavigationBinding;
  public final AppCompatTextView appSettingsRow;
  public final AppCompatTextView helpRow;
  public final LanvetroButton signOutButton;
  /**
   * The number in each name equals the id its ClickHandler carries into onClick.
   */
  public final View.OnClickListener mCallback12;
  public final View.OnClickListener mCallback8;
  public final View.OnClickListener mCallback4;
  public final View.OnClickListener mCallback15;
  public final View.OnClickListener mCallback1;
  public final View.OnClickListener mCallback13;
  public final View.OnClickListener mCallback9;
  public final View.OnClickListener mCallback16;
  public final View.OnClickListener mCallback2;
  public final View.OnClickListener mCallback10;
  public final View.OnClickListener mCallback6;
  public final View.OnClickListener mCallback14;
  public final View.OnClickListener mCallback5;
  public final View.OnClickListener mCallback11;
  public final View.OnClickListener mCallback7;
  public final View.OnClickListener mCallback3;
  
  static
  {
    SparseIntArray localSparseIntArray = new SparseIntArray();
    viewsWithIds = localSparseIntArray;
    localSparseIntArray.put(com.poqstudio.app.platform.lanvetro.R.id.app_bar, 21);
    viewsWithIds.put(com.poqstudio.app.platform.lanvetro.R.id.scroll_view, 23);
    viewsWithIds.put(com.poqstudio.app.platform.lanvetro.R.id.profile_assets, 24);
    viewsWithIds.put(com.poqstudio.app.platform.lanvetro.R.id.store_credit, 25);
    viewsWithIds.put(com.poqstudio.app.platform.lanvetro.R.id.store_credit_amount, 26);
    viewsWithIds.put(com.poqstudio.app.platform.lanvetro.R.id.inbox_label, 27);
    viewsWithIds.put(com.poqstudio.app.platform.lanvetro.R.id.pedometer_button, 28);
    viewsWithIds.put(com.poqstudio.app.platform.lanvetro.R.id.arcade_button, 29);
    viewsWithIds.put(com.poqstudio.app.platform.lanvetro.R.id.zero_state, 30);
  }
  
  public ProfileMenuBinding(DataBindingComponent paramDataBindingComponent, View paramView)
  {
    // 31 slots cover indices 0 to 30, the highest index the constructor reads.
    this(paramDataBindingComponent, paramView, ViewDataBinding.mapBindings(paramDataBindingComponent, paramView, 31, includes, viewsWithIds));
  }
  
  /**
   * Only bit 1 is set, yet executeBindings tests the view-model section with mask 3, so a full
   * invalidate also recomputes every visibility. A pending bit 0 is overwritten, which loses
   * nothing because bit 1 covers it.
   */
  @Override
  public void invalidateAll()
  {
    synchronized (this)
    {
      this.mDirtyFlags = 2L;
    }
    requestRebind();
  }
  
  @Override
  public void setViewModel(ProfileViewModel paramProfileViewModel)
  {
    // The field is written before the lock, then bit 0 is set. Property id 30 is the same id
    // setVariable accepts, and requestRebind schedules executeBindings. Bit 1 stays clear, so
    // listeners and the banner are not reset.
    this.mViewModel = paramProfileViewModel;
    synchronized (this)
    {
      this.mDirtyFlags |= 1L;
    }
    notifyPropertyChanged(30);
    super.requestRebind();
  }
  
  @Override
  public final void onClick(int paramInt, View paramView)
  {
    // Each case reads mViewModel when the click happens and does nothing while it is null. Ids 10
    // and 15 both open app_settings, and 11 and 16 both open help_and_support, because two rows
    // carry each pair: appSettingsRow and textView2, helpRow and textView5.
    switch (paramInt)
    {
    case 1:
    {
      ProfileViewModel localProfileViewModel = this.mViewModel;
      if (localProfileViewModel != null) {
        localProfileViewModel.navigateTo("inbox");
      }
      break;
    }
    case 2:
    {
      ProfileViewModel localProfileViewModel = this.mViewModel;
      if (localProfileViewModel != null) {
        localProfileViewModel.navigateTo("orders");
      }
      break;
    }
    case 3:
    {
      ProfileViewModel localProfileViewModel = this.mViewModel;
      if (localProfileViewModel != null) {
        localProfileViewModel.navigateTo("pedometer");
      }
      break;
    }
    case 4:
    {
      ProfileViewModel localProfileViewModel = this.mViewModel;
      if (localProfileViewModel != null) {
        localProfileViewModel.navigateTo("details");
      }
      break;
    }
    case 5:
    {
      ProfileViewModel localProfileViewModel = this.mViewModel;
      if (localProfileViewModel != null) {
        localProfileViewModel.navigateTo("password");
      }
      break;
    }
    case 6:
    {
      ProfileViewModel localProfileViewModel = this.mViewModel;
      if (localProfileViewModel != null) {
        localProfileViewModel.navigateTo("address_book");
      }
      break;
    }
    case 7:
    {
      ProfileViewModel localProfileViewModel = this.mViewModel;
      if (localProfileViewModel != null) {
        localProfileViewModel.navigateTo("wallet");
      }
      break;
    }
    case 8:
    {
      ProfileViewModel localProfileViewModel = this.mViewModel;
      if (localProfileViewModel != null) {
        localProfileViewModel.navigateTo("contact_prefs");
      }
      break;
    }
    case 9:
    {
      ProfileViewModel localProfileViewModel = this.mViewModel;
      if (localProfileViewModel != null) {
        localProfileViewModel.navigateTo("arcade");
      }
      break;
    }
    case 10:
    {
      ProfileViewModel localProfileViewModel = this.mViewModel;
      if (localProfileViewModel != null) {
        localProfileViewModel.navigateTo("app_settings");
      }
      break;
    }
    case 11:
    {
      ProfileViewModel localProfileViewModel = this.mViewModel;
      if (localProfileViewModel != null) {
        localProfileViewModel.navigateTo("help_and_support");
      }
      break;
    }
    case 12:
    {
      ProfileViewModel localProfileViewModel = this.mViewModel;
      if (localProfileViewModel != null) {
        localProfileViewModel.signOut(false);
      }
      break;
    }
    case 13:
    {
      ProfileViewModel localProfileViewModel = this.mViewModel;
      if (localProfileViewModel != null) {
        localProfileViewModel.openSignIn();
      }
      break;
    }
    case 14:
    {
      ProfileViewModel localProfileViewModel = this.mViewModel;
      if (localProfileViewModel != null) {
        localProfileViewModel.openRegister();
      }
      break;
    }
    case 15:
    {
      ProfileViewModel localProfileViewModel = this.mViewModel;
      if (localProfileViewModel != null) {
        localProfileViewModel.navigateTo("app_settings");
      }
      break;
    }
    case 16:
    {
      ProfileViewModel localProfileViewModel = this.mViewModel;
      if (localProfileViewModel != null) {
        localProfileViewModel.navigateTo("help_and_support");
      }
      break;
    }
    default:
      break;
    }
  }
  
  @Override
  public void executeBindings()
  {
    long l;
    // Flags are read and cleared under the lock, so a setViewModel during binding sets a fresh bit
    // for the next pass instead of being lost.
    synchronized (this)
    {
      l = this.mDirtyFlags;
      this.mDirtyFlags = 0L;
    }
    String countText = null;
    ProfileViewModel localProfileViewModel = this.mViewModel;
    // Nonzero for bit 0 (view model changed) or bit 1 (full rebind), so either one recomputes the
    // values below.
    long viewModelDirty = l & 3L;
    int inboxVisibility;
    int guestVisibility;
    int memberVisibility;
    int countVisibility;
    if (viewModelDirty != 0L)
    {
      boolean loggedIn;
      int unreadCount;
      boolean inboxEnabled;
      // Without a view model the screen falls back to the guest state: logged out, inbox disabled,
      // count 0. After the mapping below, this hides the inbox row, the count, the member section
      // and the sign out button, and shows the guest layout.
      if (localProfileViewModel != null)
      {
        loggedIn = localProfileViewModel.isLoggedIn();
        unreadCount = localProfileViewModel.getUnreadInboxCount();
        inboxEnabled = localProfileViewModel.isInboxEnabled();
      }
      else
      {
        loggedIn = false;
        inboxEnabled = false;
        unreadCount = 0;
      }
      if (viewModelDirty != 0L)
      {
        if (loggedIn) {
          l = l | 8L | 128L;
        } else {
          l = l | 4L | 64L;
        }
      }
      if ((l & 3L) != 0L) {
        l |= inboxEnabled ? 32L : 16L;
      }
      // 0 and 8 are View.VISIBLE and View.GONE. Logged in gives guest 8 and member 0, so exactly
      // one of the two sections shows.
      guestVisibility = loggedIn ? 8 : 0;
      memberVisibility = loggedIn ? 0 : 8;
      // Example: unreadCount 3 gives the text "3" with the count visible, while 0 gives "0" with
      // the count hidden; any value not above zero hides it.
      boolean hasUnread = unreadCount > 0;
      countText = String.valueOf(unreadCount);
      inboxVisibility = inboxEnabled ? 0 : 8;
      if ((l & 3L) != 0L) {
        l |= hasUnread ? 512L : 256L;
      }
      countVisibility = hasUnread ? 0 : 8;
    }
    else
    {
      // Placeholders only: the block that applies them tests the same mask, so with bits 0 and 1
      // clear no view is changed.
      inboxVisibility = 0;
      countVisibility = 0;
      memberVisibility = 0;
      guestVisibility = 0;
    }
    // Full rebind only: attaches each row's listener and loads the APP-BANNER_PROFILE content with
    // centre crop. setViewModel alone never reaches here, so listeners are set once per
    // invalidateAll.
    if ((l & 2L) != 0L)
    {
      this.textView1.setOnClickListener(this.mCallback6);
      this.textView2.setOnClickListener(this.mCallback15);
      this.textView3.setOnClickListener(this.mCallback9);
      this.textView4.setOnClickListener(this.mCallback8);
      this.button1.setOnClickListener(this.mCallback14);
      this.textView5.setOnClickListener(this.mCallback16);
      this.relativeLayout2.setOnClickListener(this.mCallback1);
      this.button2.setOnClickListener(this.mCallback13);
      this.appSettingsRow.setOnClickListener(this.mCallback10);
      this.helpRow.setOnClickListener(this.mCallback11);
      this.signOutButton.setOnClickListener(this.mCallback12);
      this.textView8.setOnClickListener(this.mCallback2);
      this.textView9.setOnClickListener(this.mCallback5);
      this.textView10.setOnClickListener(this.mCallback3);
      this.textView11.setOnClickListener(this.mCallback4);
      this.textView13.setOnClickListener(this.mCallback7);
      ContentAssetView.loadContentFor(this.contentAssetView, "APP-BANNER_PROFILE");
      ContentAssetView.setScaleTypeFor(this.contentAssetView, ImageView.ScaleType.CENTER_CROP);
    }
    if ((l & 3L) != 0L)
    {
      // relativeLayout2 is the inbox row, hidden when the inbox is disabled; textView6 shows the
      // unread count. signOutButton shares the member visibility with linearLayout.
      this.relativeLayout2.setVisibility(inboxVisibility);
      TextViewBindingAdapter.setText(this.textView6, countText);
      this.textView6.setVisibility(countVisibility);
      this.linearLayout.setVisibility(memberVisibility);
      this.constraintLayout.setVisibility(guestVisibility);
      this.signOutButton.setVisibility(memberVisibility);
    }
  }
  
  @Override
  public boolean hasPendingBindings()
  {
    // True while any dirty bit remains, from construction until executeBindings clears the bits.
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
    boolean variableSet = true;
    // Id 30 is the only variable; any other id returns false. The cast throws ClassCastException
    // if the value is not a ProfileViewModel, though null passes.
    if (30 == variableId) {
      setViewModel((ProfileViewModel) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }
  
  public ProfileMenuBinding(DataBindingComponent paramDataBindingComponent, View paramView, Object[] paramArrayOfObject)
  {
    // Slot 21 is bound as a ToolbarBinding include when present, or null otherwise. The remaining
    // slots go to ProfileBinding in its parameter order, and the zero means no observed fields.
    super(paramDataBindingComponent, paramView, 0, (AppCompatTextView)paramArrayOfObject[8], paramArrayOfObject[21] != null ? ToolbarBinding.bind((View)paramArrayOfObject[21]) : null, (AppCompatTextView)paramArrayOfObject[19], (AppCompatTextView)paramArrayOfObject[11], (RelativeLayout)paramArrayOfObject[29], (AppCompatTextView)paramArrayOfObject[10], (LanvetroButton)paramArrayOfObject[18], (AppCompatTextView)paramArrayOfObject[20], (RelativeLayout)paramArrayOfObject[2], (AppCompatTextView)paramArrayOfObject[3], (AppCompatTextView)paramArrayOfObject[27], (LinearLayout)paramArrayOfObject[1], (ConstraintLayout)paramArrayOfObject[15], (LanvetroButton)paramArrayOfObject[17], (AppCompatTextView)paramArrayOfObject[4], (AppCompatTextView)paramArrayOfObject[7], (AppCompatTextView)paramArrayOfObject[5], (RelativeLayout)paramArrayOfObject[28], (AppCompatTextView)paramArrayOfObject[6], (RecyclerView)paramArrayOfObject[24], (NestedScrollView)paramArrayOfObject[23], (RelativeLayout)paramArrayOfObject[25], (AppCompatTextView)paramArrayOfObject[26], (AppCompatTextView)paramArrayOfObject[9], (ContentAssetView)paramArrayOfObject[16], (ZeroStateView)paramArrayOfObject[30]);
    // Clears the tags on the bound views now that mapBindings has located them.
    this.textView1.setTag(null);
    this.textView2.setTag(null);
    this.textView3.setTag(null);
    this.textView4.setTag(null);
    this.button1.setTag(null);
    this.textView5.setTag(null);
    this.relativeLayout2.setTag(null);
    this.textView6.setTag(null);
    this.linearLayout.setTag(null);
    this.constraintLayout.setTag(null);
    this.button2.setTag(null);
    this.mboundView0 = ((ConstraintLayout)paramArrayOfObject[0]);
    this.mboundView0.setTag(null);
    this.bottomNavigationBinding = paramArrayOfObject[22] != null ? BottomNavigationBinding.bind((View)paramArrayOfObject[22]) : null;
    this.appSettingsRow = ((AppCompatTextView)paramArrayOfObject[12]);
    this.appSettingsRow.setTag(null);
    this.helpRow = ((AppCompatTextView)paramArrayOfObject[13]);
    this.helpRow.setTag(null);
    this.signOutButton = ((LanvetroButton)paramArrayOfObject[14]);
    this.signOutButton.setTag(null);
    this.textView8.setTag(null);
    this.textView9.setTag(null);
    this.textView10.setTag(null);
    this.textView11.setTag(null);
    this.textView13.setTag(null);
    this.contentAssetView.setTag(null);
    // Lets DataBindingUtil.getBinding find this binding from the root view.
    setRootTag(paramView);
    // Each handler's id must match a case in onClick; an id with no case does nothing when
    // clicked.
    this.mCallback12 = new ClickHandler(this, 12);
    this.mCallback8 = new ClickHandler(this, 8);
    this.mCallback4 = new ClickHandler(this, 4);
    this.mCallback15 = new ClickHandler(this, 15);
    this.mCallback1 = new ClickHandler(this, 1);
    this.mCallback13 = new ClickHandler(this, 13);
    this.mCallback9 = new ClickHandler(this, 9);
    this.mCallback16 = new ClickHandler(this, 16);
    this.mCallback2 = new ClickHandler(this, 2);
    this.mCallback10 = new ClickHandler(this, 10);
    this.mCallback6 = new ClickHandler(this, 6);
    this.mCallback14 = new ClickHandler(this, 14);
    this.mCallback5 = new ClickHandler(this, 5);
    this.mCallback11 = new ClickHandler(this, 11);
    this.mCallback7 = new ClickHandler(this, 7);
    this.mCallback3 = new ClickHandler(this, 3);
    // Called last, after every final field including the handlers is assigned, so the first
    // executeBindings finds all listeners in place.
    invalidateAll();
  }
  
  @Override
  public boolean onFieldChange(int paramInt1, Object paramObject, int paramInt2)
  {
    // No observed fields were registered, so field changes never request a rebind.
    return false;
  }
}
