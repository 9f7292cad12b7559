/*
 * Shows one order's details and the actions around it. The order id comes from the navigation
 * arguments and is handed to a view model built through RepoFactory. That view model loads the
 * order and the help assets. Each order it delivers goes to bindOrder, which fills the carrier,
 * address, delivery method, footer, products, parcel picker and tracking progress. Help-asset
 * state values are sent through handleState, which shows loading, goes back, shows error dialogs,
 * opens the help dialog or copies the order number. onViewCreated calls setupViewModel before
 * observeViewModel and before setting the refresh listener, because both read the lateinit
 * viewModel.
 */
package com.lanvetro.app.home.profile.orders.details

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import app.checkout2.AppBarScrollHelper
import app.checkout2.BrandUtils
import app.checkout2.BrowserUtils
import app.checkout2.TextViewUtils
import app.checkout2.ViewUtils
import app.core.PdpDirections
import app.core.RepoFactory
import app.databinding.OrderDetailBinding
import app.order.HeaderItem
import app.returns.OrderDetailsFragmentArgs
import app.returns.OrderReturnViewModel
import com.lanvetro.app.Analytics
import com.lanvetro.app.LanvetroApp
import com.lanvetro.app.ScreenValue
import com.lanvetro.app.home.HomeActivity
import com.lanvetro.app.home.profile.ProfileSectionHolderActivity
import com.lanvetro.app.home.profile.appsettings.SettingsRepo
import com.lanvetro.app.home.profile.orders.ProductItemOrderedAdapter
import com.lanvetro.app.utils.PopupHelper
import com.lanvetro.mobile.service.retro.model.order.Order
import com.lanvetro.mobile.service.retro.model.order.TrackingStatus
import com.poqstudio.app.platform.lanvetro.R
import dialogs.DialogHelper
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Its own state is only the binding, the view model and the navigation arguments. The binding and
 * view model are assigned while the view is created and read by the callbacks below.
 */
class OrderDetailsFragment : Fragment() {

    /**
     * orderId is used for the view model factory, the toolbar title, the email help intent and the
     * copied clip.
     */
    private val args: OrderDetailsFragmentArgs by navArgs()

