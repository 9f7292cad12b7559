/*
 * Abstract data binding that holds typed references to the views of a pedometer item: step,
 * distance, duration, time and calorie readouts with their icons, goal and progress text, a
 * progress bar, a content banner and the layouts that group them. Both inflate methods go through
 * ViewDataBinding.inflateInternal with the item_pedometer layout. No binding logic lives here; the
 * fields are only stored.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanvetro.app.views.contentslot.ContentAssetView;

public abstract class PedometerBinding
  extends ViewDataBinding
{
  public final ConstraintLayout caloriesWrapper;
  public final ContentAssetView contentAssetBanner;
  public final AppCompatImageView caloriesIcon;
  public final AppCompatTextView caloriesText;
  public final AppCompatTextView distanceText;
  public final AppCompatImageView distanceIcon;
  public final AppCompatTextView durationText;
  public final ConstraintLayout progressLayout;
  public final AppCompatImageView pedometerIcon;
  public final AppCompatImageView stepCountIcon;
  public final AppCompatTextView stepCountText;
  public final ConstraintLayout statsLayout;
  public final AppCompatTextView goalText;
  public final AppCompatTextView progressText;
  public final ConstraintLayout root;
  public final AppCompatTextView timeText;
  public final ProgressBar progressBar;
  
  /**
   * The int is the number of observed local fields passed on to ViewDataBinding. The views are
   * only stored, never looked up, so each argument must already be the matching child of the
   * inflated layout.
   */
  public PedometerBinding(Object paramObject, View paramView, int paramInt, ConstraintLayout paramConstraintLayout1, ContentAssetView paramContentAssetView, AppCompatImageView paramAppCompatImageView1, AppCompatTextView paramAppCompatTextView1, AppCompatTextView paramAppCompatTextView2, AppCompatImageView paramAppCompatImageView2, AppCompatTextView paramAppCompatTextView3, ConstraintLayout paramConstraintLayout2, AppCompatImageView paramAppCompatImageView3, AppCompatImageView paramAppCompatImageView4, AppCompatTextView paramAppCompatTextView4, ConstraintLayout paramConstraintLayout3, AppCompatTextView paramAppCompatTextView5, AppCompatTextView paramAppCompatTextView6, ConstraintLayout paramConstraintLayout4, AppCompatTextView paramAppCompatTextView7, ProgressBar paramProgressBar)
  {
    super(paramObject, paramView, paramInt);
    this.caloriesWrapper = paramConstraintLayout1;
    this.contentAssetBanner = paramContentAssetView;
    this.caloriesIcon = paramAppCompatImageView1;
    this.caloriesText = paramAppCompatTextView1;
    this.distanceText = paramAppCompatTextView2;
    this.distanceIcon = paramAppCompatImageView2;
    this.durationText = paramAppCompatTextView3;
    this.progressLayout = paramConstraintLayout2;
    this.pedometerIcon = paramAppCompatImageView3;
    this.stepCountIcon = paramAppCompatImageView4;
    this.stepCountText = paramAppCompatTextView4;
    this.statsLayout = paramConstraintLayout3;
    this.goalText = paramAppCompatTextView5;
    this.progressText = paramAppCompatTextView6;
    this.root = paramConstraintLayout4;
    this.timeText = paramAppCompatTextView7;
    this.progressBar = paramProgressBar;
  }
  
  public static PedometerBinding inflate(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, boolean paramBoolean)
  {
    // Delegates with the binding component installed through DataBindingUtil.setDefaultComponent,
    // so callers that set none get whatever default DataBindingUtil holds.
    return inflate(paramLayoutInflater, paramViewGroup, paramBoolean, DataBindingUtil.getDefaultComponent());
  }
  
  @Deprecated
  public static PedometerBinding inflate(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, boolean paramBoolean, Object paramObject)
  {
    // The cast relies on the item_pedometer layout producing a PedometerBinding. The parent and
    // attach flag are passed through, so attaching follows the same rule as
    // LayoutInflater.inflate, and paramObject is the binding component.
    return (PedometerBinding)ViewDataBinding.inflateInternal(paramLayoutInflater, com.poqstudio.app.platform.lanvetro.R.layout.item_pedometer, paramViewGroup, paramBoolean, paramObject);
  }
}
