package com.lanvetro.mobile.service.retro.model.payments.jigsaw

/**
 * Asks for the balance of Jigsaw cards.
 */
data class JigsawBalanceBody(val cards: List<JigsawCardData>)
