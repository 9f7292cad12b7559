/*
 * Shows a premier about screen from two content-asset views: the header always loads a fixed
 * asset, and the info panel shows the product's short description or, when there is no product, a
 * second fixed asset. The progress overlay stays up until the info panel's load listener fires.
 */
package app.premier

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import app.checkout2.BrowserUtils
import app.checkout2.ViewUtils
import app.databinding.PremierAboutBinding
import com.lanvetro.app.home.premier.PremierPopupDialog
import com.lanvetro.mobile.service.retro.model.ContentAssetResult
import com.lanvetro.mobile.service.retro.model.product.PDPProduct

class PremierAboutView(
    context: Context,
    var product: PDPProduct?
) : FrameLayout(context), PremierPopupDialog.Callback {

    override fun onDismiss() {}

    companion object {
        private fun hideLoader(binding: PremierAboutBinding, loaded: Boolean) {
            // Hides the overlay on every load callback, whether or not loading succeeded.
            binding.progressLayout.progressView.visibility = View.GONE
        }
    }

    init {
        bindContent()
    }

    fun bindContent() {
        // Each call inflates and attaches another copy of the layout, so this runs only once, from
        // init.
        val binding = PremierAboutBinding.inflate(LayoutInflater.from(context), this, true)
        binding.contentAssetViewInfo.setLoadListener {
            hideLoader(binding, it)
        }
        binding.contentAssetViewHeader.loadContent("app-premier-about")
        // A non-null product's short description is wrapped as the body of an asset result, and
        // links in it open through BrowserUtils.
        product?.also { product ->
            ContentAssetResult().apply {
                c_body = product.short_description
                binding.contentAssetViewInfo.setContent(this, object : ViewUtils.LinkClickListener {
                    override fun onLinkClick(url: String, showContinueConfirmDialog: Boolean?) {
                        if (context != null) {
                            BrowserUtils.openUrl(context, url, false)
                        }
                    }
                }, null)
            }

        } ?: run {
            binding.contentAssetViewInfo.loadContent("mobile-app_premier-about-us")
        }
    }
}
