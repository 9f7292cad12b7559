// Stand-in for the Klarna Mobile SDK (com.klarna.mobile:sdk, not served here): an error the payment
// view reports, by name.
package com.klarna.mobile.sdk.api.payments

class KlarnaPaymentsSDKError(val name: String, val message: String)
