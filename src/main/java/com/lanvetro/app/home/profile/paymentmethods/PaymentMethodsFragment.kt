/*
 * Shows the customer's saved payment cards and lets the user add or delete one. It draws them with
 * Compose or with the older view layout, depending on BrandUtils.isComposeEnabled(). Data flows
 * one way: onViewCreated builds the view model and calls fetchPaymentCards, the view model
 * publishes ViewState values, and renderState sends each one to the Compose screens or to the
 * RecyclerView adapter and zero-state view. The same flag is checked at every step, so only the
 * binding that was inflated is touched. When a static selectionListener is set, it receives the
 * selected card when the user presses back.
 */
package com.lanvetro.app.home.profile.paymentmethods

import app.checkout.CheckoutPaymentInstrumentWrapper
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Divider
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import app.databinding.PaymentOptionsBinding
import app.databinding.FragmentPaymentOptionsComposeBinding
import com.airbnb.lottie.LottieAnimationView
import com.lanvetro.app.Analytics
import com.lanvetro.app.ScreenValue
import com.lanvetro.app.home.HomeActivity
import com.lanvetro.app.home.profile.ProfileSectionHolderActivity
import com.lanvetro.app.home.profile.paymentmethods.PaymentMethodsViewModel.ViewState
import com.lanvetro.app.utils.compose.Loader
import com.lanvetro.app.utils.compose.SFCCButton
import com.lanvetro.app.utils.compose.SFCCText
import com.lanvetro.app.utils.compose.SFCCTheme
import com.lanvetro.mobile.service.retro.model.Customer
import com.lanvetro.mobile.service.retro.model.payments.PaymentInstrument
import com.forter.mobile.fortersdk.models.NavigationType
import com.poqstudio.app.platform.lanvetro.R
import payment.creditcard.PaymentInstrumentAdapter
import payment.creditcard.PaymentMethodsFragmentDirections
import payment.creditcard.PaymentMethodsNavArgs
import dialogs.DialogHelper
import app.checkout2.AppBarScrollHelper
import app.checkout2.BrandUtils
import theme.AppTheme
import tracking.AnalyticsTracker
import dialog.AlertDialogBuilder
import app.core.RepoFactory

class PaymentMethodsFragment : Fragment() {

    companion object {

        /**
         * Kept in the companion, so every instance shares it and it outlives any one fragment.
         * When it is non-null, a back press hands it the selected instrument instead of leaving,
         * and PaymentMethodScreen passes isCheckout as true.
         */
        var selectionListener: ((CheckoutPaymentInstrumentWrapper) -> Unit)? = null
    }

    /**
     * Inflated only when Compose is disabled; reading it in Compose mode throws, because this
     * lateinit was never set.
     */
    private lateinit var binding: PaymentOptionsBinding

    /**
     * Inflated only when Compose is enabled; the classic code paths must never read it.
     */
    private lateinit var composeBinding: FragmentPaymentOptionsComposeBinding

    private val navArgs: PaymentMethodsNavArgs by navArgs()

    /**
     * Enabled from construction, so it takes every back press while the view's lifecycle is
     * registered.
     */
    private val onBackPressedCallback = object : OnBackPressedCallback(true) {

        override fun handleOnBackPressed() {
            // Copied to a local so the null check and the call see the same value even if the
            // shared field changes, and so Kotlin can smart-cast it.
            val selectionListener = selectionListener

            if (selectionListener != null) {
                selectionListener.invoke(
                    CheckoutPaymentInstrumentWrapper(adapter.selectedInstrument)
                )
            } else {
                // Disabling first is required: onBackPressed dispatches again, and with this
                // callback still enabled it would run itself instead of the default back handling.
                isEnabled = false
                requireActivity().onBackPressed()
            }
        }
    }

    /**
     * Built on first access, so it captures the value selectionListener holds at that moment; a
     * listener assigned later is not seen by this adapter. In Compose mode it is only created if
     * the back callback reads selectedInstrument.
     */
    private val adapter: PaymentInstrumentAdapter by lazy {
        PaymentInstrumentAdapter(selectionListener, ::showDeleteDialog, navArgs.preferredInstrumentId)
    }

