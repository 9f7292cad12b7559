/*
 * Wraps the new-card screen in one object: a ConstraintLayout root with a toolbar, input fields,
 * layouts and icons for card number, expiry date, name on card and security code, plus an add-card
 * button, a zero-state view, a no-cards layout, a payment content view and a scroll view. inflate
 * builds fragment_new_cc_input and passes the root to bind. bind finds each child by id in a fixed
 * order and either returns a populated instance or throws, naming the first missing id. Every
 * field is final and set once, so an instance stays tied to the one view tree it was built from.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import androidx.viewbinding.ViewBindings;
import com.lanvetro.app.views.LanvetroButton;
import com.lanvetro.app.views.LanvetroValidationEditText;
import com.lanvetro.app.views.ZeroStateView;
import com.lanvetro.app.views.contentslot.ContentAssetView;
import com.google.android.material.textfield.TextInputLayout;
import com.poqstudio.app.platform.lanvetro.R;

public final class NewCardInputBinding {
	@NonNull
	public final LanvetroValidationEditText cardNumberField;

	@NonNull
	public final AppCompatImageView cardIcon;

	@NonNull
	public final TextInputLayout cardNumberLayout;

	@NonNull
	public final AppCompatImageView dateIcon;

	@NonNull
	public final LanvetroValidationEditText expiryDateField;

	@NonNull
	public final TextInputLayout expiryDateLayout;

	@NonNull
	public final TextInputLayout nameOnCardLayout;

	@NonNull
	public final AppCompatImageView nameIcon;

	@NonNull
	public final LanvetroValidationEditText nameOnCardField;

	@NonNull
	public final LanvetroButton addCardButton;

	@NonNull
	public final ZeroStateView zeroStateView;

	@NonNull
	public final LinearLayout noCardsLayout;

	@NonNull
	public final ContentAssetView paymentContainer;

	@NonNull
	public final NestedScrollView scrollView;

	@NonNull
	public final RelativeLayout securityCodeContainer;

	@NonNull
	public final LanvetroValidationEditText securityCodeField;

	@NonNull
	public final AppCompatImageView securityCodeIcon;

	@NonNull
	public final TextInputLayout securityCodeLayout;

	/**
	 * Holds a ToolbarBinding rather than a raw view, so toolbar children are reached through it.
	 */
	@NonNull
	public final ToolbarBinding appBar;

	@NonNull
	public final ConstraintLayout rootView;

	/**
	 * Arguments are positional, and several share a type: four LanvetroValidationEditText, four
	 * TextInputLayout and four AppCompatImageView. Swapping two of them in the call from bind
	 * still compiles but puts the wrong view in a field. The parameter order also differs from the
	 * field order; appBar comes second here but is assigned last.
	 */
	public NewCardInputBinding(@NonNull final ConstraintLayout rootView,
			@NonNull final ToolbarBinding appBar,
			@NonNull final LanvetroValidationEditText cardNumberField,
			@NonNull final AppCompatImageView cardIcon,
			@NonNull final TextInputLayout cardNumberLayout, @NonNull final AppCompatImageView dateIcon,
			@NonNull final LanvetroValidationEditText expiryDateField,
			@NonNull final TextInputLayout expiryDateLayout,
			@NonNull final TextInputLayout nameOnCardLayout, @NonNull final AppCompatImageView nameIcon,
			@NonNull final LanvetroValidationEditText nameOnCardField, @NonNull final LanvetroButton addCardButton,
			@NonNull final ZeroStateView zeroStateView, @NonNull final LinearLayout noCardsLayout,
			@NonNull final ContentAssetView paymentContainer, @NonNull final NestedScrollView scrollView,
			@NonNull final RelativeLayout securityCodeContainer,
			@NonNull final LanvetroValidationEditText securityCodeField,
			@NonNull final AppCompatImageView securityCodeIcon,
			@NonNull final TextInputLayout securityCodeLayout) {
		this.rootView = rootView;
		this.cardNumberField = cardNumberField;
		this.cardIcon = cardIcon;
		this.cardNumberLayout = cardNumberLayout;
		this.dateIcon = dateIcon;
		this.expiryDateField = expiryDateField;
		this.expiryDateLayout = expiryDateLayout;
		this.nameOnCardLayout = nameOnCardLayout;
		this.nameIcon = nameIcon;
		this.nameOnCardField = nameOnCardField;
		this.addCardButton = addCardButton;
		this.zeroStateView = zeroStateView;
		this.noCardsLayout = noCardsLayout;
		this.paymentContainer = paymentContainer;
		this.scrollView = scrollView;
		this.securityCodeContainer = securityCodeContainer;
		this.securityCodeField = securityCodeField;
		this.securityCodeIcon = securityCodeIcon;
		this.securityCodeLayout = securityCodeLayout;
		this.appBar = appBar;
	}

	@NonNull
	public ConstraintLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static NewCardInputBinding inflate(@NonNull final LayoutInflater inflater,
			@Nullable final ViewGroup parent, final boolean attachToParent) {
		// attachToRoot is false so that root is the inflated layout rather than parent, while
		// parent still provides layout params.
		final View root = inflater.inflate(R.layout.fragment_new_cc_input, parent, false);
		// With attachToParent true, parent must be non-null, because addView is called on it
		// directly.
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static NewCardInputBinding bind(@NonNull final View rootView) {
		// id keeps the view being looked up so a missing one can be reported by name
		int id;
		// Each failed lookup breaks out of this block, so only the first missing view is reported.
		// app_bar is checked first, so if the toolbar and, say, the security code field are both
		// absent, the message names app_bar.
		missingId: {
			id = R.id.app_bar;
			final View appBar = ViewBindings.findChildViewById(rootView, id);
			if (appBar == null) {
				break missingId;
			}
			// ToolbarBinding.bind runs on the app_bar view before any of the remaining fields are
			// looked up.
			final ToolbarBinding binding_appBar = ToolbarBinding.bind(appBar);

			// Ids and field names differ, as credit_card_edit_text feeds cardNumberField and
			// name_credit_card_layout feeds nameOnCardLayout, so renaming an id in the layout
			// means changing the matching constant here.
			id = R.id.credit_card_edit_text;
			final LanvetroValidationEditText cardNumberField = ViewBindings.findChildViewById(rootView, id);
			if (cardNumberField == null) {
				break missingId;
			}

			id = R.id.credit_card_icon;
			final AppCompatImageView cardIcon = ViewBindings.findChildViewById(rootView, id);
			if (cardIcon == null) {
				break missingId;
			}

			id = R.id.credit_card_input_layout;
			final TextInputLayout cardNumberLayout = ViewBindings.findChildViewById(rootView, id);
			if (cardNumberLayout == null) {
				break missingId;
			}

			id = R.id.date_icon;
			final AppCompatImageView dateIcon = ViewBindings.findChildViewById(rootView, id);
			if (dateIcon == null) {
				break missingId;
			}

			id = R.id.expiry_date_edit_text;
			final LanvetroValidationEditText expiryDateField = ViewBindings.findChildViewById(rootView, id);
			if (expiryDateField == null) {
				break missingId;
			}

			id = R.id.expiry_date_input;
			final TextInputLayout expiryDateLayout = ViewBindings.findChildViewById(rootView, id);
			if (expiryDateLayout == null) {
				break missingId;
			}

			id = R.id.name_credit_card_layout;
			final TextInputLayout nameOnCardLayout = ViewBindings.findChildViewById(rootView, id);
			if (nameOnCardLayout == null) {
				break missingId;
			}

			id = R.id.name_icon;
			final AppCompatImageView nameIcon = ViewBindings.findChildViewById(rootView, id);
			if (nameIcon == null) {
				break missingId;
			}

			id = R.id.name_on_card_edit_text;
			final LanvetroValidationEditText nameOnCardField = ViewBindings.findChildViewById(rootView, id);
			if (nameOnCardField == null) {
				break missingId;
			}

			id = R.id.new_card_add_button;
			final LanvetroButton addCardButton = ViewBindings.findChildViewById(rootView, id);
			if (addCardButton == null) {
				break missingId;
			}

			id = R.id.new_card_zero_state_view;
			final ZeroStateView zeroStateView = ViewBindings.findChildViewById(rootView, id);
			if (zeroStateView == null) {
				break missingId;
			}

			id = R.id.no_cards_layout;
			final LinearLayout noCardsLayout = ViewBindings.findChildViewById(rootView, id);
			if (noCardsLayout == null) {
				break missingId;
			}

			id = R.id.payment_container;
			final ContentAssetView paymentContainer = ViewBindings.findChildViewById(rootView, id);
			if (paymentContainer == null) {
				break missingId;
			}

			id = R.id.scroll_view;
			final NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
			if (scrollView == null) {
				break missingId;
			}

			id = R.id.security_code_container;
			// findChildViewById returns whatever view has the id, and the assignment casts it; a
			// view of another type with this id fails with ClassCastException rather than taking
			// the missing-id path.
			final RelativeLayout securityCodeContainer = ViewBindings.findChildViewById(rootView, id);
			if (securityCodeContainer == null) {
				break missingId;
			}

			id = R.id.security_code_edit_text;
			final LanvetroValidationEditText securityCodeField = ViewBindings.findChildViewById(rootView, id);
			if (securityCodeField == null) {
				break missingId;
			}

			id = R.id.security_code_icon;
			final AppCompatImageView securityCodeIcon = ViewBindings.findChildViewById(rootView, id);
			if (securityCodeIcon == null) {
				break missingId;
			}

			id = R.id.security_code_input;
			final TextInputLayout securityCodeLayout = ViewBindings.findChildViewById(rootView, id);
			if (securityCodeLayout == null) {
				break missingId;
			}

			// The cast requires the root to be a ConstraintLayout; another root type fails here
			// even when all nineteen children were found.
			return new NewCardInputBinding((ConstraintLayout) rootView, binding_appBar, cardNumberField, cardIcon, cardNumberLayout, dateIcon, expiryDateField, expiryDateLayout, nameOnCardLayout, nameIcon, nameOnCardField, addCardButton, zeroStateView, noCardsLayout, paymentContainer, scrollView, securityCodeContainer, securityCodeField, securityCodeIcon, securityCodeLayout);
		}
		// Reached only through a break, so id still holds the lookup that returned null;
		// getResourceName turns it into a package:type/entry name for the message.
		final String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
