/*
 * Shows a step-challenge screen for the challenge given by the content asset id, with a step
 * counter, a progress ring and two tabs of remaining and completed challenges. The view model is
 * created and asked to load the challenge in onViewCreated, before observeViewModel subscribes,
 * because every observer reads the lateinit viewModel. The challengePeriod result starts a chain
 * of checks: join dialog, activity-recognition permission, Google Fit enabled, then Google Sign-In
 * fitness access. Only after all of these pass are step data read for the period. Emitted steps
 * update the counter and split the challenges. A completion flag then redraws the tabs and ring,
 * while state values drive the error, ended and completed dialogs and navigation.
 */
package com.lanvetro.app.home.profile.pedometer

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Point
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ShareCompat
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.NavigationUI
import androidx.recyclerview.widget.LinearLayoutManager
import com.lanvetro.app.Analytics
import com.lanvetro.app.ScreenValue
import com.lanvetro.app.home.HomeActivity
import com.lanvetro.app.utils.showPedometerPermissionDialog
import com.lanvetro.app.utils.showStepChallengeJoinDialog
import com.lanvetro.mobile.service.retro.model.pedometer.ChallengePeriod
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.fitness.FitnessOptions
import com.google.android.gms.fitness.data.DataType
import com.google.android.material.tabs.TabLayout
import com.poqstudio.app.platform.lanvetro.R
import app.checkout2.BrandUtils
import app.checkout2.ColorNameFormatter
import app.checkout2.NumberFormatter
import app.checkout2.Resource
import app.core.AppPreferences
import app.core.BrandConfig
import app.core.PdpDirections
import app.core.RepoFactory
import app.databinding.FragmentTabbedListBinding
import dialog.AlertDialogBuilder
import nav.PedometerFragmentArgs
import pub.devrel.easypermissions.EasyPermissions
import io.branch.indexing.BranchUniversalObject
import io.branch.referral.util.LinkProperties
import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.Date
import java.util.Locale

class PedometerFragment : Fragment() {

