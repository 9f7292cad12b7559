package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.inbox.PremierPromoBody;
import com.lanvetro.app.home.profile.inbox.message.MessageViewModel;
import com.lanvetro.app.views.LanvetroButton;
import com.poqstudio.app.platform.lanvetro.R;

/**
 * Data-binding base for view_premier_promo_message, with two variables, promo and viewModel. A
 * subclass supplies both setters.
 */
public abstract class PremierPromoMessageBinding extends ViewDataBinding {
	@NonNull
	public final LanvetroButton confirmButton;

	@NonNull
	public final ScrollView scrollView;

	public PremierPromoBody mPromo;

	@NonNull
	public final LanvetroButton cancelButton;

	public MessageViewModel mViewModel;

	public PremierPromoMessageBinding(@NonNull final Object _bindingComponent,
			@NonNull final View _root, final int _localFieldCount,
			@NonNull final LanvetroButton confirmButton, @NonNull final ScrollView scrollView,
			@NonNull final LanvetroButton cancelButton) {
		super(_bindingComponent, _root, _localFieldCount);
		this.confirmButton = confirmButton;
		this.scrollView = scrollView;
		this.cancelButton = cancelButton;
	}

	public abstract void setPromo(@Nullable final PremierPromoBody promo);

	public abstract void setViewModel(@Nullable final MessageViewModel viewModel);

	@NonNull
	public static PremierPromoMessageBinding inflate(@NonNull final LayoutInflater inflater) {
		// This always inflates with no parent and unattached. The caller adds the root view
		// itself, and the root gets no layout params from a parent.
		return inflate(inflater, DataBindingUtil.getDefaultComponent());
	}

	@Deprecated
	@NonNull
	public static PremierPromoMessageBinding inflate(@NonNull final LayoutInflater inflater,
			@Nullable final Object component) {
		// This deprecated overload lets a caller pass its own binding component in place of the
		// default.
		return ViewDataBinding.inflateInternal(inflater, R.layout.view_premier_promo_message, null, false, component);
	}
}
