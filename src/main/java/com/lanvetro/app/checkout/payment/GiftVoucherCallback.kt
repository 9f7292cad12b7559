/*
 * Checks a gift voucher looked up over Retrofit and either reports its balance or adds it to the
 * presenter's shared voucher list. A reply is accepted only if it succeeded, its recipient email
 * matches the stored customer email ignoring case, and its currency equals the stored basket
 * currency. Any other reply, and any network failure, shows the not-recognised message for
 * promoCode and logs an analytics event.
 */
package com.lanvetro.app.checkout.payment

import android.content.Context
import com.lanvetro.app.Analytics
import com.lanvetro.app.SecurePrefs
import com.lanvetro.mobile.service.retro.model.GiftVoucherDetail
import com.poqstudio.app.platform.lanvetro.R
import payment.PaymentView
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import app.checkout.BasketManager
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.ArrayList
import java.util.Locale

class GiftVoucherCallback(
        private val context: Context,
        private val applyVoucher: Boolean,
        private val presenter: PaymentPresenter,
        private val callback: PaymentView,
        private val promoCode: String
) : Callback<GiftVoucherDetail> {
    override fun onResponse(call: Call<GiftVoucherDetail>, response: Response<GiftVoucherDetail>) {
        // Both sides are lowercased with the default locale, so the email match ignores case.
        if (response.isSuccessful && response.body()!!.recipientEmail.lowercase(Locale.getDefault()) == SecurePrefs.getInstance(context).getEmail().lowercase(Locale.getDefault()) && response.body()!!.voucherCurrency == SecurePrefs.getInstance(context).basket?.currency) {
            // With applyVoucher false this lookup only reports the balance through setBalance and
            // changes no list.
            if (applyVoucher) {
                val list = presenter.getGiftVoucherList().value ?: ArrayList()
                val detail = response.body()!!
                val basket = BasketManager.getInstance().getBasket(context)
                var appliedAmount = 0.0
                // appliedAmount is the sum of the cardAmount values of vouchers already in the
                // list, so the new voucher can only take what the basket still owes.
                list.forEach { giftVoucherHolder -> appliedAmount += giftVoucherHolder.cardAmount }
                if (detail.balance == 0.0) {
                    callback.showGiftCardMessage(context.getString(R.string.voucher_has_0_balance), true)
                } else {
                    // Example: order_total 50.0 and 30.0 already applied leaves 20; a balance of
                    // 25 is then capped to cardAmount 20.0, while a balance of 10 keeps the amount
                    // the reply carried. If nothing is left to pay, the voucher is dropped and no
                    // message is shown.
                    var basketTotalValue = BigDecimal(basket.order_total.toString()).subtract(BigDecimal(appliedAmount.toString()))
                    if (basketTotalValue > BigDecimal.valueOf(0)) {
                        detail.voucherCode = promoCode
                        if (BigDecimal(detail.balance.toString()) > basketTotalValue)
                            detail.cardAmount = basketTotalValue.setScale(3, RoundingMode.HALF_UP).toDouble()
                        if (detail.balance > 0)
                            list.add(detail)
                        // Setting the LiveData value again, even to the same list, notifies
                        // observers of the change.
                        presenter.getGiftVoucherList().value = list
                        presenter.refreshGiftVoucherMessage(context, callback)
                    }
                }
            } else {
                callback.setBalance(response.body()!!.balance)
            }
        } else {
            val formattedString = String.format(context.getString(R.string.gift_voucher_not_recognised), promoCode)
            callback.showGiftCardMessage(formattedString, true)
            Analytics.getInstance(context.applicationContext).logEvent("Gift Voucher not recognised: $promoCode")
        }
    }

    override fun onFailure(call: Call<GiftVoucherDetail>, t: Throwable) {
        val formattedString = String.format(context.getString(R.string.gift_voucher_not_recognised), promoCode)
        callback.showGiftCardMessage(formattedString, true)
        Analytics.getInstance(context.applicationContext).logEvent("Gift Voucher not recognised Failure: $promoCode")
        Analytics.getInstance(context.applicationContext).logException(t)
    }

}
