/*
 * Runs the search screen: an always-expanded search field in the toolbar menu, a list of saved
 * history and live suggestions, and optional camera and gallery buttons for image search. Typing
 * goes through SearchQueryListener to SearchPresenterLogic, which calls back through the
 * SearchView2 methods here to fill the adapter, show empty-state messages or navigate. Image
 * search starts an external activity, and its result comes back through onActivityResult keyed by
 * the request codes before being passed to the presenter. The view binding exists only from
 * onCreateView on, and the presenter lives with the fragment until onDestroy.
 */
package com.lanvetro.app.shop.search

import android.Manifest
import android.animation.ObjectAnimator
import android.animation.StateListAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.app.SearchManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import app.checkout2.AppBarScrollHelper
import app.checkout2.BrandUtils
import app.checkout2.SyteRetryCounter
import app.checkout2.ViewUtils
import app.core.BrandConfig
import app.core.PdpDirections
import app.databinding.SearchFragmentBinding
import com.lanvetro.app.Analytics
import com.lanvetro.app.ScreenValue
import com.lanvetro.app.home.HomeActivity
import com.lanvetro.app.views.utils.LanvetroSearchView
import com.lanvetro.mobile.service.retro.model.StringEntity
import com.lanvetro.mobile.service.retro.model.visual_search.VisualSearchPLPModel
import com.forter.mobile.fortersdk.models.NavigationType
import com.forter.mobile.fortersdk.models.TrackType
import com.poqstudio.app.platform.lanvetro.R
import dialogs.DialogHelper
import logging.CrashLogger
import io.reactivex.disposables.Disposable
import search.ImageSearchHelper
import search.SearchFragmentArgs
import search.SearchSuggestionAdapter
import search.SearchView2
import tracking.AnalyticsTracker

/**
 * Tags for the camera permission request and the camera and gallery activity starts, so
 * onRequestPermissionsResult and onActivityResult can tell the replies apart; the two values only
 * need to differ from each other.
 */
private const val REQUEST_CODE_CAMERA = 6
private const val REQUEST_CODE_GALLERY = 19

class SearchFragment : Fragment(), SearchView2 {

    /**
     * Assigned in onCreateView; any presenter callback that reaches the binding before then
     * throws.
     */
    lateinit var binding: SearchFragmentBinding
    /**
     * Set in onCreateOptionsMenu, so it stays null until the menu is built and every use goes
     * through a safe call.
     */
    private var searchView: SearchView? = null
    /**
     * Built with this fragment as its view when the fragment is constructed, so it survives view
     * recreation and is released only in onDestroy.
     */
    private val presenter = SearchPresenterLogic(this)
    /**
     * Falls back to an empty Bundle when no arguments were passed, so fromBundle always receives a
     * bundle.
     */
    private val navArgs: SearchFragmentArgs by lazy { SearchFragmentArgs.fromBundle(arguments ?: Bundle()) }

    /**
     * Recorded when the camera is launched and read back in onActivityResult; if it is null when
     * the result arrives, the camera capture error is shown instead of a search.
     */
    private var cameraImagePath: String? = null

    override fun showLoading() {
        binding.zeroStateView.showLoading()
    }

    override fun hideZeroState() {
        binding.zeroStateView.hide()
    }

    /**
     * Shows the no visual search results empty state rather than only hiding a spinner; the
     * context check keeps getString from running while detached.
     */
    override fun hideProgress() {
        if (context != null) {
            val emptyMessage = getString(R.string.No_visual_search_results)

            showEmptyError(emptyMessage)
        }
    }

    /**
     * The no-results string is used as a format pattern with the query as its single argument, so
     * a query of "boots" is placed into its placeholder.
     */
    override fun showQuery(query: String) {
        if (context != null) {
            val emptyMessage = getString(R.string.Search_no_results_message_dialog)

            val queryMessage = String.format(emptyMessage, query)

            showEmptyError(queryMessage)
        }
    }

    /**
     * The top divider is only ever turned on here; showEmptyError and a blank query in the
     * listener are what hide it again.
     */
    override fun showHistory(history: List<StringEntity>) {
        (binding.searchRecycler.adapter as? SearchSuggestionAdapter)?.setHistory(history)
        if (BrandUtils.isLanvetro() && history.isNotEmpty()) {
            binding.topDivider.visibility = View.VISIBLE
        }
    }

