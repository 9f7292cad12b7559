/*
 * Binds an already inflated warning view, a container and its text, through the data binding
 * runtime.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.poqstudio.app.platform.lanvetro.R;

public abstract class WarningViewBinding extends ViewDataBinding {
  public final LinearLayout warningContainer;

  public final AppCompatTextView warningText;

  public WarningViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout warningContainer, AppCompatTextView warningText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.warningContainer = warningContainer;
    this.warningText = warningText;
  }

  public static WarningViewBinding bind(View view) {
    // Passes the app's default binding component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static WarningViewBinding bind(View view, Object component) {
    // ViewDataBinding.bind returns the binding for view_warning, cast to this type; the view must
    // come from that layout.
    return (WarningViewBinding) ViewDataBinding.bind(component, view, R.layout.view_warning);
  }
}
