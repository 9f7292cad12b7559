/*
 * Binds one expandable help row in one of two modes. bindContentAsset hides the indicator, creates
 * an ExpandableAnimator and renders the asset content, sending tapped links to LinkClickHandler.
 * bindSectionAsset shows an icon picked from the section id and forwards row taps to the adapter's
 * listener. Both modes start the row expanded only for the lanvetro brand, and align the title to
 * the end before setting its text.
 */
package help

import android.content.Context
import android.net.Uri
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.lanvetro.app.home.HomeActivity
import com.lanvetro.app.shop.sizeGuide.SizeGuideWebViewActivity
import com.lanvetro.mobile.service.retro.model.ContentAssetResult
import com.lanvetro.mobile.service.retro.model.HelpAssetsList
import com.poqstudio.app.platform.lanvetro.R
import app.databinding.HelpExpandableItemBinding
import app.core.UriUtils
import androidx.appcompat.content.res.AppCompatResources
import app.checkout2.BrandUtils
import app.checkout2.BrowserUtils
import app.checkout2.ContextHelper
import app.checkout2.TextViewUtils
import app.checkout2.ViewUtils
import web.WebLinkRouter

class HelpViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    /**
     * Bound to the holder's own view; LinkClickHandler reads its root context when it opens web
     * links.
     */
    var binding = HelpExpandableItemBinding.bind(view)

    fun bindContentAsset(item: ContentAssetResult) {
        binding.setExpanded(BrandUtils.isLanvetro())
        binding.setShowIndicator(false)

        // A new animator is created on each bind, and its reference is not kept.
        ExpandableAnimator(binding.root, binding.expandableLayout, binding.chevronIcon, ExpandableListener())

        val context = binding.root.context
        styleTitle()
        binding.titleText.text = item.name
        binding.contentAsset.setContent(item, LinkClickHandler(context, this), null)
    }

    fun bindSectionAsset(item: HelpAssetsList.HelpSectionAsset, listener: HelpSectionAdapter.OnAssetClickListener) {
        binding.setExpanded(BrandUtils.isLanvetro())
        binding.setShowIndicator(true)

        val context = binding.root.context
        styleTitle()

        binding.titleText.text = item.label
        // When the id is null, no icon is shown, so a recycled holder does not keep the icon
        // of the row bound before.
        item.id?.let {
            // Checks run top to bottom, and the first substring found wins. An id containing
            // "mobile-help-orders-delivery" is matched before the broader "orders" check, while an
            // id such as "my-orders" still gets the delivery icon. An id that matches nothing
            // falls back to the FAQ icon.
            binding.indicatorIcon.setImageDrawable(
                when {
                    "mobile-help-top5" in it -> AppCompatResources.getDrawable(context, R.drawable.ic_faq)
                    "mobile-help-orders-delivery" in it -> AppCompatResources.getDrawable(context, R.drawable.ic_delivery)
                    "orders" in it -> AppCompatResources.getDrawable(context, R.drawable.ic_delivery)
                    "mobile-help-refunds-returns" in it -> AppCompatResources.getDrawable(context, R.drawable.ic_return)
                    "mobile-help-payments-promotions" in it -> AppCompatResources.getDrawable(context, R.drawable.ic_payment)
                    "mobile-help-managing-my-account" in it -> AppCompatResources.getDrawable(context, R.drawable.ic_profile)
                    "mobile-help-products" in it -> AppCompatResources.getDrawable(context, R.drawable.ic_shop_products)
                    "mobile-help-legal" in it -> AppCompatResources.getDrawable(context, R.drawable.ic_legal_note)
                    "app_feedback" in it -> AppCompatResources.getDrawable(context, R.drawable.ic_information)
                    else -> AppCompatResources.getDrawable(context, R.drawable.ic_faq)
                }
            )
        } ?: binding.indicatorIcon.setImageDrawable(null)

        // Set again on every bind, so a recycled row reports the section it now shows, not the
        // earlier one.
        itemView.setOnClickListener { onItemClicked(listener, item, it) }
    }

    private fun onItemClicked(listener: HelpSectionAdapter.OnAssetClickListener, item: HelpAssetsList.HelpSectionAsset, view: View) {
       listener.onAssetClick(item)
    }

    private class LinkClickHandler(private val context: Context, private val holder: HelpViewHolder) :
        ViewUtils.LinkClickListener {

        /**
         * The branches run in order: app-scheme deep links first, then http or https size-guide
         * pages, then http links flagged as embedded, and everything else goes to WebLinkRouter.
         * An https link to size-guide.html opens the size guide even when embeded is true. A null
         * embeded flag skips the third branch.
         */
        override fun onLinkClick(url: String, embeded: Boolean?) {
            val uri = Uri.parse(url)

            if (UriUtils.matchesSchemeString(context, url)) {
                // If the context does not resolve to a HomeActivity, home is null and the deep
                // link is dropped.
                val home = ContextHelper.asActivity(context) as? HomeActivity
                home?.navigateToDeeplink(uri, null)
            } else if (uri.scheme?.contains("http") == true && url.contains("size-guide.html")) {
                SizeGuideWebViewActivity.openSizeGuide(context)
            } else if (uri.scheme?.contains("http") == true && embeded == true) {
                BrowserUtils.openUrl(context, url, true)
            } else {
                WebLinkRouter.open(holder.binding.root.context, url, null, false)
            }
        }
    }

    /**
     * Both bind methods call this before they set the title text.
     */
    fun styleTitle() {
        TextViewUtils.alignToEnd(binding.titleText)
    }
}
