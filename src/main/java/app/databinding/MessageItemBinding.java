/*
 * Declares the views of a message list item: title, icon, date, body and a divider. The abstract
 * class only holds the view references; the data binding runtime inflates the layout and supplies
 * the concrete binding.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.poqstudio.app.platform.lanvetro.R;

public abstract class MessageItemBinding extends ViewDataBinding {
  public final AppCompatTextView messageTitle;

  public final AppCompatImageView messageIcon;

  public final AppCompatTextView messageDate;

  public final AppCompatTextView messageBody;

  public final View messageDivider;

  public MessageItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView messageTitle, AppCompatImageView messageIcon,
      AppCompatTextView messageDate, AppCompatTextView messageBody, View messageDivider) {
    super(_bindingComponent, _root, _localFieldCount);
    this.messageTitle = messageTitle;
    this.messageIcon = messageIcon;
    this.messageDate = messageDate;
    this.messageBody = messageBody;
    this.messageDivider = messageDivider;
  }

  public static MessageItemBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    // Passes the app's default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MessageItemBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    // inflateInternal inflates item_message through DataBindingUtil; when attachToRoot is true the
    // item is also added to root.
    return inflateInternal(inflater, R.layout.item_message, root, attachToRoot, component);
  }
}
