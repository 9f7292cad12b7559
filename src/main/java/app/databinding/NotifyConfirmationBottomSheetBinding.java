/*
 * Declares the views of a bottom sheet layout: heading, body and footer texts, an icon, a close
 * icon, a checkbox, and confirm and cancel buttons inside a container. It also declares three
 * variable slots: title, message and the NotifyConfirmationBottomSheet object. Abstract setters
 * leave it to a subclass to decide how each value reaches the views. Inflation goes through the
 * data binding runtime with this layout's id, using the default component unless one is supplied.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanvetro.app.home.landing.NotifyConfirmationBottomSheet;
import com.lanvetro.app.views.LanvetroButton;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.poqstudio.app.platform.lanvetro.R;

public abstract class NotifyConfirmationBottomSheetBinding extends ViewDataBinding {
  public final AppCompatImageView closeIcon;

  public final ConstraintLayout container;

  public final AppCompatTextView headingText;

  public final LinearLayout buttons;

  public final AppCompatImageView icon;

  public final LanvetroButton confirmButton;

  public final View divider;

  public final MaterialCheckBox checkbox;

  public final LanvetroButton cancelButton;

  public final AppCompatTextView bodyText;

  public final AppCompatTextView footerText;

  public String mTitle;

  public String mMessage;

  public NotifyConfirmationBottomSheet mBottomSheet;

  /**
   * The runtime supplies the views already mapped; the constructor stores them in the order given,
   * without checks.
   */
  public NotifyConfirmationBottomSheetBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatImageView closeIcon, ConstraintLayout container,
      AppCompatTextView headingText, LinearLayout buttons, AppCompatImageView icon,
      LanvetroButton confirmButton, View divider, MaterialCheckBox checkbox, LanvetroButton cancelButton,
      AppCompatTextView bodyText, AppCompatTextView footerText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.closeIcon = closeIcon;
    this.container = container;
    this.headingText = headingText;
    this.buttons = buttons;
    this.icon = icon;
    this.confirmButton = confirmButton;
    this.divider = divider;
    this.checkbox = checkbox;
    this.cancelButton = cancelButton;
    this.bodyText = bodyText;
    this.footerText = footerText;
  }

  public abstract void setTitle(String title);

  public abstract void setMessage(String message);

  public abstract void setBottomSheet(NotifyConfirmationBottomSheet bottomSheet);

  public static NotifyConfirmationBottomSheetBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Delegates using DataBindingUtil's default component.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static NotifyConfirmationBottomSheetBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent, Object component) {
    // attachToParent is passed to the runtime unchanged.
    return ViewDataBinding.inflateInternal(inflater, R.layout.notify_confirmation_bottom_sheet, parent, attachToParent, component);
  }
}
