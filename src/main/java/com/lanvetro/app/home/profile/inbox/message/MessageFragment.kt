/*
 * Shows one inbox message. onViewCreated decodes the message from its navigation argument with
 * Gson and gets a MessageViewModel from a factory built with that message. It then observes the
 * view model's six LiveData streams and calls initialize() and trackView(). Each stream drives one
 * UI action: a share chooser, navigation, a web view, an embedded landing page, an added promo
 * view, or a back, home or footer state. The last* fields keep the last value each handler acted
 * on. When the view is recreated, the same object delivered again to the new observer is then
 * skipped.
 */
package com.lanvetro.app.home.profile.inbox.message

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavDirections
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.args.MessageFragmentArgs
import app.checkout2.Resource
import app.core.RepoFactory
import app.databinding.AbstractMessageBinding
import app.databinding.PremierPromoMessageBinding
import app.inbox.PremierPromoBody
import androidx.core.app.ShareCompat.IntentBuilder as ShareIntentBuilder
import com.lanvetro.app.views.ContentAssetWebViewActivity
import com.lanvetro.app.home.HomeActivity
import com.lanvetro.app.home.landing.LandingPageFragment
import com.lanvetro.app.views.fragment.BottomNavFragment
import com.lanvetro.mobile.service.retro.model.inbox.Message
import com.google.gson.Gson
import com.poqstudio.app.platform.lanvetro.R

class MessageFragment : BottomNavFragment() {

    private val navArgrs by navArgs<MessageFragmentArgs>()

    lateinit var binding: AbstractMessageBinding

    lateinit var viewModel: MessageViewModel

    /**
     * These are compared by reference (===), not equality. A fresh Resource or Pair with the same
     * content still gets handled, but the very object already handled is ignored.
     */
    private var lastShare: Resource<String>? = null
    private var lastNavigation: Resource<NavDirections>? = null
    private var lastLink: Pair<String, Boolean>? = null
    private var lastPromo: PremierPromoBody? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment machinery attaches the returned root view
        // itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_message, container, false)
        return binding.root
    }

    private fun shareText(sharingData: Resource<String>) {
        if (sharingData === lastShare) return
        lastShare = sharingData
        sharingData.data?.let {
            // Builds a plain-text share intent with the URL and opens the system chooser. A
            // Resource without data shows nothing, but it is still recorded as handled.
            val shareTextInfo = ShareIntentBuilder.from(activity as Activity)
                .setType("text/plain")
                .setChooserTitle(R.string.Share_using)
                .setText(it)
            shareTextInfo.startChooser()
        }
    }

    private fun showLandingPage(category: Array<String>) {
        // Adds a LandingPageFragment, built from the message's asset ids, into fragmentContainer
        // as a child fragment. The container is made visible after the transaction is committed.
        val fragment = LandingPageFragment.newInstanceWithAssets(category, "")
        childFragmentManager.beginTransaction()
            .add(binding.fragmentContainer.id, fragment)
            .commit()
        binding.fragmentContainer.visibility = View.VISIBLE
    }

    private fun showRegularMessage() {
        // The footer is shown only when the view model picks the regular-message layout.
        binding.footerBinding.root.visibility = View.VISIBLE
    }

    private fun navigateTo(navigationDirections: Resource<NavDirections>) {
        if (navigationDirections === lastNavigation) return
        lastNavigation = navigationDirections
        navigationDirections.data?.let {
            findNavController().navigate(it)
        }
    }

    private fun openLink(urlWithTracking: Pair<String, Boolean>) {
        if (urlWithTracking === lastLink) return
        lastLink = urlWithTracking
        // The Boolean half of the pair sets addCustomerDetails on the web view; the String half is
        // the URL.
        ContentAssetWebViewActivity.goToWebViewWithUrl(binding.root.context, urlWithTracking.first, addCustomerDetails = urlWithTracking.second)
    }

    private fun handleState(state: MessageViewModel.ObservableState) {
        when (state) {
            MessageViewModel.ObservableState.GO_BACK -> {
                // The view model sends GO_BACK when there is no message or the premier promo
                // cannot be built.
                activity?.onBackPressed()
            }
            MessageViewModel.ObservableState.GO_HOME -> {
                // Pops back to the home destination without removing it, so home ends up on top of
                // the stack.
                findNavController().popBackStack(R.id.nav_item_home, false)
            }
            MessageViewModel.ObservableState.SHOW_REGULAR_MESSAGE -> showRegularMessage()
        }
    }

    private fun observeViewModel() {
        viewModel.apply {
            // Observers are tied to viewLifecycleOwner. They are dropped when the view is
            // destroyed and registered again on the next onViewCreated.
            shareEvents.observe(viewLifecycleOwner, ::shareText)
            stateEvents.observe(viewLifecycleOwner, ::handleState)
            urlEvents.observe(viewLifecycleOwner, ::openLink)
            collectionEvents.observe(viewLifecycleOwner, ::showLandingPage)
            navigationEvents.observe(viewLifecycleOwner, ::navigateTo)
            premierPromoEvents.observe(viewLifecycleOwner, ::addPremierPromoView)
        }
    }

    private fun addPremierPromoView(promo: PremierPromoBody) {
        // The promo kept from before this view was made again is skipped: initialize() loads it anew.
        if (promo === lastPromo) return
        lastPromo = promo
        // The promo layout is bound to the same view model as the screen, so its bindings act on
        // this message's state. The promo view is appended to messageContainer.
        val promoBinding = PremierPromoMessageBinding.inflate(LayoutInflater.from(context)).apply {
            setViewModel(this@MessageFragment.viewModel)
            setPromo(promo)
        }
        binding.messageContainer.addView(promoBinding.root)
    }

    override val selectedTabIndex: Int
        get() = 4

    override fun onResume() {
        super.onResume()
        (activity as HomeActivity).supportActionBar?.show()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as? HomeActivity)?.setupToolbar(binding.appBar.toolbar)
        val context = requireContext()
        // The message arrives as a JSON string in the navigation arguments and is decoded into a
        // Message here.
        val message = Gson().fromJson(navArgrs.message, Message::class.java)
        // ViewModelProvider scoped to this fragment returns the existing view model when the view
        // is recreated. The factory is used only the first time.
        viewModel = ViewModelProvider(this, RepoFactory.createMessageDetailSource(context, message)).get(MessageViewModel::class.java)
        binding.viewModel = viewModel
        observeViewModel()
        viewModel.apply {
            // Content is resolved before the view is tracked, and both run on every view creation.
            initialize()
            trackView()
        }
    }
}
