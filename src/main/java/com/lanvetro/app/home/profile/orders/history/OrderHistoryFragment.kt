/*
 * Shows the user's order history in one of two UI modes picked by BrandUtils.isComposeEnabled(): a
 * data-bound layout with a RecyclerView, or a Compose view hosted inside a second binding.
 * onCreateView inflates only the binding for the active mode, and every later step branches on the
 * same flag, so the flag must give the same answer for the whole life of the fragment. Once the
 * view exists, the view model is built from the navigation args. Its state, order list and
 * selected-order streams are then observed, and each emission either redraws the screen or
 * navigates away.
 */
package com.lanvetro.app.home.profile.orders.history

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import coil.compose.rememberImagePainter
import com.airbnb.lottie.LottieAnimationView
import com.lanvetro.app.Analytics
import com.lanvetro.app.ScreenValue
import com.lanvetro.app.home.HomeActivity
import com.lanvetro.app.home.profile.appsettings.SettingsRepo
import com.lanvetro.app.utils.compose.Loader
import com.lanvetro.app.utils.compose.SFCCLoader
import com.lanvetro.app.utils.compose.SFCCButton
import com.lanvetro.app.utils.compose.SFCCDivider
import com.lanvetro.app.utils.compose.SFCCText
import com.lanvetro.app.utils.compose.SFCCTheme
import com.lanvetro.mobile.service.retro.model.OrderListItem
import com.forter.mobile.fortersdk.models.NavigationType
import com.poqstudio.app.platform.lanvetro.R
import app.databinding.ProfileOrdersBinding
import app.databinding.ProfileOrdersComposeBinding
import dialogs.DialogHelper
import java.util.Locale
import app.core.RepoFactory
import theme.AppTheme
import tracking.AnalyticsTracker
import unnamed.OrderHistoryAdapter
import unnamed.OrderHistoryFragmentArgs
import unnamed.OrderHistoryFragmentDirections
import app.checkout2.AppBarScrollHelper
import app.checkout2.BrandUtils
import app.checkout2.ColorNameFormatter
import app.checkout2.Resource

class OrderHistoryFragment : Fragment() {
    private val args: OrderHistoryFragmentArgs by navArgs()
    /**
     * Only one of these two bindings is inflated, depending on the compose flag. Touching the
     * other one throws UninitializedPropertyAccessException, so every use is guarded by the same
     * flag check.
     */
    private lateinit var binding: ProfileOrdersBinding
    private lateinit var composeBinding: ProfileOrdersComposeBinding
    private lateinit var viewModel: OrderHistoryViewModel

    /**
     * Must run after onCreateView, because it writes the view model into whichever binding was
     * inflated. ViewModelProvider scopes the instance to this fragment, so it is reused across
     * configuration changes, and the factory receives the navigation args.
     */
    private fun setupViewModel() {
        val viewModelFactory =
            RepoFactory.createOrderHistoryViewModelFactory(requireContext(), args)
        viewModel = ViewModelProvider(this, viewModelFactory).get(OrderHistoryViewModel::class.java)
        if (!BrandUtils.isComposeEnabled()) {
            binding.setViewModel(viewModel)
            binding.lifecycleOwner = viewLifecycleOwner
        } else {
            composeBinding.setViewModel(viewModel)
            composeBinding.lifecycleOwner = viewLifecycleOwner
        }
    }

    /**
     * Turns each UI state into new Compose content or calls on the legacy zeroState view. In
     * Compose mode every branch replaces the whole composeView content, so the loader, error,
     * empty screen and order list never show together. Any other state falls to the empty else
     * branch, and the order list itself arrives through iOrders instead.
     */
    private fun viewModelStateChanged(state: OrderHistoryViewModel.UiState) {
        when (state) {
            OrderHistoryViewModel.UiState.Loading -> {
                if (BrandUtils.isComposeEnabled()) {
                    composeBinding.composeView.setContent {
                        SFCCLoader(context = composeBinding.root.context)
                    }

                } else {
                    // In legacy mode loading is shown through the zero-state view rather than by
                    // swapping content.
                    binding.zeroState.setLoading(true)
                }
            }
            is OrderHistoryViewModel.UiState.Error -> {
                if (BrandUtils.isComposeEnabled()) {
                    composeBinding.composeView.setContent {
                        LanvetroErrorScreen(throwable = state.throwable, onRetry = state.onRetryAction)
                    }
                } else {
                    displayError()
                }
            }

            OrderHistoryViewModel.UiState.Empty -> {
                if (BrandUtils.isComposeEnabled()) {
                    composeBinding.composeView.setContent {
                        LanvetroEmptyOrderScreen()
                    }
                } else {
                    // The legacy empty case only stops the loader and shows the content container;
                    // no adapter is set here.
                    binding.zeroState.setLoading(false)
                    binding.content.visibility = View.VISIBLE
                }

            }
            else -> {
            }
        }
    }

