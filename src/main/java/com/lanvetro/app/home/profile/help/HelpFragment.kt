/*
 * Shows the help and support screen: a list of help sections fetched through a view model, a fixed
 * global help content block, and rows of contact buttons built from the current country's
 * configured contact options. onCreateView inflates the binding and creates the view model, so
 * that onViewCreated can set up the list, observe the view model's state and request content. Each
 * state switches the zero-state view between loading, error and hidden. A loaded state fills the
 * adapter with sections, adds local "orders" and "app_feedback" entries, and then builds the
 * contact buttons. Section taps come back through onAssetClick, which tracks a screen and
 * navigates based on the section id.
 */
package com.lanvetro.app.home.profile.help

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.lanvetro.app.Analytics
import com.lanvetro.app.ScreenValue
import com.lanvetro.app.home.HomeActivity
import com.lanvetro.app.home.profile.help.HelpViewModel.HelpContentState
import com.lanvetro.app.home.profile.help.HelpViewModel.HelpContentState.Error as ErrorHelpContentState
import com.lanvetro.app.home.profile.help.HelpViewModel.HelpContentState.Loaded as LoadedHelpContentState
import com.lanvetro.app.home.profile.help.HelpViewModel.HelpContentState.Loading as LoadingHelpContentState
import com.lanvetro.mobile.service.retro.model.ContactType
import com.lanvetro.mobile.service.retro.model.HelpAssetsList
import com.lanvetro.mobile.service.retro.model.HelpAssetsList.HelpSectionAsset
import com.forter.mobile.fortersdk.models.NavigationType
import com.google.android.material.button.MaterialButton
import com.poqstudio.app.platform.lanvetro.R
import app.core.CountryCache
import app.core.PdpDirections
import app.core.RepoFactory
import app.databinding.HelpFragmentBinding
import dialogs.DialogHelper
import help.HelpDirections
import help.HelpSectionAdapter
import help.HelpSectionAdapter.OnAssetClickListener
import java.util.Locale
import tracking.AnalyticsTracker
import app.checkout2.AppBarScrollHelper
import app.checkout2.BrandUtils
import app.checkout2.BrowserUtils
import app.checkout2.ContextFlags
import androidx.core.content.ContextCompat
import com.google.android.material.theme.overlay.MaterialThemeOverlay

/**
 * Passes itself to HelpSectionAdapter as the click listener, so every section tap arrives in
 * onAssetClick.
 */
class HelpFragment : Fragment(), OnAssetClickListener {

