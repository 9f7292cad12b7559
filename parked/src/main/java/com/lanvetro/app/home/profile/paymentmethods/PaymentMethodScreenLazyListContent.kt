/*
 * Builds the lazy list for the payment methods screen and registers a back handler tied to it.
 * When the customer has saved instruments, it adds a sticky header, a spacer and one card per
 * instrument. Otherwise it adds a single empty-state item with an add-card button. The current
 * card id comes from the fragment's nav arguments, and a reference holder shares it with the card
 * items and the back callback. Each build removes the callback this object registered before and
 * adds a new one scoped to the fragment's view lifecycle.
 */
package com.lanvetro.app.home.profile.paymentmethods

import androidx.activity.OnBackPressedCallback
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material.Icon
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.checkout.CheckoutPaymentInstrumentWrapper
import com.lanvetro.app.utils.compose.SFCCButton
import com.lanvetro.app.utils.compose.SFCCText
import com.lanvetro.mobile.service.retro.model.Customer
import com.lanvetro.mobile.service.retro.model.payments.PaymentInstrument
import com.poqstudio.app.platform.lanvetro.R
import java.util.Locale
import kotlin.jvm.internal.Ref
import theme.AppTheme

private class PaymentMethodScreenLazyListContent(
    private val customer: Customer,
    private val fragment: PaymentMethodsFragment
) : ((LazyListScope) -> Unit) {

    // Back callback registered by the latest build of the list.
    private var backCallback: OnBackPressedCallback? = null

    @OptIn(ExperimentalFoundationApi::class)
    override fun invoke(lazyColumn: LazyListScope) {
        // The header is added only when at least one instrument exists, matching the card list
        // below.
        if (customer.paymentInstruments.size > 0) {
            lazyColumn.stickyHeader {
                PaymentMethodScreenStickyHeader(fragment).invoke(this, currentComposer, 0)
            }
        }

        // This is a holder rather than a plain local, so the lambdas below share one value and
        // read the id as it stands after the reset.
        val currentCard = Ref.ObjectRef<String?>()
        currentCard.element = fragment.navArgs.currentCard
        // Keeps the nav id only if it matches a customer instrument id. For example, ids [a, b]
        // with nav id c leave null, so every card gets false for both flags.
        if (!customer.paymentInstruments
                .map { it.payment_instrument_id }
                .contains(currentCard.element)
        ) {
            /**
             * reset id if no a valid customer payment instrument
             */
            currentCard.element = null
        }

        val onBackPressedCallback: OnBackPressedCallback = object : OnBackPressedCallback(true) {

            // hands the chosen card to the selection listener, or falls back to a normal back press
            override fun handleOnBackPressed() {
                val result: ((CheckoutPaymentInstrumentWrapper) -> Unit)? =
                    PaymentMethodsFragment.selectionListener
                // With a listener set, the back press is consumed. The listener gets the matching
                // instrument, or the first one when there is no current card, or a wrapper of null
                // when the list is empty. For example, a null current card with [a, b] sends a.
                if (result != null) {
                    result.invoke(
                        CheckoutPaymentInstrumentWrapper(
                            if (currentCard.element != null)
                                customer.paymentInstruments.firstOrNull {
                                    it.payment_instrument_id == currentCard.element
                                }
                            else customer.paymentInstruments.firstOrNull()
                        )
                    )
                } else {
                    // The callback is disabled first, so the re-sent back press passes this
                    // callback by instead of reaching it again.
                    isEnabled = false
                    fragment.requireActivity().onBackPressed()
                }
            }
        }
        // Drops the callback from the previous build, so only the newest one from this object
        // stays registered.
        backCallback?.remove()
        backCallback = onBackPressedCallback
        // Because the callback is tied to the view lifecycle owner, the dispatcher removes it when
        // the fragment's view is destroyed.
        fragment.requireActivity().onBackPressedDispatcher
            .addCallback(fragment.viewLifecycleOwner, onBackPressedCallback)

        if (customer.paymentInstruments.size > 0) {
            lazyColumn.item {
                Spacer(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(16.dp)
                )
            }
            val paymentInstruments = customer.paymentInstruments
            // No key and a null content type are given, so items are tracked by their position in
            // the list.
            lazyColumn.items(
                paymentInstruments.size,
                null,
                { null }
            ) { index ->
                val instrument: PaymentInstrument = paymentInstruments[index]
                // Passes whether this instrument is the current card and whether any valid current
                // card exists at all.
                fragment.PaymentMethodCard(
                    instrument,
                    instrument.payment_instrument_id == currentCard.element,
                    currentCard.element != null,
                    currentComposer,
                    0x1008
                )
            }

            // Returns early, so the empty-state item below is added only when the customer has no
            // instruments.
            return
        }

        lazyColumn.item {
            Column(
                modifier =
                Modifier
                    .background(AppTheme.colors.background)
                    .fillMaxSize(),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Center
            ) {
                Spacer(Modifier.height(200.dp))
                Icon(
                    painter = painterResource(R.drawable.ic_add_payment_method),
                    contentDescription = null,
                    tint = AppTheme.colors.iconTint
                )
                Spacer(Modifier.height(24.dp))
                SFCCText(
                    text = stringResource(R.string.Youdon_t_have_any_saved_cards_yet_nAdd_a_card_or_save_a_card_while_using_it_in_Checkout_and_it_will_appear_here),
                    modifier = Modifier
                        .padding(horizontal = 16.dp),
                    textAlign = TextAlign.Center
                )
                // The label is uppercased with Locale.ROOT so it does not follow device locale
                // casing rules; a tap asks the fragment to add a card.
                SFCCButton(
                    modifier =
                    Modifier
                        .padding(horizontal = 16.dp, vertical = 21.dp)
                        .fillMaxWidth(),
                    text = stringResource(
                        R.string.add_new_card
                    ).uppercase(Locale.ROOT),
                    onClick = {
                        fragment.promptAddCard()
                    }
                )
            }
        }
    }

}
