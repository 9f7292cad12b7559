/*
 * Declares the binding for the profile screen: final references to buttons, layouts, text views, a
 * recycler, a nested scroll view, a content asset view, a zero-state view and an included toolbar,
 * plus a ProfileViewModel variable. The constructor receives every view by position and stores it.
 * The view model is set through the abstract setViewModel, which a subclass implements.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvetro.app.home.profile.menu.ProfileViewModel;
import com.lanvetro.app.views.LanvetroButton;
import com.lanvetro.app.views.ZeroStateView;
import com.lanvetro.app.views.contentslot.ContentAssetView;

public abstract class ProfileBinding extends ViewDataBinding {
  public final LanvetroButton button1;

  public final LanvetroButton button2;

  public final ConstraintLayout constraintLayout;

  public final ContentAssetView contentAssetView;

  /**
   * Unlike the other fields this holds the binding of an included layout, not a view, so the
   * toolbar's own views are reached through it.
   */
  public final ToolbarBinding includedLayout;

  public final LinearLayout linearLayout;

  public final NestedScrollView nestedScrollView;

  public final RecyclerView recyclerView;

  public final RelativeLayout relativeLayout1;

  public final RelativeLayout relativeLayout2;

  public final RelativeLayout relativeLayout3;

  public final RelativeLayout relativeLayout4;

  public final AppCompatTextView textView1;

  public final AppCompatTextView textView10;

  public final AppCompatTextView textView11;

  public final AppCompatTextView textView12;

  public final AppCompatTextView textView13;

  public final AppCompatTextView textView2;

  public final AppCompatTextView textView3;

  public final AppCompatTextView textView4;

  public final AppCompatTextView textView5;

  public final AppCompatTextView textView6;

  public final AppCompatTextView textView7;

  public final AppCompatTextView textView8;

  public final AppCompatTextView textView9;

  /**
   * Not final and not set by this constructor, so it stays null until something assigns it.
   */
  public ProfileViewModel mViewModel;

  public final ZeroStateView zeroStateView;

  /**
   * Parameter order differs from field order and is purely positional. Most neighbours share a
   * type (AppCompatTextView, RelativeLayout, LanvetroButton), so two arguments swapped still compile
   * and silently bind the wrong view. Match the order shown here, not the field list.
   */
  public ProfileBinding(final Object _bindingComponent, final View root,
      final int _localFieldCount, final AppCompatTextView textView1,
      final ToolbarBinding includedLayout,
      final AppCompatTextView textView2, final AppCompatTextView textView3,
      final RelativeLayout relativeLayout1, final AppCompatTextView textView4,
      final LanvetroButton button1, final AppCompatTextView textView5,
      final RelativeLayout relativeLayout2, final AppCompatTextView textView6,
      final AppCompatTextView textView7, final LinearLayout linearLayout,
      final ConstraintLayout constraintLayout, final LanvetroButton button2,
      final AppCompatTextView textView8, final AppCompatTextView textView9,
      final AppCompatTextView textView10, final RelativeLayout relativeLayout3,
      final AppCompatTextView textView11, final RecyclerView recyclerView,
      final NestedScrollView nestedScrollView, final RelativeLayout relativeLayout4,
      final AppCompatTextView textView12, final AppCompatTextView textView13,
      final ContentAssetView contentAssetView, final ZeroStateView zeroStateView) {
    // ViewDataBinding receives the binding component, the root and the number of observed local
    // fields before any view field is assigned.
    super(_bindingComponent, root, _localFieldCount);
    // Fields are assigned in parameter order, not declaration order; each stores its argument
    // unchanged, including a null.
    this.textView1 = textView1;
    this.includedLayout = includedLayout;
    this.textView2 = textView2;
    this.textView3 = textView3;
    this.relativeLayout1 = relativeLayout1;
    this.textView4 = textView4;
    this.button1 = button1;
    this.textView5 = textView5;
    this.relativeLayout2 = relativeLayout2;
    this.textView6 = textView6;
    this.textView7 = textView7;
    this.linearLayout = linearLayout;
    this.constraintLayout = constraintLayout;
    this.button2 = button2;
    this.textView8 = textView8;
    this.textView9 = textView9;
    this.textView10 = textView10;
    this.relativeLayout3 = relativeLayout3;
    this.textView11 = textView11;
    this.recyclerView = recyclerView;
    this.nestedScrollView = nestedScrollView;
    this.relativeLayout4 = relativeLayout4;
    this.textView12 = textView12;
    this.textView13 = textView13;
    this.contentAssetView = contentAssetView;
    this.zeroStateView = zeroStateView;
  }

  /**
   * Abstract here, so storing the model and any rebind it triggers come from a subclass.
   */
  public abstract void setViewModel(ProfileViewModel viewModel);
}
