/*
 * Names three checkout states as enum constants, with no other members.
 */
package com.lanvetro.app.checkout

enum class ObservableState {
    PAYMENT_COMPLETED,
    AFTERPAY_NEXT_INSTRUCTION,
    THREEDEE_CANCELLED
}