    private lateinit var viewModel: PaymentMethodsViewModel

    private fun initViewModel() {
        // ViewModelProvider uses this factory only when no PaymentMethodsViewModel exists yet for
        // this fragment; otherwise the existing instance is returned.
        val factory = RepoFactory.createDbHelper(requireContext())

        viewModel = ViewModelProvider(
            this,
            factory
        )[PaymentMethodsViewModel::class.java]

        // Runs on every view creation and passes false, while both pull-to-refresh listeners pass
        // true.
        viewModel.fetchPaymentCards(false)
    }

    private fun showContent() {
        binding.zeroStateView.hide()
        binding.refreshLayout.isRefreshing = false
        // Reverses the classic Idle state, which hid the list and showed the loader.
        binding.refreshLayout.isVisible = true
    }

    internal fun handleNavigation(action: String) {
        // Only the exact string add_new_card navigates; any other action is silently ignored.
        if (action == "add_new_card") {
            findNavController().navigate(PaymentMethodsFragmentDirections.actionAddCard())
        }
    }

    private fun observeViewModel() {
        // Bound to the view lifecycle, so the observer is dropped with the view and added again
        // when onViewCreated runs next.
        viewModel.state.observe(viewLifecycleOwner) { state ->
            renderState(state)
        }
    }

    private fun showError(t: Throwable?, retry: () -> Unit) {
        val errorMsg = DialogHelper.getErrorMessage(context, t)
        // The retry lambda comes from the Error state, so the zero-state action repeats whatever
        // request failed.
        binding.zeroStateView.showError(
            errorMsg,
            action = retry
        )
    }

    /**
     * Each state is drawn in Compose or in classic views, chosen by the same flag. Initial does
     * nothing, and Loading only starts the Compose spinner, leaving classic views as they are.
     */
    private fun renderState(state: ViewState) {
        when (state) {
            is ViewState.Initial -> {}
            is ViewState.Idle -> {
                if (BrandUtils.isComposeEnabled()) {
                    composeBinding.refreshLayout.isRefreshing = true
                } else {
                    binding.run {
                        // Classic Idle hides the list behind the loader. showContent shows it
                        // again for a non-empty result, but an empty Loaded leaves it hidden and
                        // shows the empty message instead.
                        zeroStateView.setLoading(true)
                        refreshLayout.isVisible = false
                    }
                }
            }
            is ViewState.Loaded -> {
                if (BrandUtils.isComposeEnabled()) {
                    composeBinding.run {
                        refreshLayout.isRefreshing = false

                        // setContent replaces the whole composition, so a Loaded state swaps out
                        // an earlier ErrorScreen, and an Error state does the reverse.
                        composeView.setContent {
                            SFCCTheme(
                                darkTheme = BrandUtils.isUsStore(requireContext())
                            ) {
                                PaymentMethodScreen(state.customer)
                            }
                        }
                    }
                } else {
                    displayPaymentMethods(state.customer)
                }
            }
            is ViewState.Error -> {
                if (BrandUtils.isComposeEnabled()) {
                    composeBinding.refreshLayout.isRefreshing = false
                    composeBinding.composeView.setContent {
                        SFCCTheme(
                            darkTheme = BrandUtils.isUsStore(requireContext())
                        ) {
                            ErrorScreen(
                                throwable = state.throwable,
                                onRetry = state.onRetry
                            )
                        }
                    }
                } else {
                    showError(state.throwable, state.onRetry)
                }
            }
            is ViewState.Loading -> {
                if (BrandUtils.isComposeEnabled()) {
                    composeBinding.refreshLayout.isRefreshing = true
                }
            }
        }
    }

