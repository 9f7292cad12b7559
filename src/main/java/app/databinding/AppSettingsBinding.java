/*
 * Declares the typed view fields and the view model slot for the app settings screen, on top of
 * the data binding base class. A concrete subclass calls this constructor with the views already
 * found. The binding component, root and local field count go straight up to ViewDataBinding, and
 * each view goes into its own field. The views include text inputs for name, email, phone,
 * password and confirmation, several switches, dividers and a nested toolbar binding. setViewModel
 * is abstract, so the subclass must implement it.
 */
package app.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import com.lanvetro.app.home.profile.appsettings.AppSettingsViewModel;
import com.lanvetro.app.views.ZeroStateView;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public abstract class AppSettingsBinding extends ViewDataBinding {
  /**
   * The toolbar is held as its own binding, so its views are reached through appBar.
   */
  @NonNull
  public final ToolbarBinding appBar;

  @NonNull
  public final ZeroStateView zeroStateView;

  @NonNull
  public final AppCompatImageView profileImage;

  @NonNull
  public final AppCompatImageView backButton;

  @NonNull
  public final TextInputEditText nameInput;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final AppCompatEditText emailInput;

  @NonNull
  public final AppCompatEditText phoneInput;

  @NonNull
  public final AppCompatTextView nameLabel;

  @NonNull
  public final AppCompatImageView avatarImage;

  @NonNull
  public final TextInputLayout passwordLayout;

  @NonNull
  public final View topDivider;

  @NonNull
  public final View bottomDivider;

  /**
   * A Guideline is a ConstraintLayout helper that positions other views and draws nothing itself.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final AppCompatImageView clearImage;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final AppCompatTextView captionText;

  @NonNull
  public final AppCompatTextView descriptionText;

  @NonNull
  public final TextInputEditText passwordInput;

  @NonNull
  public final AppCompatImageView passwordToggle;

  @NonNull
  public final TextInputLayout passwordInputLayout;

  /**
   * Six switches are declared, four named by topic and two as switchOne and switchTwo. They share
   * one type, so only argument position tells them apart in the constructor.
   */
  @NonNull
  public final SwitchMaterial marketingSwitch;

  @NonNull
  public final SwitchMaterial pushSwitch;

  @NonNull
  public final SwitchMaterial smsSwitch;

  @NonNull
  public final SwitchMaterial emailSwitch;

  @NonNull
  public final View separatorView;

  @NonNull
  public final TextInputEditText confirmInput;

  @NonNull
  public final TextInputLayout confirmLayout;

  @NonNull
  public final View separatorTwo;

  @NonNull
  public final AppCompatTextView saveStatusText;

  /**
   * rootLayout is a field of its own; the root handed to the base class arrives separately as
   * _root.
   */
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final SwitchMaterial switchOne;

  @NonNull
  public final SwitchMaterial switchTwo;

  @NonNull
  public final AppCompatImageView iconView;

  @NonNull
  public final View footerDivider;

  /**
   * This field is not final and the constructor does not set it, so it stays null until something
   * assigns it.
   */
  public AppSettingsViewModel viewModel;

  public AppSettingsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ToolbarBinding appBar, ZeroStateView zeroStateView, AppCompatImageView profileImage,
      AppCompatImageView backButton, TextInputEditText nameInput, NestedScrollView scrollView,
      AppCompatEditText emailInput, AppCompatEditText phoneInput, AppCompatTextView nameLabel,
      AppCompatImageView avatarImage, TextInputLayout passwordLayout, View topDivider,
      View bottomDivider, Guideline guideline, AppCompatImageView clearImage,
      AppCompatTextView titleText, AppCompatTextView captionText, AppCompatTextView descriptionText,
      TextInputEditText passwordInput, AppCompatImageView passwordToggle,
      TextInputLayout passwordInputLayout, SwitchMaterial marketingSwitch,
      SwitchMaterial pushSwitch, SwitchMaterial smsSwitch, SwitchMaterial emailSwitch,
      View separatorView, TextInputEditText confirmInput, TextInputLayout confirmLayout,
      View separatorTwo, AppCompatTextView saveStatusText, RelativeLayout rootLayout,
      SwitchMaterial switchOne, SwitchMaterial switchTwo, AppCompatImageView iconView,
      View footerDivider) {
    // The base class receives the binding component, the root and the count of observed local
    // fields before any view field is set.
    super(_bindingComponent, _root, _localFieldCount);
    this.appBar = appBar;
    this.zeroStateView = zeroStateView;
    this.profileImage = profileImage;
    this.backButton = backButton;
    this.nameInput = nameInput;
    this.scrollView = scrollView;
    this.emailInput = emailInput;
    this.phoneInput = phoneInput;
    this.nameLabel = nameLabel;
    this.avatarImage = avatarImage;
    this.passwordLayout = passwordLayout;
    this.topDivider = topDivider;
    this.bottomDivider = bottomDivider;
    this.guideline = guideline;
    this.clearImage = clearImage;
    this.titleText = titleText;
    this.captionText = captionText;
    this.descriptionText = descriptionText;
    this.passwordInput = passwordInput;
    this.passwordToggle = passwordToggle;
    this.passwordInputLayout = passwordInputLayout;
    this.marketingSwitch = marketingSwitch;
    this.pushSwitch = pushSwitch;
    this.smsSwitch = smsSwitch;
    this.emailSwitch = emailSwitch;
    this.separatorView = separatorView;
    this.confirmInput = confirmInput;
    this.confirmLayout = confirmLayout;
    this.separatorTwo = separatorTwo;
    this.saveStatusText = saveStatusText;
    this.rootLayout = rootLayout;
    this.switchOne = switchOne;
    this.switchTwo = switchTwo;
    this.iconView = iconView;
    this.footerDivider = footerDivider;
  }

  /**
   * Abstract here, so the concrete subclass decides how a new view model is stored and reflected
   * in the views.
   */
  public abstract void setViewModel(AppSettingsViewModel viewModel);
}
