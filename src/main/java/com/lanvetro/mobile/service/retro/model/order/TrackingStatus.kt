package com.lanvetro.mobile.service.retro.model.order

/**
 * Where an order is on its way, as the order details progress bar shows it: placed (33),
 * dispatched (52) or delivered (100).
 */
enum class TrackingStatus(val progress: Int, val isDispatched: Boolean) {
    PLACED(33, false),
    DISPATCHED(52, true),
    DELIVERED(100, true);

    companion object {
        /**
         * Maps an order status; unknown or missing statuses count as placed.
         */
        @JvmStatic
        fun getEnum(status: String?): TrackingStatus = when (status?.trim()?.lowercase()) {
            "dispatched", "shipped", "partially_shipped", "in_transit" -> DISPATCHED
            "delivered", "completed" -> DELIVERED
            else -> PLACED
        }
    }
}