    @Composable
    private fun ErrorScreen(
        throwable: Throwable? = null,
        onRetry: () -> Unit
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // remember keeps one LottieAnimationView across recompositions instead of building a
            // new view on each pass.
            val lottieView = remember { LottieAnimationView(context) }
            Loader(
                animationRes = R.raw.lottie_anim_out_of_stock,
                viewModifier = Modifier.size(40.dp),
                modifier = Modifier.fillMaxSize(),
                lottieAnimationView = lottieView,
                contentAlignment = Alignment.Center
            )
            Spacer(
                modifier = Modifier.height(24.dp)
            )
            SFCCText(
                text = DialogHelper.getErrorMessage(
                    context,
                    throwable
                ),
                modifier = Modifier.padding(
                    horizontal = 16.dp
                ),
                textAlign = TextAlign.Center
            )
            SFCCButton(
                modifier = Modifier
                    .padding(
                        horizontal = 16.dp,
                        vertical = 21.dp
                    )
                    .fillMaxWidth(),
                text = stringResource(R.string.retry),
                onClick = { onRetry.invoke() }
            )
        }
    }

    @Composable
    fun PaymentMethodCard(
        paymentInstrument: PaymentInstrument,
        isCurrentCard: Boolean,
        isCheckout: Boolean
    ) {
        // Tapping a card opens the delete dialog rather than selecting it. The preferred card gets
        // the accent border and container colour. A card that PaymentInstrument.isValid rejects is
        // drawn at 0.38 alpha but stays clickable.
        Surface(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(
                    bottom = 8.dp
                )
                .clickable { showDeleteDialog(paymentInstrument) }
                .border(
                    border = if (isCurrentCard) {
                        BorderStroke(1.dp, AppTheme.colors.accent)
                    } else {
                        BorderStroke(1.dp, AppTheme.colors.outline)
                    }
                )
                .alpha(
                    alpha = if (!PaymentInstrument.isValid(paymentInstrument, context)) {
                        0.38f
                    } else {
                        1f
                    }
                ),
            shape = RectangleShape,
            color = if (isCurrentCard) {
                AppTheme.colors.accentContainer
            } else {
                AppTheme.colors.surface
            },
            elevation = 0.dp,
            content = {
                Column(
                    modifier = Modifier.padding(16.dp)
                ) {
                    // An instrument without payment_card shows an empty label.
                    SFCCText(
                        text = paymentInstrument.payment_card?.maskedCardLabel() ?: ""
                    )
                }
            }
        )
    }

    @Composable
    fun PaymentMethodScreen(customer: Customer) {
        // The background uses surface when there are cards and background when the list is empty.
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    color = if (customer.paymentInstruments.size > 0) {
                        AppTheme.colors.surface
                    } else {
                        AppTheme.colors.background
                    }
                ),
            content = {
                item {
                    // The add-card row is always the first item, whether or not cards exist, and
                    // it navigates the same way as the classic add button.
                    SFCCText(
                        text = stringResource(R.string.add_new_card),
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable { handleNavigation("add_new_card") }
                            .padding(
                                vertical = 16.dp,
                                horizontal = 16.dp
                            )
                    )
                    Divider()
                }
                if (customer.paymentInstruments.isEmpty()) {
                    item {
                        SFCCText(
                            text = stringResource(R.string.no_saved_cards_payment_methods),
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(16.dp),
                            textAlign = TextAlign.Center
                        )
                    }
                } else {
                    // A card is current when its id equals preferredInstrumentId from the
                    // navigation arguments; with no match, no card is highlighted.
                    items(customer.paymentInstruments) { paymentInstrument ->
                        PaymentMethodCard(
                            paymentInstrument = paymentInstrument,
                            isCurrentCard = navArgs.preferredInstrumentId == paymentInstrument.id,
                            isCheckout = selectionListener != null
                        )
                    }
                }
            })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Only one binding is inflated, so the flag must give the same answer here as in every
        // later branch.
        return if (BrandUtils.isComposeEnabled()) {
            composeBinding = FragmentPaymentOptionsComposeBinding.inflate(inflater, container, false)
            composeBinding.root
        } else {
            binding = PaymentOptionsBinding.inflate(inflater, container, false)
            binding.root
        }
    }

    override fun onResume() {
        super.onResume()

        if (!BrandUtils.isComposeEnabled()) {
            // Assigned again on each resume; setOnClickListener replaces the previous listener, so
            // at most one is attached.
            binding.addNewButton.setOnClickListener { handleNavigation("add_new_card") }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Registered with viewLifecycleOwner, so the callback is removed when the view is
        // destroyed and is not stacked when the view is recreated.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, onBackPressedCallback)

        // Safe casts let the fragment sit in either host activity; in any other host no toolbar is
        // set up.
        if (BrandUtils.isComposeEnabled()) {
            (activity as? HomeActivity)?.setupToolbar(toolbar = composeBinding.appBar.toolbar)
            (activity as? ProfileSectionHolderActivity)?.setToolbar(toolbar = composeBinding.appBar.toolbar)
        } else {
            (activity as? HomeActivity)?.setupToolbar(toolbar = binding.appBar.toolbar)
            (activity as? ProfileSectionHolderActivity)?.setToolbar(toolbar = binding.appBar.toolbar)
        }

        with(Analytics) {
            // When the current screen is the checkout payment screen, this visit is tracked as
            // CHECKOUT_METHODS; otherwise it is tracked as PAYMENT_METHODS.
            if (getCurrentScreen() == ScreenValue.CHECKOUT_PAYMENT) {
                trackScreen(ScreenValue.CHECKOUT_METHODS)
            } else {
                trackScreen(ScreenValue.PAYMENT_METHODS)
            }
        }

        // initViewModel must run before observeViewModel, which reads the lateinit viewModel.
        initViewModel()
        observeViewModel()

        AnalyticsTracker.trackNavigation(NavigationType.ACCOUNT, PaymentMethodsFragment::class.java.simpleName)

        super.onViewCreated(view, savedInstanceState)

        if (!BrandUtils.isComposeEnabled()) {
            // Pull-to-refresh forces a fetch with true; AppBarScrollHelper links the classic
            // list's scrolling to the app bar.
            binding.refreshLayout.setOnRefreshListener { viewModel.fetchPaymentCards(true) }
            setupRecyclerView()
            AppBarScrollHelper.attach(binding.recyclerView, binding.appBar.appBar)
        }

        if (BrandUtils.isComposeEnabled()) {
            // Compose mode wires refresh on its own refresh layout, because the classic one was
            // never inflated.
            composeBinding.refreshLayout.setOnRefreshListener { viewModel.fetchPaymentCards(true) }
        }
    }

    private fun setupRecyclerView() {
        with(binding.recyclerView) {
            layoutManager = LinearLayoutManager(requireContext())
            // Qualified because inside with(recyclerView) a bare `adapter` would mean
            // RecyclerView.adapter.
            adapter = this@PaymentMethodsFragment.adapter
            // Adds a vertical divider between card rows.
            addItemDecoration(
                DividerItemDecoration(
                    requireContext(),
                    DividerItemDecoration.VERTICAL
                )
            )
        }
    }

    internal fun showDeleteDialog(instrument: PaymentInstrument) {
        val card = instrument.payment_card
        // Returns early when there is no card to name, when the fragment is detached or when the
        // activity is finishing. The activity null check keeps requireActivity from throwing.
        if (card == null || activity == null || requireActivity().isFinishing) return
        AlertDialogBuilder(requireContext())
            .setTitle(R.string.delete_card_question)
            .setMessage(
                String.format(
                    getString(R.string.Are_you_sure_want_delete_card_s),
                    card.maskedCardLabel()
                )
            )
            .setPositiveButton(R.string.delete) { dialog, _ ->
                dialog.dismiss()
                // Deletion is left to the view model; any updated list reaches the screen through
                // state and renderState.
                viewModel.deletePaymentInstrument(instrument)
            }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    private fun displayPaymentMethods(customer: Customer) {
        val paymentInstruments = customer.paymentInstruments

        if (paymentInstruments.isEmpty()) {
            // An empty list shows the empty-wallet zero state, whose action opens add-card like
            // the header button.
            binding.zeroStateView.showError(
                context?.getString(R.string.no_saved_cards_payment_methods),
                actionText = context?.getString(R.string.add_new_card),
                animation = R.raw.lottie_anim_empty_wallet,
                action = { handleNavigation("add_new_card") }
            )
        } else {
            showContent()
        }

        // Runs in both branches, so a list that became empty also clears the adapter's old rows.
        adapter.setInstruments(paymentInstruments)
    }
}
