/*
 * Abstract data binding for the premier profile banner layout. It exposes a background view, three
 * text views and three constraint layouts, plus the banner model field that subclasses bind
 * through setBanner. Both inflate overloads end in inflateInternal with
 * item_asset_banner_premier_profile, and the shorter one supplies DataBindingUtil's default
 * component.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanvetro.app.zalmelin.models.ContentAssetPremierProfileBanner;
import com.poqstudio.app.platform.lanvetro.R;

public abstract class PremierProfileBannerBinding extends ViewDataBinding {

  public final View backgroundView;

  public final AppCompatTextView titleText;

  public final AppCompatTextView descriptionText;

  public final AppCompatTextView linkText;

  public final ConstraintLayout firstLayout;

  public final ConstraintLayout secondLayout;

  public final ConstraintLayout thirdLayout;

  /**
   * Holds the banner model; setBanner is abstract, so a concrete subclass decides how the banner
   * is stored and pushed into the views.
   */
  public ContentAssetPremierProfileBanner mBanner;

  /**
   * Every view reference is final and assigned only here, so the fields always point at the views
   * handed in at construction.
   */
  public PremierProfileBannerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View backgroundView, AppCompatTextView titleText, AppCompatTextView descriptionText,
      AppCompatTextView linkText, ConstraintLayout firstLayout, ConstraintLayout secondLayout,
      ConstraintLayout thirdLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backgroundView = backgroundView;
    this.titleText = titleText;
    this.descriptionText = descriptionText;
    this.linkText = linkText;
    this.firstLayout = firstLayout;
    this.secondLayout = secondLayout;
    this.thirdLayout = thirdLayout;
  }

  public abstract void setBanner(ContentAssetPremierProfileBanner banner);

  public static PremierProfileBannerBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    DataBindingComponent component = DataBindingUtil.getDefaultComponent();
    return inflate(inflater, root, attachToRoot, component);
  }

  /**
   * Though deprecated, this is the overload that both inflate paths end in; the component is taken
   * as Object and passed on to inflateInternal.
   */
  @Deprecated
  public static PremierProfileBannerBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object dataBindingComponent) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.item_asset_banner_premier_profile, root, attachToRoot, dataBindingComponent);
  }

}
