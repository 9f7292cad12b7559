/*
 * Abstract data-binding base for a slider item: a title, a RecyclerView list, an action button and
 * a spacer between top and bottom views. The setters for a slider model and a content-asset
 * listener are left to a subclass. Instances come from the inflate methods, which hand
 * item_asset_slider to the data-binding library.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvetro.app.zalmelin.models.ContentAssetSlider;
import com.lanvetro.app.views.LanvetroButton;
import com.poqstudio.app.platform.lanvetro.R;

import app.content.ContentAssetListener;

public abstract class ItemAssetSliderBinding extends ViewDataBinding {
  public final LanvetroButton actionButton;

  public final View bottomView;

  public final RecyclerView sliderList;

  public final Space spacer;

  public final View topView;

  public final AppCompatTextView titleText;

  public ContentAssetListener mProductAsset;

  public ContentAssetSlider mSlider;

  /**
   * Parameter order differs from field order: views arrive as bottomView, sliderList,
   * actionButton, spacer, titleText, topView, and a caller must pass them in that order.
   * bottomView and topView are both View, so the compiler would not catch a swap between them.
   */
  public ItemAssetSliderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View bottomView, RecyclerView sliderList, LanvetroButton actionButton, Space spacer,
      AppCompatTextView titleText, View topView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionButton = actionButton;
    this.bottomView = bottomView;
    this.sliderList = sliderList;
    this.spacer = spacer;
    this.topView = topView;
    this.titleText = titleText;
  }

  public abstract void setProductAsset(ContentAssetListener productAsset);

  public abstract void setSlider(ContentAssetSlider slider);

  public static ItemAssetSliderBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemAssetSliderBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.item_asset_slider, root, attachToRoot, component);
  }
}
