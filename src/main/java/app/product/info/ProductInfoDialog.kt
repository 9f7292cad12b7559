/*
 * A bottom-sheet dialog about a product with details, delivery and returns tabs. It also serves as
 * the view for DeliveryPresenter, which reports loading state, messages and delivery data back to
 * it, and as the action listener for DeliveryAdapter. Each tab switch tracks the screen, reloads
 * the header banner through ContentSlotStrategy, and fills the middle content slot and footer
 * banner. Only the delivery tab starts a presenter load. Two disposables hold the in-flight
 * section and delivery loads: each tab switch replaces them, and dismissing the dialog disposes
 * both.
 */
package app.product.info

import android.app.Activity
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.navigation.Navigation
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import app.checkout2.BrandUtils
import app.checkout2.ColorNameFormatter
import utils.DisposableUtils
import app.checkout2.ViewUtils
import com.lanvetro.app.views.contentslot.ContentAssetView
import app.core.BrandConfig
import app.core.PdpDirections
import app.databinding.ProductInfoPopupBinding
import app.delivery.DeliveryPresenter
import tracking.AnalyticsTracker
import widgets.FiskBottomSheetDialog
import dialogs.ContentDialog.DismissListener
import com.lanvetro.app.Analytics
import com.lanvetro.app.ScreenValue
import com.lanvetro.app.shop.pdp.deliveryAdapter.model.DeliveryModel
import com.lanvetro.app.shop.pdp.deliveryAdapter.view.DeliveryAdapter
import com.lanvetro.app.utils.ContentSlotStrategy
import com.lanvetro.mobile.service.retro.model.ContentAssetResult
import com.lanvetro.mobile.service.retro.model.product.PDPProduct
import com.forter.mobile.fortersdk.models.NavigationType
import com.google.android.material.tabs.TabLayout
import com.poqstudio.app.platform.lanvetro.R
import io.reactivex.disposables.Disposable
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

