/*
 * Shows the home screen: it inflates a view binding, gets a HomeViewModel scoped to the
 * HomeActivity, and lists the view model's content assets in a RecyclerView under a toolbar wired
 * to the NavController. After the view is created, the list, toolbar and observers are set up
 * before the first load is requested, so no early result is missed. Each LiveData event from the
 * view model becomes a navigation, share, dialog or fragment transaction here. The scroll position
 * is kept in the view model's listState: it is saved on pause and on view destruction and restored
 * after new items arrive.
 */
package com.lanvetro.app.home.homefragment

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ShareCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavOptions
import androidx.navigation.fragment.NavHostFragment.findNavController
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.NavigationUI
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.checkout2.AppBarScrollHelper
import app.checkout2.BrandUtils
import app.checkout2.Resource
import app.core.BrandConfig
import app.core.PdpDirections
import app.core.RepoFactory
import app.core.UriUtils
import app.databinding.HomeFragmentBinding
import com.lanvetro.app.Analytics
import com.lanvetro.app.NotifyMeHelper
import com.lanvetro.app.ScreenValue
import com.lanvetro.app.zalmelin.adapter.ContentAssetAdapter
import com.lanvetro.app.zalmelin.models.ContentAsset
import com.lanvetro.app.zalmelin.models.ContentAssetBanner
import com.lanvetro.app.zalmelin.models.ContentAssetRCF
import com.lanvetro.app.home.HomeActivity
import com.lanvetro.app.home.homefragment.HomeViewModel.HomeState
import com.lanvetro.app.home.homefragment.codereveal.CodeRevealFragment
import com.lanvetro.app.views.dialog.LoginPromptDialog
import com.lanvetro.app.views.fragment.BottomNavFragment
import com.lanvetro.mobile.service.retro.model.ContentAssetResult
import com.lanvetro.mobile.service.retro.model.payload.SubscriptionLocation
import com.poqstudio.app.platform.lanvetro.R
import settings.SettingsReturnListener
import content.ContentNavigator
import dialog.AlertDialogBuilder

class HomeFragment : BottomNavFragment() {

    /**
     * Created on the first asset list in updateAssets and reused afterwards, so it outlives each
     * view and is reattached to every new RecyclerView.
     */
    private var adapter: ContentAssetAdapter? = null
    private lateinit var binding: HomeFragmentBinding
    /**
     * Assigned only when the host is a HomeActivity, and scoped to that activity, so listState and
     * loaded data survive this fragment's view being recreated.
     */
    private lateinit var viewModel: HomeViewModel

