/*
 * Typed holder for the simple dialog layout's title, message, two buttons and spacer. Instances
 * are created through inflate, which inflates that layout without a parent, using the default
 * binding component.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanvetro.app.views.LanvetroButton;
import com.google.android.material.textview.MaterialTextView;
import com.poqstudio.app.platform.lanvetro.R;

public abstract class DialogSimpleBinding extends ViewDataBinding {
  @NonNull
  public final Space spacer;

  @NonNull
  public final LanvetroButton okButton;

  @NonNull
  public final MaterialTextView messageText;

  @NonNull
  public final LanvetroButton cancelButton;

  @NonNull
  public final MaterialTextView titleText;

  public DialogSimpleBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Space spacer, LanvetroButton okButton, MaterialTextView messageText, LanvetroButton cancelButton,
      MaterialTextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.spacer = spacer;
    this.okButton = okButton;
    this.messageText = messageText;
    this.cancelButton = cancelButton;
    this.titleText = titleText;
  }

  public static DialogSimpleBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses whatever component DataBindingUtil currently holds as its default.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogSimpleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attachToParent false, the layout root's own layout_ attributes are
    // dropped, so the view needs layout parameters from wherever it is later placed.
    return ViewDataBinding.inflateInternal(inflater, R.layout.dialog_simple, null, false, component);
  }
}