class ProductInfoDialog(
    context: Activity,
    selectedTab: Int,
    private var product: PDPProduct?,
    hasStyleDetailsTab: Boolean,
    onUrlClick: ((String) -> Unit)? = null
) : DeliveryView, DeliveryAdapter.Companion.ActionListener {

    /**
     * The context for inflation, navigation, the presenter's asset load and toasts' fallback
     * resources.
     */
    private var activity: Activity = context
    var binding: ProductInfoPopupBinding
        private set
    /**
     * Receives this dialog as its view, so its results arrive through setLoadingVisible,
     * onLoadingChanged, showMessage and showDelivery.
     */
    private val pdpLoader = DeliveryPresenter(this)
    var dialog = FiskBottomSheetDialog(
        activity, R.layout.dialog_product_info,
        R.style.AppTheme
    )
        private set
    private val urlListener: ViewUtils.LinkClickListener
    private val dismissListener: DismissListener
    /**
     * The presenter's asset load for the delivery tab. It is disposed before each new load, on
     * switching to details or returns, and on dismissal.
     */
    private var deliverySubscription: Disposable? = null
    /**
     * The header banner lookup for the current tab, replaced by each loadSection call.
     */
    private var sectionSubscription: Disposable? = null

    /**
     * Order matters: both listeners must exist before setupTabs, because it calls a show*Tab
     * method, which loads content assets with these listeners.
     */
    init {
        urlListener = UrlLoadListener(onUrlClick, this)
        dismissListener = object : DismissListener {
            override fun dismiss() {
                if (dialog.isShowing) {
                    dialog.dismiss()
                }
            }
        }
        // Cancels any pending loads once the dialog is gone, however it was dismissed.
        dialog.setOnDismissListener { d ->
            DisposableUtils.disposeAll(deliverySubscription, sectionSubscription)
        }

        // Must run before setupTabs, since every tab method reads the binding.
        binding = ProductInfoPopupBinding.bind(dialog.view)
        binding.closeButton.setOnClickListener(View.OnClickListener { dialog.dismiss() })
        setupTabs(selectedTab, hasStyleDetailsTab)
    }

    /**
     * The footer starts hidden with its old listener removed, so a load started by a previous tab
     * cannot reveal it. It becomes visible only when the new load reports back, and a null id
     * leaves it hidden.
     */
    override fun loadFooterBanner(url: String?) {
        binding.productInfoFooterContentAsset.visibility = View.GONE
        binding.productInfoFooterContentAsset.setLoadListener(null)
        if (url != null) {
            binding.productInfoFooterContentAsset.setLoadListener(ContentAssetView.LoadListener {
                binding.productInfoFooterContentAsset.visibility = View.VISIBLE
            })
            binding.productInfoFooterContentAsset.loadContentWithListeners(url, urlListener, dismissListener)
        }
    }

    /**
     * Same hide-then-load pattern for the header banner that loadSection supplies.
     */
    override fun loadInfoBanner(url: String?) {
        binding.productInfoHeaderContentAsset.visibility = View.GONE
        binding.productInfoHeaderContentAsset.setLoadListener(null)
        if (url != null) {
            binding.productInfoHeaderContentAsset.setLoadListener(ContentAssetView.LoadListener {
                binding.productInfoHeaderContentAsset.visibility = View.VISIBLE
            })
            binding.productInfoHeaderContentAsset.loadContentWithListeners(url, urlListener, dismissListener)
        }
    }

    /**
     * Fills the shared middle slot from an asset object. Null just hides it.
     */
    override fun loadContentAsset(asset: ContentAssetResult?) {
        binding.productInfoMiddleContentAsset.visibility = View.GONE
        binding.productInfoMiddleContentAsset.setLoadListener(null)
        if (asset != null) {
            binding.productInfoMiddleContentAsset.setLoadListener(ContentAssetView.LoadListener {
                binding.productInfoMiddleContentAsset.visibility = View.VISIBLE
            })
            binding.productInfoMiddleContentAsset.setContent(asset, urlListener, dismissListener)
        }
    }

    /**
     * Uses the same middle slot as loadContentAsset, so whichever runs last decides its content.
     */
    override fun loadReturnsInfo(url: String?) {
        binding.productInfoMiddleContentAsset.visibility = View.GONE
        binding.productInfoMiddleContentAsset.setLoadListener(null)
        if (url != null) {
            binding.productInfoMiddleContentAsset.setLoadListener(ContentAssetView.LoadListener {
                binding.productInfoMiddleContentAsset.visibility = View.VISIBLE
            })
            binding.productInfoMiddleContentAsset.loadContentWithListeners(url, urlListener, dismissListener)
        }
    }

    fun showDialog() {
        dialog.show()
    }

    /**
     * Clears the middle slot, sets the delivery footer, then swaps the delivery load. Disposing
     * first keeps two loads from both calling showDelivery.
     */
    override fun showDeliveryTab() {
        Analytics.trackScreen(ScreenValue.PDP_DELIVERY.getScreenName())
        AnalyticsTracker.trackNavigation(
            NavigationType.PRODUCT,
            ProductInfoDialog::class.java.simpleName
        )
        loadSection(ContentSlotStrategy.PDPInfoPopupSection.DELIVERY)
        loadContentAsset(null)
        loadFooterBanner("mobile-banner_app_product_ui_delivery_footer_button")
        deliverySubscription?.dispose()
        deliverySubscription = pdpLoader.loadAsset(activity, "mobile-app_product_ui_delivery")
    }

    /**
     * Shows product details built from the product, with no footer. It stops any delivery load and
     * its spinner, and drops the delivery adapter so the next showDelivery builds a fresh one.
     */
    override fun showDetailsTab() {
        Analytics.trackScreen(ScreenValue.PRODUCT_INFO_WINDOW_DETAILS.getScreenName())
        AnalyticsTracker.trackNavigation(
            NavigationType.PRODUCT,
            ProductInfoDialog::class.java.simpleName
        )
        loadSection(ContentSlotStrategy.PDPInfoPopupSection.DETAILS)
        loadContentAsset(product?.generateProductDetailContentAsset(activity))
        loadFooterBanner(null)

        deliverySubscription?.dispose()
        setLoadingVisible(false)
        binding.productInfoRecycler.adapter = null
    }

    override fun showReturnsTab() {
        Analytics.trackScreen(ScreenValue.PRODUCT_INFO_WINDOW_RETURNS.getScreenName())
        AnalyticsTracker.trackNavigation(
            NavigationType.PRODUCT,
            ProductInfoDialog::class.java.simpleName
        )
        loadSection(ContentSlotStrategy.PDPInfoPopupSection.RETURNS)
        // The sub-brand flag picks which returns asset id is loaded.
        loadReturnsInfo(if (BrandConfig.isSubBrandFlagged) "app-product-returns-info" else "product-returns-info")
        loadFooterBanner("mobile-banner_app_product_ui_returns_footer_button")

        deliverySubscription?.dispose()
        setLoadingVisible(false)
        binding.productInfoRecycler.adapter = null
    }

    /**
     * Called by DeliveryAdapter: closes the sheet first, then navigates to the premier landing
     * page, passing the loyalty program as its product id.
     */
    override fun onAction() {
        dialog.dismiss()
        Navigation.findNavController(activity, R.id.main_content).navigate(
            PdpDirections.navigateToPremierLanding("app-premier-product-landing-page")
                .setProductId(BrandConfig.loyaltyProgram)
        )
    }

    override fun showMessage(message: String?) {
        Toast.makeText(dialog.view.context, message, Toast.LENGTH_SHORT).show()
    }

    override fun setLoadingVisible(visible: Boolean) {
        binding.infoPopupLoading.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Sets up the recycler lazily and only once. The layout manager, adapter and divider are each
     * added only when missing. While an adapter is set, later calls keep its existing sections
     * until a details or returns tab clears it.
     */
    override fun showDelivery(deliveryModel: DeliveryModel) {
        binding.productInfoRecycler.visibility = View.VISIBLE

        if (binding.productInfoRecycler.layoutManager == null) {
            binding.productInfoRecycler.isNestedScrollingEnabled = false
            binding.productInfoRecycler.layoutManager =
                LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        }
        if (binding.productInfoRecycler.adapter == null) {
            binding.productInfoRecycler.adapter = DeliveryAdapter(
                deliveryModel.deliverySections,
                this,
                true,
                true
            )
        }
        // Without this check each delivery result would stack another divider.
        if (binding.productInfoRecycler.itemDecorationCount == 0) {
            val decoration = DividerItemDecoration(activity, LinearLayoutManager.VERTICAL)
            val dividerDrawable =
                ContextCompat.getDrawable(activity, R.drawable.delivery_section_divider)!!
            decoration.setDrawable(dividerDrawable)

            binding.productInfoRecycler.addItemDecoration(decoration)
        }
    }

    override fun onLoadingChanged(isLoading: Boolean) {
        setLoadingVisible(isLoading)
    }

    /**
     * Disposes the previous lookup so a slow response for an earlier tab cannot replace the header
     * of the tab now shown. The emitted value goes to loadInfoBanner.
     */
    private fun loadSection(section: ContentSlotStrategy.PDPInfoPopupSection) {
        sectionSubscription?.dispose()
        sectionSubscription =
            ContentSlotStrategy.getInfoPopupSlot(activity, product, section, true, true)
                .subscribe {
                    loadInfoBanner(it)
                }
    }

    /**
     * When the flag is set, the first tab is removed and positions are shifted up by one. With the
     * flag set and selectedTab 0, the sum is 1, so delivery opens. A sum outside 0 to 2 opens no
     * tab.
     */
    private fun setupTabs(selectedTab: Int, hasLookDetailsTab: Boolean) {

        if (hasLookDetailsTab) {
            binding.tabLayout.removeTabAt(0)
        }

        when (selectedTab + if (hasLookDetailsTab) 1 else 0) {
            0 -> showDetailsTab()
            1 -> showDeliveryTab()
            2 -> showReturnsTab()
        }
        val layoutInflater = LayoutInflater.from(activity)
        // Gives every tab a custom view whose title starts in the normal weight. The first tab
        // hides its divider, and a secondary brand gets its title formatted by ColorNameFormatter.
        for (i in 0 until binding.tabLayout.tabCount) {
            val tab = binding.tabLayout.getTabAt(i)!!
            var tabView: RelativeLayout
            tabView = layoutInflater.inflate(
                R.layout.custom_tab_layout,
                binding.tabLayout,
                false
            ) as RelativeLayout
            if (i == 0) {

                tabView.findViewById<View>(R.id.divider).setVisibility(View.GONE)
            }
            val tabTitle = tabView.findViewById<TextView>(R.id.tab_title)
            if (BrandUtils.isSecondaryBrand()) {
                tabTitle.text =
                    ColorNameFormatter.format(tab.text.toString(), false);
            } else {
                tabTitle.text = tab.text
            }
            tab.customView = tabView
            tabTitle.setTypeface(
                ResourcesCompat.getFont(
                    binding.tabLayout.context,
                    R.font.category_tab_section_font
                ), Typeface.NORMAL
            )
        }
        // The selection listener is not attached yet, so this select does not run a tab method a
        // second time. Only the title is made bold here.
        binding.tabLayout.getTabAt(selectedTab)?.select()
        val selectedTabLayout = binding.tabLayout.getTabAt(selectedTab)?.customView
        val selectedTabTitle =
            selectedTabLayout?.findViewById<TextView>(R.id.tab_title)
        selectedTabTitle?.setTypeface(
            ResourcesCompat.getFont(
                binding.tabLayout.context,
                R.font.category_tab_section_font
            ), Typeface.BOLD
        )
        // Attached last, so only later user selections reach it.
        binding.tabLayout.addOnTabSelectedListener(TabSelectionListener(hasLookDetailsTab, this))
    }

    /**
     * Only acts when a callback was given: it passes the URL on, then closes the sheet if it is
     * still showing. Without a callback, link clicks do nothing here.
     */
    class UrlLoadListener(
        private val onUrlClick: ((String) -> Unit)?,
        private val owner: ProductInfoDialog
    ) : ViewUtils.LinkClickListener {
        override fun onLinkClick(url: String, isExternal: Boolean?) {
            onUrlClick?.let {
                it.invoke(url)
                if (owner.dialog.isShowing) {
                    owner.dialog.dismiss()
                }
            }
        }

    }

    /**
     * Uses the same position shift as setupTabs. It relies on setupTabs having set a custom view
     * on every tab, since customView is force-unwrapped.
     */
    class TabSelectionListener(
        private val hasLookDetailsTab: Boolean,
        private val owner: ProductInfoDialog
    ) :
        TabLayout.OnTabSelectedListener {
        /**
         * Runs the tab's content method, then bolds its title. The unselect callback restores the
         * previous tab's title to the normal weight.
         */
        override fun onTabSelected(tab: TabLayout.Tab) {
            when (tab.position + if (hasLookDetailsTab) 1 else 0) {
                0 -> owner.showDetailsTab()
                1 -> owner.showDeliveryTab()
                2 -> owner.showReturnsTab()
            }

            val tabTitle =
                tab.customView!!.findViewById<TextView>(R.id.tab_title)
            tabTitle.setTypeface(
                ResourcesCompat.getFont(
                    owner.binding.tabLayout.context,
                    R.font.category_tab_section_font
                ), Typeface.BOLD
            )
        }

        override fun onTabUnselected(tab: TabLayout.Tab) {
            val notSelectedTitle =
                tab.customView!!.findViewById<TextView>(R.id.tab_title)
            notSelectedTitle.setTypeface(
                ResourcesCompat.getFont(
                    owner.binding.tabLayout.context,
                    R.font.category_tab_section_font
                ), Typeface.NORMAL
            )
        }

        /**
         * Reselecting does not reload the tab.
         */
        override fun onTabReselected(tab: TabLayout.Tab) {}
    }
}
