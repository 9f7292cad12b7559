/*
 * Builds an alert dialog of order help options. WhatsApp, Facebook and Twitter are listed only
 * when the app config has a non-empty link for them, and Facebook and Twitter are looked up for
 * the store SettingsRepo returns. Tapping an option dismisses the dialog and passes that option to
 * the callback.
 */
package com.lanvetro.app.home.profile.orders.details

import android.app.Activity
import android.app.Dialog
import androidx.appcompat.app.AlertDialog
import com.lanvetro.app.LanvetroApp
import com.lanvetro.app.home.profile.appsettings.SettingsRepo
import com.poqstudio.app.platform.lanvetro.R

/**
 * The order help menu: help topics, e-mail, and the social channels the app config has links for.
 * The picked option goes to onOptionSelected.
 */
class OrderHelpDialog(
    private val activity: Activity,
    private val onOptionSelected: (OrderHelpOptions) -> Unit
) {

    enum class OrderHelpOptions(val labelRes: Int) {
        QUESTIONS(R.string.order_help_questions),
        ORDERS_DELIVERY(R.string.order_help_orders_delivery),
        RETURNS_REFUNDS(R.string.order_help_returns_refunds),
        PAYMENTS_PROMO(R.string.order_help_payments_promotions),
        EMAIL(R.string.register_orders_email),
        WHATSAPP(R.string.social_login_title_whatsapp),
        FACEBOOK(R.string.Social_login_title_Facebook),
        TWITTER(R.string.social_twitter)
    }

    /**
     * The filter keeps declaration order. The four help topics and e-mail always stay; only the
     * three social options can drop out.
     */
    private fun availableOptions(): List<OrderHelpOptions> {
        val config = LanvetroApp.appConfig
        val store = SettingsRepo(activity).getStore()
        return OrderHelpOptions.values().filter {
            when (it) {
                OrderHelpOptions.WHATSAPP -> config.whatsappUrl.isNotEmpty()
                OrderHelpOptions.FACEBOOK -> !config.getFacebookUrl(store).isNullOrEmpty()
                OrderHelpOptions.TWITTER -> !config.getTwitterUrl(store).isNullOrEmpty()
                else -> true
            }
        }
    }

    /**
     * options is computed once, and the click handler uses the same list, so the index the dialog
     * reports matches the labels shown. For example, with no WhatsApp link, index 5 is FACEBOOK,
     * not WHATSAPP.
     */
    fun build(): Dialog {
        val options = availableOptions()
        return AlertDialog.Builder(activity)
            .setTitle(R.string.order_help_title)
            .setItems(options.map { activity.getString(it.labelRes) }.toTypedArray()) { dialog, which ->
                dialog.dismiss()
                onOptionSelected(options[which])
            }
            .setNegativeButton(R.string.cancel, null)
            .create()
    }
}
