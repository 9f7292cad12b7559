/*
 * Renders a deeplink content asset as one styled label: the main text, a space, then an underlined
 * link text. bind builds the label only when both strings are non-null. The constructor flag
 * `highlighted` changes three things. It strips a trailing "*" from the main text, recolours the
 * container and label, and makes a tap open HomeActivity through openWithShortcut instead of
 * navigating to the pricing policy destination.
 */
package com.lanvetro.app.zalmelin.viewholders

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import android.widget.TextView
import androidx.navigation.Navigation
import app.zalmelin.viewholders.ContentAssetViewHolder
import com.lanvetro.app.zalmelin.models.ContentAsset
import com.lanvetro.app.zalmelin.models.ContentAssetDeeplink
import com.lanvetro.app.home.HomeActivity
import com.poqstudio.app.platform.lanvetro.R
import app.databinding.ItemAssetDeeplinkBinding
import app.content.ContentAssetListener
import app.checkout2.BrandUtils

class DeeplinkViewHolder(
    private val binding: ItemAssetDeeplinkBinding,
    private val highlighted: Boolean = false
) : ContentAssetViewHolder(binding.root) {

    /**
     * Evaluated once per holder, and it styles the whole label, not just the link part.
     */
    private val bold = BrandUtils.isLanvetro() || BrandUtils.isLanvetroMan()

    override fun unbind() {}

    override fun bind(listener: ContentAssetListener?, data: ContentAsset) {
        // A ClassCastException follows if any other asset type is routed to this holder.
        val contentAsset = data as ContentAssetDeeplink

        binding.setContentAssetDeeplink(contentAsset)

        BrandUtils.runIfAllNonNull(contentAsset.mainString, contentAsset.linkString) { main, link ->
            // Highlighted deeplinks are shown without the trailing "*"
            val string = if (highlighted) {
                main.removeSuffix("*")
            } else {
                main
            }

            val linkStringSpan = SpannableStringBuilder(string)
                .append(" ")
                .append(link)
            // The underline starts one past the main text to skip the space. For example, main
            // "Free returns" (12 chars) plus link "Details" underlines indices 13 to 20.
            linkStringSpan.setSpan(UnderlineSpan(), string.length + 1, linkStringSpan.length, 0)
            linkStringSpan.setSpan(StyleSpan(if (bold) Typeface.BOLD else Typeface.NORMAL), 0, linkStringSpan.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            binding.label.setText(linkStringSpan, TextView.BufferType.SPANNABLE)

            // Colours are only set on the highlighted path and are never reset on the other path.
            if (highlighted) {
                binding.container.setBackgroundColor(itemView.context.resources.getColor(R.color.defaultBackground))
                binding.label.setTextColor(itemView.context.resources.getColor(R.color.text))
            }

            binding.root.setOnClickListener {
                if (highlighted) {
                    binding.root.context?.let { HomeActivity.openWithShortcut(it, 5, null) }
                } else {
                    Navigation.findNavController(binding.root).navigate(R.id.pricing_policy)
                }
            }
        }
    }
}