    @Composable
    fun LanvetroEmptyOrderScreen() {
        // The dark variant of the theme is used whenever the store is the secondary store.
        SFCCTheme(darkTheme = BrandUtils.isSecondaryStore(requireContext())) {
            Column(
                Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Icon(
                    painter = painterResource(id = R.drawable.ic_order),
                    contentDescription = null,
                    modifier = Modifier.size(40.dp),
                    tint = AppTheme.colors.iconTint
                )
                Spacer(Modifier.height(24.dp))
                SFCCText(
                    modifier = Modifier.padding(horizontal = 16.dp),
                    text = stringResource(id = R.string.No_orders_go_shopping_orders_zero_state),
                    textAlign = TextAlign.Center
                )
                SFCCButton(
                    text = stringResource(id = R.string.Go_shopping).uppercase(Locale.ROOT),
                    onClick = {
                        navigateToShop()
                    }, modifier = Modifier
                        .padding(horizontal = 16.dp, vertical = 21.dp)
                        .fillMaxWidth(),
                )
            }
        }
    }

    /**
     * onRetry may be null, and then the retry button does nothing when tapped.
     */
    @Composable
    fun LanvetroErrorScreen(
        throwable: Throwable? = null,
        onRetry: (() -> Unit)?
    ) {
        SFCCTheme(darkTheme = BrandUtils.isSecondaryStore(requireContext())) {
            Column(
                Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // remember keeps a single LottieAnimationView across recompositions, so a new view
                // is not created on every redraw.
                val animationView = remember { LottieAnimationView(context) }
                Loader(
                    animationRes = R.raw.lottie_anim_out_of_stock,
                    modifier = Modifier.fillMaxSize(),
                    viewModifier = Modifier.size(40.dp),
                    lottieAnimationView = animationView,
                    contentAlignment = Alignment.Center
                )
                Spacer(Modifier.height(24.dp))
                SFCCText(
                    text = DialogHelper.getErrorMessage(context, throwable)
                )
                Spacer(Modifier.height(21.dp))
                SFCCButton(
                    text = stringResource(id = R.string.retry),
                    onClick = {
                        onRetry?.invoke()
                    }, modifier = Modifier
                        .padding(horizontal = 16.dp)
                        .fillMaxWidth(),
                )
            }
        }
    }

