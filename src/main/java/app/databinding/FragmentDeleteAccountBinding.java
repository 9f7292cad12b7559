/*
 * Declares the data-binding class for the delete-account fragment layout. Its fields expose that
 * layout's views, including the binding object of an included toolbar layout. The inflate
 * overloads build an instance from R.layout.fragment_delete_account through
 * ViewDataBinding.inflateInternal. Because this class is abstract, the object returned is a
 * concrete subclass instance, cast back to this type.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanvetro.app.views.LanvetroButton;
import com.lanvetro.app.views.ZeroStateView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.poqstudio.app.platform.lanvetro.R;

public abstract class FragmentDeleteAccountBinding extends ViewDataBinding {
    /**
     * This is a binding object for an included layout, not a View; its views are reached through
     * its own fields.
     */
    public final ToolbarBinding toolbarBinding;

    public final TextInputEditText textInput;

    public final TextInputLayout textInputLayout;

    public final LanvetroButton confirmButton;

    public final AppCompatTextView titleLabel;

    public final AppCompatTextView messageLabel;

    public final AppCompatImageView iconImage;

    public final LanvetroButton deleteButton;

    public final NestedScrollView scrollView;

    public final ZeroStateView zeroStateView;

    /**
     * bindingComponent, root and localFieldCount go unchanged to ViewDataBinding. The view fields
     * are stored without null checks.
     */
    public FragmentDeleteAccountBinding(Object bindingComponent, View root, int localFieldCount,
            ToolbarBinding toolbarBinding, TextInputEditText textInput,
            TextInputLayout textInputLayout, LanvetroButton confirmButton,
            AppCompatTextView titleLabel, AppCompatTextView messageLabel,
            AppCompatImageView iconImage, LanvetroButton deleteButton, NestedScrollView scrollView,
            ZeroStateView zeroStateView) {
        super(bindingComponent, root, localFieldCount);
        this.toolbarBinding = toolbarBinding;
        this.textInput = textInput;
        this.textInputLayout = textInputLayout;
        this.confirmButton = confirmButton;
        this.titleLabel = titleLabel;
        this.messageLabel = messageLabel;
        this.iconImage = iconImage;
        this.deleteButton = deleteButton;
        this.scrollView = scrollView;
        this.zeroStateView = zeroStateView;
    }

    public static FragmentDeleteAccountBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Uses the default binding component that DataBindingUtil holds, so callers do not pass
        // one.
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentDeleteAccountBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent, Object component) {
        // Unlike the view-binding class above, attachToParent goes straight to the library, which
        // inflates the layout and binds it in one step before the cast.
        return (FragmentDeleteAccountBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_delete_account, parent, attachToParent, component);
    }
}
