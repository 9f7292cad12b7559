/*
 * Shows a full-screen product image from the navigation args, with share, back and visual-search
 * buttons. onCreateView builds the binding and a ProductViewModel from the product-details
 * factory. onViewCreated then shows the loading indicator, loads the image with Glide and wires
 * the buttons. Glide's failure callback hides the indicator, and on success a PreDrawListener
 * hides it. A visual search sends the product's sku-with-colour and the image URL to the view
 * model, whose observed results lead to a product list.
 */
package com.lanvetro.app.shop.pdp.zoom

import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.transition.TransitionInflater
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.lanvetro.app.shop.ProductViewModel
import com.lanvetro.app.shop.search.SearchPresenterLogic
import com.lanvetro.app.utils.setSafeClickListener
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.poqstudio.app.platform.lanvetro.R
import app.checkout2.BrandUtils
import app.checkout2.SyteRetryCounter
import app.core.PdpDirections
import app.core.RepoFactory
import app.databinding.ZoomBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import loading.LoadingIndicator
import navargs.ZoomArgs

class ZoomFragment : Fragment() {

    /**
     * Public so that PreDrawListener can reach the zoom image view.
     */
    lateinit var binding: ZoomBinding
    lateinit var viewModel: ProductViewModel

    /**
     * Carries the image URL and the product, read lazily from the fragment's arguments.
     */
    val args: ZoomArgs by navArgs()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ZoomBinding.inflate(inflater, container, false)
        val factory =
            RepoFactory.createProductDetailsSource(inflater.context)
        // Scoped to this fragment, so the visual search results last only as long as the fragment
        // does.
        viewModel = ViewModelProvider(this, factory)[ProductViewModel::class.java]
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        enterTransition = TransitionInflater.from(requireContext())
            .inflateTransition(R.transition.shared_image)
        activity?.let { LoadingIndicator.show(it) }
        // The button is visible only when the SKU endpoint is enabled for this context and
        // isNastyGal returns false; a null context counts as disabled.
        if (context?.let { SyteRetryCounter.isSkuEndpointEnabled(it) } == true && !BrandUtils.isNastyGal()) {
            binding.visualSearchButton.visibility = View.VISIBLE
        } else {
            binding.visualSearchButton.visibility = View.GONE
        }
        loadImage()
        setupClickListeners()
        // Each emission with non-null data navigates to the product list, passing those products
        // as visual search results; emissions with null data are ignored.
        viewModel.visualSearchResults.observe(viewLifecycleOwner) {
            it.data?.let { products ->
                PdpDirections.navigateToPlp().apply {
                    setTitle(getString(R.string.visual_search))
                    setVisualSearchResults(products)
                    setSource(SearchPresenterLogic.SourceOfVisualSearch.OTHER.toString())
                }.let { directions ->
                    findNavController().navigate(directions)
                }
            }
        }
    }

    fun setupClickListeners() {
        binding.shareButton.setSafeClickListener {
            shareProduct()
        }
        // For premier products the button is hidden, whatever onViewCreated decided. Otherwise it
        // gets a click handler, and it is shown again only under the same condition.
        if (!args.product.isPremier()) {
            binding.visualSearchButton.setOnClickListener {
                requestVisualSearch()
            }
            if (context?.let { SyteRetryCounter.isSkuEndpointEnabled(it) } == true && !BrandUtils.isNastyGal()) {
                    binding.visualSearchButton.visibility = View.VISIBLE
                }
          } else {
              binding.visualSearchButton.visibility = View.GONE
          }
          binding.backButton.setOnClickListener {
              findNavController().popBackStack()
          }
      }

    fun loadImage() {

        val options =
            RequestOptions().dontTransform().dontAnimate().skipMemoryCache(true)

        Glide
            .with(this)
            .load(args.imageUrl)
            .listener(object : RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>,
                    isFirstResource: Boolean
                ): Boolean {
                    activity?.let { LoadingIndicator.hide(it) }
                    // Returning false lets Glide continue its normal failure handling on the
                    // target.
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable,
                    model: Any,
                    target: Target<Drawable>,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    // Returning true tells Glide the drawable was already set here, so into() does
                    // not set it again. Below API 21 Glide sets it itself, and no pre-draw
                    // listener is added.
                    if (Build.VERSION.SDK_INT >= 21) {
                        binding.zoomImage.setImageDrawable(resource)

                        // Hide the loading indicator once the image is about to be drawn
                        binding.zoomImage.viewTreeObserver.addOnPreDrawListener(
                            PreDrawListener(this@ZoomFragment)
                        )
                        return true
                    }
                    return false
                }

            })
            .into(binding.zoomImage)
    }

    fun shareProduct() {
        activity?.let {
            // Sharing needs an activity, so nothing happens once the fragment is detached.
            args.product.shareAction(it)
        }
    }

    fun requestVisualSearch() {
        val image = args.imageUrl
        val sku = args.product.skuWithColor

        // The result comes back through visualSearchResults, observed in onViewCreated.
        viewModel.visualSearch(sku, image)
    }
}
