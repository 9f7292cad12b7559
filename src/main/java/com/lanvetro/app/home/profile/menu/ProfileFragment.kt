/*
 * Drives the profile tab's menu screen. The data-bound view and its ProfileViewModel are created
 * once and reused across view recreations. observeViewModel connects the view model's LiveData to
 * the screen. String navigation targets go through navigateTo to NavDirections, state values open
 * the logout dialog or the login and registration activities, and content assets fill the
 * recycler. Before launching login or registration, the refresh lambda is stored in
 * HomeActivity.backAction, and onResume runs it once and clears it. onCreateView must run before
 * onViewCreated because binding and viewModel are lateinit and assigned only there.
 */
package com.lanvetro.app.home.profile.menu

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavDirections
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.setupWithNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.lanvetro.app.Analytics
import com.lanvetro.app.ScreenValue
import com.lanvetro.app.zalmelin.adapter.ContentAssetAdapter
import com.lanvetro.app.zalmelin.models.ContentAsset
import com.lanvetro.app.home.HomeActivity
import com.lanvetro.app.startup.login.LoginActivity
import com.lanvetro.app.startup.register.RegisterActivity
import com.lanvetro.app.views.fragment.BottomNavFragment
import com.forter.mobile.fortersdk.models.NavigationType
import com.poqstudio.app.platform.lanvetro.R
import app.core.AppPreferences
import app.core.BrandConfig
import app.core.PdpDirections
import app.core.RepoFactory
import app.databinding.ProfileMenuBinding
import dialog.AlertDialogBuilder
import app.account.ProfileDirections
import app.account.ProfileFragmentArgs
import tracking.AnalyticsTracker
import app.checkout2.AppBarScrollHelper
import app.checkout2.BrandUtils
import app.checkout2.ContextHelper

class ProfileFragment : BottomNavFragment() {

    lateinit var binding: ProfileMenuBinding
    lateinit var viewModel: ProfileViewModel

    private val args: ProfileFragmentArgs by navArgs()

    /**
     * Created on the first non-empty asset list, then reused so later lists go through updateItems
     * instead of a new adapter.
     */
    private var contentAssetAdapter: ContentAssetAdapter? = null
    /**
     * Non-null after the first onCreateView, which then returns this same view, so binding and
     * viewModel keep their first instances when the view is recreated.
     */
    private var rootView: View? = null

