/*
 * Encrypts a new card with the WorldPay client-side library into a single string and pairs it with
 * the masked card summary. The string is what CreditCardPaymentView later places in
 * c_wpEncryptedData.
 */
package com.lanvetro.app.checkout.payment.views.payment.option_creditcard

import com.lanvetro.mobile.service.retro.model.CardBody
import com.google.gson.annotations.SerializedName
import com.worldpay.cse.WPCardData
import com.worldpay.cse.WorldpayCSE

class NewWorldPayCardPayload(
    @SerializedName("payment_card") val paymentCard: PaymentCardPayloadUnEncrypted,
    @SerializedName("c_wpEncryptedData") val wpEncryptedData: String?
) {

    companion object {
        /**
         * Strips spaces from the number, sets the CVC only when one is present, and puts "20"
         * before the two-digit year.
         */
        private fun createWorldPayCardData(body: CardBody) : WPCardData{
            val wpCardData = WPCardData()
            wpCardData.cardHolderName = body.cardholder
            wpCardData.cardNumber = body.cardNumber.replace(" ", "")
            if(body.securityCode != null) wpCardData.cvc = body.securityCode
            wpCardData.expiryMonth = body.expiryMonth
            wpCardData.expiryYear = "20" + body.expiryYear
            return wpCardData
        }

        /**
         * Internal, so it is visible within the module as well as to build.
         */
        internal const val PUBLIC_KEY = "2#10001#8d960fe0fcc00388464a388a2e519f000cc214458078ba016bb4a79394940d11152a7badac0e149f367641d04e6a0faeeb4f5489f71d0dbb53403f0d2547ccae57bb85f90536ea61afd3fae13cdf2b8bf27ca4c30714a158afbfa465410d1d06b73ab418b58dd209ed8a7e6504e619aa406d115f56e29d777ead4df70f3aae2e2002393cd28fd8d0ba2de785a2d9dafb93aa485c76156f0098ae9ce4920b175137e950a97cb43e19f3f46939c60dbf4fdf226d7741c8c42374c69e5f37c71f25c83083e35efe9b91b140b30309023ea5a37c43aa2331a804ef2b5f04846d7063ea9040d5ca7f4eb28cbeae43281c152b2c9c75e19d04ef861387185da6f40fd7"

        /**
         * The public key must be set on the WorldpayCSE instance before encrypt is called. The
         * unencrypted summary is built from the same card body.
         */
        fun build(newCard: CardBody): NewWorldPayCardPayload {
            val unencryptedCard = PaymentCardPayloadUnEncrypted.build(newCard)
            val wpCardData = createWorldPayCardData(newCard)

            val cse_worldpayCSE = WorldpayCSE()
            cse_worldpayCSE.publicKey = PUBLIC_KEY
            val worldpayCSE_data = cse_worldpayCSE.encrypt(wpCardData)

            return NewWorldPayCardPayload(
                paymentCard = unencryptedCard,
                wpEncryptedData = worldpayCSE_data
            )
        }
    }
}
