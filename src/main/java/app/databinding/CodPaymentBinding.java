/*
 * Declares the AndroidX data-binding wrapper for the view_cod_payment layout: it exposes the
 * codLabel text view and a nullable SpannableStringBuilder text variable whose setter a concrete
 * subclass supplies. Both inflate overloads end in ViewDataBinding.inflateInternal, which inflates
 * the layout and returns the binding object the data binding runtime makes for it.
 */
package app.databinding;

import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.poqstudio.app.platform.lanvetro.R;

public abstract class CodPaymentBinding extends ViewDataBinding {
	@NonNull
	public final AppCompatTextView codLabel;

	/**
	 * Holds the text variable for this layout; it starts as null until something assigns it.
	 */
	public SpannableStringBuilder mText;

	public CodPaymentBinding(@NonNull final Object _bindingComponent, @NonNull final View _root,
			final int _localFieldCount, @NonNull final AppCompatTextView codLabel) {
		super(_bindingComponent, _root, _localFieldCount);
		this.codLabel = codLabel;
	}

	public abstract void setText(@Nullable final SpannableStringBuilder text);

	@NonNull
	public static CodPaymentBinding inflate(@NonNull final LayoutInflater inflater,
			@Nullable final ViewGroup root, final boolean attachToRoot) {
		// Delegates with DataBindingUtil's default component, so most callers never pass a
		// component themselves.
		return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
	}

	@Deprecated
	@NonNull
	public static CodPaymentBinding inflate(@NonNull final LayoutInflater inflater,
			@Nullable final ViewGroup root, final boolean attachToRoot,
			@Nullable final Object component) {
		// root and attachToRoot are passed straight through, so attaching follows the usual
		// LayoutInflater rules for a non-null root.
		return ViewDataBinding.inflateInternal(inflater, R.layout.view_cod_payment, root, attachToRoot, component);
	}
}
