/*
 * Typed holder for the payment calculator item layout. It exposes the layout's recycler and root
 * RelativeLayout, plus two bindable values, a ContentAssetListener and the calculator asset, each
 * set through its own abstract setter.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvetro.app.zalmelin.models.ContentAssetPaymentCalculator;
import com.poqstudio.app.platform.lanvetro.R;

import app.content.ContentAssetListener;

public abstract class ItemAssetPaymentCalculatorBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final RelativeLayout root;

  @Bindable
  public ContentAssetListener mItem;

  /**
   * Independent of mItem: setting one bindable leaves the other unchanged, and both start null
   * because the constructor assigns neither.
   */
  @Bindable
  public ContentAssetPaymentCalculator mContentAsset;

  public ItemAssetPaymentCalculatorBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView recycler, RelativeLayout root) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recycler = recycler;
    this.root = root;
  }

  public abstract void setItem(@Nullable ContentAssetListener item);

  public abstract void setContentAsset(@Nullable ContentAssetPaymentCalculator contentAsset);

  @NonNull
  public static ItemAssetPaymentCalculatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Delegates to the deprecated overload with DataBindingUtil's default component.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemAssetPaymentCalculatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // Inflation and view lookup both happen inside inflateInternal. When given, parent also
    // supplies the layout parameters for the inflated root.
    return ViewDataBinding.inflateInternal(inflater, R.layout.item_asset_payment_calculator, parent, attachToParent, component);
  }
}