    /**
     * Assigned in initViewModel during onCreateView. Reading it any earlier throws.
     */
    private lateinit var viewModel: HelpViewModel
    private lateinit var binding: HelpFragmentBinding
    /**
     * Assigned in setupViews. onViewCreated calls setupViews before it starts observing state, so
     * the adapter exists when a loaded state arrives.
     */
    lateinit var adapter: HelpSectionAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Navigation is tracked once for each view creation, while the screen view in onResume is
        // tracked on every resume.
        AnalyticsTracker.trackNavigation(NavigationType.ACCOUNT, HelpFragment::class.java.simpleName)
        binding = HelpFragmentBinding.inflate(LayoutInflater.from(context))
        // The view model must exist before onViewCreated observes its state.
        initViewModel()
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        Analytics.trackScreen(ScreenValue.HELP_SUPPORT)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupViews()
        // Observing with viewLifecycleOwner ends the updates when the view is destroyed, so
        // handleState only touches the binding of a live view.
        viewModel.state.observe(viewLifecycleOwner) {
            handleState(it)
        }
        // Content is requested again each time the view is created, using the help asset id of
        // the current country's config.
        viewModel.getHelpContent(CountryCache.getAppConfig(context).helpAssets)
        super.onViewCreated(view, savedInstanceState)
    }

    private fun setupViews() {
        // The toolbar is only wired into the activity when the host is HomeActivity. With any
        // other host it is left alone.
        if (activity is HomeActivity) {
            (activity as HomeActivity).setupToolbar(binding.appBar.toolbar)
        }
        // Loads a fixed content id that is the same for every country, unlike the sections, whose
        // asset id comes from the country config.
        binding.helpContentAsset.loadContent("app-help-global")
        binding.helpMenuRecycler.layoutManager = LinearLayoutManager(
            context,
            LinearLayoutManager.VERTICAL,
            false
        )
        adapter = HelpSectionAdapter(this)
        binding.helpMenuRecycler.adapter = adapter

        AppBarScrollHelper.attach(binding.scrollView, binding.appBar.appBar)
    }

    private fun initViewModel() {
        // The provider is scoped to this fragment, so a re-created view reuses the same view model
        // as long as the fragment lives.
        val factory = RepoFactory.createAuthSource(requireContext())
        viewModel = ViewModelProvider(this, factory).get(HelpViewModel::class.java)
    }

    private fun handleState(state: HelpContentState) {
        // Loading is matched by equality as a single instance, while Loaded and Error are matched
        // by type because they carry data.
        when (state) {
            LoadingHelpContentState ->
                showEmptyState()
            is LoadedHelpContentState ->
                handleContent(state)
            is ErrorHelpContentState ->
                handleError(state)
        }
    }

    /**
     * Hides the zero-state view so that it no longer covers the loaded list or the error that
     * follows.
     */
    private fun resetZeroState() {
        binding.helpZeroStateView.hide()
    }

    private fun handleContent(state: LoadedHelpContentState) {
        resetZeroState()
        loadSections(state.assets)
    }

    private fun showEmptyState() {
        binding.helpZeroStateView.showLoading()
    }

    /**
     * The retry callback comes from the state itself and is handed unchanged to the error view's
     * action.
     */
    private fun handleError(state: ErrorHelpContentState) {
        resetZeroState()
        showError(state.throwable, state.onRetry)
    }

    /**
     * Also callable from outside, so it hides the zero state itself before showing the error
     * message that DialogHelper builds from the throwable.
     */
    fun showError(error: Throwable?, onRetry: () -> Unit) {
        resetZeroState()
        binding.helpZeroStateView.showError(
            DialogHelper.getErrorMessage(context, error),
            action = onRetry
        )
    }

    /**
     * Builds the final order of the list. With remote sections [A, B] and a logged-in user the
     * list is [orders, A, B, app_feedback]. When logged out it is [A, B, app_feedback]. If
     * sections is null, only the local entries remain.
     */
    private fun loadSections(assets: HelpAssetsList) {
        val sections: MutableList<HelpSectionAsset> = mutableListOf()
        assets.sections?.let {
            sections.addAll(it)
        }
        // Always built, but only inserted at index 0 when ContextFlags reports a logged-in user.
        val orders = HelpSectionAsset().apply {
            id = "orders"
            label = getString(R.string.help_btn_orders)
        }
        if (ContextFlags.isLoggedIn(context)) {
            sections.add(0, orders)
        }
        val appFeedback = HelpSectionAsset().apply {
            id = "app_feedback"
            label = getString(R.string.section_header_help_app_feedback)
        }
        // Inserting at index sections.size appends, so app_feedback always comes last.
        sections.add(sections.size, appFeedback)

        // Items are added one at a time to whatever the adapter already holds.
        sections.forEach {
            adapter.addItem(it)
        }
        // Contact buttons are built only from the loaded state, so they appear only after content
        // loads.
        loadContactView()
    }
    private fun loadContactView(){
        // The container becomes visible before the context check, so it stays visible even when
        // the early return skips building the buttons.
        binding.helpContactContainer.visibility = View.VISIBLE
        val context = context ?: return
        val options = CountryCache.getAppConfig(context).getEnabledContactOptions()
        val contactOptions = mutableListOf<MaterialButton>()
        // With no enabled options the query text is made INVISIBLE, which keeps its space in the
        // layout.
        if (options.size>0) {
            binding.queryText.visibility = View.VISIBLE
            options.forEach { option ->
                when (option?.option?.lowercase(Locale.getDefault())) {
                    ContactType.WHATSAPP.value -> {
                        val buttonName = resources.getString(R.string.social_login_title_whatsapp)
                        val whatsAppColor = resources.getColor(R.color.whatsAppColor)
                        contactOptions.add(
                            createContactButton(
                                R.drawable.ic_whatsapp,
                                buttonName,
                                whatsAppColor
                            ) {
                                BrowserUtils.openUrl(context, option.link, false)
                            }
                        )
                    }
                    ContactType.FACEBOOK.value -> {
                        val buttonName = resources.getString(R.string.Social_login_title_Facebook)
                        val facebookColor = resources.getColor(R.color.facebook)
                        contactOptions.add(
                            createContactButton(
                                R.drawable.ic_fb,
                                buttonName,
                                facebookColor
                            ) {
                                BrowserUtils.openUrl(context, option.link, false)
                            }
                        )
                    }
                    ContactType.TWITTER.value -> {
                        val buttonName = resources.getString(R.string.social_twitter)
                        val twitterColor = resources.getColor(R.color.twitter)
                        contactOptions.add(
                            createContactButton(
                                R.drawable.ic_twitter_solid_base,
                                buttonName,
                                twitterColor
                            ) {
                                BrowserUtils.openUrl(context, option.link, false)
                            }
                        )
                    }
                }
            }
        }
        else{
            binding.queryText.visibility = View.INVISIBLE
        }
        val container = binding.contactLayout
        // Clears earlier rows so that running this again does not stack old buttons.
        container.removeAllViews()
        // Contact buttons are laid out in rows of two
        var layout = createRow()
        // Fills rows of two. With three buttons, index 0 goes into row 1. Index 1 is odd, so row 1
        // is attached and row 2 is started. Index 2 goes into row 2, and because it is the last
        // index, row 2 is attached, giving [0, 1] and [2].
        contactOptions.forEachIndexed { index, button ->
            layout.addView(button)
            if (index % 2 != 0) {
                container.addView(layout)
                layout = createRow()
            }
            if (index == contactOptions.size - 1) {
                container.addView(layout)
            }
        }
    }
    fun createContactButton(iconId: Int, buttonName: String, contactColor: Int, onClick: () -> Unit): MaterialButton {
        // Wraps the context with the materialButtonStyle attribute and the materialButtonTheme
        // style, so the code-built button picks up that theme.
        val contextThemeWrapper = MaterialThemeOverlay.wrap(requireContext(), null, com.google.android.material.R.attr.materialButtonStyle, R.style.materialButtonTheme)
        val button = MaterialButton(contextThemeWrapper)
        // Converts dp to pixels. At density 2.0 the non-Pap width of 160 dp becomes 320 px, the
        // height of 50 dp becomes 100 px and the 4 dp margin becomes 8 px.
        val scale = button.resources.displayMetrics.density

        // The Pap brand uses smaller buttons: 150×40 dp with 10 dip text, against 160×50 dp with
        // 14 dip text for other brands.
        val buttonWidth = (if (BrandUtils.isPap()) 150 else 160) * scale
        val buttonHeight = (if (BrandUtils.isPap()) 40 else 50) * scale
        val buttonMarginHorizontal = (4 * scale).toInt()
        val buttonMarginVertical = 0
        val iconPadding = (2 * scale).toInt()
        val textSize = if (BrandUtils.isPap()) 10f else 14f

        button.text = buttonName
        button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize)

        val icon = ContextCompat.getDrawable(requireContext(), iconId)
        button.setBackgroundColor(contactColor)
        button.setTextColor(button.resources.getColor(R.color.white))
        if (BrandUtils.isLanvetro()) {
            // Only the Lanvetro brand tints the icon. SRC_ATOP keeps the icon's shape and paints it
            // white.
            icon?.apply {
                // SRC_ATOP keeps the icon's shape and paints it white.
                colorFilter = PorterDuffColorFilter(
                    button.resources.getColor(R.color.white),
                    PorterDuff.Mode.SRC_ATOP
                )
            }
        }


        button.icon = icon
        icon?.setBounds(iconPadding, iconPadding, iconPadding, iconPadding)
        // Places the icon at the start of the text instead of at the button's edge.
        button.iconGravity = MaterialButton.ICON_GRAVITY_TEXT_START
        button.cornerRadius = 0

        // Removes the state-driven animator, so the button shows no animated changes when pressed.
        button.stateListAnimator = null

        // A weight of 0 keeps the fixed pixel width, even though the row declares a weightSum of
        // 2.
        val params = LinearLayout.LayoutParams(buttonWidth.toInt(), buttonHeight.toInt(), 0f)
        params.setMargins(buttonMarginHorizontal, buttonMarginVertical, buttonMarginHorizontal, buttonMarginVertical)
        button.layoutParams = params
        button.setOnClickListener {
            onClick()
        }

        return button
    }
    private fun createRow(): LinearLayout {
        val layout = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            // The weightSum matches the two buttons per row, and centre gravity centres a single
            // button in a last, half-full row.
            weightSum = 2f
            gravity = Gravity.CENTER
        }
        return layout
    }

    override fun onAssetClick(item: HelpSectionAsset) {

        // The two local ids from loadSections are handled first and return early. The remote ids
        // are never checked for them.
        if (item.id == "app_feedback") {
            findNavController().navigate(HelpDirections.appFeedback())
            Analytics.trackScreen(ScreenValue.HELP_SUPPORT_RATING.screenName)
            return
        }

        if (item.id == "orders") {
            Analytics.trackScreen(ScreenValue.HELP_SUPPORT_ORDERS_TRACK.screenName)
            findNavController().navigate(PdpDirections.ordersTrack())
            return
        }

        // Maps known remote section ids to their analytics screens. Any other id falls back to
        // HELP_SUPPORT but still opens the generic help screen.
        val screen: ScreenValue = when (item.id) {
            "mobile-help-top5" -> ScreenValue.HELP_SUPPORT_FAQ
            "mobile-help-payments-promotions" -> ScreenValue.HELP_SUPPORT_PAYMENTS
            "mobile-help-products" -> ScreenValue.HELP_SUPPORT_PRODUCTS
            "mobile-help-orders-delivery" -> ScreenValue.HELP_SUPPORT_ORDERS_SHIPPING_INFO
            "mobile-help-legal" -> ScreenValue.HELP_SUPPORT_LEGAL
            "mobile-help-refunds-returns" -> ScreenValue.HELP_SUPPORT_RETURNS
            "mobile-help-managing-my-account" -> ScreenValue.HELP_SUPPORT_MANAGE_ACCOUNT
            else -> ScreenValue.HELP_SUPPORT
        }
        Analytics.trackScreen(screen)
        // Passes the section label and its content as an array, which is null when content is
        // null, to the generic help destination.
        findNavController().navigate(
            PdpDirections.navigateToGenericHelp(
                item.label,
                item.content?.toTypedArray()
            )
        )
    }
}
