/*
 * Declares the typed view references and a single variable slot for a layout that shows a deeplink
 * content asset. The abstract setter leaves the binding logic to a subclass. Both inflate methods
 * delegate to the data binding runtime with this layout's id, and the three-argument form uses the
 * default binding component.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanvetro.app.zalmelin.models.ContentAssetDeeplink;
import com.poqstudio.app.platform.lanvetro.R;

public abstract class ItemAssetDeeplinkBinding extends ViewDataBinding {
  public final LinearLayout container;

  public final AppCompatTextView label;

  public ContentAssetDeeplink mContentAssetDeeplink;

  public ItemAssetDeeplinkBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout container, AppCompatTextView label) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.label = label;
  }

  public abstract void setContentAssetDeeplink(ContentAssetDeeplink contentAssetDeeplink);

  public static ItemAssetDeeplinkBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Uses DataBindingUtil's default component, which stays null unless one has been set.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemAssetDeeplinkBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent, Object component) {
    // attachToParent is passed to the runtime as given, unlike the view binding classes, which
    // call addView themselves.
    return ViewDataBinding.inflateInternal(inflater, R.layout.item_asset_deeplink, parent, attachToParent, component);
  }
}
