/*
 * Shows a list of content assets from HomeViewModel in a RecyclerView, set up by whichever factory
 * method created the fragment. onCreateView inflates the binding and gets the ViewModel.
 * onViewCreated then registers observers and asks for content based on the arguments. Those
 * observers drive the list, the loading view, navigation, sharing, login prompts and the pricing
 * policy view. The ViewModel holds the list's scroll state between onPause, which saves it, and
 * showZalmeLin, which restores it.
 */
package com.lanvetro.app.home.landing

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ShareCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavOptions
import androidx.navigation.fragment.NavHostFragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import app.checkout2.Resource
import app.checkout2.ViewUtils
import content.ContentNavigator
import app.core.PdpDirections
import app.core.RepoFactory
import app.databinding.LandingPageBinding
import com.lanvetro.app.NotifyMeHelper
import com.lanvetro.app.zalmelin.adapter.ContentAssetAdapter
import com.lanvetro.app.zalmelin.models.ContentAsset
import com.lanvetro.app.home.HomeActivity
import com.lanvetro.app.home.homefragment.HomeViewModel
import com.lanvetro.app.views.dialog.LoginPromptDialog
import com.lanvetro.mobile.service.retro.model.ContentAssetResult
import com.lanvetro.mobile.service.retro.model.payload.SubscriptionLocation
import com.poqstudio.app.platform.lanvetro.R
import settings.SettingsReturnListener

class LandingPageFragment : Fragment() {

    /**
     * Assigned in onCreateView, so every method that uses viewModel or binding must run after that
     * callback.
     */
    private lateinit var viewModel: HomeViewModel
    private lateinit var binding: LandingPageBinding

    companion object {
        private const val CONTENT_ASSET_ID = "com.lanvetro.app.home.landingLandingPageFragment.ASSET_ID"
        private const val CONTENT_ASSET_LIST = "com.lanvetro.app.home.landingLandingPageFragment.ASSET_LIST"
        private const val TITLE = "com.lanvetro.app.home.landingLandingPageFragment.TITLE"
        /**
         * Key for the title in the bundle passed to ContentNavigator. Both navigation observers
         * use it.
         */
        private const val EXTRA_CAT_TITLE = "com.lanvetro.app.home.HomeActivity.EXTRA_CAT_TITLE"

        /**
         * onViewCreated loads the stored id with getContentForLandingPage on first creation and
         * with refreshLandingPage when state is restored. A null assetId means neither call is
         * made.
         */
        fun newInstance(
            assetId: String?,
            title: String?,
        ): LandingPageFragment {
            val landingFragment = LandingPageFragment()
            val arguments = Bundle().also {
                it.putString(CONTENT_ASSET_ID, assetId)
                it.putString(TITLE, title)
            }
            landingFragment.arguments = arguments
            return landingFragment
        }

        /**
         * The stored array is read only when savedInstanceState is null, and then passed to
         * getContentForMessage.
         */
        fun newInstanceWithAssets(
            assetIdArray: Array<String>,
            title: String?,
        ): LandingPageFragment {
            val landingFragment = LandingPageFragment()
            val arguments = Bundle().also {
                it.putStringArray(CONTENT_ASSET_LIST, assetIdArray)
                it.putString(TITLE, title)
            }
            landingFragment.arguments = arguments
            return landingFragment
        }
    }

    private fun showZalmeLin(landingContentAsset: List<ContentAsset>?) {
        // A null list leaves the RecyclerView untouched. Entries of type "two_tab_header" are
        // removed from a mutable copy, not from the list the observer received.
        landingContentAsset?.let { list ->

            val adapter = ContentAssetAdapter(
                list.toMutableList().apply { removeAll { it.type == "two_tab_header" } },
                viewModel,
            )

            binding.recycler.adapter = adapter

            // savedTabState is not cleared after use, so every new list emission restores the same
            // saved position.
            val layoutManager = viewModel.savedTabState
            if (layoutManager != null) {
                // The restore is posted so it runs after the new adapter is attached. The safe
                // cast skips it if the layout manager is not a LinearLayoutManager.
                binding.recycler.post {
                    (binding.recycler.layoutManager as? LinearLayoutManager)?.onRestoreInstanceState(layoutManager)
                }
            }

            // Scrolls only when the emitted value has isScrolling set. Emissions without it leave
            // the list where it is.
            viewModel.accordionLiveData.observe(this.viewLifecycleOwner) {
                if (it.isScrolling) {
                    ViewUtils.smoothScrollToPosition(binding.recycler, it.position)
                }
            }
        }
    }

