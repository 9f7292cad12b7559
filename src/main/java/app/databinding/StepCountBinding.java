/*
 * Binds one leaderboard row: the rank and name texts show values from the current customer, while
 * the step count view is only mapped. setCustomer stores the customer, marks bit 0 and requests a
 * rebind; invalidateAll marks bit 1. executeBindings snapshots and clears the bits. If either bit
 * is set, it writes both texts, using null for each when no customer is set.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lanvetro.mobile.service.retro.model.pedometer.LeaderBoardCustomer;
import com.poqstudio.app.platform.lanvetro.R;

import androidx.databinding.adapters.TextViewBindingAdapter;

public class StepCountBinding extends LeaderBoardItemBinding {
  public static final ViewDataBinding.IncludedLayouts $includedLayouts = null;
  
  public static final SparseIntArray $viewsWithIds = new SparseIntArray();
  
  // Bit 0: customer changed, bit 1: full rebind pending.
  public long mDirtyFlags = -1L;
  
  static {
    // step_count has an id but no binding expression, so it takes slot 3 and is never written
    // here.
    $viewsWithIds.put(R.id.step_count, 3);
  }
  
  public StepCountBinding(DataBindingComponent paramDataBindingComponent, View paramView) {
    this(paramDataBindingComponent, paramView, mapBindings(paramDataBindingComponent, paramView, 4, $includedLayouts, $viewsWithIds));
  }
  
  public StepCountBinding(DataBindingComponent paramDataBindingComponent, View paramView, Object[] paramArrayOfObject) {
    // Slots 0 to 2 carry binding expressions and have their tags cleared below; slot 3 is the step
    // count view.
    super(paramDataBindingComponent, paramView, 0, (AppCompatTextView)paramArrayOfObject[2], (AppCompatTextView)paramArrayOfObject[1], (ConstraintLayout)paramArrayOfObject[0], (AppCompatTextView)paramArrayOfObject[3]);
    this.rankText.setTag(null);
    this.nameText.setTag(null);
    this.container.setTag(null);
    setRootTag(paramView);
    invalidateAll();
  }
  
  @Override
  public void executeBindings() {
    long l;
    synchronized (this) {
      // Taking the snapshot and clearing under the lock means a setCustomer that runs afterwards
      // keeps its bit for the next pass.
      l = this.mDirtyFlags;
      this.mDirtyFlags = 0L;
    } 
    LeaderBoardCustomer leaderBoardCustomer = this.mCustomer;
    String str1 = null;
    // 0x3 covers both bits. For example, setCustomer alone gives l = 0x1, 0x1 & 0x3 = 0x1, so both
    // texts are refreshed.
    long l1 = l & 0x3L;
    String str2;
    // A null customer with dirty bits clears both texts.
    if (l1 != 0L && leaderBoardCustomer != null) {
      str1 = leaderBoardCustomer.customerName();
      str2 = leaderBoardCustomer.rankString();
    } else {
      str2 = null;
    } 
    if (l1 != 0L) {
      TextViewBindingAdapter.setText(this.rankText, str2);
      TextViewBindingAdapter.setText(this.nameText, str1);
    } 
  }
  
  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      return (this.mDirtyFlags != 0L) ? true : false;
    } 
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
    // 9 is the same id setCustomer reports through notifyPropertyChanged. An object of another
    // type passed for this id fails the cast.
    if (9 == variableId) {
      setCustomer((LeaderBoardCustomer) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }
  
  @Override
  public void invalidateAll() {
    synchronized (this) {
      this.mDirtyFlags = 2L;
    } 
    requestRebind();
  }
  
  @Override
  public boolean onFieldChange(int paramInt1, Object paramObject, int paramInt2) {
    return false;
  }
  
  @Override
  public void setCustomer(LeaderBoardCustomer paramLeaderBoardCustomer) {
    this.mCustomer = paramLeaderBoardCustomer;
    synchronized (this) {
      this.mDirtyFlags |= 0x1L;
    } 
    notifyPropertyChanged(9);
    super.requestRebind();
  }
}
