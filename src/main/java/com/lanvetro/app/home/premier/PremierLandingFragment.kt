/*
 * Shows the Premier landing screen: it asks the view model to load page data, then renders each
 * state the view model publishes and reacts to its login and added-to-bag prompts. onCreateView
 * creates the binding and view model, and onViewCreated starts the load and attaches the
 * observers. Loaded states fan out to binders for the toolbar, content list, add-to-bag button,
 * product view, progress panel and terms. An added-to-bag emission shows a success footer whose
 * buttons dismiss it, open the bag, or go to checkout through the activity-level nav host.
 */
package com.lanvetro.app.home.premier

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.Navigation
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.amazonaws.mobile.auth.core.internal.util.ThreadUtils
import com.lanvetro.app.zalmelin.adapter.ContentAssetAdapter
import com.lanvetro.app.zalmelin.models.ContentAsset
import com.lanvetro.app.home.HomeActivity
import com.lanvetro.app.home.profile.appsettings.SettingsRepo
import com.lanvetro.app.home.profile.appsettings.Store
import com.lanvetro.app.views.dialog.LoginPromptDialog
import com.poqstudio.app.platform.lanvetro.R
import androidx.core.content.ContextCompat
import app.core.BrandConfig
import app.core.PdpDirections
import app.core.RepoFactory
import app.databinding.PremierLandingBinding
import app.widgets.SpacingDecoration
import dialogs.DialogHelper
import handlers.BackActionHandler
import landing.PremierLandingArgs
import landing.PremierPageData
import landing.PremierViewState
import app.checkout2.AppBarScrollHelper
import app.checkout2.BrandUtils
import app.checkout2.ContextHelper
import app.premier.PremierBagView
import app.premier.PremierTermsView

class PremierLandingFragment : Fragment() {

