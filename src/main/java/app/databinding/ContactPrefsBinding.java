/*
 * Abstract holder for a contact-preferences layout: three text views, four checkboxes and a
 * bindable Boolean consent value that only a subclass can apply, through setConsent. The static
 * bind methods attach to an already inflated view of layout global_contact_prefs_elements.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.checkbox.MaterialCheckBox;
import com.poqstudio.app.platform.lanvetro.R;

public abstract class ContactPrefsBinding extends ViewDataBinding {
  @NonNull
  public final MaterialCheckBox checkBox;

  @NonNull
  public final MaterialCheckBox checkBox1;

  @NonNull
  public final MaterialCheckBox checkBox2;

  @NonNull
  public final MaterialCheckBox checkBox3;

  @NonNull
  public final AppCompatTextView descriptionText;

  @NonNull
  public final AppCompatTextView footerText;

  @NonNull
  public final AppCompatTextView titleText;

  @Bindable
  public Boolean mConsent;

  /**
   * The subclass passes views as title, description, four checkboxes, then footer, which differs
   * from the field order. All four checkboxes share one type, so passing them in the wrong order
   * still compiles.
   */
  public ContactPrefsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView titleText, AppCompatTextView descriptionText, MaterialCheckBox checkBox,
      MaterialCheckBox checkBox1, MaterialCheckBox checkBox2, MaterialCheckBox checkBox3,
      AppCompatTextView footerText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
    this.descriptionText = descriptionText;
    this.checkBox = checkBox;
    this.checkBox1 = checkBox1;
    this.checkBox2 = checkBox2;
    this.checkBox3 = checkBox3;
    this.footerText = footerText;
  }

  public abstract void setConsent(@Nullable Boolean consent);

  @NonNull
  @Deprecated
  public static ContactPrefsBinding bind(@NonNull View view, @Nullable Object component) {
    return (ContactPrefsBinding) ViewDataBinding.bind(component, view, R.layout.global_contact_prefs_elements);
  }

  @NonNull
  public static ContactPrefsBinding bind(@NonNull View view) {
    // Uses the library's default component; the deprecated overload lets a caller supply its own.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
}
