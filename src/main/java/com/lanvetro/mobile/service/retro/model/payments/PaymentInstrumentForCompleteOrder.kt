package com.lanvetro.mobile.service.retro.model.payments

/**
 * A payment instrument body sent when an order's payment is completed.
 */
interface PaymentInstrumentForCompleteOrder
