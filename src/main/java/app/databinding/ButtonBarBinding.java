/*
 * Declares the typed views of a button bar layout (two buttons, an icon, a label and their
 * container) plus two plain variables, title and icon, for a data binding subclass to use. The
 * constructor hands the binding component, root and field count to ViewDataBinding and stores the
 * views by position.
 */
package app.databinding;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.lanvetro.app.views.LanvetroButton;

public abstract class ButtonBarBinding extends ViewDataBinding {
  @NonNull
  public final LanvetroButton primaryButton;

  @NonNull
  public final AppCompatImageView iconImage;

  @NonNull
  public final LanvetroButton secondaryButton;

  @NonNull
  public final AppCompatTextView labelText;

  @NonNull
  public final LinearLayout container;

  /**
   * title and icon are plain public fields with no setter in this class, so assigning one by
   * itself triggers no view update.
   */
  public String title;

  public Drawable icon;

  public ButtonBarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LanvetroButton primaryButton, AppCompatImageView iconImage, LanvetroButton secondaryButton,
      AppCompatTextView labelText, LinearLayout container) {
    super(_bindingComponent, _root, _localFieldCount);
    this.primaryButton = primaryButton;
    this.iconImage = iconImage;
    this.secondaryButton = secondaryButton;
    this.labelText = labelText;
    this.container = container;
  }
}