    /**
     * Assigned in onCreateView; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var binding: OrderDetailBinding
    /**
     * Assigned in setupViewModel, which must run before any observer or the refresh listener
     * touches it.
     */
    lateinit var viewModel: OrderReturnViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager attaches the returned root itself.
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.fragment_order_details, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Sent on each view creation, so coming back from the back stack reports the screen again.
        Analytics.trackScreen(ScreenValue.ORDERS_DETAILS)
        setupViewModel()
        observeViewModel()
        setupToolbar()
        // Pull-to-refresh reloads the order and the help assets; the spinner is cleared in
        // bindOrder once an order is delivered.
        binding.refreshLayout.setOnRefreshListener {
            viewModel.loadOrder().observe(viewLifecycleOwner) { order -> bindOrder(order) }
            viewModel.loadHelpAssets()
        }
    }

    private fun setupViewModel() {
        val factory = RepoFactory.createOrderCancelSource(requireContext(), args.orderId)
        // Scoped to this fragment, so the same instance survives configuration changes while the
        // fragment exists.
        viewModel =
            ViewModelProvider(this, factory).get(OrderReturnViewModel::class.java)
        binding.setViewModel(viewModel)
        // The view's lifecycle stops the layout's LiveData bindings when the view is destroyed,
        // even if the fragment stays on the back stack.
        binding.lifecycleOwner = viewLifecycleOwner
    }

    private fun observeViewModel() {
        // Each emitted order rebinds the whole screen through bindOrder.
        viewModel.loadOrder().observe(viewLifecycleOwner) { order ->
            bindOrder(order)
        }
        viewModel.loadHelpAssets()
        // Only the state's data is handled; a state whose data is null is ignored.
        viewModel.stateLiveData.observe(viewLifecycleOwner) { helpAssetsState ->
            helpAssetsState.data?.let { handleState(it) }
        }
        // Both URL streams open their link with BrowserUtils.openUrl and true as the third
        // argument; nothing opens when the fragment is detached and context is null.
        viewModel.urlEvents.observe(viewLifecycleOwner) {
            it.data?.let { url ->
                context?.let { it1 -> BrowserUtils.openUrl(it1, url, true) }
            }
        }
        viewModel.orderNumberEvents.observe(viewLifecycleOwner) {
            it.data?.let { url ->
                context?.let { it1 -> BrowserUtils.openUrl(it1, url, true) }
            }
        }
    }

    /**
     * Maps each State to one UI action. States not listed fall into the empty else branch and
     * change nothing.
     */
    private fun handleState(state: State) {
        when (state) {
            State.SHOW_LOADING -> {
                binding.emptyStateView.setLoading(true)
            }
            State.GO_BACK -> {
                findNavController().popBackStack()
            }
            // ERROR passes true, so dismissing the dialog also leaves the screen;
            // SHOW_GENERAL_ERROR passes false and the user stays on the order.
            State.ERROR -> {
                showError(true)
            }
            State.SHOW_GENERAL_ERROR -> {
                showError(false)
            }
            State.SHOW_HELP_ASSET -> showHelp()
            State.ORDER_NO_COPIED -> {
                addToClipboard()
            }
            else -> {}
        }
    }

    private fun showError(goBack: Boolean) {
        // With goBack true, the dismiss callback presses back on the host activity; otherwise no
        // dismiss callback is given.
        val close: (() -> Unit)? = if (goBack) {
            {
                activity?.onBackPressed()
            }
        } else {
            null
        }
        DialogHelper.showError(context, null, onDismiss = close)
    }

    private fun showHelp() {
        // The assets value is read once, when the dialog is built, and the option callback looks
        // sections up in that snapshot.
        val helpAssetsList = viewModel.helpAssets.value
        activity?.let { activity ->
            if (!requireActivity().isFinishing) {
                OrderHelpDialog(requireActivity()) { orderHelpOption ->
                    val id = when (orderHelpOption) {
                        OrderHelpDialog.OrderHelpOptions.QUESTIONS -> "mobile-help-top5"
                        OrderHelpDialog.OrderHelpOptions.ORDERS_DELIVERY -> "mobile-help-orders-delivery"
                        OrderHelpDialog.OrderHelpOptions.RETURNS_REFUNDS -> "mobile-help-refunds-returns"
                        OrderHelpDialog.OrderHelpOptions.PAYMENTS_PROMO -> "mobile-help-payments-promotions"
                        OrderHelpDialog.OrderHelpOptions.EMAIL -> {
                            startActivity(
                                ProfileSectionHolderActivity.createIntentWithPayload(
                                    requireActivity(), "help_and_support_email", args.orderId
                                )
                            )
                            ""
                        }
                        OrderHelpDialog.OrderHelpOptions.WHATSAPP -> {
                            context?.let {
                                BrowserUtils.openUrl(it, LanvetroApp.appConfig.whatsappUrl, openInBrowser = false)
                            }
                            ""
                        }
                        OrderHelpDialog.OrderHelpOptions.FACEBOOK -> {
                            context?.let {
                                BrowserUtils.openUrl(
                                    it,
                                    LanvetroApp.appConfig.getFacebookUrl(SettingsRepo(requireContext()).getStore()), openInBrowser = false
                                )
                            }
                            ""
                        }
                        OrderHelpDialog.OrderHelpOptions.TWITTER -> {
                            context?.let {
                                BrowserUtils.openUrl(
                                    it,
                                    LanvetroApp.appConfig.getTwitterUrl(SettingsRepo(requireContext()).getStore()),openInBrowser = false
                                )
                            }
                            ""
                        }
                        else -> ""
                    }

                    // For example, QUESTIONS gives "mobile-help-top5". If the snapshot has a
                    // section with that id, its label and content array open the generic help
                    // screen; otherwise the tap does nothing more.
                    if (id.isNotEmpty()) {
                        helpAssetsList?.getSectionAssetById(id)?.let {
                            val action =
                                PdpDirections.navigateToGenericHelp(it.label, it.content?.toTypedArray())
                            this@OrderDetailsFragment.findNavController()
                                .navigate(action)
                        }
                    }
                }.build().show()
            }
        }
    }

    /**
     * The refresh spinner and loading state are cleared first; then each populator writes its own
     * views.
     */
    private fun bindOrder(order: Order) {
        // The status string is parsed once: isDispatched toggles the details section and progress
        // drives updateTrackingStatus.
        val status = TrackingStatus.getEnum(order.status)
        binding.refreshLayout.isRefreshing = false
        binding.setOrder(order)
        binding.setShowDetails(status.isDispatched)
        binding.emptyStateView.setLoading(false)

        populateCarrier(order)
        populateDeliveryAddress(order)
        populateDeliveryMethod(order)
        hideOptionalView(order)
        showOrderDetailsText(order)
        populateOrderProducts(order)
        updateTrackingStatus(status)
    }

    private fun populateCarrier(order: Order) {
        // A label L and method M render as bold L followed by ": M".
        val template =
            String.format("<b>%s</b>%s %s", context?.getString(R.string.Carrier), ":", order.delivery?.method)
        ViewUtils.setHtmlText(binding.titleText, template)
    }

    private fun populateDeliveryAddress(order: Order) {
        // The order is name, address, city. Null or empty entries are dropped next, so an order
        // with only a city gives one line.
        val lines = listOf(order.delivery?.delivery_address?.name, order.delivery?.delivery_address?.address, order.delivery?.delivery_address?.city)

        val deliveryAddressLines = lines.filterNot { it.isNullOrEmpty() }.toMutableList()

        // The postal code is appended after that filtering, unless it equals the zero-padding
        // value SettingsRepo returns for the current store.
        if (order.delivery?.delivery_address?.postal_code != SettingsRepo(LanvetroApp.instance).getZeroPadding(
                SettingsRepo(LanvetroApp.instance).getStore())) {
            deliveryAddressLines.add(order.delivery?.delivery_address?.postal_code)
        }

        val w3w = order.delivery?.delivery_address?.c_what3words
        // A what3words value is added only when it is non-null and non-empty. It is prefixed with
        // "///" before going into R.string.what3words, so "a.b.c" is formatted as "///a.b.c".
        if ((w3w ?: "").isNotEmpty()) {
            deliveryAddressLines.add(context?.getString(R.string.what3words, "///$w3w") ?: "")
        }

        // With no lines at all, the whole block is hidden, heading included.
        if (deliveryAddressLines.isEmpty()){
            binding.subtitleText.isVisible = false
        } else {
            binding.subtitleText.isVisible = true
            TextViewUtils.alignToEnd(binding.subtitleText)
            val deliveredToLabelUpperCased =
                BrandUtils.toUpperCaseForBrand(getString(R.string.delivered_to))
            // The heading already ends in <br> and the join adds another. Two lines therefore
            // become "<b>H<br></b><br>line1<br>line2", with a blank line under the heading.
            val mergedText = listOf(
                listOf("<b>$deliveredToLabelUpperCased<br></b>"),
                deliveryAddressLines
            ).flatten().joinToString(separator = "<br>")

            binding.subtitleText.text = ViewUtils.fromHtml(mergedText)
        }
    }

    private fun populateDeliveryMethod(order: Order) {

        // If the delivery total, the delivery or its method is missing, the no-info string is
        // shown and the formatted line is skipped.
        if (order.deliveryTotal == null || order.delivery == null || order.delivery?.method == null) {
            binding.statusText.text = getString(R.string.no_info_vailable)
            return
        }

        val deliveryLabelUpperCased = BrandUtils.toUpperCaseForBrand(getString(R.string.delivery_method))

        // Label L, method M and formatted total T render as bold "L " then " M (T)".
        val template = String.format(
            "<b>%s </b> %s (%s)", deliveryLabelUpperCased, order.delivery?.method, order.deliveryTotalFormatted
        )

        binding.statusText.text = ViewUtils.fromHtml(template)
    }

    private fun hideOptionalView(order: Order) {
        try {
            binding.messageText.isVisible = false
        }catch (exception: NullPointerException){
            binding.messageText.isVisible = false
        }
    }

    private fun showOrderDetailsText(order: Order) {
        // A null result hides the footer with isGone; otherwise the footer shows the text.
        val text: Spanned? = order.getTextForOrderDetails(requireContext())

        text?.let {
            binding.footerText.text = text
            binding.footerText.isVisible = true
        } ?: let {
            binding.footerText.isGone = true
        }
    }

    private fun populateOrderProducts(order: Order, selectedParcel: Int? = 1) {
        // Fills the summary rows first: the upper-cased item-count label in bold, then the
        // quantity, followed by the order total label and the formatted total.
        binding.totalText.text = ViewUtils.fromHtml("<b>%s</b> %s".format(BrandUtils.toUpperCaseForBrand(getString(R.string.no_of_items)), order.quantityOfItems))
        binding.discountText.text = resources.getString(R.string.Order_total_colon)
        binding.discountText.visibility = View.VISIBLE
        binding.shippingText.text = order.orderTotalFormatted

        if (order.hasMultipleParcels()) {
            order.getItemsFromParcel(selectedParcel!!)
        } else {
            // Single-parcel orders list their product items in a vertical RecyclerView whose
            // adapter formats with the order currency. A null productItems leaves the list as it
            // was.
            order.productItems?.toList()?.let {
                binding.itemsList.layoutManager =
                    LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
                val adapter = ProductItemOrderedAdapter(order.currency)
                adapter.setItems(it)
                binding.itemsList.adapter = adapter
            }
        }

        // Both lists are rebuilt on each bind; parcelLabelList feeds the popup below.
        val parcelLabelList: ArrayList<String> = ArrayList()
        val listContacts: MutableList<Any> = ArrayList()

        order.tracking?.parcels?.run {
            // Labels count from 1, but getItemsFromParcel takes a 0-based index. With 3 parcels,
            // i=1 makes the label "1 of 3" from R.string.order_split_parcel_y_of_z and reads
            // parcel index 0.
            for (i in 1..this.size) {
                val title = String.format(getString(R.string.order_split_parcel_y_of_z), i, this.size)
                parcelLabelList.add(title)
                listContacts.add(HeaderItem(title))
                listContacts.addAll(order.getItemsFromParcel(i-1))
            }

            // The listener is set only when tracking has parcels. The popup preselects the label
            // at viewModel.copyCount. Choosing index k stores k in copyCount, puts label k on the
            // button and runs pending bindings so the layout updates at once.
            binding.secondaryButton.setOnClickListener {
                PopupHelper.showPopup(
                    requireContext(), parcelLabelList, binding.secondaryButton,
                    viewModel.copyCount.value?.let { parcelLabelList.getOrNull(it) }) {
                    viewModel.copyCount.value = it
                    binding.secondaryButton.text = parcelLabelList[it]
                    binding.executePendingBindings()
                }
            }
        }
    }

    private fun setupToolbar() {
        (activity as? HomeActivity)?.setupToolbar(binding.orderSummaryBinding.toolbar)
        // The title is R.string.OrderNo_s formatted with the order id.
        binding.orderSummaryBinding.toolbar.title = getString(R.string.OrderNo_s, args.orderId)
        AppBarScrollHelper.attach(binding.scrollContainer, binding.orderSummaryBinding.appBar)
    }

    /**
     * status.progress sets the bar and decides which of the three labels is bold. 52 bolds
     * refundText, 33 bolds taxText and 100 bolds detailText; any other value bolds taxText. Only
     * the three matched values change a text colour.
     */
    private fun updateTrackingStatus(status: TrackingStatus) {
        binding.progressBar.progress = status.progress
        when (status.progress) {
            52 -> {
                // Passing the current typeface with a style keeps the font family and changes only
                // the weight.
                binding.refundText.setTypeface(binding.refundText.typeface, Typeface.BOLD)
                binding.taxText.setTypeface(binding.taxText.typeface, Typeface.NORMAL)
                binding.detailText.setTypeface(binding.detailText.typeface, Typeface.NORMAL)
                // The selected colour is applied only for the Lanvetro brand.
                if (BrandUtils.isLanvetro()) {
                    binding.refundText.setTextColor(ContextCompat.getColor(requireContext(), R.color.order_status_selected_color))
                }
            }
            33 -> {
                binding.taxText.setTypeface(binding.taxText.typeface, Typeface.BOLD)
                binding.refundText.setTypeface(binding.refundText.typeface, Typeface.NORMAL)
                binding.detailText.setTypeface(binding.detailText.typeface, Typeface.NORMAL)
                if (BrandUtils.isLanvetro()) {
                    binding.taxText.setTextColor(ContextCompat.getColor(requireContext(), R.color.order_status_selected_color))
                }
            }
            100 -> {
                binding.detailText.setTypeface(binding.detailText.typeface, Typeface.BOLD)
                binding.taxText.setTypeface(binding.taxText.typeface, Typeface.NORMAL)
                binding.refundText.setTypeface(binding.refundText.typeface, Typeface.NORMAL)
                if (BrandUtils.isLanvetro()) {
                    binding.detailText.setTextColor(ContextCompat.getColor(requireContext(), R.color.order_status_selected_color))
                }
            }
            else -> {
                binding.taxText.setTypeface(binding.taxText.typeface, Typeface.BOLD)
                binding.refundText.setTypeface(binding.refundText.typeface, Typeface.NORMAL)
                binding.detailText.setTypeface(binding.detailText.typeface, Typeface.NORMAL)
            }
        }
    }

    private fun addToClipboard() {
        val clipboard =
            context?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The clip carries the order id as plain text under the label "order no".
        val clip = ClipData.newPlainText("order no", args.orderId)
        clipboard.setPrimaryClip(clip)

        // Runs on the fragment's lifecycleScope, so the pending delay is cancelled if the fragment
        // is destroyed.
        lifecycleScope.launch {
            // One 500 ms fade-in is shared by both icon swaps, the tick now and the copy icon
            // later.
            val animation = AlphaAnimation(0.0f, 1.0f)
            animation.duration = 500
            binding.iconImage.startAnimation(animation)
            binding.iconImage.setImageDrawable(
                AppCompatResources.getDrawable(
                    binding.root.context,
                    R.drawable.ic_copied_tick
                )
            )
            // The tick stays for 2000 ms before the copy icon fades back in.
            delay(2000L)
            binding.iconImage.startAnimation(animation)
            binding.iconImage.setImageDrawable(
                AppCompatResources.getDrawable(
                    binding.root.context,
                    R.drawable.ic_copy
                )
            )
        }
    }

}
