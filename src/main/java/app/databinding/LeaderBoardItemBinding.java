/*
 * An abstract data-binding class for one leaderboard row, holding rank, name and score texts
 * inside a container. It also holds a customer variable whose setter a subclass supplies. The
 * inflate overloads are the entry points and go through inflateInternal with the leaderboard item
 * layout.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.lanvetro.mobile.service.retro.model.pedometer.LeaderBoardCustomer;
import com.poqstudio.app.platform.lanvetro.R;

public abstract class LeaderBoardItemBinding extends ViewDataBinding {
  public final AppCompatTextView rankText;

  public final AppCompatTextView nameText;

  public final ConstraintLayout container;

  public final AppCompatTextView scoreText;

  /**
   * Bound customer; assigned only through the subclass's setCustomer.
   */
  public LeaderBoardCustomer mCustomer;

  public LeaderBoardItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView rankText, AppCompatTextView nameText, ConstraintLayout container,
      AppCompatTextView scoreText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rankText = rankText;
    this.nameText = nameText;
    this.container = container;
    this.scoreText = scoreText;
  }

  public abstract void setCustomer(LeaderBoardCustomer customer);

  public static LeaderBoardItemBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    // Supplies the default binding component from DataBindingUtil and defers to the four-argument
    // overload.
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LeaderBoardItemBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object bindingComponent) {
    // Casts the generic result for the leaderboard item layout to this type.
    return (LeaderBoardItemBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_leader_board, root, attachToRoot, bindingComponent);
  }
}