    /**
     * The row is shown only for a non-null, non-empty arcadeUrl; with no context, such as when
     * detached, the visibility is left unchanged.
     */
    private fun updateLayoutVisibility() {
        if (context != null) {
            binding.relativeLayout1.visibility =
                if (viewModel.arcadeUrl.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
    }

    /**
     * Runs only from onResume; inboxCount changes instead re-run the layout's bindings through
     * invalidateAll.
     */
    private fun updateCounter() {
        binding.textView6.text = viewModel.unreadInboxCount.toString()
    }

    /**
     * Shows nothing unless the view model reports a password update; acknowledgePasswordUpdate is
     * called only from the OK button.
     */
    private fun showPasswordUpdateDialog() {
        if (!viewModel.isPasswordUpdated || context == null) {
            return
        }

        // The check is true both for a null activity and for a finishing one, so the dialog is
        // built only on a live activity.
        if (activity?.isFinishing != false){
            return
        }

        AlertDialogBuilder(requireContext()).apply {
            setMessage(R.string.profile_password_update_complete)
            setTitle(R.string.generic_dialog_title_done)

            setPositiveButton(R.string.ok){ dialog, _ ->
                dialog.dismiss()
                viewModel.acknowledgePasswordUpdate()
            }
            show()
        }
    }


    /**
     * With the challenge enabled but not joined, the row invites joining. When joined, the text
     * depends on the day count. If stepChallengeDays is null, the text is left as it was.
     */
    private fun updateStepChallenge() {
        if (context != null) {
            if (viewModel.isStepChallengeEnabled) {
                binding.relativeLayout3.visibility = View.VISIBLE
                if (viewModel.isStepChallengeJoined) {
                    val days = viewModel.stepChallengeDays?.toInt()
                    if (days != null) {
                        when {
                            // For days == 1, the joined_days string is cut before its "(" and the
                            // one-day string is appended in parentheses instead of being
                            // formatted.
                            days == 1 -> binding.textView10.text =
                                "${
                                    resources.getString(R.string.profile_step_challenge_joined_days)
                                        .substringBefore("(")
                                } (${resources.getString(R.string.step_challenge_1_day_to_go)})"
                            // Zero or negative counts are shown as "0", so a count of -3 displays
                            // the same as 0.
                            days <= 0 -> binding.textView10.text = String.format(
                                getString(R.string.profile_step_challenge_joined_days),
                                "0"
                            )
                            else -> {
                                binding.textView10.text = String.format(
                                    getString(R.string.profile_step_challenge_joined_days),
                                    viewModel.stepChallengeDays.toString()
                                )
                            }
                        }
                    }
                } else {
                    binding.textView10.text =
                        resources.getString(R.string.profile_join_step_challenge)
                }
            } else {

                binding.relativeLayout3.visibility = View.GONE
            }
        }
    }

    /**
     * The banner is made visible here, and this file never hides it again.
     */
    private fun showMessage(message: String) {
        binding.relativeLayout4.visibility = View.VISIBLE
        binding.textView12.text = message
    }

    // Refreshes the screen when the user comes back from login or registration.
    private val createRefreshListener: () -> Unit
        get() = {
            if (this::binding.isInitialized) {
                binding.invalidateAll()
            }
            updateToolbarTitle()

            if (BrandUtils.isLanvetro()) activity?.invalidateOptionsMenu()

            viewModel.refresh()
        }


    /**
     * An empty target means nothing is pending and maps to null. Each known key maps to its
     * destination, and any other non-empty string is taken as an order number.
     */
    private fun navigateTo(data: String) {
        val direction: NavDirections? = when (data) {
            "" -> null
            "orders" -> ProfileDirections.navigateToOrders().setOrderNumber(null)
            "inbox" -> {
                val inboxDirection = ProfileDirections.navigateToInbox()
                // The inbox is marked read before navigation happens.
                viewModel.markInboxRead()
                inboxDirection
            }
            "wallet" -> ProfileDirections.navigateToPayment()
            "app_settings" -> ProfileDirections.navigateToSettings()
            "details" -> ProfileDirections.navigateToProfileDetail()
            "address_book" -> ProfileDirections.navigateToAddressBook(1).setTitle("")
            "password" -> ProfileDirections.navigateToPassword()
            "help_and_support" ->  ProfileDirections.navigateToHelp()
            "contact_prefs" -> ProfileDirections.navigateToContactPrefs()
            "pedometer" -> {
                val ctx = context
                if(ctx!=null){
                    // When stepChallengeUid equals "", the last path segment of profileStepNav is
                    // used, so "a/b/c" navigates with "c". Otherwise the uid's last segment goes
                    // to the pedometer path. A null uid or null profileStepNav yields null, and no
                    // navigation happens.
                    if(AppPreferences.getInstance(ctx).stepChallengeUid == "")
                     AppPreferences.getInstance(ctx).profileStepNav?.substringAfterLast("/")
                        ?.let { ProfileDirections.navigateToPath(it) }
                    else
                     AppPreferences.getInstance(ctx).stepChallengeUid?.substringAfterLast("/")
                        ?.let { ProfileDirections.navigateToPedometerPath(it) }
                }else{
                    null}
            }
            "arcade" -> {
                val arcadeUrl = viewModel.arcadeUrl
                if (arcadeUrl != null){
                    Analytics.trackScreen(ScreenValue.ARCADE)
                    // Only the URL's last segment is passed as the path, with the arcade title
                    // attached.
                    ProfileDirections.navigateToPath(arcadeUrl.substringAfterLast("/")).setTitle(
                        resources.getString(
                            R.string.boohooman_arcade_playtowin
                        )
                    )
                }
                else{
                    null
                }
            }

            else -> ProfileDirections.navigateToOrders().setOrderNumber(data)
        }

        if (direction != null) {
            findNavController().navigate(direction)
            // Resetting to "" makes the observer fire again with a target that maps to null, so a
            // re-delivered value cannot navigate a second time.
            viewModel.navigationTarget.value = ""
        }
    }

    private fun observeViewModel() {
        // Loading starts before any observer is attached.
        viewModel.loadData()
        viewModel.message.observe(viewLifecycleOwner) { s -> showMessage(s) }
        viewModel.inboxCount.observe(viewLifecycleOwner) { binding.invalidateAll() }
        viewModel.state.observe(viewLifecycleOwner) { s ->
            s.data?.let { handleState(it) }
        }


        // The orders screen is tracked here, so orders reached through other keys or order numbers
        // are not tracked by this observer.
        viewModel.navigationTarget.observe(viewLifecycleOwner) { target ->
            if (target == "orders") {
                Analytics.trackScreen(ScreenValue.ORDERS)
            }
            navigateTo(target)
        }

        // Null or empty lists are ignored, so the adapter keeps its previous items.
        viewModel.zalmeLin.observe(viewLifecycleOwner) { zalmeLin ->
            if (zalmeLin.isNullOrEmpty())
                return@observe

            updateZalmeLin(zalmeLin)
            // a joinable step challenge banner among them turns the step challenge row on
            updateStepChallenge()

        }
        // Posting false consumes the event, so re-observing after a view recreation does not
        // navigate to the premier page again.
        viewModel.premierProductEvent.observe(viewLifecycleOwner) {
            if(it) {
                findNavController().navigate(
                    PdpDirections.navigateToPremierLanding("app-premier-product-landing-page")
                        .setReturnsUrl(BrandConfig.returnsUrl)
                )

                viewModel.premierProductEvent.postValue(false)
            }
        }
    }

    private fun updateToolbarTitle() {
        // A null title falls back to the profile string.
        binding.includedLayout.toolbar.title = viewModel.title ?: getString(R.string.profile)
    }


    private fun showLogoutDialog() {
        if (activity?.isFinishing != false){
            return
        }

        AlertDialogBuilder(requireActivity()).apply {
            setMessage(R.string.profile_logout_prompt)
            setPositiveButton(R.string.prompt_yes) { dialog, _ ->
                dialog.dismiss()
                viewModel.signOut(true)
            }
            setNegativeButton(R.string.prompt_no, null)
            show()
        }
    }

    /**
     * The adapter is assigned to the recycler on every call, which also attaches it the first
     * time.
     */
    private fun updateZalmeLin(zalmeLin: List<ContentAsset>) {

        if (contentAssetAdapter == null) {

            contentAssetAdapter = ContentAssetAdapter(zalmeLin.toMutableList(), viewModel)
        } else {
            contentAssetAdapter!!.updateItems(zalmeLin)
        }


        binding.recyclerView.adapter = contentAssetAdapter

    }


    /**
     * Only four states are acted on, and the others are ignored. Both login and registration store
     * the refresh lambda first, so onResume refreshes the screen after the user returns.
     */
    private fun handleState(state: ObservableState) {
        when (state) {
            ObservableState.SHOW_LOGOUT_DIALOG -> showLogoutDialog()
            ObservableState.USER_LOGGED_OUT -> {
                Analytics.trackScreen(ScreenValue.PROFILE_LOGGED_OUT)
                // After logout the refresh runs at once rather than waiting for onResume.
                createRefreshListener()
            }
            ObservableState.CREATE_ACCOUNT -> {

                (activity as? HomeActivity)?.backAction = createRefreshListener
                // Registration is started with request code 34.
                startActivityForResult(
                    Intent(
                        activity,
                        RegisterActivity::class.java
                    ),
                    34
                )
            }
            // A login request is ignored while the view model reports a logged-in user.
            ObservableState.START_LOGIN -> if (!viewModel.isLoggedIn) {
                (activity as? HomeActivity)?.backAction = createRefreshListener
                startActivity(
                    Intent(
                        activity,
                        LoginActivity::class.java
                    ).putExtra("FROM_PROFILE", true)
                )
            }

            else -> {
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Tracked once per fragment instance, not once per view creation.
        AnalyticsTracker.trackNavigation(
            NavigationType.ACCOUNT,
            javaClass.simpleName
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        if (rootView == null) {
            binding = DataBindingUtil.inflate(
                inflater,
                R.layout.fragment_profile_nav,
                container,
                false
            )
            // The view model is scoped to this fragment, and its factory is built from the
            // navigation arguments.
            viewModel = ViewModelProvider(
                this,
                RepoFactory.createMessageSource(requireContext(), args)
            ).get(
                ProfileViewModel::class.java
            )
            binding.setViewModel(viewModel)
            // The fragment itself is the binding's lifecycle owner, not viewLifecycleOwner.
            binding.lifecycleOwner = this
            rootView = binding.root
        }
        return rootView!!

    }

    override fun onResume() {
        super.onResume()
        // A pending backAction is invoked once and then cleared, so returning from login or
        // registration triggers a single refresh.
        val homeActivity = context?.let { ContextHelper.asActivity(it) } as? HomeActivity
        if (homeActivity?.backAction != null) {
            homeActivity.backAction?.invoke()
            homeActivity.backAction = null
        }
        // These refreshes run on every resume, including the password dialog check.
        updateStepChallenge()
        showPasswordUpdateDialog()
        updateCounter()
        updateToolbarTitle()

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The options menu is only used for the Lanvetro brand, matching the menu invalidation in
        // the refresh listener.
        setHasOptionsMenu(BrandUtils.isLanvetro())

        // The brand's top-level destinations are treated as roots, so they get no Up arrow.
        binding.includedLayout.toolbar.setupWithNavController(
            findNavController(),
            AppBarConfiguration(BrandConfig.getNavItemIds())
        )

        (activity as? AppCompatActivity)?.setSupportActionBar(binding.includedLayout.toolbar)

        updateToolbarTitle()

        // Observers are bound to viewLifecycleOwner, so each new view lifecycle registers them
        // again even though the root view is reused.
        observeViewModel()

        updateStepChallenge()
        updateLayoutVisibility()
        // The layout manager is set on each view creation, before any asset list can arrive.
        binding.recyclerView.layoutManager = LinearLayoutManager(binding.recyclerView.context)

        viewModel.refresh()

        val merchScreenValue = ScreenValue.PROFILE
        Analytics.trackScreen(merchScreenValue)
        AppBarScrollHelper.attach(binding.nestedScrollView, binding.includedLayout.appBar)
    }

    /**
     * This screen is the fifth bottom navigation tab, at zero-based index 4.
     */
    override val selectedTabIndex: Int
        get() = 4
}
