/*
 * Declares a layout holding one SnowfallView and inflates it through the data binding runtime with
 * this layout's id. There are no variables, and the single view field is set once in the
 * constructor.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jetradarmobile.snowfall.SnowfallView;
import com.poqstudio.app.platform.lanvetro.R;

public abstract class ViewEasterEggBinding extends ViewDataBinding {
  public final SnowfallView snowfallView;

  public ViewEasterEggBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SnowfallView snowfallView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.snowfallView = snowfallView;
  }

  public static ViewEasterEggBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Uses DataBindingUtil's default component.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewEasterEggBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent, Object component) {
    // component and attachToParent are passed to the runtime unchanged.
    return ViewDataBinding.inflateInternal(inflater, R.layout.view_easter_egg, parent, attachToParent, component);
  }
}