    /**
     * A true value redraws every row of the current adapter. False, or no adapter yet, does
     * nothing.
     */
    private fun refreshAdapter(update: Boolean) {
        if (update) {
            binding.recycler.adapter?.notifyDataSetChanged()
        }
    }

    private fun shareText(url: String) {
        // Builds a text/plain intent holding the URL and shows the system share chooser.
        ShareCompat.IntentBuilder(activity as Activity).setType("text/plain")
            .setChooserTitle(R.string.Share_using)
            .setText(url).startChooser()
    }

    private fun handleHomeState(state: HomeViewModel.HomeState?) {
        // A null state or any other state leaves the view as it is.
        when (state) {
            HomeViewModel.HomeState.LOADING_ON -> {
                binding.zeroState.visibility = View.VISIBLE
            }
            HomeViewModel.HomeState.LOADING_OFF -> {
                binding.zeroState.visibility = View.GONE
            }
            HomeViewModel.HomeState.ERROR -> {
                // On error, the activity's fragment back stack is popped so this screen is
                // removed.
                activity?.supportFragmentManager?.popBackStack()
            }
            else -> {
            }
        }
    }

    private fun showWishlistPrompt(id: String) {
        // The callback is stored only if the activity implements SettingsReturnListener, but the
        // dialog is shown either way. When run, the callback marks the product as a favourite
        // (true).
        activity?.let { it1 ->
            (it1 as? SettingsReturnListener)?.backAction = {
                viewModel.onProductFavouriteChanged(id, true)
            }
            LoginPromptDialog().show(LoginPromptDialog.PromptType.WISHLIST, it1)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = LandingPageBinding.inflate(inflater, container, false)

        // Set here so the LinearLayoutManager cast in showZalmeLin and the scroll restore succeed.
        binding.recycler.layoutManager = LinearLayoutManager(context)
        // Scoped to this fragment, so the ViewModel and its saved scroll state outlive a recreated
        // view while the fragment stays alive.
        viewModel = ViewModelProvider(
            this,
            RepoFactory.createHomeScreenSource(inflater.context),
        ).get(HomeViewModel::class.java)

        return binding.root
    }

    override fun onPause() {
        super.onPause()
        val layoutManager = binding.recycler.layoutManager
        // Saves the scroll state before leaving so that showZalmeLin can restore it on
        // return.
        viewModel.savedTabState = layoutManager?.onSaveInstanceState()
        // rcfShownLiveData is set true in onPause and onStop and false in onResume, so it is false
        // only while the fragment is resumed.
        viewModel.rcfShownLiveData.value = Resource(true)
    }

    override fun onResume() {
        super.onResume()
        viewModel.rcfShownLiveData.value = Resource(false)
    }

    override fun onStop() {
        super.onStop()
        viewModel.rcfShownLiveData.value = Resource(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Observers are registered first, then content is requested from the arguments.
        observeTheViewModel()

        // A null savedInstanceState means first creation. Otherwise only the single asset id is
        // refreshed, and an asset list is not requested again.
        if (savedInstanceState == null) {
            // Fetching and passing assetId argument to ViewModel
            arguments?.getString(CONTENT_ASSET_ID)?.let {
                viewModel.getContentForLandingPage(it)
            }
            arguments?.getStringArray(CONTENT_ASSET_LIST)?.let {
                viewModel.getContentForMessage(it)
            }
        } else {
            arguments?.getString(CONTENT_ASSET_ID)?.let {
                viewModel.refreshLandingPage(it)
            }
        }
    }

    private fun navigateToBag() {
        // popUpTo the bag destination with inclusive true drops any existing bag entry before
        // navigating, so the back stack holds one bag entry.
        val navigationBuilder =
            NavOptions.Builder().setPopUpTo(R.id.nav_item_bag, true)
                .build()
        findNavController(this)
            .navigate(
                R.id.nav_item_bag,
                null,
                navigationBuilder,
            )
    }

    private fun navigateToPlp4(
        plp4: Pair<String, String>?,
    ) {
        // A null pair is ignored. first becomes the category id and second the title.
        if (plp4 == null) return
        val action = PdpDirections.navigateToPlp().apply {
            setCategoryId(plp4.first)
            setTitle(plp4.second)
        }
        findNavController(this).navigate(action)
    }

    private fun loginAndNotifyMe(data: Pair<String, Pair<NotifyMeHelper.TYPE, SubscriptionLocation>>) {
        // data.first is a string, data.second.first the type and data.second.second the location.
        // The callback reorders them into type, string, location. It is stored only if the
        // activity implements SettingsReturnListener, but the dialog is shown either way.
        activity?.let { it1 ->
            (it1 as? SettingsReturnListener)?.backAction = {
                viewModel.onNotifyMeSubscribed(
                    activity as AppCompatActivity,
                    data.second.first,
                    data.first,
                    data.second.second,
                )
            }
            LoginPromptDialog().show(LoginPromptDialog.PromptType.NOTIFY, it1)
        }
    }

    private fun observeTheViewModel() {
        viewModel.homeStateLiveData.observe(this.viewLifecycleOwner) {
            handleHomeState(it)
        }
        viewModel.basketOpenLiveData.observe(this.viewLifecycleOwner) {
            // Emissions whose data is null do not navigate.
            if (it.data != null) {
                navigateToBag()
            }
        }
        viewModel.landingListLiveData.observe(this.viewLifecycleOwner) {
            showZalmeLin(it)
        }
        viewModel.shareUrlLiveData.observe(this.viewLifecycleOwner) { url ->
            url.data?.let {
                shareText(it)
            }
        }
        viewModel.notifyStateLiveData.observe(this.viewLifecycleOwner) {
            refreshAdapter(it)
        }
        viewModel.notifyLiveData.observe(this.viewLifecycleOwner) {
            it.data?.let { notifyNavDest ->
                loginAndNotifyMe(notifyNavDest)
            }
        }

        viewModel.navigationLiveData.observe(this.viewLifecycleOwner) {
            it.data?.let { navigationDest ->
                if (navigationDest.navigationUri != null) {
                    ContentNavigator.navigate(
                        binding.root.context,
                        navigationDest.navigationUri!!,
                        Bundle().apply {
                            putSerializable(
                                EXTRA_CAT_TITLE,
                                navigationDest.title,
                            )
                        },
                        navigationDest.addCustomerDetails,
                        navigationDest.smartzer,
                    )
                }
            }
        }
        viewModel.seeAllLiveData.observe(this.viewLifecycleOwner) {
            it.data?.let { plp4 ->
                navigateToPlp4(plp4)
            }
        }
        viewModel.wishlistLoginLiveData.observe(this.viewLifecycleOwner) {
            it.data?.let { wishlistId ->
                showWishlistPrompt(wishlistId)
            }
        }
        viewModel.bannerDetailLiveData.observe(this.viewLifecycleOwner) {
            it.data?.let { data ->
                (activity as? HomeActivity)?.backAction = {
                    ContentNavigator.navigate(
                        binding.root.context,
                        data.navigation,
                        Bundle().apply {
                            putSerializable(
                                EXTRA_CAT_TITLE,
                                data.name,
                            )
                        },
                        data.addCustomerDetails,
                        data.smartzer,
                    )
                }
                (activity as? HomeActivity)?.let {
                    LoginPromptDialog().show(
                        LoginPromptDialog.PromptType.SHOPPABLE,
                        it,
                    )
                }
            }
        }

        viewModel.pricingPolicyLiveData.observe(this.viewLifecycleOwner) {
            it.data?.let {
                showPricingPolicy(it)
            }
        }
    }

    private fun showPricingPolicy(asset: ContentAssetResult) {
        val jsonString = asset.c_JSONData
        // A null or empty c_JSONData hides the view. Otherwise the view is shown and given the
        // whole asset, with null for the other two arguments.
        if (jsonString.isNullOrEmpty())
            binding.pricingPolicy.visibility = View.GONE
        else {
            binding.pricingPolicy.visibility = View.VISIBLE
            binding.pricingPolicy.setContent(asset, null, null)
        }
    }
}
