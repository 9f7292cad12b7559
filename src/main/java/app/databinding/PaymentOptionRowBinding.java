/*
 * Abstract data binding for a payment option row, exposing its expandable section, containers,
 * icon and label as final fields that the constructor assigns once. Inflation goes through
 * inflateInternal with the row_payment_option layout, and the three-argument overload fills in the
 * default binding component.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.poqstudio.app.platform.lanvetro.R;

import net.cachapa.expandablelayout.ExpandableLayout;

public abstract class PaymentOptionRowBinding extends ViewDataBinding {

  public final ExpandableLayout expandableLayout;

  public final FrameLayout optionContainer;

  public final LinearLayout details;

  public final AppCompatImageView icon;

  public final AppCompatTextView label;

  public final LinearLayout contentLayout;

  /**
   * The views arrive already resolved by the caller. _localFieldCount is passed straight to
   * ViewDataBinding, which sizes its field observers from it.
   */
  public PaymentOptionRowBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ExpandableLayout expandableLayout, FrameLayout optionContainer, LinearLayout details,
      AppCompatImageView icon, AppCompatTextView label, LinearLayout contentLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.expandableLayout = expandableLayout;
    this.optionContainer = optionContainer;
    this.details = details;
    this.icon = icon;
    this.label = label;
    this.contentLayout = contentLayout;
  }

  public static PaymentOptionRowBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    DataBindingComponent component = DataBindingUtil.getDefaultComponent();
    return inflate(inflater, root, attachToRoot, component);
  }

  @Deprecated
  public static PaymentOptionRowBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object dataBindingComponent) {
    // With attachToRoot true the row is added to root; with false, root only supplies the layout
    // parameters for the inflated view.
    return ViewDataBinding.inflateInternal(inflater, R.layout.row_payment_option, root, attachToRoot, dataBindingComponent);
  }

}