    private lateinit var binding: PremierLandingBinding
    private lateinit var viewModel: PremierLandingViewModel
    private val args by navArgs<PremierLandingArgs>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = PremierLandingBinding.inflate(inflater, container, false)
        val factory = RepoFactory.createCheckoutSource(inflater.context)
        // The view model is scoped to this fragment and built by the factory from RepoFactory, so
        // it is recreated if the fragment instance is.
        viewModel = ViewModelProvider(this, factory).get(PremierLandingViewModel::class.java)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The load is requested before the observers attach; LiveData hands its latest value to a
        // newly active observer, so a state set during the load call is still received.
        viewModel.loadPremierData()
        viewModel.loginPromptLiveData.observe(viewLifecycleOwner) { showLogin ->
            onShowLoginPrompt(showLogin)
        }
        viewModel.addedPromptLiveData.observe(viewLifecycleOwner) { showAdded ->
            onShowAddedPrompt(showAdded)
        }
        viewModel.viewStateLiveData.observe(viewLifecycleOwner) { handleViewState(it) }
    }

    private fun dismissAddedToBag() {
        // Restores the pre-add layout: stops the success animation, hides the footer and shows
        // addedToBagLayout again, undoing what onShowAddedPrompt changed.
        ThreadUtils.runOnUiThread { resetAddedToBagView() }
    }

    private fun onShowAddedPrompt(showAdded: Boolean) {
        if (showAdded) {
            binding.addedToBagLayout.visibility = View.GONE
            hideLoadingState()
            ThreadUtils.runOnUiThread { showAddedToBagFooter() }
            val activity = activity as? HomeActivity
            // The basket badge is refreshed only when the host is HomeActivity; any other host
            // skips it silently.
            activity?.viewModel?.refreshBasketCount()
        }
        // Acknowledged for every emission, true or false, unlike the login prompt, which is
        // acknowledged only when shown.
        viewModel.onAddedPromptShown()
    }

    private fun resetAddedToBagView() {
        with(binding.addToBagSuccess) {
            animationView.cancelAnimation()
            successLayout.visibility = View.GONE
        }
        binding.addedToBagFooter.visibility = View.GONE
        binding.addedToBagLayout.visibility = View.VISIBLE
    }

    private fun hideLoadingState() {
        binding.zeroState.hide()
    }

    /**
     * The buttons' listeners are set again each time the footer appears, replacing the previous
     * ones rather than adding to them.
     */
    private fun showAddedToBagFooter() = with(binding) {
        addedToBagFooter.visibility = View.VISIBLE
        addToBagSuccess.successLayout.visibility = View.VISIBLE
        addToBagSuccess.animationView.playAnimation()
        with(addToBagSuccess) {
            successProductLabel.text = BrandConfig.getPremierName()
            closeButton.setOnClickListener { onContinueShoppingClicked(it) }
            successViewBagButton.setOnClickListener { onBagClicked(it) }
            successCheckoutButton.setOnClickListener { onCheckoutClicked(it) }
        }
    }

    private fun onContinueShoppingClicked(view: View) {
        dismissAddedToBag()
    }

    private fun onBagClicked(view: View) {
        dismissAddedToBag()
        // The bag is reached through this fragment's own nav controller, while checkout below uses
        // the activity's main_content host.
        findNavController().navigate(R.id.nav_item_bag)
    }

    private fun onCheckoutClicked(view: View) {
        dismissAddedToBag()
        Navigation.findNavController(
            ContextHelper.asActivity(binding.root.context),
            R.id.main_content
        ).navigate(R.id.checkout)
    }

    private fun onShowLoginPrompt(showLogin: Boolean) {
        if (showLogin) {
            with(activity) {
                if (this != null) {
                    if (this is BackActionHandler) {
                        // The back action is registered only if the activity implements
                        // BackActionHandler; it reports login completion to the view model so the
                        // screen can continue after the user returns.
                        setBackAction {
                            viewModel.onLoginCompleted()
                        }
                    }
                    // With no attached activity the dialog is skipped, but the prompt is still
                    // acknowledged below.
                    LoginPromptDialog().show(LoginPromptDialog.PromptType.PREMIER, this)
                }
            }
            viewModel.onLoginPromptShown()
        }
    }

    private fun bindTermsAndConditions(termsAndConditions: String?) {
        if (termsAndConditions == null) {
            binding.termAndConditions.visibility = View.GONE
        } else {
            binding.termAndConditions.visibility = View.VISIBLE
            binding.faqsHeader.text = getString(R.string.premier_faqs_header, BrandConfig.getPremierName())
            // The container is cleared first so that a second Loaded state replaces the terms view
            // instead of stacking another one.
            binding.termsContainer.removeAllViews()
            binding.termsContainer.addView(PremierTermsView(termsAndConditions, requireActivity()))
        }
    }

    private fun showErrorDialog(throwable: Throwable) {
        DialogHelper.showError(requireContext(), throwable)
    }

    /**
     * Hands the error message and the retry callback to the zero-state view, which shows them in
     * place of the page content.
     */
    fun showError(
        throwable: Throwable,
        onRetry: () -> Unit,
    ) = with(binding.zeroState) {
        showError(
            message = DialogHelper.getErrorMessage(this@PremierLandingFragment.context, throwable),
            action = onRetry
        )
    }

    /**
     * Picks one of three button states in priority order. For example, isApplied true with isInBag
     * true still shows the already-applied text, because isApplied is checked first. Only the
     * third state, neither applied nor in the bag, enables the button and sets a click listener.
     */
    private fun bindAddToBagButton(loadPremierData: PremierPageData) {
        with(binding.addToBagButton) {
            when (loadPremierData.isApplied) {
                true -> {
                    val string = binding.root.context.getString(R.string.s_ALREADY_APPLIED);
                    text =
                        String.format(string, BrandConfig.getPremierName())
                    binding.addToBagButton.isEnabled = false
                }

                else ->
                    if (loadPremierData.isInBag) {
                        val string = binding.root.context.getString(R.string.s_is_already_in_bag);
                        text =
                            String.format(string, BrandConfig.getPremierName())
                        binding.addToBagButton.isEnabled = false
                    } else {
                        val string = binding.root.context.getString(R.string.premier_add_to_bag_cta)
                        text = String.format(string, BrandConfig.getPremierName())
                        binding.addToBagButton.isEnabled = true
                        binding.addToBagButton.setOnClickListener {
                            onAddToBagClicked(loadPremierData, it)
                        }
                    }
            }
        }
    }

    private fun onAddToBagClicked(loadPremierData: PremierPageData, view: View) {
        viewModel.addToBag(loadPremierData)
    }

    /**
     * A null state matches no branch and changes nothing on screen.
     */
    private fun handleViewState(newState: PremierViewState?) {
        when {
            newState == PremierViewState.Idle -> hideZeroState()
            newState is PremierViewState.Error -> {
                hideLoadingState()
                showError(newState.throwable, newState.onRetry)
            }

            newState is PremierViewState.ErrorDialog -> {
                hideLoadingState()
                showErrorDialog(newState.throwable)
            }

            newState is PremierViewState.Loaded -> {
                // The toolbar is set up first, with the page title from the loaded content, before
                // the content sections are bound.
                setupToolbar(newState.content.title)
                hideLoadingState()

                bindZalmeLin(newState.content.zalmeLin)
                bindAddToBagButton(newState.content)
                bindProductView(newState.content)
                bindPremierProgress(newState.content)
                bindTermsAndConditions(newState.content.termsAndConditions)
            }
            newState is PremierViewState.Redirect -> {
                // The landing screen is popped before navigating, so going back from the product
                // page skips it.
                findNavController().popBackStack()
                findNavController().navigate(PdpDirections.navigateToPdp(BrandConfig.loyaltyProgram))
            }
        }
    }

    private fun hideZeroState() = binding.zeroState.showLoading()


    private fun bindZalmeLin(zalmeLin: List<ContentAsset>) {
        // A new adapter over a mutable copy of the list is built on every Loaded state, so the
        // adapter never shares the list held by the state.
        val adapter = ContentAssetAdapter(zalmeLin.toMutableList(), viewModel)
        with(binding.contentRecycler) {
            layoutManager = LinearLayoutManager(context)
            setAdapter(adapter)
        }
        // Existing decorations are removed first; without this, each rebind would add another
        // divider or spacing and the gaps would grow.
        while (binding.contentRecycler.itemDecorationCount > 0) {
            binding.contentRecycler.removeItemDecorationAt(0)
        }
        binding.contentRecycler.addItemDecoration(
            if (BrandUtils.isLanvetro()) {
                val itemDecoration =
                    DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL)
                // If the divider drawable is missing, the decoration keeps its default divider.
                ContextCompat.getDrawable(requireContext(), R.drawable.divider)?.let {
                    itemDecoration.setDrawable(it)
                }
                itemDecoration
            } else {
                // Non-Lanvetro brands get half the default padding as bottom spacing under each
                // item, plus a shadow.
                val paddingHalf = resources.getDimensionPixelSize(R.dimen.default_view_padding_half)
                SpacingDecoration(bottom = paddingHalf, applyShadow = true)
            })
    }


    private fun setupToolbar(title: String) {
        (activity as? HomeActivity)?.let { activity ->
            with(activity) { setupToolbar(this@PremierLandingFragment.binding.toolbar) }
        }
        binding.toolbar.title = title
        // Links the scroll view to the app bar on each Loaded state.
        AppBarScrollHelper.attach(binding.scrollView, binding.appBar)
    }

    /**
     * The panel shows only when a customer exists and isApplied is true; every other case hides
     * it.
     */
    private fun bindPremierProgress(premierData: PremierPageData) {
        with(binding) {
            when (val customer = premierData.customer) {
                null -> premierProgressContainer.visibility = View.GONE
                else -> {
                    if (premierData.isApplied) {
                        with(customer) {
                            premierProgressContainer.visibility = View.VISIBLE
                            premierProgressBar.progress = passedPercent
                            // The remaining days are shown as a plain number, e.g. 12 becomes the
                            // text "12".
                            leftDaysText.text = "$leftPremierDays"
                            // Null dates leave whatever text the view already had.
                            joinedDate?.let { binding.joinedDateText.text = joinedDate }
                            expirationDate?.let { binding.expirationDateText.text = expirationDate }
                        }
                    } else {
                        premierProgressContainer.visibility = View.GONE
                    }
                }
            }
        }
    }

    private fun bindProductView(premierData: PremierPageData) {
        // Cleared on every bind, so an applied member or a non-UK store ends up with an empty
        // container.
        binding.productContainer.removeAllViews()
        if (!premierData.isApplied) {
            // The Premier product view is only shown for the UK store
            if (SettingsRepo(requireContext()).getStore() == Store.UK) {
                binding.productContainer.addView(
                    PremierBagView(
                        requireContext(),
                        premierData.product,
                        premierData.isApplied
                    )
                )
            }
        }
    }
}
