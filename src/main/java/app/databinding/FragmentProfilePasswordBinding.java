/*
 * Holds the views of the profile password screen: an app bar bound as its own nested holder, three
 * password fields each with its surrounding input layout, a footer, a padlock icon, a zero-state
 * view and a scroll view. inflate creates the layout detached, optionally adds it to the parent,
 * and passes it to bind. bind looks the children up one by one in a fixed order and stops at the
 * first missing one, throwing an exception that names it. Only when all eleven children are found
 * does it build the holder, whose fields are final.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBindings;

import com.lanvetro.app.views.LanvetroValidationEditText;
import com.lanvetro.app.views.ZeroStateView;
import com.google.android.material.textfield.TextInputLayout;
import com.poqstudio.app.platform.lanvetro.R;

public final class FragmentProfilePasswordBinding
{
    /**
     * Nested holder for the app bar's own children, produced by ToolbarBinding.bind rather than by
     * a plain view lookup.
     */
    public final ToolbarBinding appBar;
    
    /**
     * Each edit text is stored apart from the TextInputLayout around it; the two are found by
     * distinct ids, so a layout change that drops either one makes bind fail.
     */
    public final LanvetroValidationEditText currentPasswordInput;
    
    public final TextInputLayout currentPasswordInputLayout;
    
    public final FrameLayout footer;
    
    public final LanvetroValidationEditText newPasswordInput;
    
    public final TextInputLayout newPasswordInputLayout;
    
    public final LanvetroValidationEditText newPasswordVerifyInput;
    
    public final TextInputLayout newPasswordVerifyInputLayout;
    
    public final AppCompatImageView padlockIcon;
    
    public final ZeroStateView passwordZeroStateView;
    
    public final NestedScrollView scrollView;
    
    /**
     * The layout's outermost view; bind casts the given view to RelativeLayout, so any other root
     * type throws ClassCastException.
     */
    public final RelativeLayout root;
    
    public FragmentProfilePasswordBinding(final RelativeLayout root, final ToolbarBinding appBar, final LanvetroValidationEditText currentPasswordInput, final TextInputLayout currentPasswordInputLayout, final FrameLayout footer, final LanvetroValidationEditText newPasswordInput, final TextInputLayout newPasswordInputLayout, final LanvetroValidationEditText newPasswordVerifyInput, final TextInputLayout newPasswordVerifyInputLayout, final AppCompatImageView padlockIcon, final ZeroStateView passwordZeroStateView, final NestedScrollView scrollView) {
        this.root = root;
        this.appBar = appBar;
        this.currentPasswordInput = currentPasswordInput;
        this.currentPasswordInputLayout = currentPasswordInputLayout;
        this.footer = footer;
        this.newPasswordInput = newPasswordInput;
        this.newPasswordInputLayout = newPasswordInputLayout;
        this.newPasswordVerifyInput = newPasswordVerifyInput;
        this.newPasswordVerifyInputLayout = newPasswordVerifyInputLayout;
        this.padlockIcon = padlockIcon;
        this.passwordZeroStateView = passwordZeroStateView;
        this.scrollView = scrollView;
    }
    
    /**
     * Ids are walked in the order app bar, current password field and layout, footer, new password
     * field and layout, verify field and layout, padlock, zero-state view, scroll view. id is
     * updated just before each lookup, so on failure it names the first absent view. For example,
     * if only the footer is missing, the first three lookups succeed, id is R.id.footer when its
     * lookup returns null, and the message ends with the footer's resource name.
     */
    public static FragmentProfilePasswordBinding bind(final View view) {
        // Id of the view currently looked up, reported if that view is missing
        int id = R.id.app_bar;
        final View appBarView = ViewBindings.findChildViewById(view, id);
        if (appBarView != null) {
            // The app bar is an included layout and is bound as soon as it is found, before any
            // later view is looked up. Any exception from ToolbarBinding.bind therefore
            // surfaces ahead of a missing input field.
            final ToolbarBinding bind = ToolbarBinding.bind(appBarView);
            id = R.id.current_password_input_edit_text;
            final LanvetroValidationEditText lanvetroValidationEditText = ViewBindings.findChildViewById(view, id);
            if (lanvetroValidationEditText != null) {
                id = R.id.current_password_input_layout;
                final TextInputLayout textInputLayout = ViewBindings.findChildViewById(view, id);
                if (textInputLayout != null) {
                    id = R.id.footer;
                    final FrameLayout frameLayout = ViewBindings.findChildViewById(view, id);
                    if (frameLayout != null) {
                        id = R.id.new_password_input_edit_text;
                        final LanvetroValidationEditText lanvetroValidationEditText2 = ViewBindings.findChildViewById(view, id);
                        if (lanvetroValidationEditText2 != null) {
                            id = R.id.new_password_input_layout;
                            final TextInputLayout textInputLayout2 = ViewBindings.findChildViewById(view, id);
                            if (textInputLayout2 != null) {
                                id = R.id.new_password_verify_edit_text;
                                final LanvetroValidationEditText lanvetroValidationEditText3 = ViewBindings.findChildViewById(view, id);
                                if (lanvetroValidationEditText3 != null) {
                                    id = R.id.new_password_verify_input_layout;
                                    final TextInputLayout textInputLayout3 = ViewBindings.findChildViewById(view, id);
                                    if (textInputLayout3 != null) {
                                        id = R.id.padlock_icon;
                                        final AppCompatImageView appCompatImageView = ViewBindings.findChildViewById(view, id);
                                        if (appCompatImageView != null) {
                                            id = R.id.password_zero_state_view;
                                            final ZeroStateView zeroStateView = ViewBindings.findChildViewById(view, id);
                                            if (zeroStateView != null) {
                                                id = R.id.scroll_view;
                                                final NestedScrollView nestedScrollView = ViewBindings.findChildViewById(view, id);
                                                if (nestedScrollView != null) {
                                                    return new FragmentProfilePasswordBinding((RelativeLayout)view, bind, lanvetroValidationEditText, textInputLayout, frameLayout, lanvetroValidationEditText2, textInputLayout2, lanvetroValidationEditText3, textInputLayout3, appCompatImageView, zeroStateView, nestedScrollView);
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
        // Reached from any failed check in the chain; getResourceName turns the numeric id into a
        // readable name for the message.
        final String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
    
    /**
     * The layout is inflated with the parent supplied but attachToRoot false, so the parent can
     * shape its layout parameters while attachment is left to addView here. viewGroup must be
     * non-null when attachToParent is true.
     */
    public static FragmentProfilePasswordBinding inflate(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final boolean attachToParent) {
        final View inflate = layoutInflater.inflate(R.layout.fragment_profile_password, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
    
    /**
     * Returns the RelativeLayout that was passed to bind, the top of the inflated hierarchy.
     */
    public RelativeLayout getRoot() {
        return this.root;
    }
}