    /**
     * Draws one order as a tappable card. A tap hands the order to viewModel.onOrderSelected, and
     * navigation happens only when iOrderNumber later emits a number. It reads composeBinding,
     * which is valid because only the Compose path builds these cards.
     */
    @Composable
    fun LanvetroOrderCard(order: OrderListItem) {
        SFCCTheme(darkTheme = BrandUtils.isSecondaryStore(requireContext())) {
            val context = composeBinding.root.context
            Column(
                Modifier
                    .fillMaxWidth()
                    .clickable { viewModel.onOrderSelected(order) }
                    .background(AppTheme.colors.background)
                    .padding(top = 8.dp)

            ) {
                SFCCDivider(modifier = Modifier.padding(bottom = 20.dp))
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(
                            start = 16.dp, end = 3.dp
                        )
                ) {
                    // The left column takes 35% of the row width and holds the date, the total and
                    // the item count.
                    Column(
                        modifier = Modifier.fillMaxWidth(0.35f)
                    ) {
                        SFCCText(text = stringResource(id = R.string.OrderDate))
                        SFCCText(text = order.getLocalisedDate(context), fontWeight = FontWeight.Bold)
                        SFCCText(
                            modifier = Modifier.padding(top = 10.dp),
                            text = stringResource(R.string.Order_total_colon)
                        )
                        // The total line is skipped when no formatted total exists, and the labels
                        // above it stay.
                        order.orderTotalFormatted?.let {
                            SFCCText(text = it, fontWeight = FontWeight.Bold)
                        }
                        // Exactly one SKU gives the singular label, and any other count fills
                        // n_items with the SKU count. When productSkus is null the size comparison
                        // is false, so the plural format is used with a null count.
                        SFCCText(text = "(" + (if (order.productSkus?.size == 1) getString(R.string.item) else String.format(
                            context.getString(R.string.n_items),
                            order.productSkus?.size
                        )) + ")")
                    }
                    Spacer(modifier = Modifier.width(30.dp))
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.End
                    ) {
                        // No more than three thumbnails are shown, and the rest are summed up in a
                        // badge on the last one.
                        val MAX_DISPLAY_ITEMS = 3
                        LazyRow(
                            contentPadding = PaddingValues(end = 8.dp),
                        ) {
                            // Five SKUs, for example, are cut down to the first three, while two
                            // SKUs are kept as they are.
                            val imagesToDisplay = order.productSkus?.let {
                                if (it.size > MAX_DISPLAY_ITEMS) {
                                    it.take(MAX_DISPLAY_ITEMS)
                                } else {
                                    it
                                }
                            }
                            imagesToDisplay?.let {
                                // The slot count comes from the SKU list, but each image is looked
                                // up by the same index in productImageUrls. A missing URL
                                // (getOrNull returns null) leaves that slot empty.
                                items(it.size) { index ->
                                    order.productImageUrls?.getOrNull(index)?.let { url ->
                                        Box(
                                            modifier = Modifier
                                                .height(108.dp)
                                                .width(72.dp)
                                        ) {
                                            val painter = rememberImagePainter(url)
                                            Image(
                                                painter = painter,
                                                contentDescription = "",
                                                modifier = Modifier
                                                    .fillMaxSize()
                                                    .border(1.dp, AppTheme.colors.imageBorder),
                                            )
                                            // the last shown image gets a "+n" badge for the items not shown
                                            if (index == MAX_DISPLAY_ITEMS - 1 && order.numberOfItems.toInt() > MAX_DISPLAY_ITEMS) {
                                                // The badge count comes from numberOfItems, not from
                                                // the SKU list: with numberOfItems 7 it reads "+4".
                                                // It can appear only at index 2, which needs at
                                                // least three SKUs and a URL at that index.
                                                Box(
                                                    modifier = Modifier
                                                        .offset(x = 8.dp)
                                                        .background(AppTheme.colors.background)
                                                        .size(25.dp)
                                                        .align(Alignment.CenterEnd)
                                                        .border(1.dp, AppTheme.colors.badgeBorder)
                                                ) {
                                                    SFCCText(
                                                        modifier = Modifier.align(Alignment.Center),
                                                        text = "+" + (order.numberOfItems.toInt() - MAX_DISPLAY_ITEMS)
                                                    )
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                SFCCDivider(modifier = Modifier.padding(top = 16.dp))
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp, vertical = 16.dp),
                    horizontalArrangement = Arrangement.Center
                ) {
                    Icon(
                        painter = painterResource(id = R.drawable.ic_order_complete),
                        contentDescription = null,
                        modifier = Modifier.weight(0.1f),
                        tint = AppTheme.colors.iconTint
                    )
                    Spacer(modifier = Modifier.width(20.dp))
                    // While the order is updating, the row shows "Placed" with the order date.
                    // Otherwise it shows the order status and the expected delivery text.
                    if (order.isOrderUpdating) {
                        SFCCText(
                            modifier = Modifier.padding(top = 5.dp, end = 2.dp),
                            text = stringResource(R.string.Placed),
                            fontSize = 12.sp,
                            fontWeight = FontWeight.Bold
                        )
                        SFCCText(
                            modifier = Modifier
                                .padding(top = 6.dp)
                                .weight(0.8f)
                                .fillMaxWidth(),
                            text = "(" + order.getLocalisedDate(context) + ")",
                            fontSize = 12.sp
                        )
                    } else {
                        // For stores outside MENA the delivery date goes through
                        // ColorNameFormatter with uppercase off. MENA stores show the date as it
                        // is returned. A new SettingsRepo is built each time this branch composes.
                        val orderDate = if (SettingsRepo(context).getStore().isMENA().not()) {
                            ColorNameFormatter.format(
                                order.getExpectedDeliveryDate(context),
                                uppercase = false
                            )
                        } else {
                            order.getExpectedDeliveryDate(context)
                        }

                        // An empty date gives empty text instead of an "Expected by" label with
                        // nothing after it. The outer "%s" format returns the inner string
                        // unchanged.
                        val expectedDate = if (orderDate.isEmpty()) "" else String.format(
                            "%s",
                            String.format(context.getString(R.string.Expected_by_s), orderDate)
                        )
                        SFCCText(
                            modifier = Modifier.padding(top = 5.dp, end = 2.dp),
                            fontSize = 12.sp,
                            fontWeight = FontWeight.Bold,
                            text = order.getOrderStatus(context)
                        )
                        SFCCText(
                            modifier = Modifier
                                .padding(top = 6.dp)
                                .weight(0.8f)
                                .fillMaxWidth(),
                            fontSize = 12.sp,
                            text = expectedDate
                        )
                    }
                    // The icon (0.1), the text (0.8) and this spacer (0.3) share the width left
                    // over beside the fixed-size arrow, in proportion to their weights.
                    Spacer(
                        modifier = Modifier
                            .weight(0.3f)
                            .width(75.dp)
                    )
                    Icon(
                        painter = painterResource(id = R.drawable.ic_arrowrightlarge),
                        contentDescription = null,
                        tint = AppTheme.colors.iconTint
                    )
                }
                // A closing divider under each card, so cards stacked in the list are separated.
                SFCCDivider()
            }
        }
    }

    /**
     * Lazily draws one card per order, and only the cards on screen are composed.
     */
    @Composable
    fun LanvetroOrderScreen(dataSet: Array<OrderListItem>) {
        LazyColumn(
            Modifier.fillMaxSize(),
        ) {
            items(dataSet) {
                LanvetroOrderCard(order = it)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Only the binding for the active mode is inflated, and its root becomes the fragment's
        // view.
        return if (BrandUtils.isComposeEnabled()) {
            composeBinding = ProfileOrdersComposeBinding.inflate(inflater, container, false)
            composeBinding.root
        } else {
            binding = ProfileOrdersBinding.inflate(LayoutInflater.from(context))
            binding.root
        }
    }

    /**
     * The order matters here: setupViewModel must assign viewModel before observeViewModel reads
     * it, and both use the binding from onCreateView. Tracking is sent each time the view is
     * created.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        AnalyticsTracker.trackNavigation(
            NavigationType.ACCOUNT,
            this.javaClass.simpleName
        )
        Analytics.trackScreen(ScreenValue.ORDERS)
        setupViewModel()
        observeViewModel()
        setupToolbar()
        // In legacy mode the layout's button leads to the shop. In Compose mode the empty screen's
        // own button does the same.
        if (BrandUtils.isComposeEnabled().not()) binding.button.setOnClickListener {
            navigateToShop()
        }
    }

    /**
     * Legacy error display: the loader is stopped first, then the retry action asks the view model
     * for the order list again.
     */
    private fun displayError() {
        binding.zeroState.setLoading(false)
        binding.zeroState.showError { viewModel.getListOfOrders() }
    }

    /**
     * All observers are tied to viewLifecycleOwner, so they are removed when the view is destroyed
     * and added again when the view is recreated.
     */
    private fun observeViewModel() {
        viewModel.state.observe(viewLifecycleOwner, {
            viewModelStateChanged(it)
        })
        viewModel.iOrders.observe(viewLifecycleOwner) {
            // Each emitted order array rebuilds the list from scratch in whichever mode is active.
            populateAdapter(it)
        }
        viewModel.iOrderNumber.observe(viewLifecycleOwner) { navigateToOrderDetail(it) }
    }

    private fun navigateToShop() {
        // Goes to the shop destination by its id in the navigation graph.
        findNavController().navigate(R.id.nav_item_shop)
    }

    /**
     * getContentIfNotHandled is read first, and navigation happens only when it returns a number.
     * The current-destination check stops a navigate call from any screen other than the orders
     * screen, for example when an emission arrives after this fragment has already left.
     */
    private fun navigateToOrderDetail(event: Resource<String?>) {
        val orderNumber = event.getContentIfNotHandled()
        if (orderNumber != null && findNavController().currentDestination?.id == R.id.orders) {
            findNavController().navigate(
                OrderHistoryFragmentDirections.navigateToOrderDetail(
                    orderNumber
                )
            )
        }
    }

    /**
     * Legacy mode sets a new adapter and layout manager on every emission and then stops the
     * loader. Compose mode replaces whatever content is shown, such as the loader, with the order
     * list.
     */
    private fun populateAdapter(orders: Array<OrderListItem>) {
        if (!BrandUtils.isComposeEnabled()) {
            binding.ordersList.adapter =
                OrderHistoryAdapter(
                    orders, viewModel
                )
            binding.ordersList.layoutManager = LinearLayoutManager(requireContext())
            binding.zeroState.setLoading(false)
        } else {
            composeBinding.composeView.setContent {
                LanvetroOrderScreen(dataSet = orders)
            }
        }

    }

    /**
     * Does nothing to the toolbar unless the host is a HomeActivity. The app-bar scroll link is
     * attached only in legacy mode, where the RecyclerView exists.
     */
    private fun setupToolbar() {
        val activity = activity as? HomeActivity
        if (BrandUtils.isComposeEnabled()) {
            activity?.setupToolbar(composeBinding.toolbar.toolbar)
        } else {
            activity?.setupToolbar(binding.toolbar.toolbar)
            AppBarScrollHelper.attach(binding.ordersList, binding.toolbar.appBar)
        }

    }
}
