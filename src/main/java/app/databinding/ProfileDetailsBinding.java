/*
 * Binds the profile details screen. inflate inflates the layout without attaching it and adds it
 * to the parent only on request. bind resolves thirteen children of the ConstraintLayout root in a
 * fixed order. Two of them, the app bar and the date-of-birth block, are included layouts, so bind
 * wraps each found view in its own binding (ToolbarBinding, DobGlobalBinding) instead of storing
 * the raw view. The lookup stops at the first id not found and throws a NullPointerException
 * carrying that id's resource name, so a returned binding means every lookup succeeded.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import com.lanvetro.app.views.LanvetroValidationEditText;
import com.lanvetro.app.views.ZeroStateView;
import com.google.android.material.radiobutton.MaterialRadioButton;
import com.poqstudio.app.platform.lanvetro.R;

public final class ProfileDetailsBinding {
  public final ConstraintLayout rootView;

  /**
   * This is a nested binding for the included toolbar layout; its views are reached through this
   * object.
   */
  public final ToolbarBinding appBar;

  public final AppCompatTextView closeAccountView;

  public final LanvetroValidationEditText firstNameEdit;

  public final LanvetroValidationEditText lastNameEdit;

  public final ZeroStateView zeroStateView;

  /**
   * This is a nested binding for the included date-of-birth layout, built from the container view
   * found by the dob_global id.
   */
  public final DobGlobalBinding dobGlobal;

  public final FrameLayout footer;

  /**
   * A layout container found by the last_name id; the edit field has its own id,
   * details_last_name_edit.
   */
  public final LinearLayout lastNameLayout;

  /**
   * The RadioGroup found by radio_group_gender; femaleToggle and maleToggle are looked up
   * separately, by their own ids.
   */
  public final RadioGroup genderGroup;

  public final AppCompatImageView imageRadioGroup;

  public final NestedScrollView scrollView;

  public final MaterialRadioButton femaleToggle;

  public final MaterialRadioButton maleToggle;

  public ProfileDetailsBinding(ConstraintLayout rootView, ToolbarBinding appBar,
                               AppCompatTextView closeAccountView,
                               LanvetroValidationEditText firstNameEdit,
                               LanvetroValidationEditText lastNameEdit,
                               ZeroStateView zeroStateView, DobGlobalBinding dobGlobal,
                               FrameLayout footer, LinearLayout lastNameLayout,
                               RadioGroup genderGroup, AppCompatImageView imageRadioGroup,
                               NestedScrollView scrollView,
                               MaterialRadioButton femaleToggle,
                               MaterialRadioButton maleToggle) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.closeAccountView = closeAccountView;
    this.firstNameEdit = firstNameEdit;
    this.lastNameEdit = lastNameEdit;
    this.zeroStateView = zeroStateView;
    this.dobGlobal = dobGlobal;
    this.footer = footer;
    this.lastNameLayout = lastNameLayout;
    this.genderGroup = genderGroup;
    this.imageRadioGroup = imageRadioGroup;
    this.scrollView = scrollView;
    this.femaleToggle = femaleToggle;
    this.maleToggle = maleToggle;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ProfileDetailsBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false lets the parent supply layout params. The parent must be
    // non-null when attachToParent is true, because addView is called on it.
    final var root = inflater.inflate(R.layout.fragment_profile_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return ProfileDetailsBinding.bind(root);
  }

  /**
   * Each step assigns id before searching, so when a lookup returns null the id left in place
   * names the missing view. For example, if footer is absent, the exception names that id and the
   * remaining six lookups never run.
   */
  public static ProfileDetailsBinding bind(View rootView) {
    var id = R.id.app_bar;
    final var appBarView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
    if (appBarView != null) {
      // The found container is handed to ToolbarBinding.bind, which resolves the included
      // toolbar's own children.
      final var appBar = ToolbarBinding.bind(appBarView);
      id = R.id.close_account;
      final var closeAccountView = (AppCompatTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (closeAccountView != null) {
        id = R.id.details_first_name_edit;
        final var firstNameEdit = (LanvetroValidationEditText) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
        if (firstNameEdit != null) {
          id = R.id.details_last_name_edit;
          final var lastNameEdit = (LanvetroValidationEditText) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
          if (lastNameEdit != null) {
            id = R.id.details_zero_state_view;
            final var zeroStateView = (ZeroStateView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (zeroStateView != null) {
              id = R.id.dob_global;
              // The included block's id is checked here like any other child before its binding is
              // built.
              final var dobGlobalView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
              if (dobGlobalView != null) {
                // Same pattern as the app bar: the container view is found here and
                // DobGlobalBinding.bind resolves its contents.
                final var dobGlobal = DobGlobalBinding.bind(dobGlobalView);
                id = R.id.footer;
                final var footer = (FrameLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                if (footer != null) {
                  id = R.id.last_name;
                  final var lastNameLayout = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                  if (lastNameLayout != null) {
                    id = R.id.radio_group_gender;
                    final var genderGroup = (RadioGroup) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                    if (genderGroup != null) {
                      id = R.id.radio_group_image;
                      final var imageRadioGroup = (AppCompatImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                      if (imageRadioGroup != null) {
                        id = R.id.scroll_view;
                        final var scrollView = (NestedScrollView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                        if (scrollView != null) {
                          id = R.id.toggle_female;
                          final var femaleToggle = (MaterialRadioButton) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                          if (femaleToggle != null) {
                            id = R.id.toggle_male;
                            final var maleToggle = (MaterialRadioButton) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                            if (maleToggle != null) {
                              // The root is cast to ConstraintLayout, so bind accepts only a root
                              // of that type; any other type fails with ClassCastException.
                              return new ProfileDetailsBinding((ConstraintLayout) rootView,
                                  appBar,
                                  closeAccountView,
                                  firstNameEdit,
                                  lastNameEdit,
                                  zeroStateView,
                                  dobGlobal,
                                  footer,
                                  lastNameLayout,
                                  genderGroup,
                                  imageRadioGroup,
                                  scrollView,
                                  femaleToggle,
                                  maleToggle
                              );
                            }
                          }
                        }
                      }
                    }
                  }
                }
              }
            }
          }
        }
      }
    }
    // getResourceName turns the integer id into its full resource name for the exception message.
    final var name = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(name));
  }
}