    /**
     * Saves the term to history before navigating, so it appears in the list when the user comes
     * back.
     */
    override fun showSuggestion(query: String) {
        if (context != null) {
            ViewUtils.hideKeyboard(requireContext(), binding.root)

            presenter.saveSearchTerm(StringEntity(query))
            // The comparison ignores case. A query containing the loyalty programme code opens its landing
            // page instead of a search.
            if (query.contains(BrandConfig.loyaltyProgram, true)) {
                // Targets a fixed landing page id, with the loyalty programme value passed as the
                // keyword.
                val directions =
                    PdpDirections
                        .navigateToPremierLanding("app-premier-product-landing-page")
                        .setKeyword(BrandConfig.loyaltyProgram)

                NavHostFragment.findNavController(this@SearchFragment).navigate(directions)
            } else {
                (activity as? HomeActivity)
                    ?.navigateToDeeplink(Uri.parse("exampleshop://search/${Uri.encode(query)}"), null)
            }

            hideZeroState()
        }
    }

    override fun showError(throwable: Throwable) {
        DialogHelper.showError(context, throwable, null, null)
    }

    override fun showMessage(string: String) {
        DialogHelper.showMessage(context, string, null, null)
    }

    override fun showSuggestions(suggestionModel: SearchSuggestionModel) {
        (binding.searchRecycler.adapter as? SearchSuggestionAdapter)?.setSuggestions(suggestionModel)
        if (BrandUtils.isLanvetro() && suggestionModel.refinements.isNotEmpty()) {
            binding.topDivider.visibility = View.VISIBLE
        }
    }

    /**
     * Passes the results list and the enum constant's name as a plain string to the product list
     * destination, under the visual search title.
     */
    override fun showVisualSearchResults(
        response: ArrayList<VisualSearchPLPModel>,
        sourceOfVisualSearch: SearchPresenterLogic.SourceOfVisualSearch
    ) {
        hideZeroState()

        PdpDirections.navigateToPlp().apply {
            this.setTitle(getString(R.string.visual_search))
            setVisualSearchResults(response)
            setSource(sourceOfVisualSearch.name)
            NavHostFragment.findNavController(this@SearchFragment).navigate(this)
        }
    }

    /**
     * Read only when the camera or gallery is cancelled, to decide whether cancelling also leaves
     * this screen.
     */
    private fun canNavigateBack(): Boolean {
        return navArgs.closeOnCancel
    }

    private fun clearSearchFocus() {
        searchView?.clearFocus()
    }

    /**
     * Runs once from onCreateView, so the buttons' visibility is fixed for the life of the view.
     */
    private fun configureImageSearchButtons() {
        if (SyteRetryCounter.isImageEndpointEnabled(requireContext())) {
            binding.visualSearchButtons.visibility = View.VISIBLE
            binding.searchGalleryButton.setOnClickListener { openGallery() }
            binding.searchCameraButton.setOnClickListener { openCamera() }
        } else {
            binding.visualSearchButtons.visibility = View.GONE
        }
    }

