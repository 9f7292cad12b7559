package com.lanvetro.mobile.service.retro.model.pedometer

import java.io.Serializable

/**
 * One goal of a step challenge, from the pedometer content asset: reach stepsToComplete steps to
 * unlock the promo (stepsPromo, with an optional callout to copy). promoRedeemed is set by the app
 * once the customer has taken the promo.
 */
class Challenge : Serializable {
    var title: String? = null
    var description: String? = null
    var stepsToComplete: Int = 0
    var stepsPromo: String? = null
    var stepsPromoCallout: String? = null
    var challengeImageUrl: String? = null
    var imageWidth: Int? = null
    var imageHeight: Int? = null
    var contentSlotId: String? = null
    var promoRedeemed: Boolean = false
}
