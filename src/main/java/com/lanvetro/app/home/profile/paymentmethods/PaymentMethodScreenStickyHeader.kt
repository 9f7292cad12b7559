/*
 * Draws a header item for a lazy list that holds a full-width button to add a new card. The
 * button's click goes to the fragment through PaymentMethodScreenAddCardAction.
 */
package com.lanvetro.app.home.profile.paymentmethods

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.lanvetro.app.utils.compose.SFCCButton
import com.poqstudio.app.platform.lanvetro.R

import java.util.Locale

import theme.AppTheme

class PaymentMethodScreenStickyHeader(
    private val fragment: PaymentMethodsFragment
) {
    /**
     * The caller passes in the LazyItemScope of the item this content is emitted into.
     */
    @Composable
    operator fun invoke(
        stickyHeader: LazyItemScope
    ) {
        // apply only makes the scope the receiver. None of its item modifiers are used, so the
        // column lays out like any other composable.
        stickyHeader.apply {
            // The opaque theme background keeps list content from showing through behind the
            // button when the header overlaps scrolled items.
            Column(
                modifier = Modifier
                    .background(color = AppTheme.colors.background)
            ) {
                // Casing uses Locale.ROOT, so the label does not change with the device locale.
                SFCCButton(
                    onClick = PaymentMethodScreenAddCardAction(fragment),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(16.dp),
                    text = stringResource(id = R.string.add_new_card)
                        .uppercase(Locale.ROOT)
                )
            }
        }
    }

}
