/*
 * Shows a terms content asset, by default the fixed premier terms id, with a progress overlay that
 * hides once the content view reports a load.
 */
package app.premier

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import app.databinding.PremierTermsBinding

class PremierTermsView(
    val assetId: String="mobile-app_premier-terms",
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttrs: Int = 0
) : FrameLayout(context, attrs, defStyleAttrs) {

    companion object {
        private fun hideLoader(binding: PremierTermsBinding, loaded: Boolean) {
            binding.progressLayout.progressView.visibility = View.GONE
        }
    }

    init {
        val binding = PremierTermsBinding.inflate(LayoutInflater.from(context), this, true)
        binding.contentAssetView.setLoadListener {
            // Hides the overlay on any load callback, whether or not loading succeeded.
            hideLoader(binding, it)
        }
        binding.contentAssetView.loadContent(assetId)
    }
}