    /**
     * The keyboard is hidden for every result. Request codes other than the two here, and result
     * codes other than OK and CANCELED, are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        ViewUtils.hideKeyboard(binding.root.context, binding.root)

        when (requestCode) {
            REQUEST_CODE_CAMERA -> when (resultCode) {
                // The path saved at launch identifies the image rather than the returned intent;
                // with no saved path the capture error message is shown.
                Activity.RESULT_OK -> cameraImagePath?.also { path ->
                    presenter.searchByCamera(requireContext(), path)
                } ?: showMessage(getString(R.string.camera_capture_error))

                Activity.RESULT_CANCELED -> if (canNavigateBack())
                    NavHostFragment.findNavController(this@SearchFragment).navigateUp()
            }

            REQUEST_CODE_GALLERY -> {
                when (resultCode) {
                    // The picked document's URI comes from the intent's data; if it is absent, the
                    // gallery error message is shown.
                    Activity.RESULT_OK -> data?.data?.also { uri ->
                        presenter.searchByGallery(requireContext(), uri)
                    } ?: showMessage(getString(R.string.gallery_capture_error))
                    Activity.RESULT_CANCELED -> if (canNavigateBack())
                        NavHostFragment.findNavController(this@SearchFragment).navigateUp()
                }
            }
        }
    }

    /**
     * Builds a fresh search field each time the menu is created. Searchable info comes from the
     * host activity's component, the unlimited maximum width lets the field span the toolbar, and
     * back on the field navigates up.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.search_menu, menu)

        val searchMenuItem = menu.findItem(R.id.action_search)

        val searchManager = requireContext().getSystemService(Context.SEARCH_SERVICE) as SearchManager
        searchView =
            (menu.findItem(R.id.action_search).actionView as LanvetroSearchView).apply {
                this.setSearchableInfo(
                    searchManager.getSearchableInfo(
                        requireActivity().componentName
                    )
                )
                maxWidth = Integer.MAX_VALUE
                queryHint = getString(R.string.search_query_hint)
                setOnQueryTextListener(SearchQueryListener(this, this@SearchFragment))
                setOnBackPressListener { NavHostFragment.findNavController(this@SearchFragment).navigateUp() }
            }

        // Expand the search view straight away and hide its magnifier icon
        searchMenuItem.expandActionView()
        // Looks up the AppCompat magnifier icon by its internal id and removes both the drawable
        // and its space.
        val magImageView = searchView?.findViewById<ImageView>(androidx.appcompat.R.id.search_mag_icon)
        magImageView?.run {
            setImageDrawable(null)
            visibility = View.GONE
        }
        // Registered after expandActionView, so the initial expansion does not reach it. Returning
        // false from the collapse callback suppresses the collapse, and navigateUp leaves the
        // screen instead.
        searchMenuItem.setOnActionExpandListener(object: MenuItem.OnActionExpandListener{
            override fun onMenuItemActionExpand(item: MenuItem?): Boolean {
                return false
            }

            override fun onMenuItemActionCollapse(item: MenuItem?): Boolean {
                NavHostFragment.findNavController(this@SearchFragment).navigateUp()
                return false
            }
        })

        // Keeps the field open with its text input showing rather than collapsing it to an icon.
        searchView?.setIconified(false)
    }

    /**
     * The recycler and image buttons are configured here because both need the binding; navigation
     * is tracked each time the view is created.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = SearchFragmentBinding.inflate(inflater, container, false)

        configureRecyclerView()
        configureImageSearchButtons()

        AnalyticsTracker.trackNavigation(
            NavigationType.SEARCH,
            SearchFragment::class.java.simpleName
        )

        return binding.root
    }

    /**
     * Only the camera request is handled. An empty grant array, as from an interrupted request,
     * gives firstOrNull() == null and falls into the denied dialog just like a refusal.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        if (requestCode == REQUEST_CODE_CAMERA) {
            when (grantResults.firstOrNull()) {
                PackageManager.PERMISSION_GRANTED ->
                    cameraImagePath = startCameraAndReturnImagePath()
                else -> showPermissionDenied(
                    getString(R.string.visual_search_camera_permission_denied_title),
                    getString(R.string.visual_search_camera_permission_denied_body)
                )
            }
        }
    }

    override fun onDestroy() {
        presenter.onDestroy()
        super.onDestroy()
    }

    /**
     * setHasOptionsMenu leads to onCreateOptionsMenu, which builds the search field. Loading
     * history here fills the list before anything is typed.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Analytics.trackScreen(ScreenValue.SEARCH)
        setHasOptionsMenu(true)

        (activity as? HomeActivity)?.setupToolbar(binding.appBar.toolbar)
        binding.appBar.toolbar.setNavigationIcon(R.drawable.ic_back)

        presenter.loadSearchHistory()

        AppBarScrollHelper.attach(
            binding.searchRecycler,
            binding.appBar.appBar
        )

    }

    /**
     * The adapter gets two callbacks. The first opens the product list for a chosen term, title
     * and category and then saves the term. The second puts a refinement into the field without
     * submitting it, which triggers onQueryTextChange and a new suggestions request.
     */
    private fun configureRecyclerView() {
        val searchSuggestionAdapter = SearchSuggestionAdapter(
            { searchTerm, title, categoryIdForSearchTerm ->
                PdpDirections.navigateToPlp().apply {
                    this.setSearchTerm(searchTerm)
                    this.setTitle(title)
                    this.setCategoryId(categoryIdForSearchTerm)
    
                    NavHostFragment.findNavController(this@SearchFragment).navigate(this)
                    presenter.saveSearchTerm(StringEntity(searchTerm))
                }
            },
            { refinement ->
                requestSearchFocus()
                searchView?.setQuery(refinement, false)
            })

        binding.searchRecycler.apply {
            layoutManager = LinearLayoutManager(requireContext())
            this.adapter = searchSuggestionAdapter
            this.addItemDecoration(DividerItemDecoration(requireContext(), LinearLayoutManager.VERTICAL))
        }

        // For this brand the app bar gets its own state list animator that drives elevation to 0,
        // in place of its default one.
        if (BrandUtils.isNastyGal()) {
            val stateListAnimator = StateListAnimator()
            stateListAnimator.addState(
                intArrayOf(0),
                ObjectAnimator.ofFloat(
                    binding.appBar.appBar, "elevation", 0f
                )
            )
            binding.appBar.appBar.stateListAnimator = stateListAnimator
        }
    }

