/*
 * Shows a call-to-action block: an optional description aligned by its justification string, and
 * an optional button. The button's label and click behaviour depend on whether the CTA is a step
 * challenge. Step-challenge clicks go straight to the pedometer screen through the nav controller;
 * other clicks go to the listener.
 */
package app.zalmelin.viewholders

import android.view.Gravity
import android.view.View
import androidx.navigation.Navigation
import app.content.ContentAssetListener
import com.lanvetro.app.zalmelin.models.ContentAsset
import com.lanvetro.app.zalmelin.models.ContentAssetCta
import com.lanvetro.app.zalmelin.models.TextJustification
import app.core.AppPreferences
import app.core.PdpDirections
import app.databinding.ContentAssetCtaBinding
import java.util.Locale

class CtaViewHolder(private val binding: ContentAssetCtaBinding) : ContentAssetViewHolder(binding.root) {

    /**
     * For a step challenge, the last path segment of navigation becomes the deep-link argument,
     * e.g. "a/steps/abc" gives "abc". The listener is ignored in that branch, and nothing happens
     * without navigation. Other CTAs need both navigation and a listener.
     */
    private fun onCtaClick(data: ContentAsset, listener: ContentAssetListener?, view: View) {
        val assetCta = data as ContentAssetCta

        if (assetCta.stepChallenge != null && assetCta.stepChallenge == true) {
            if (assetCta.navigation != null) {
                val deeplink = assetCta.navigation!!.substringAfterLast("/")
                val actionToPedometerDeepLink = PdpDirections.navigateToPedometer(deeplink)
                Navigation.findNavController(view).navigate(actionToPedometerDeepLink)
            }
        } else if (assetCta.navigation != null && listener != null) {
            listener.onNavigationClicked(assetCta.navigation!!, assetCta.name, data.addCustomerDetails)
        }
    }

    override fun bind(listener: ContentAssetListener?, data: ContentAsset) {
        val cTa = data as ContentAssetCta

        binding.setCta(cTa)

        if (cTa.description != null) {
            binding.ctaText.text = cTa.description

            if (cTa.descriptionJustification != null) {
                // Uppercased with Locale.ROOT, so matching against the enum names does not depend
                // on the device locale. Any value other than CENTRE or RIGHT, including unknown
                // ones, aligns to the start.
                when (cTa.descriptionJustification!!.uppercase(Locale.ROOT)) {
                    TextJustification.CENTRE.name ->
                        binding.ctaText.gravity =
                            Gravity.CENTER
                    TextJustification.RIGHT.name ->
                        binding.ctaText.gravity =
                            Gravity.END
                    else ->
                        binding.ctaText.gravity =
                            Gravity.START
                }
            } else {
                // Gravity is set in every branch because the reused view may still carry gravity
                // from an earlier bind.
                binding.ctaText.gravity = Gravity.START
            }
            binding.ctaText.visibility = View.VISIBLE
        } else {
            binding.ctaText.visibility = View.GONE
        }

        if (cTa.title.isNullOrEmpty()) {
            // Without a title the button is hidden and no click listener is attached.
            binding.ctaButton.visibility = View.GONE
        } else {
            binding.ctaButton.text = cTa.title

            if (cTa.stepChallenge == true) {
                // A non-empty stored stepChallengeUid counts as opted in, which switches the label
                // to optedInTitle when that is present.
                val optInOutId = AppPreferences.getInstance(itemView.context).stepChallengeUid
                if (!optInOutId.isNullOrEmpty()) {
                    binding.ctaButton.text = cTa.optedInTitle ?: cTa.title
                }
            }

            binding.ctaButton.visibility = View.VISIBLE
            binding.ctaButton.setOnClickListener { view -> onCtaClick(data, listener, view) }
        }
    }

    override fun recycle() {}
}
