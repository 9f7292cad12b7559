/*
 * Shows the pricing policy screen. onCreateView inflates the binding, and onViewCreated then uses
 * it to set the toolbar title and back icon, style and wire the floating close button, and load
 * the pricing content, so the binding must exist before any of that runs.
 */
package com.lanvetro.app.shop.pdp.pricingpolicy

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.core.content.ContextCompat
import com.lanvetro.app.home.HomeActivity
import com.poqstudio.app.platform.lanvetro.R
import app.checkout2.BrandUtils
import app.databinding.FragmentPricingPolicyBinding

class PricingPolicyFragment : Fragment() {

    /**
     * Assigned in onCreateView, so it is usable only from then on; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: FragmentPricingPolicyBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Passing false leaves attaching the root to the container to the fragment manager.
        binding = FragmentPricingPolicyBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (activity as? HomeActivity)?.setupToolbar(binding.appBar.toolbar)
        (activity as? AppCompatActivity)?.supportActionBar?.title = getString(R.string.pricing_policy_screen_title)
        binding.appBar.toolbar.setNavigationIcon(R.drawable.ic_back)

        binding.floatingBottomView.apply {
            isClickable = true
            isEnabled = true
            // Lanvetro uses its brand colours here; every other brand gets white text on black.
            setBackgroundColor(ContextCompat.getColor(requireContext(),
                if (BrandUtils.isLanvetro()) {
                    R.color.mainBrand
                } else {
                    R.color.Black
                }))
            setTextColor(ContextCompat.getColor(requireContext(),
                if (BrandUtils.isLanvetro()) {
                    R.color.mainButtonText
                } else {
                    R.color.White
                }))
            setButtonText(getString(R.string.close))
            setOnActionClicked {
                // Fall back to the activity when there is nothing to pop
                if (!findNavController().navigateUp())
                    activity?.onBackPressed()
            }
        }
        // Asks the content view to load the asset identified by this fixed key.
        binding.contentAssetPricing.loadContent("product-pricing-info")
    }
}
