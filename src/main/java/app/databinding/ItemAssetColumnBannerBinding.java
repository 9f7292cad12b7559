/*
 * Abstract data-binding base for a column-banner item with a container between a top view and a
 * bottom view. A subclass supplies setColumnBanner, mColumnBanner is the field for that banner
 * model, and the static inflate methods create the concrete binding through the data-binding
 * library.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanvetro.app.zalmelin.models.ContentAssetColumnBanner;
import com.poqstudio.app.platform.lanvetro.R;

public abstract class ItemAssetColumnBannerBinding extends ViewDataBinding {
  public final View bottomView;

  public final LinearLayout container;

  public final View topView;

  public ContentAssetColumnBanner mColumnBanner;

  public ItemAssetColumnBannerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View bottomView, LinearLayout container, View topView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomView = bottomView;
    this.container = container;
    this.topView = topView;
  }

  public abstract void setColumnBanner(ContentAssetColumnBanner columnBanner);

  /**
   * Uses the library's default binding component and delegates to the four-argument overload; with
   * attachToRoot true, the inflated item is added to root.
   */
  public static ItemAssetColumnBannerBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemAssetColumnBannerBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.item_asset_column_banner, root, attachToRoot, component);
  }
}