    /**
     * Navigation arguments; contentAssetId is used to load the challenge, to compare against the
     * stored joined-challenge uid and to open the leaderboard.
     */
    private val args: PedometerFragmentArgs by navArgs()
    private lateinit var binding: FragmentTabbedListBinding
    /**
     * Cached root view, so a second onCreateView call, for example when returning to this
     * destination, hands back the same view tree and keeps binding pointing at it.
     */
    private var rootView: View? = null
    private lateinit var viewModel: PedometerViewModel
    /**
     * Read access to aggregated step-count deltas. The same instance is passed to the permission
     * check, the sign-in permission request and the data read, so all three cover the same data
     * type.
     */
    private val fitnessOptions: FitnessOptions = FitnessOptions.builder()
        .addDataType(DataType.AGGREGATE_STEP_COUNT_DELTA, FitnessOptions.ACCESS_READ)
        .build()
    /**
     * Kept so that setupTabs, which runs on every completion update, can detach its previous
     * listener before adding a new one. Without this, listeners would stack and each tab selection
     * would render and track the screen several times.
     */
    private var tabSelectedListener: TabLayout.OnTabSelectedListener? = null

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        // Inflation happens only on the first call; later calls reuse the cached view, and binding
        // keeps the fragment itself as lifecycle owner.
        if (rootView == null) {
            binding = FragmentTabbedListBinding.inflate(inflater, container, false)
            binding.lifecycleOwner = this
            rootView = binding.root
        }
        return rootView!!
    }

    /**
     * Runs when the user agrees in the Google Fit dialog. It starts the view model's fitness sync
     * and leaves the screen. popBackStack runs only while this screen is still the current
     * destination, so an already changed back stack is not popped a second time.
     */
    private fun handleFitDialogPositive(di: DialogInterface) {
        di.dismiss()
        viewModel.syncFitness()
        findNavController().apply {
            if (currentDestination?.id == R.id.pedometer) {
                popBackStack()
            }
        }
    }

    /**
     * Runs when the user declines Google Fit. It clears the stored challenge uid and the last
     * reported step count, ends the analytics session, drops cached fitness data and leaves. With
     * the uid cleared, updateChallengeDetails no longer treats this challenge as joined on a later
     * visit, so the join dialog appears again.
     */
    private fun handleFitDialogNegative(context: Context, di: DialogInterface) {
        di.dismiss()
        AppPreferences.getInstance(context).apply {
            stepChallengeUid = ""
        }
        AppPreferences.getInstance(context).apply {
            analyticsLastReportedStepCount = 0
        }

        Analytics.getInstance(context).clearSession()
        viewModel.clearFitnessCache()
        findNavController().apply {
            if (currentDestination?.id == R.id.pedometer) {
                popBackStack()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Analytics.trackScreen(ScreenValue.PEDOMETER)

        val context = requireContext()
        val factory = RepoFactory.createStepCounterSource(context)

        // The view model and the initial load depend on an attached activity. The zero-state view
        // is put into loading mode here and stays so until a later state or completion update
        // hides it.
        activity?.also {
            viewModel = ViewModelProvider(this, factory)
                .get(PedometerViewModel::class.java)
            binding.zeroState.isLoading()
            viewModel.loadPedometer(args.contentAssetId)
        }

        // Must come after the view model is assigned above, since each observer reads the lateinit
        // viewModel.
        observeViewModel()
        binding.actionButton.setOnClickListener { onLeaveClicked(it) }
        binding.captionText.setOnClickListener { onShareClicked(it) }
    }

    /**
     * Shares a text made of the view model's sharing description, a space, then a short link whose
     * canonical URL is the stored profileStepNav value.
     */
    private fun onShareClicked(view: View) {
        val props =
            LinkProperties().addControlParameter(
                "\$canonical_url", AppPreferences.getInstance(requireContext()).profileStepNav
            )

        // Falls back to an empty description when the view model has not produced one yet.
        val desc = viewModel.sharingDescription.value ?: ""

        val url = context?.let {
            BranchUniversalObject().generateShortUrl(it, props)
        }

        activity?.also {
            ShareCompat.IntentBuilder(it)
                .setType("text/plain")
                .setChooserTitle(R.string.Share_using)
                .setText("$desc $url")
                .startChooser()
        }
    }

    /**
     * Asks for confirmation before leaving the challenge. The positive button is labelled No and
     * only dismisses; the negative button is labelled Yes and performs the leave. No dialog is
     * shown while the activity is finishing.
     */
    private fun onLeaveClicked(view: View) {
        context?.let { ctx ->
            activity?.run {
                if (!isFinishing) {
                    AlertDialogBuilder(ctx)
                        .setTitle(R.string.step_challenge_leave_modal_header)
                        .setMessage(R.string.step_challenge_leave_modal_body)
                        .setPositiveButton(R.string.prompt_no) { di, _ -> di.dismiss() }
                        .setNegativeButton(R.string.prompt_yes) { di, _ ->
                            handleLeaveConfirmed(di)
                        }
                        .show()
                }
            }
        }
    }

    /**
     * The result of leaving is not handled here; it reaches the screen through the state LiveData,
     * for example as EXIT_TO_HOME.
     */
    private fun handleLeaveConfirmed(di: DialogInterface) {
        di.dismiss()
        viewModel.leaveStepChallenge()
    }

    /**
     * Maps the view model's state to a UI action. A null state or any state not listed is ignored.
     * Opening the leaderboard needs a non-null content asset id; without one, nothing happens.
     */
    private fun handleState(state: Resource<State>) {
        when (state.data) {
            State.SHOW_ERROR -> showErrorState()
            State.LEADER_BOARD_AVAILABLE -> enableOptionsMenu()
            State.SHOW_LEADERBOARD -> {
                args.contentAssetId?.let {
                    PdpDirections.navigateToLeaderBoard(it).apply {
                        findNavController().navigate(this)
                    }
                }
            }
            State.EXPIRED -> showChallengeEnded()
            State.EXIT_TO_HOME -> findNavController().navigate(R.id.nav_item_home)
            State.SUB_CHALLENGE_COMPLETED -> showCompletedDialog()
            else -> {
            }
        }
    }

    /**
     * Third step of the check chain. When fitness is disabled, a non-cancelable dialog forces a
     * choice between syncing and leaving. Otherwise it moves straight to the sign-in permission
     * step in loadChallengeData.
     */
    fun checkGoogleFit() {
        if (!viewModel.isFitnessEnabled) {
            context?.let { ctx ->
                activity?.run {
                    if (!isFinishing) {
                        AlertDialogBuilder(ctx)
                            .setTitle(R.string.generic_dialog_title_error)
                            .setMessage(R.string.step_challenge_Android_Google_Fit_Required)
                            .setPositiveButton(R.string.feedback_rate_on_store_possitive) { di, _ ->
                                handleFitDialogPositive(di)
                            }
                            .setNegativeButton(R.string.feedback_rate_on_store_negative) { di, _ ->
                                handleFitDialogNegative(ctx, di)
                            }
                            .setCancelable(false)
                            .show()
                    }
                }
            }
        } else {
            loadChallengeData()
        }
    }

    /**
     * Second step of the check chain. From API 29 activity recognition is a runtime permission. If
     * it is missing, the permission dialog's callback ends the analytics session and leaves the
     * screen. On older versions the check is skipped and the chain continues with checkGoogleFit.
     * Nothing happens without a context.
     */
    private fun checkActivityPermission() {
        context?.let { ctx ->
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                if (!EasyPermissions.hasPermissions(ctx, Manifest.permission.ACTIVITY_RECOGNITION)) {
                    showPedometerPermissionDialog(ctx) {
                        Analytics.getInstance(ctx).clearSession()
                        findNavController().apply {
                            if (currentDestination?.id == R.id.pedometer) {
                                popBackStack()
                            }
                        }
                    }
                } else {
                    checkGoogleFit()
                }
            } else {
                checkGoogleFit()
            }
        }
    }

    /**
     * Replaces each tab's view with a custom layout titled "<tab text> (<count>)". For example, a
     * tab named Challenges with 3 remaining challenges reads "Challenges (3)". Tab 0 counts
     * remaining challenges, hides its divider, is bold and turns grey when its list is empty. Tab
     * 1 counts completed challenges. Any other position shows 0.
     */
    private fun setupTabs() {
        val numTabs = binding.tabs.tabCount
        for (i in 0 until numTabs) {
            val tab = binding.tabs.getTabAt(i)

            val inflater = LayoutInflater.from(context)
            val tabLayout = inflater.inflate(
                R.layout.custom_tab_layout, binding.tabs, false
            ) as RelativeLayout

            val titleTextView = tabLayout.findViewById<TextView>(R.id.tab_title)

            // Stays 0 when the matching list has not been computed yet, giving titles such as
            // "Completed (0)".
            var count = 0

            tab?.apply {
                when (position) {
                    0 -> {
                        count = viewModel.remainingChallenges.value?.size ?: 0
                        tabLayout.findViewById<View>(R.id.divider).visibility = View.GONE
                        titleTextView.setTypeface(
                            ResourcesCompat.getFont(binding.tabs.context, R.font.category_tab_section_font),
                            Typeface.BOLD
                        )

                        viewModel.remainingChallenges.value?.also { c ->
                            if (c.isEmpty()) {
                                titleTextView.apply {
                                    setTextColor(
                                        ContextCompat.getColor(requireContext(), R.color.pedometer_tab_disabled)
                                    )
                                }
                            }
                        }
                    }
                    1 -> {
                        count = viewModel.completedChallenges.value?.size ?: 0
                    }
                }
                // With styled titles, the same "%s (%s)" text is passed through
                // ColorNameFormatter; otherwise the plain formatted string is used.
                val tabText: CharSequence = if (BrandUtils.hasStyledTitles()) {
                    ColorNameFormatter.format(
                        String.format(
                            "%s (%s)",
                            *arrayOf<Any?>(this.text, count)
                        ),
                        false
                    )
                } else {
                    String.format(
                        "%s (%s)",
                        *arrayOf<Any?>(this.text, count)
                    )
                }

                titleTextView.text = tabText
                this.customView = tabLayout
            }
        }
        // Detaches the listener from a previous call before the new one is attached.
        tabSelectedListener?.let { binding.tabs.removeOnTabSelectedListener(it) }
        tabSelectedListener = object : TabLayout.OnTabSelectedListener {

            // A newly selected tab gets a bold title, redraws the list for its position and
            // reports the matching screen to analytics.
            override fun onTabSelected(tab: TabLayout.Tab) {
                tab.customView?.findViewById<TextView>(R.id.tab_title)?.apply {
                    setTypeface(
                        this@PedometerFragment.context?.let { c ->
                            ResourcesCompat.getFont(c, R.font.category_tab_section_font)
                        },
                        Typeface.BOLD
                    )
                }
                renderTab(tab.position)
                when (tab.position) {
                    0 -> {
                        Analytics.trackScreen(ScreenValue.PEDOMETER_CHALLENGES)
                    }
                    1 -> {
                        Analytics.trackScreen(ScreenValue.PEDOMETER_COMPLETED)
                    }
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab) {

            }

            // The tab being left returns to normal weight, so only the selected title stays bold.
            override fun onTabUnselected(tab: TabLayout.Tab) {
                tab.customView?.findViewById<TextView>(R.id.tab_title)?.apply {
                    setTypeface(
                        this@PedometerFragment.context?.let { c ->
                            ResourcesCompat.getFont(c, R.font.category_tab_section_font)
                        },
                        Typeface.NORMAL
                    )
                }
            }
        }
        binding.tabs.addOnTabSelectedListener(tabSelectedListener!!)
    }

    /**
     * Final step of the check chain. Without fitness access it starts the Google Sign-In
     * permission flow with request code 898, and the answer returns through onActivityResult. With
     * access, it reads fitness data for the current challenge period. Nothing is read while the
     * period is still null.
     */
    private fun loadChallengeData() {
        context?.also { ctx ->
            val perms = viewModel.hasFitnessOptions(fitnessOptions)
            if (!perms) {
                // Request code checked for in onActivityResult
                GoogleSignIn.requestPermissions(
                    this,
                    898,
                    GoogleSignIn.getAccountForExtension(ctx, fitnessOptions),
                    fitnessOptions
                )
            } else {
                viewModel.challengePeriod.value?.also { period ->
                    viewModel.readFitnessData(period, fitnessOptions)
                }
            }
        }
    }

    /**
     * Fills the list for a tab and sets the footer text shown when that list is empty. The
     * switcher advances only when the wanted child is the next one. A non-empty list moves to the
     * recycler only if the recycler is next; an empty list moves away only if the recycler is not
     * next, so it is the one showing. Repeated calls therefore never flip away from the correct
     * child. A null list leaves the view unchanged.
     */
    private fun renderTab(index: Int) {
        context?.also {
            if (index == 0) {
                //Challenges TAB
                viewModel.remainingChallenges.value?.also { list ->
                    binding.footerText.text =
                        resources.getString(R.string.step_challenge_all_challenges_completed)
                    if (list.size > 0) {
                        if (R.id.challenges_recycler == binding.switcher.nextView.id) {
                            binding.switcher.showNext()
                        }
                        binding.list.run {
                            // A new adapter is built on each render with the current list and step
                            // total; the step total is 0 while no steps have arrived.
                            layoutManager = LinearLayoutManager(context)
                            adapter =
                                PedometerAdapter(
                                    list,
                                    viewModel.steps.value ?: 0
                                )
                            adapter?.notifyDataSetChanged()
                        }
                    } else if (R.id.challenges_recycler != binding.switcher.nextView.id) {
                        binding.switcher.showNext()
                    }
                }
            } else {
                //Complete tab
                viewModel.completedChallenges.value?.also { list ->
                    binding.footerText.text =
                        resources.getString(R.string.step_challenge_no_challenge_completed)
                    if (list.size > 0) {
                        if (R.id.challenges_recycler == binding.switcher.nextView.id) {
                            binding.switcher.showNext()
                        }
                        binding.list.run {
                            layoutManager = LinearLayoutManager(context)
                            // Same setup for the completed list, using the same step total as the
                            // remaining list.
                            adapter = PedometerAdapter(list, viewModel.steps.value ?: 0)
                        }
                    } else if (R.id.challenges_recycler != binding.switcher.nextView.id) {
                        binding.switcher.showNext()
                    }
                }
            }
        }
    }

    /**
     * Observers are tied to the view lifecycle, so each new view lifecycle, including one that
     * reuses the cached root view, gets its own subscriptions.
     */
    private fun observeViewModel() {
        viewModel.state.observe(viewLifecycleOwner) { handleState(it) }

        viewModel.challengePeriod.observe(viewLifecycleOwner) { updateChallengeDetails(it) }

        viewModel.title.observe(viewLifecycleOwner) { updateTitle(it) }

        viewModel.steps.observe(viewLifecycleOwner) { updateSteps(it) }

        viewModel.stepsUpdated.observe(viewLifecycleOwner) { updateCompletionState(it) }
    }

    /**
     * Shows the step total as a locale-grouped integer, for example 12345 as "12,345" in an
     * English locale. It then asks the view model to split the challenges into remaining and
     * completed by that total. The scroll view is revealed even when steps is null.
     */
    private fun updateSteps(steps: Int?) {
        steps?.also {
            binding.primaryText.text = NumberFormat.getIntegerInstance().format(it)
            viewModel.splitChallenges(it)
        }
        binding.scrollView.visibility = View.VISIBLE
    }

    /**
     * Sets up the toolbar each time a title is emitted: it is handed to HomeActivity, wired to
     * navigation with the brand's top-level destinations, given the title, and finally set to the
     * back icon.
     */
    private fun updateTitle(title: String) {
        (activity as? HomeActivity)?.setupToolbar(binding.includedHeader.toolbar)
        NavigationUI.setupWithNavController(
            binding.includedHeader.toolbar,
            findNavController(),
            AppBarConfiguration(BrandConfig.getNavItemIds())
        )
        (activity as? AppCompatActivity)?.supportActionBar?.title = title
        binding.includedHeader.toolbar.setNavigationIcon(R.drawable.ic_back)
    }

    /**
     * On a true completion flag it redraws the current tab, rebuilds the tab titles with fresh
     * counts and updates the ring text. The progress bar is re-laid out for both true and false. A
     * null flag does nothing.
     */
    private fun updateCompletionState(isChallengeComplete: Boolean?) {
        isChallengeComplete?.also {
            if (it) {
                renderTab(binding.tabs.selectedTabPosition)
                setupTabs()
                val count = viewModel.remainingChallenges.value?.size
                // The count is nullable, so an unloaded list (null) does not count as zero and
                // goes to the goal branch below.
                if (count == 0) {
                    binding.tabs.getTabAt(1)?.select()
                    binding.secondaryText.text = String.format(
                        resources.getString(R.string.step_challenge_circle_progress_goal), "0"
                    )
                    // With no challenges left, it shows the completed tab, fills the ring (100 of
                    // 100), shows a bold "all complete" message in black and hides the step
                    // number.
                    binding.progressIndicator.max = 100
                    binding.progressIndicator.progress = 100
                    binding.secondaryText.text =
                        resources.getString(R.string.step_challenge_circle_progess_all_challenges_complete)
                    binding.secondaryText.setTypeface(binding.secondaryText.typeface, Typeface.BOLD)
                    binding.primaryText.visibility = View.GONE
                    binding.secondaryText.setTextColor(resources.getColor(R.color.black))
                } else {
                    // The goal text uses the first remaining challenge's stepsToComplete with
                    // grouping, for example 10000 as "10,000", or 0 if it is missing.
                    binding.secondaryText.text =
                        String.format(
                            resources.getString(R.string.step_challenge_circle_progress_goal),
                            NumberFormat.getInstance().format(
                                viewModel.remainingChallenges.value
                                    ?.firstOrNull()
                                    ?.stepsToComplete ?: 0
                            )
                        )
                    updateProgressBar()
                }
                // The loading or zero state is hidden only once challenge data has been applied.
                binding.zeroState.hide()
            }

            layoutProgressBar()
        }
    }

    /**
     * The ring's maximum is the first remaining challenge's stepsToComplete, or 0 when it is
     * missing or there is no challenge. Its progress is the current step total. For example, a
     * maximum of 5000 with 3200 steps fills 64%. A null step total leaves the previous progress in
     * place.
     */
    private fun updateProgressBar() {
        val progressBar = binding.progressIndicator

        viewModel.remainingChallenges.value?.firstOrNull()?.apply {
            progressBar.max = stepsToComplete ?: 0
        }
            ?: kotlin.run {
                progressBar.max = 0
            }

        viewModel.steps.value?.apply {
            progressBar.progress = this
        }
    }

    /**
     * Sizes the ring from the screen. For example, a 1080×2400 screen gives an indicator of
     * (1080/5)*4 = 864 px, using integer division, and a height of 2400/3 = 800 px. An 18 dp
     * margin at density 2.75 becomes 49.5, truncated to 49 px. The ring is centred horizontally
     * between the tabs and the caption text.
     */
    private fun layoutProgressBar() {
        //Dynamic sizing of progress indicator
        //Get the size of your screen
        val display = requireActivity().windowManager.defaultDisplay
        val size = Point()
        display.getSize(size)
        val dpValue = 18
        val d = resources.displayMetrics.density
        val margin = (dpValue * d).toInt() // margin in pixels

        //Set the layout parameters of the ProgressIndicator to match 80% of the screen width
        binding.progressIndicator.indicatorSize = (size.x / 5) * 4

        binding.progressIndicator.layoutParams =
            ConstraintLayout.LayoutParams((size.x / 5) * 4, size.y / 3).apply {
                setMargins(0, margin, 0, margin)
                startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                bottomToTop = binding.captionText.id
                topToBottom = binding.tabs.id
            }
    }

    /**
     * Replaces the loading view with an error message whose button retries loadChallengeData.
     */
    private fun showErrorState() {
        binding.zeroState.hide()
        binding.zeroState.showError(
            context?.getString(R.string.Somethingwent_wrong_Please_try_again_later),
            context?.getString(R.string.generic_dialog_btn_ok)
        ) { loadChallengeData() }
    }

    /**
     * Clears every stored field of the joined challenge and the cached fitness data before showing
     * the dialog. The reset therefore happens even when the activity is finishing and no dialog
     * appears.
     */
    private fun showChallengeEnded() {
        context?.let { ctx ->
            binding.zeroState.hide()
            AppPreferences.getInstance(ctx).apply {
                stepChallengeUid = ""
                profileStepDate = null
                isStepChallengeProfile = false
                profileStepNav = null
                analyticsLastReportedStepCount = 0
            }
            viewModel.clearFitnessCache()
            activity?.run {
                if (!isFinishing) {
                    AlertDialogBuilder(ctx)
                        .setMessage(R.string.step_challenge_warning_modal_challenge_ended)
                        .setPositiveButton(R.string.generic_dialog_btn_ok) { di, _ ->
                            handleEndedConfirmed(di)
                        }
                        .show()
                }
            }
        }
    }

    /**
     * Pops the screen unless home is already the current destination, then dismisses the dialog.
     */
    private fun handleEndedConfirmed(di: DialogInterface) {
        findNavController().apply {
            if (currentDestination?.id != R.id.nav_item_home) {
                popBackStack()
            }
        }
        di.dismiss()
    }

    private fun showCompletedDialog() {
        context?.let { ctx ->
            binding.zeroState.hide()
            activity?.run {
                if (!isFinishing) {
                    AlertDialogBuilder(ctx)
                        .setTitle(R.string.step_challenge_challenge_completed_header)
                        .setMessage(R.string.step_challenge_challenge_completed_body)
                        .setPositiveButton(R.string.generic_dialog_btn_ok) { di, _ ->
                            handleCompletedConfirmed(di)
                        }
                        .show()
                }
            }
        }
    }

    /**
     * Selecting the completed tab triggers the tab listener, if attached, which renders that list
     * and tracks the screen.
     */
    private fun handleCompletedConfirmed(di: DialogInterface) {
        di.dismiss()
        binding.tabs.getTabAt(1)?.select()
    }

    /**
     * Handles a loaded challenge period; the block receives the context and the period's start and
     * end. Both dates must match "dd-MM-yyyy HH:mm:ss", otherwise the error state is shown. A
     * joined challenge continues straight into the permission chain. Otherwise a join dialog
     * appears: accepting starts the chain and clears cached fitness data, declining leaves the
     * screen.
     */
    private fun updateChallengeDetails(period: ChallengePeriod) {
        BrandUtils.runIfAllNonNull(
            context, period.start, period.end
        ) { ctx, start, end ->
            when {
                NumberFormatter.isValidDate(end, "dd-MM-yyyy HH:mm:ss")
                        && NumberFormatter.isValidDate(start, "dd-MM-yyyy HH:mm:ss") -> {
                    // A challenge counts as joined only when the stored uid is set and equals this
                    // screen's content asset id.
                    if (AppPreferences.getInstance(ctx).stepChallengeUid != ""
                        && AppPreferences.getInstance(ctx).stepChallengeUid == args.contentAssetId
                    ) {
                        checkActivityPermission()
                    } else {
                        showStepChallengeJoinDialog(
                            ctx,
                            startDate = start,
                            endDate = end,
                            contentAssetId = args.contentAssetId,
                            positiveCallback = {
                                checkActivityPermission()
                                viewModel.clearFitnessCache()
                            },
                            negativeCallback = {
                                findNavController().apply {
                                    if (currentDestination?.id == R.id.pedometer) {
                                        popBackStack()
                                    }
                                }
                            }
                        )
                    }
                    // Compares the end time with now, using java.time on API 26 and above and
                    // SimpleDateFormat below. Both parse the same pattern with the English locale.
                    // A past end shows the ended warning banner and changes the footer text.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        val formatter = DateTimeFormatter.ofPattern(
                            "dd-MM-yyyy HH:mm:ss",
                            Locale.ENGLISH
                        )
                        val dateDestination = LocalDateTime.parse(end, formatter)
                        val now = LocalDateTime.now()
                        val diff = now.compareTo(dateDestination)
                        if (diff > 0) {
                            binding.warningBinding.warningText.text =
                                getString(R.string.step_challenge_warning_modal_challenge_ended)
                            binding.warningBinding.root.visibility = View.VISIBLE
                            binding.footerText.text =
                                getString(R.string.step_challenge_no_challenge_completed)
                        }
                    } else {
                        val sdf =
                            SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.ENGLISH)
                        // The non-null assertion relies on the isValidDate check above having
                        // accepted this same end string.
                        val existingDate: Date = sdf.parse(end)!!
                        val currentDate = Date()
                        if (currentDate.time > existingDate.time) {
                            binding.warningBinding.warningText.text =
                                getString(R.string.step_challenge_warning_modal_challenge_ended)
                            binding.warningBinding.root.visibility = View.VISIBLE
                            binding.footerText.text =
                                getString(R.string.step_challenge_no_challenge_completed)
                        }
                    }
                    // Builds the days-left caption. Exactly one day uses the singular string.
                    // Otherwise only the text between the first "(" and the following ")" of the
                    // resource is kept and formatted. A positive count is passed as the number
                    // followed by a space, for example "5 ". Zero or a negative count is passed as
                    // 0. A null count leaves the caption unchanged.
                    val days = NumberFormatter.daysUntil(end, null)
                    days?.also {
                        if (days == 1) {
                            binding.captionText.text =
                                resources.getString(R.string.step_challenge_1_day_to_go)
                        } else {
                            var caption = getString(R.string.profile_step_challenge_joined_days)
                            // Only the part between the brackets is shown
                            caption = String.format(
                                ColorNameFormatter.format(
                                    caption.substringAfter("(").substringBefore(")"),
                                    true
                                ).toString(),
                                if (days > 0) "${NumberFormatter.daysUntil(end, null)} " else 0
                            )
                            binding.captionText.text = caption
                        }
                    }
                }
                else -> showErrorState()
            }
        }
    }

    /**
     * Makes the fragment contribute the menu built in onCreateOptionsMenu, which holds the
     * leaderboard entry.
     */
    private fun enableOptionsMenu() {
        setHasOptionsMenu(true)
    }

    /**
     * Receives the result of the sign-in permission flow. RESULT_OK runs loadChallengeData again,
     * which re-checks access and reads the data. Any other result shows the permission dialog,
     * whose callback clears cached fitness data, ends the analytics session and leaves the screen.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        context?.let { ctx ->
            if (resultCode == Activity.RESULT_OK) {
                loadChallengeData()
            } else {
                showPedometerPermissionDialog(ctx) {
                    viewModel.clearFitnessCache()
                    Analytics.getInstance(ctx).clearSession()
                    findNavController().apply {
                        if (currentDestination?.id == R.id.pedometer) {
                            popBackStack()
                        }
                    }
                }
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.pedometer_menu, menu)
    }

    /**
     * Every menu selection asks the view model for the leaderboard. Navigation happens later, when
     * the state becomes SHOW_LEADERBOARD.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        viewModel.showLeaderBoard()
        return super.onOptionsItemSelected(item)
    }
}
