package payment

import android.content.Context

/** What the gift voucher list can ask of the payment step. */
interface PaymentActions {
    fun removeGiftVoucher(context: Context, giftVoucherDetail: GiftVoucherItem)
}
