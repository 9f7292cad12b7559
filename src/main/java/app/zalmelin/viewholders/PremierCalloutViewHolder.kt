/*
 * Fills a premier call-out banner with a status message and a price line, in either expired or new
 * wording. bind uses the expired wording only when the customer is marked expired and
 * canShowExpired accepts the asset's showExpired value. Both paths format prices in the default
 * currency. When a non-zero premier price exists, both strike through the regular price, and both
 * rely on that price being the last part of the formatted text.
 */
package app.zalmelin.viewholders

import android.text.SpannableStringBuilder
import android.text.style.StrikethroughSpan
import android.widget.TextView
import app.checkout2.PriceFormatter
import app.content.ContentAssetListener
import app.databinding.PremierCallOutBinding
import com.lanvetro.app.zalmelin.models.ContentAsset
import com.lanvetro.app.zalmelin.models.ContentAssetPremierLandingPageCallOutBanner
import com.poqstudio.app.platform.lanvetro.R

class PremierCalloutViewHolder(val binding: PremierCallOutBinding) : ContentAssetViewHolder(binding.root) {

    override fun bind(listener: ContentAssetListener?, data: ContentAsset) {
        val item = data as ContentAssetPremierLandingPageCallOutBanner

        // The == true checks turn a null premierStatusPrice, a null customer or a null result into
        // false. In those cases the new wording is shown.
        val isExpired =
            if (item.premierStatusPrice?.customer?.isExpired == true && item.premierStatusPrice?.customer?.canShowExpired(
                    item.showExpired
                ) == true
            ) {
                true
            } else {
                false
            }

        if (isExpired) {
            bindExpired(item)
        } else {
            bindNew(item)
        }
    }

    fun bindNew(item: ContentAssetPremierLandingPageCallOutBanner) {
        binding.premierCallOutMessage.text = item.statusNew
        val premierPrice = binding.premierPrice
        val context = binding.root.context
        val currency = PriceFormatter.getDefaultCurrency(context)
        val regularPrice = PriceFormatter.formatPriceWithCurrency(
            context,
            item.premierStatusPrice?.regularPrice,
            currency
        )
        // The premier_just string receives the premier price first and the regular price second. A
        // null or 0.0 premier price passes an empty string as the first argument.
        val premierPriceText = String.format(
            context.getString(R.string.premier_just),
            if (item.premierStatusPrice?.premierPrice != null && item.premierStatusPrice?.premierPrice != 0.0) {
                PriceFormatter.formatPriceWithCurrency(
                    context,
                    item.premierStatusPrice?.premierPrice,
                    currency
                )
            } else {
                ""
            },
            regularPrice
        )
        if (item.premierStatusPrice?.premierPrice != null && item.premierStatusPrice?.premierPrice != 0.0) {
            // The span covers the last regularPrice.length characters. For example, text of length
            // 30 ending in a 6-character regular price gets a strikethrough from index 24 to 30.
            // If the string put anything after the regular price, the wrong characters would be
            // struck.
            val regularPriceSize = regularPrice.length
            // Strike through the regular price at the end of the text
            val priceWithStrikeThrough = SpannableStringBuilder(premierPriceText)
            priceWithStrikeThrough.setSpan(
                StrikethroughSpan(),
                premierPriceText.length - regularPriceSize,
                premierPriceText.length,
                0
            )
            premierPrice.setText(
                priceWithStrikeThrough,
                TextView.BufferType.SPANNABLE
            )
        } else {
            // Without a premier price the whole text is set as plain text, with no strikethrough.
            premierPrice.text = premierPriceText
        }
    }

    fun bindExpired(item: ContentAssetPremierLandingPageCallOutBanner) {
        binding.premierCallOutMessage.text = item.statusExpired

        val context = binding.root.context
        val currency = PriceFormatter.getDefaultCurrency(context)
        // premier_renew receives the same argument order as the new wording: the premier price, or
        // an empty string when it is null or 0.0, followed by the regular price.
        val alreadyExpiredPrice = String.format(
            context.getString(R.string.premier_renew),
            if (item.premierStatusPrice?.premierPrice != null && item.premierStatusPrice?.premierPrice != 0.0) {
                PriceFormatter.formatPriceWithCurrency(
                    context,
                    item.premierStatusPrice?.premierPrice,
                    currency
                )
            } else {
                ""
            },
            PriceFormatter.formatPriceWithCurrency(
                context,
                item.premierStatusPrice?.regularPrice,
                currency
            )
        )

        if (item.premierStatusPrice?.premierPrice != null && item.premierStatusPrice?.premierPrice != 0.0) {
            // The regular price is formatted a second time here only to measure its length,
            // because the first formatted value was passed straight into String.format and not
            // kept.
            val regularPriceSize = PriceFormatter.formatPriceWithCurrency(
                context,
                item.premierStatusPrice?.regularPrice,
                currency
            ).length
            // Strike through the regular price at the end of the text
            val priceWithStrikeThrough = SpannableStringBuilder(alreadyExpiredPrice)
            priceWithStrikeThrough.setSpan(
                StrikethroughSpan(),
                alreadyExpiredPrice.length - regularPriceSize,
                alreadyExpiredPrice.length,
                0
            )
            binding.premierPrice.setText(
                priceWithStrikeThrough,
                TextView.BufferType.SPANNABLE
            )
        } else {
            // Without a non-zero premier price the renewal text is shown as it is.
            binding.premierPrice.text = alreadyExpiredPrice
        }
    }

    override fun release() {
        // Nothing to release
    }
}
