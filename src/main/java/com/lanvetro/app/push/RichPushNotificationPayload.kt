package com.lanvetro.app.push

/** The data of a rich push notification, as the inbox receives it. */
class RichPushNotificationPayload {

    /** The kind of campaign a push belongs to, as named in its "category" field. */
    enum class NotificationCategory(val categoryName: String) {
        PREMIER_PROMO("premier_promo"),
        TEASER("teaser"),
        MINI_GAME("mini_game"),
        PROMO_1("promo_1");

        companion object {
            /** The category with that name (case ignored), or null for an unknown or missing one. */
            @JvmStatic
            fun fromName(name: String?): NotificationCategory? =
                values().firstOrNull { it.categoryName.equals(name, ignoreCase = true) }
        }
    }
}
