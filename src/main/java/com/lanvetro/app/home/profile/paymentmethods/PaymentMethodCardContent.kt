/*
 * Renders one saved payment card as a Compose layout. It shows an optional check mark for the
 * current card, then rows for the card-type icon with the tail of the masked number, the holder
 * name and the expiry, plus a delete button outside checkout. The constructor flags decide which
 * optional pieces appear. The fragment supplies the Context used to name the expiry month and
 * receives the delete click through PaymentMethodCardDeleteAction.
 */
package com.lanvetro.app.home.profile.paymentmethods

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import app.checkout2.NumberFormatter

import com.lanvetro.app.checkout.payment.views.payment.option_creditcard.CreditCardPaymentHelper
import com.lanvetro.app.utils.compose.SFCCButton
import com.lanvetro.app.utils.compose.SFCCText
import com.lanvetro.mobile.service.retro.model.payments.PaymentInstrument
import com.poqstudio.app.platform.lanvetro.R

import java.util.Locale

import theme.AppTheme

/**
 * Holds everything one card needs: the instrument to show, whether it is the current selection,
 * and whether the screen is part of checkout.
 */
class PaymentMethodCardContent(
    private val isCurrentCard: Boolean,
    private val isCheckout: Boolean,
    private val paymentInstrument: PaymentInstrument,
    private val fragment: PaymentMethodsFragment
) {
    /**
     * Must be called from composition. It reads fresh values from the instrument on each
     * recomposition and keeps no state of its own.
     */
    @Composable
    fun RenderCard(){
        Row(modifier = Modifier.fillMaxSize()) {
            Column {
                // When the card is not current, this column has no children and takes no width, so
                // the details column starts at the left edge.
                if (isCurrentCard) {
                    Icon(
                        painter = painterResource(R.drawable.ic_validation),
                        contentDescription = null,
                        modifier = Modifier
                            .padding(start = 16.dp, top = 16.dp),
                        tint = AppTheme.colors.validationIcon
                    )
                }
            }
            // fillMaxSize lets the details column take all the space left after the optional
            // check-mark column.
            Column(modifier = Modifier.fillMaxSize()) {
                // Only this first row adds top padding. The rows below rely on their icons' 16dp
                // bottom padding for spacing.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp)
                        .padding(top = 16.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The image comes from the card type. Color.Unspecified keeps the brand
                    // artwork's own colours instead of tinting it.
                    Icon(
                        painter = painterResource(
                            CreditCardPaymentHelper.getImageResourceIdForCard(
                                paymentInstrument.payment_card.card_type
                            )
                        ),
                        contentDescription = null,
                        modifier = Modifier
                            .padding(end = 16.dp, bottom = 16.dp)
                            .size(24.dp),
                        tint = Color.Unspecified
                    )
                    // Only the last five characters of the masked label are shown
                    val cardNumber =
                        "..." + paymentInstrument.payment_card.maskedCardLabel()
                            .substring(paymentInstrument.payment_card.maskedCardLabel().length - 5)
                    // The masked label must have at least five characters, or substring throws.
                    // For a 12-character label, indices 7 to 11 are kept and shown after "...".
                    SFCCText(
                        text = cardNumber,
                        modifier = Modifier
                            .height(24.dp),
                        textAlign = TextAlign.Center
                    )
                }
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Icon(
                        painter = painterResource(R.drawable.ic_profile),
                        contentDescription = null,
                        modifier = Modifier
                            .padding(end = 16.dp, bottom = 16.dp),
                        tint = AppTheme.colors.icon
                    )
                    SFCCText(
                        text = paymentInstrument.payment_card.holder,
                        modifier = Modifier
                            .height(24.dp)
                    )
                }
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Icon(
                        painter = painterResource(R.drawable.ic_calendar),
                        contentDescription = null,
                        modifier = Modifier
                            .padding(end = 16.dp, bottom = 16.dp),
                        tint = AppTheme.colors.icon
                    )
                    // expiration_month is trimmed and parsed, then reduced by one to give
                    // getMonthName a zero-based index. For example, " 03" becomes 2, and the month
                    // name is joined to the year with a space. A month that is not numeric throws
                    // NumberFormatException.
                    val expiration = "${NumberFormatter.getMonthName(fragment.context, paymentInstrument.payment_card.expiration_month.trim().toInt() - 1, true)} ${paymentInstrument.payment_card.expiration_year}"
                    // The formatted expiry fills the placeholder in the Expiry_date_colon_s string
                    // resource.
                    SFCCText(
                        stringResource(
                            id = R.string.Expiry_date_colon_s,
                            expiration
                        ),
                        modifier = Modifier
                            .height(24.dp)
                    )
                }
                // Deleting is offered only on the profile screen, never during checkout.
                if (!isCheckout) {
                    // The click opens the fragment's delete dialog for this instrument. The label
                    // is uppercased with Locale.ROOT, so its casing does not depend on the device
                    // locale.
                    SFCCButton(
                        onClick = PaymentMethodCardDeleteAction(fragment, paymentInstrument),
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = 16.dp, end = 16.dp, bottom = 16.dp),
                        text = stringResource(id = R.string.delete).uppercase(Locale.ROOT)
                    )
                }
            }
        }
    }

}