    override val selectedTabIndex: Int
        get() = 0

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Runs only because setupToolbar calls setHasOptionsMenu(true); the home_menu items are
        // added after whatever the superclass puts in.
        inflater.inflate(R.menu.home_menu, menu)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = HomeFragmentBinding.inflate(inflater, container, false)
        (activity as? HomeActivity)?.let { homeActivity ->
            val source = RepoFactory.createHomeScreenSource(inflater.context)
            // The activity is the store owner and the RepoFactory source is the factory, so every
            // HomeFragment in the same HomeActivity shares one HomeViewModel.
            viewModel = ViewModelProvider(homeActivity, source).get(HomeViewModel::class.java)
        }
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The scroll position is saved before the view goes away; clearing the adapter drops the
        // RecyclerView's reference to it, while the fragment keeps its own in adapter.
        viewModel.listState = binding.recyclerView.layoutManager?.onSaveInstanceState()
        binding.recyclerView.adapter = null
    }

    override fun onPause() {
        super.onPause()
        val layoutManager = binding.recyclerView.layoutManager
        // Saved here too, so a position exists even if the view is never destroyed.
        viewModel.listState = layoutManager?.onSaveInstanceState()
        // rcfShownLiveData holds true whenever the screen is paused or stopped and false while it
        // is resumed.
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
        // Order matters: observers must exist before loadInitialData triggers the first results.
        setupRecyclerView()
        setupToolbar()
        observeViewModel()
        loadInitialData()
    }

    private fun setupRecyclerView() {
        binding.recyclerView.let { recyclerView ->
            recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
            // Keeps up to 15 off-screen item views bound before they go to the recycled pool.
            recyclerView.setItemViewCacheSize(15)
            AppBarScrollHelper.attach(recyclerView, binding.appBar)
        }
    }

    private fun setupToolbar() {
        val navController = findNavController(this)

        // These ids count as top-level, so the toolbar shows no Up arrow on them.
        val brandSpecificTopLevelDestinations = BrandConfig.getNavItemIds()

        // No drawer is attached, and the fallback returns false, so Up is not handled when the
        // NavController cannot navigate up itself.
        val appBarConfiguration = AppBarConfiguration.Builder(brandSpecificTopLevelDestinations)
            .setOpenableLayout(null)
            .setFallbackOnNavigateUpListener { false }
            .build()

        NavigationUI.setupWithNavController(binding.toolbar, navController, appBarConfiguration)

        if (BrandUtils.isPap()) {
            context?.let { binding.toolbar.setBackgroundColor(ContextCompat.getColor(it, R.color.papToolbar)) }
        }

        (activity as? AppCompatActivity)?.let { activity ->
            activity.setSupportActionBar(binding.toolbar)
        }
        // Needed so onCreateOptionsMenu is called for this fragment.
        setHasOptionsMenu(true)
    }

    private fun observeViewModel() {
        // Every observer uses viewLifecycleOwner, so it is removed when the view is destroyed and
        // added once more in the next onViewCreated, never twice.
        viewModel.homeStateLiveData.observe(viewLifecycleOwner, { state ->
            applyHomeState(state)
        })

        viewModel.basketOpenLiveData.observe(viewLifecycleOwner, { event ->
            event.data?.let {
                navigateToBag()
            }
        })

        viewModel.landingContentLiveData.observe(viewLifecycleOwner, { assets ->
            updateAssets(assets)
        })

        viewModel.seeAllLiveData.observe(viewLifecycleOwner, { pair ->
            pair.data?.let {
                navigateToPlp(it)
            }
        })

        viewModel.wishlistLoginLiveData.observe(viewLifecycleOwner, { event ->
            event.data?.let { showWishlistPrompt(it) }
        })

        viewModel.navigationLiveData.observe(viewLifecycleOwner, { event ->
            event.data?.let {
                // Events with no navigationUri are ignored; the item title is passed under the
                // HomeActivity category-title extra key.
                if (it.navigationUri != null) {
                    val root = binding.root
                    val context = root.context
                    val extras = Bundle().apply {
                        putSerializable("com.lanvetro.app.home.HomeActivity.EXTRA_CAT_TITLE", it.title)
                    }
                    ContentNavigator.navigate(context, it.navigationUri, extras, it.addCustomerDetails, it.smartzer)
                }
            }
        })

        viewModel.shareLiveData.observe(viewLifecycleOwner, { event ->
            event.data?.let { handleUrl(it) }
        })

        // Only whether data is present matters here; its value is not read.
        viewModel.stepLiveData.observe(viewLifecycleOwner, { event ->
            if (event.data != null) {
                context?.let { showStepWarningPrompt(it) }
            }
        })

        viewModel.bannerLiveData.observe(viewLifecycleOwner, { event ->
            event.data?.let { promptCodeReveal(it) }
        })

        viewModel.bannerDetailLiveData.observe(viewLifecycleOwner, { event ->
            event.data?.let { promptShoppable(it) }
        })

        viewModel.notifyLiveData.observe(viewLifecycleOwner, { event ->
            event.data?.let { showNotifyMePrompt(it) }
        })

        // A true value rebinds every row; false changes nothing.
        viewModel.notifyStateLiveData.observe(viewLifecycleOwner, { state ->
            adapterChanged(state)
        })

        viewModel.shareUrlLiveData.observe(viewLifecycleOwner, { event ->
            event.data?.let { shareText(it) }
        })

        viewModel.pricingPolicyLiveData.observe(viewLifecycleOwner, { event ->
            event.data?.let { populateFooterPricingPolicy(it) }
        })

        viewModel.rcfLiveData.observe(viewLifecycleOwner, { event ->
            event.data?.let { inflateCodeReveal(it) }
        })
    }

    /**
     * Only the three listed states change the zero-state view; any other state is ignored.
     */
    private fun applyHomeState(state: HomeState) {
        when (state) {
            HomeState.LOADING_ON -> {
                binding.zeroStateView.setLoading(true)
            }

            HomeState.LOADING_OFF -> {
                binding.zeroStateView.setLoading(false)
            }

            HomeState.ERROR -> {
                // The error view's retry reloads the page through the same view model call as the
                // first load.
                binding.zeroStateView.showError {
                    viewModel.loadHomePageData()
                }
            }

            else -> {}
        }
    }

    private fun loadInitialData() {
        viewModel.loadHomePageData()
        // The pricing policy is fetched only for the US store; its result comes back through
        // pricingPolicyLiveData to populateFooterPricingPolicy.
        if (BrandUtils.isUsStore(binding.root.context)) {
            viewModel.getPricingPolicy()
        }

        Analytics.trackScreen(ScreenValue.HOME)
    }

    private fun adapterChanged(productUpdated: Boolean) {
        if (productUpdated)
            binding.recyclerView.adapter?.notifyDataSetChanged()
    }

    private fun shareText(url: String) {
        // An empty URL opens no share chooser.
        if (url != "") context?.let { context ->
            ShareCompat.IntentBuilder(context)
                .setType("text/plain")
                .setChooserTitle(R.string.Share_using)
                .setText(url)
                .startChooser()
        }
    }

    /**
     * The first list builds the adapter from a mutable copy; later lists go through updateItems on
     * the same adapter.
     */
    private fun updateAssets(assets: List<ContentAsset>) {
        adapter?.let {
            it.updateItems(assets)
        } ?: run {
            adapter = ContentAssetAdapter(assets.toMutableList(), viewModel)
        }

        binding.recyclerView.let { recyclerView ->
            recyclerView.adapter = adapter
            // The adapter is set again on every update, which reattaches it after onDestroyView
            // cleared it; PREVENT_WHEN_EMPTY makes the RecyclerView wait to restore its own state
            // until the adapter has items.
            recyclerView.adapter?.stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY

            // Restore the saved scroll position after the new items are laid out
            if (viewModel.listState != null) {
                // Posted so it runs after the current layout work queued by the new adapter;
                // listState is not cleared, so later updates restore the same position again until
                // the next save.
                recyclerView.post {
                    val layoutManager = recyclerView.layoutManager as? LinearLayoutManager
                    layoutManager?.onRestoreInstanceState(viewModel.listState)
                }
            }
        }
    }

    private fun handleUrl(url: String) {
        // URLs with the app's own scheme go to HomeActivity as a deeplink; any other URL goes to
        // ContentNavigator with no extras and false for the last flag.
        if (UriUtils.matchesSchemeString(context, url)) {
            val homeActivity = activity as? HomeActivity
            homeActivity?.let {
                it.navigateToDeeplink(Uri.parse(url), null)
            }
        } else {
            context?.let {
                ContentNavigator.navigate(it, url, null, false)
            }
        }
    }

    /**
     * The pair's first value is the category id and the second is the PLP title.
     */
    private fun navigateToPlp(data: Pair<String, String>) {
        val directions = PdpDirections.navigateToPlp()
        directions.setCategoryId(data.first)
        directions.setTitle(data.second)
        findNavController(this).navigate(directions)
    }

    private fun showWishlistPrompt(productId: String) {
        val activity = activity
        if (activity != null) {
            if (activity is SettingsReturnListener) {
                // The host keeps this action and marks productId as a favourite when it runs it.
                // Hosts that are not a SettingsReturnListener only get the prompt.
                activity.backAction = {
                    viewModel.onProductFavouriteChanged(productId, true)
                }
            }
            // The prompt is shown whether or not the host can store the back action.
            LoginPromptDialog().show(LoginPromptDialog.PromptType.WISHLIST, activity)
        }
    }

    /**
     * The pair holds the product id first, then the notify type and the subscription location.
     */
    private fun showNotifyMePrompt(productId: Pair<String, Pair<NotifyMeHelper.TYPE, SubscriptionLocation>>) {
        val activity = activity
        if (activity != null) {
            if (activity is SettingsReturnListener) {
                // requireContext runs only when the host later invokes the action, so the fragment
                // must still be attached then.
                activity.backAction = {
                    viewModel.onNotifyMeSubscribed(requireContext(), productId.second.first, productId.first, productId.second.second)
                }
            }
            LoginPromptDialog().show(LoginPromptDialog.PromptType.NOTIFY, activity)
        }
    }

    /**
     * Only a HomeActivity host gets the back action and the PEDOMETER prompt; once the action
     * runs, it opens the banner's navigation with the banner name as the category title.
     */
    private fun promptCodeReveal(contentAssetBanner: ContentAssetBanner) {
        (activity as? HomeActivity)?.let {
            // binding is read when the action runs, not when it is stored, so it uses whatever
            // view the fragment has at that time.
            it.backAction = {
                val root = binding.root
                val context = root.context
                val extras = Bundle().apply {
                    putSerializable("com.lanvetro.app.home.HomeActivity.EXTRA_CAT_TITLE", contentAssetBanner.name)
                }
                ContentNavigator.navigate(context, contentAssetBanner.navigation, extras, contentAssetBanner.addCustomerDetails)
            }
            LoginPromptDialog()
                .show(LoginPromptDialog.PromptType.PEDOMETER, it)
        }
    }

    /**
     * Same flow as promptCodeReveal, but with the SHOPPABLE prompt and the banner's smartzer value
     * passed on.
     */
    private fun promptShoppable(contentAssetBanner: ContentAssetBanner) {
        (activity as? HomeActivity)?.let {
            it.backAction = {
                val root = binding.root
                val context = root.context
                val extras = Bundle().apply {
                    putSerializable("com.lanvetro.app.home.HomeActivity.EXTRA_CAT_TITLE", contentAssetBanner.name)
                }
                ContentNavigator.navigate(context, contentAssetBanner.navigation, extras, contentAssetBanner.addCustomerDetails, contentAssetBanner.smartzer)
            }
            LoginPromptDialog()
                .show(LoginPromptDialog.PromptType.SHOPPABLE, it)
        }
    }

    private fun navigateToBag() {
        // popUpTo with inclusive true removes any bag entry already on the stack before the new
        // one is added, so the stack keeps a single bag destination.
        val navOptions = NavOptions.Builder()
            .setPopUpTo(R.id.nav_item_bag, true)
            .build()

        findNavController(this).navigate(R.id.nav_item_bag, null, navOptions)
    }

    private fun populateFooterPricingPolicy(contentAssetResult: ContentAssetResult) {
        // Both a null and an empty JSON string hide the footer asset.
        if (contentAssetResult.c_JSONData.isNullOrEmpty()) {
            binding.emptyStateHolder.contentAsset.visibility = View.GONE
        } else {
            binding.emptyStateHolder.contentAsset.apply {
                visibility = View.VISIBLE
                setContent(contentAssetResult, null, null)
            }
        }
    }

    private fun showStepWarningPrompt(context: Context) {
        val activity = activity
        // No dialog is built when there is no activity or it is finishing.
        if (activity != null && !activity.isFinishing) {
            AlertDialogBuilder(context)
                .setTitle(R.string.generic_dialog_title_error)
                .setMessage(R.string.step_challenge_warning_modal_challenge_ended)
                .setPositiveButton(R.string.generic_dialog_btn_ok) { dlg, _ ->
                    dlg.dismiss()
                }
                .show()
        }
    }

    private fun inflateCodeReveal(contentAsset: ContentAssetRCF) {
        // Committing after the state is saved would throw IllegalStateException, so in that case
        // the event is dropped and no fragment is shown.
        if (!parentFragmentManager.isStateSaved) {
            val fragment = CodeRevealFragment.newInstance(contentAsset)
            // Added on top of home_container and put on the back stack, so Back removes the
            // code-reveal fragment and shows home again.
            parentFragmentManager.beginTransaction()
                .add(R.id.home_container, fragment)
                .addToBackStack(null)
                .commit()
        }
    }

}
