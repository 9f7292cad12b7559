/*
 * Wraps the add-new-address screen in one object: a RelativeLayout root holding a save button, a
 * zero-state view, an address input form, a toolbar and a scroll view, each kept in a final field.
 * inflate builds the view tree from fragment_add_new_address and hands its root to bind. bind
 * looks up every child by id in a fixed order and either returns a fully populated instance or
 * throws, naming the first id it could not find. getRoot returns the root so a caller can install
 * it as its content.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import androidx.viewbinding.ViewBindings;
import com.lanvetro.app.home.profile.addressbook.views.AddressInputForm;
import com.lanvetro.app.views.LanvetroButton;
import com.lanvetro.app.views.ZeroStateView;
import com.poqstudio.app.platform.lanvetro.R;

public final class AddNewAddressBinding {
	@NonNull
	public final LanvetroButton saveButton;

	@NonNull
	public final ZeroStateView zeroStateView;

	@NonNull
	public final AddressInputForm addressForm;

	@NonNull
	public final ToolbarBinding appBar;

	@NonNull
	public final NestedScrollView scrollView;

	@NonNull
	public final RelativeLayout rootView;

	public AddNewAddressBinding(@NonNull final RelativeLayout rootView,
			@NonNull final LanvetroButton saveButton, @NonNull final ZeroStateView zeroStateView,
			@NonNull final AddressInputForm addressForm, @NonNull final ToolbarBinding appBar,
			@NonNull final NestedScrollView scrollView) {
		this.rootView = rootView;
		this.saveButton = saveButton;
		this.zeroStateView = zeroStateView;
		this.addressForm = addressForm;
		this.appBar = appBar;
		this.scrollView = scrollView;
	}

	@NonNull
	public RelativeLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static AddNewAddressBinding inflate(@NonNull final LayoutInflater inflater,
			@Nullable final ViewGroup parent, final boolean attachToParent) {
		// Inflating with attachToRoot false keeps root pointing at the inflated layout rather than
		// at parent, while parent still supplies layout params; attaching is then done by hand.
		final View root = inflater.inflate(R.layout.fragment_add_new_address, parent, false);
		// When attachToParent is true, parent must be non-null, because addView is called on it
		// directly.
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static AddNewAddressBinding bind(@NonNull final View rootView) {
		// id keeps the view being looked up so a missing one can be reported by name
		int id;
		// Each lookup breaks out of this block at the first missing view, so only one id is ever
		// reported; with both the save button and the scroll view absent, the error names
		// add_address_save_button because it is checked first.
		missingId: {
			id = R.id.add_address_save_button;
			final LanvetroButton saveButton = ViewBindings.findChildViewById(rootView, id);
			if (saveButton == null) {
				break missingId;
			}

			id = R.id.add_address_zero_state_view;
			final ZeroStateView zeroStateView = ViewBindings.findChildViewById(rootView, id);
			if (zeroStateView == null) {
				break missingId;
			}

			id = R.id.add_new_address_input;
			final AddressInputForm addressForm = ViewBindings.findChildViewById(rootView, id);
			if (addressForm == null) {
				break missingId;
			}

			id = R.id.app_bar;
			final View appBar = ViewBindings.findChildViewById(rootView, id);
			if (appBar == null) {
				break missingId;
			}
			// The raw app_bar view is passed to ToolbarBinding.bind, and the result, not the view,
			// is what the appBar field holds.
			final ToolbarBinding binding_appBar = ToolbarBinding.bind(appBar);

			id = R.id.scroll_view;
			final NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
			if (scrollView == null) {
				break missingId;
			}

			// The cast requires the root to be a RelativeLayout; any other root type fails here
			// with ClassCastException even when every child was found.
			return new AddNewAddressBinding((RelativeLayout) rootView, saveButton, zeroStateView, addressForm, binding_appBar, scrollView);
		}
		// Reached only through a break, so id still holds the lookup that came back null;
		// getResourceName turns it into a readable package:type/entry name for the message.
		final String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