    /**
     * From API 23 on, the runtime permission is checked first; if it is missing, the camera is
     * started later from onRequestPermissionsResult. Below 23, it is started at once. The tap
     * event is tracked either way.
     */
    @SuppressLint("MissingPermission")
    private fun openCamera() {
        clearSearchFocus()
        ViewUtils.hideKeyboard(binding.root.context, binding.root)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(
                    requireContext(),
                    Manifest.permission.CAMERA
                ) != PackageManager.PERMISSION_GRANTED
            ) {

                requestPermissions(arrayOf(Manifest.permission.CAMERA), REQUEST_CODE_CAMERA)
            } else {
                cameraImagePath = startCameraAndReturnImagePath()
            }
        } else {
            cameraImagePath = startCameraAndReturnImagePath()
        }
        AnalyticsTracker.trackEvent(TrackType.TAP, "USE_CAMERA_FOR_SEARCH")
    }

    /**
     * Opens the document picker limited to openable images. Any failure to start it, such as no
     * handling activity, is logged and shown as an error dialog, and the tap is still tracked.
     */
    private fun openGallery() {
        clearSearchFocus()
        ViewUtils.hideKeyboard(binding.root.context, binding.root)

        try {
            val intent = Intent(Intent.ACTION_OPEN_DOCUMENT).addCategory(Intent.CATEGORY_OPENABLE).setType("image/*")
            startActivityForResult(intent, REQUEST_CODE_GALLERY)
        } catch (exception: Exception) {
            CrashLogger.d(exception)
            Analytics.getInstance(binding.root.context.applicationContext).logMessage("Intent Error: SearchFragment goToGallery")
            Analytics.getInstance(binding.root.context.applicationContext)
                .logException(exception)
            DialogHelper.showError(binding.root.context, exception, null)
        }
        AnalyticsTracker.trackEvent(TrackType.TAP, "UPLOAD_PHOTO_FOR_SEARCH")
    }

    private fun requestSearchFocus() {
        searchView?.requestFocus()
    }

    /**
     * Clears the zero state, then shows the message with a new-search button whose action empties
     * the query and focuses the field. INVISIBLE hides the divider but keeps its space in the
     * layout.
     */
    private fun showEmptyError(message: String) {
        hideZeroState()

        with(binding.zeroStateView) {
            showError(
                message,
                getString(R.string.NEWSEARCH),
                null,
                image = R.drawable.ic_search_empty,
                backgroundColor = this@SearchFragment.resources.getColor(R.color.emptyScreenBackground)
            ) {
                hideZeroState()
                searchView?.let {
                    it.setQuery("", false)
                    it.requestFocus()
                }
            }
        }
        binding.topDivider.visibility = View.INVISIBLE
    }

    /**
     * A nested class, not an inner one, so it reaches the fragment's private presenter and
     * searchView only through the reference passed in.
     */
    class SearchQueryListener(
        private val searchView: LanvetroSearchView,
        private val searchFragment: SearchFragment
    ) : SearchView.OnQueryTextListener {
        private var pendingSearch: Disposable? = null // will make sure that we dispose old request

        override fun onQueryTextChange(newText: String): Boolean {
            // Disposing before starting a new request means only the latest text's request stays
            // subscribed.
            pendingSearch?.dispose()
            pendingSearch = searchFragment.presenter.requestSuggestions(searchView.context, newText)

            // A null result means no suggestions request was started, so history is reloaded
            // instead. Posting runs it after the current text-change dispatch finishes.
            if (pendingSearch == null) {
                searchFragment.searchView?.post {
                    searchFragment.presenter.loadSearchHistory()
                }
            }

            if (newText.isBlank() && BrandUtils.isLanvetro()) {
                searchFragment.binding.topDivider.visibility = View.INVISIBLE
            }

            // Returning false lets the SearchView carry out its default handling of text changes
            // as well.
            return false
        }

        /**
         * Returning true marks the submit as handled, so the SearchView does not launch its
         * default search intent from the searchable info.
         */
        override fun onQueryTextSubmit(query: String): Boolean {
            val context = searchView.context
            ViewUtils.hideKeyboard(context, searchFragment.binding.rootContainer)
            searchFragment.presenter.fetchResultCount(context, query)
            return true
        }

    }

    private fun showPermissionDenied(title: String, body: String) {
        DialogHelper.showMessage(context, title, body, null)
    }

    /** Opens the camera and returns the path the captured image is written to. */
    private fun startCameraAndReturnImagePath(): String? {
        // The helper gets both the activity and this fragment, and any error text it produces is
        // shown through showMessage.
        return ImageSearchHelper.startCameraAndReturnImagePath(requireActivity(), this@SearchFragment) {
            showMessage(it)
        }
    }
}
