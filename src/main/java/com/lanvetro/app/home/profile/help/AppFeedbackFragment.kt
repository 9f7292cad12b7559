/*
 * Shows a five-star rating bar whose chosen value is saved in AppPreferences and paired with a
 * message from a string array, and sends the user to the app's store listing from a text link or
 * from a confirm dialog. On view creation the saved rating is restored first, then user changes go
 * through the bar's listener into applyRating, which saves the value and updates the message. A
 * rating of four or more opens the dialog, and while it is open any new tap puts the bar back to
 * the last accepted rating. The root view is cached, so later onCreateView calls reuse the same
 * binding.
 */
package com.lanvetro.app.home.profile.help

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import app.databinding.AppFeedbackBinding
import com.lanvetro.app.home.HomeActivity
import com.google.android.material.appbar.AppBarLayout
import com.poqstudio.app.platform.lanvetro.R
import app.checkout2.AppBarScrollHelper
import app.checkout2.StoreNavigator
import app.ui.fragment.AttachAwareFragment
import help.ConfirmDialog
import app.core.AppPreferences
import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.min

class AppFeedbackFragment : AttachAwareFragment() {

    private lateinit var binding: AppFeedbackBinding
    /**
     * Kept after the first inflation so that onCreateView returns the same view tree instead of
     * inflating a new one.
     */
    private var rootView: View? = null

    /**
     * Built on first access, which is the isShowing check in the rating listener, not when the
     * fragment is created.
     */
    private val rateUsOnStoreDialog: ConfirmDialog by lazy {
        ConfirmDialog(requireContext()).apply {
            setPositiveListener { openStoreListing() }
        }
    }

    private fun setupRateUsButton() {
        binding.rateOnStoreText.setOnClickListener { openStoreListing() }
    }

    private fun showRateUsDialog() {
        if (context != null && !rateUsOnStoreDialog.isShowing) {
            rateUsOnStoreDialog.show()
        }
    }

    private fun setupRatingBar() {
        val ratingMessages = requireContext().resources.getStringArray(R.array.feedback_array)
        val currentRating: Int? = AppPreferences.getInstance(requireContext()).getCurrentAppRating()
        var lastRatingSelected: Float? = null
        // restore the previously saved rating
        if (currentRating != null) {
            binding.ratingBar.rating = currentRating.toFloat()
            // Maps the stored rating to the message at index rating minus one, so a saved 3 shows
            // the third entry.
            val ratingMessage = ratingMessages[currentRating - 1]
            applyRating(currentRating, ratingMessage)
        }

        // handle rating bar change listener
        binding.ratingBar.setOnRatingBarChangeListener { _, value, fromUser ->
            if (fromUser) { // Only if the rate came from user and not this code
                // For example, a touch that lands on 3.5 becomes 4.
                val rate = ceil(value) // no need to handle e.g. 3.5, the bar shows 4 full stars
                // Setting the rating from code calls the listener again with fromUser false, so
                // the guard above stops this from looping.
                binding.ratingBar.rating = rate
                if (!rateUsOnStoreDialog.isShowing) { // while the dialog is showing, the last selected rating is kept
                    lastRatingSelected = rate
                    // The rating is clamped to 1..5 before indexing, so a cleared bar at 0 shows
                    // the first message but saves 0.
                    val ratingMessage = ratingMessages[max(1f, min(rate, 5f)).toInt() - 1]
                    applyRating(rate.toInt(), ratingMessage)
                    // Only four or five stars offer the store prompt.
                    if (rate >= 4) {
                        showRateUsDialog()
                    }
                } else if (lastRatingSelected != null) {
                    val lastRating: Float = lastRatingSelected!!
                    binding.ratingBar.rating = lastRating
                    val ratingMessage = ratingMessages[max(1f, min(lastRating, 5f)).toInt() - 1]
                    applyRating(lastRating.toInt(), ratingMessage)
                }
            }
        }
    }

    private fun applyRating(currentRating: Int, ratingMessage: String) {
        AppPreferences.getInstance(requireContext()).setCurrentAppRatingValue(currentRating)
        binding.ratingMessage.text = ratingMessage
    }

    private fun openStoreListing() {
        // Does nothing once the fragment is detached and has no context.
        context?.let {
            StoreNavigator.goToPlayStore(it, AppFeedbackFragment::class.java.simpleName)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        if (rootView != null) {
            return rootView
        }
        binding = AppFeedbackBinding.inflate(inflater, container, false)
        rootView = binding.root

        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        super.onViewCreated(view, savedInstanceState)

        (activity as? HomeActivity)?.setupToolbar(view.findViewById<Toolbar>(R.id.toolbar))

        // Must run after onCreateView, because both setup methods use the binding created there.
        setupRatingBar()
        setupRateUsButton()

        val scrollView = binding.scrollView
        val appBarLayout = view.findViewById<AppBarLayout>(R.id.app_bar)

        AppBarScrollHelper.attach(scrollView, appBarLayout)
    }
}
