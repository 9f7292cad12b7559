/*
 * Base binding for the landing intro item layout. It keeps the spacer, title, image, subtitle and
 * action views found at inflation, plus the current landing intro variable, and leaves
 * setLandingIntro abstract. The three-argument inflate supplies the default data binding component
 * and defers to the four-argument form. That form inflates item_asset_landing_intro through
 * ViewDataBinding.inflateInternal and casts the result to this type.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanvetro.app.zalmelin.models.ContentAssetLandingIntro;
import com.lanvetro.app.utils.GlideImageView;
import com.poqstudio.app.platform.lanvetro.R;

public abstract class AssetLandingIntroBinding extends ViewDataBinding {
  public final AppCompatTextView actionText;
  
  public ContentAssetLandingIntro mLandingIntro;
  
  public final View topSpacer;
  
  public final AppCompatTextView titleText;
  
  public final GlideImageView topTitleImage;
  
  public final AppCompatTextView subtitleText;
  
  public final View bottomSpacer;
  
  /**
   * paramInt is forwarded to ViewDataBinding as the count of observed local fields. The view
   * arguments are stored in parameter order, which differs from the field declaration order.
   */
  public AssetLandingIntroBinding(Object paramObject, View paramView, int paramInt, View paramView1, AppCompatTextView paramAppCompatTextView1, GlideImageView paramGlideImageView, AppCompatTextView paramAppCompatTextView2, AppCompatTextView paramAppCompatTextView3, View paramView2) {
    super(paramObject, paramView, paramInt);
    this.topSpacer = paramView1;
    this.titleText = paramAppCompatTextView1;
    this.topTitleImage = paramGlideImageView;
    this.subtitleText = paramAppCompatTextView2;
    this.actionText = paramAppCompatTextView3;
    this.bottomSpacer = paramView2;
  }
  
  public static AssetLandingIntroBinding inflate(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, boolean paramBoolean) {
    return inflate(paramLayoutInflater, paramViewGroup, paramBoolean, DataBindingUtil.getDefaultComponent());
  }
  
  @Deprecated
  public static AssetLandingIntroBinding inflate(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, boolean paramBoolean, Object paramObject) {
    // The cast assumes the binding produced for this layout extends this class; otherwise it
    // throws ClassCastException.
    return (AssetLandingIntroBinding)ViewDataBinding.inflateInternal(paramLayoutInflater, R.layout.item_asset_landing_intro, paramViewGroup, paramBoolean, paramObject);
  }
  
  public abstract void setLandingIntro(ContentAssetLandingIntro paramContentAssetLandingIntro);
}
