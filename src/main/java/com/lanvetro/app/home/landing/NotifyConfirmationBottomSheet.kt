package com.lanvetro.app.home.landing

import android.content.Context
import android.os.Handler
import android.view.LayoutInflater
import android.view.View

import androidx.core.content.ContextCompat
import app.databinding.NotifyConfirmationBottomSheetBinding
import dialogs.DialogHelper
import io.reactivex.Single
import app.core.AppPreferences
import app.content.ScarcitySubscriptionStore
import app.checkout2.BrandUtils

import com.lanvetro.app.NotifyMeHelper
import com.lanvetro.app.NotifyMeHelper.TYPE
import com.lanvetro.mobile.service.retro.model.BasicResponse
import com.lanvetro.mobile.service.retro.model.Customer
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.poqstudio.app.platform.lanvetro.R

/**
 * Reusable notification confirmation/preferences bottom sheet
 */
internal class NotifyConfirmationBottomSheet(context: Context, state: State) :
    BottomSheetDialog(context) {

    // Viewbinding object to simplify access to views.
    private var binding: NotifyConfirmationBottomSheetBinding

    // Bottom sheet state
    enum class State {
        CONFIRMATION_MODAL, EMAIL_MODAL
    }

    /**
     * Entry points: each builds a sheet in the given state, fills it, then shows it.
     */
    companion object Launcher {

        /**
         * shows a notification confirmation/preferences bottom sheet
         *  @param productId: The SKU of the product, or the id of the category, that the user taps on the NotifyMe button for.
         *  @param context: Contextual information to access certain Android features.
         *  @param type: Tells us what product is being referenced in the model.
         *  @param addToSubscription: lambda providing the request that subscribes the user; may return null.
         *  @param updateUI: called after a successful subscription to update the caller's UI.
         */
        fun showPreferences(
            productId: String,
            context: Context,
            customer: Customer,
            type: NotifyMeHelper.TYPE,
            addToSubscription: () -> Single<BasicResponse>?,
            updateUI: () -> Unit,
        ) {
            // EMAIL_MODAL makes init show the preference buttons and hide the confirmation
            // container.
            NotifyConfirmationBottomSheet(context, State.EMAIL_MODAL).apply {
                bindContent(
                    productId,
                    customer,
                    type,
                    addToSubscription,
                    updateUI
                )
                show()
            }
        }

        /**
         * Shows modal confirming subscribe.
         */
        fun showConfirmationSheet(
            context: Context,
            isCollection: Boolean
        ) {
            // init changes no visibility for CONFIRMATION_MODAL, so the buttons and container are
            // set here before show.
            NotifyConfirmationBottomSheet(context, State.CONFIRMATION_MODAL).apply {
                scheduleDismiss()
                binding.buttons.visibility = View.GONE
                binding.container.visibility = View.VISIBLE
                binding.setMessage(context.getString(R.string.notification_confirmation_product_header_lanvetro))
                binding.setTitle(
                    if (!isCollection) context.getString(R.string.notification_confirmation_product_body_lanvetro)
                    else context.getString(R.string.notification_confirmation_collection_body_lanvetro))
                show()
            }
        }

    }

    init {

        // Configure initial state for bottom sheet.
        binding = NotifyConfirmationBottomSheetBinding.inflate(
            LayoutInflater.from(getContext()),
            null,
            false
        )
        // Set up viewBinding variable for further processing in-view.
        binding.setBottomSheet(this)
        // Set bottom sheet content view.
        setContentView(binding.root)
        // Set modal vs confirmation state.
        when (state) {
            // Only EMAIL_MODAL changes visibility here; CONFIRMATION_MODAL keeps the layout
            // defaults for the caller to override.
            State.EMAIL_MODAL -> {
                binding.buttons.visibility = View.VISIBLE
                binding.container.visibility = View.GONE
            }
            else -> {
            }
        }
    }

    /**
     * Attaches the notification confirmation bottomSheet modal binding variables to the view
     * through the viewBinding object reference.
     */
    private fun bindContent(
        productId: String,
        customer: Customer,
        type: TYPE,
        addToSubscription: () -> Single<BasicResponse>?,
        updateUI: () -> Unit,
    ) {
        binding.bodyText.text = context.getString(
            when (type) {
                TYPE.ITEM -> R.string.notifyme_preferencemodal_item_available
                TYPE.COLLECTION -> R.string.notifyme_preferencemodal_collection
                TYPE.DROP -> R.string.notifyme_preferencemodal_drop
            }
        )



        // The checkbox starts from the customer's email subscription flag, and the submit button
        // is enabled and coloured to match; Lanvetro builds use mainButton, others secondaryButton.
        if (customer.c_isEmailSubscribed) {
            binding.checkbox.isChecked = true
            with(binding.cancelButton) {
                isEnabled = true
                if (BrandUtils.isLanvetro())
                    setBackgroundColor(ContextCompat.getColor(context, R.color.mainButton))
                else
                    setBackgroundColor(ContextCompat.getColor(context, R.color.secondaryButton))
            }

        } else {
            binding.checkbox.isChecked = false
            with(binding.cancelButton) {
                isEnabled = false
                setBackgroundColor(ContextCompat.getColor(context, R.color.disabledButtonBackground))
            }
        }

        with(binding.checkbox) {
            isClickable = true

            // The submit button is only usable while the email checkbox is checked.
            setOnCheckedChangeListener { notifyMeEmail, _ ->
                if (notifyMeEmail.isChecked) {
                    isChecked = true
                    with(binding.cancelButton) {
                        isEnabled = true
                        if (BrandUtils.isLanvetro()) {
                            setBackgroundColor(ContextCompat.getColor(context, R.color.mainButton))
                        } else
                            setBackgroundColor(ContextCompat.getColor(context, R.color.secondaryButton))
                    }
                } else {
                    if (!notifyMeEmail.isChecked) {
                        isChecked = false
                        with(binding.cancelButton) {
                            isEnabled = false
                            setBackgroundColor(ContextCompat.getColor(context, R.color.disabledButtonBackground))
                        }
                    }
                }
            }
        }

        // The button is disabled while the request runs, so repeated taps cannot send duplicate
        // subscriptions. Its text is saved and restored once a callback runs. If addToSubscription
        // returns null, nothing is sent and the button stays disabled.
        binding.cancelButton.setOnClickListener {
            binding.cancelButton.isEnabled = false
            val savedText = binding.cancelButton.text.toString()

            addToSubscription()?.subscribe(
                { response ->
                    val (isSuccess) = response
                    // A response without success leaves the button disabled and records nothing.
                    if (isSuccess == true) {
                        binding.cancelButton.apply {
                            isEnabled = true
                            text = savedText
                        }

                        // The same id is stored as a SKU for ITEM and as a category for COLLECTION
                        // and DROP.
                        if (type == TYPE.ITEM) {
                            ScarcitySubscriptionStore.addSku(productId)
                        } else {
                            ScarcitySubscriptionStore.addCategory(productId)
                        }

                        //store that the user pressed the notify me button
                        val preferences = AppPreferences.getInstance(context)
                        // The pressed flag is stored before subscribe2 receives the checkbox
                        // state.
                        preferences.setNotifyMePressed(true)
                        NotifyMeHelper.subscribe2(
                            context, binding.checkbox.isChecked
                        )

                        updateUI()
                        // COLLECTION and DROP both get the collection body text; only ITEM gets
                        // the product text.
                        showConfirmation(type == TYPE.COLLECTION || type == TYPE.DROP)
                    }
                },
                { error ->
                    binding.cancelButton.apply {
                        isEnabled = true
                        text = savedText
                    }
                    DialogHelper.showError(context, error)
                }
            )
        }
    }

    /**
     * Switches the sheet to its confirmation state and schedules its dismissal.
     * The body text depends on whether a collection was subscribed to.
     */
    fun showConfirmation(
        isCollection: Boolean
    ) {
        // Reuses this open sheet: the buttons are hidden and the confirmation container is shown
        // in their place.
        scheduleDismiss()
        binding.buttons.visibility = View.GONE
        binding.container.visibility = View.VISIBLE
        binding.setMessage(context.getString(R.string.notification_confirmation_product_header_lanvetro))
        binding.setTitle(
            if (!isCollection) context.getString(R.string.notification_confirmation_product_body_lanvetro)
            else context.getString(R.string.notification_confirmation_collection_body_lanvetro))
    }

    /**
     * Auto-dismiss modal after 3 seconds if it is still showing.
     */
    private fun scheduleDismiss() {
        // Handler() binds to the calling thread's Looper, so this must run on a thread that has
        // one, such as the main thread. The runnable is never removed; the isShowing check skips
        // dismiss if the sheet was already closed. 3000 ms is the 3-second delay.
        val handler = Handler()
        Runnable {
            if (isShowing) {
                dismiss()
            }
        }.also { handler.postDelayed(it, 3000) }
    }

}
