/*
 * Lists block types, each paired with the string it is matched by. Lookups should compare that
 * string, not the constant name.
 */
package com.lanvetro.app.zalmelin.models

enum class TYPE(val type: String) {
    VIDEO("video"),
    BASKET("basket"),
    INFO_BANNER("info_banner"),
    SLIDER("slider"),
    BANNER("banner"),
    REVEAL_CODE("reveal_code"),
    CTA("cta"),
    /**
     * The name and string differ here, as they also do for TWO_TAB, RECENTLY_VIEWED and
     * PREMIER_PROFILE_BANNER.
     */
    LANDING_INTRO("landing_info"),
    TWO_TAB("two_tab_header"),
    NOTIFY_CTA("notify_cta"),
    DROP_STRIP("drop_strip"),
    LIVE_TEXT_BANNER("live_text_banner"),
    RECENTLY_VIEWED("recent_items"),
    COLUMN_BANNER("column_banner"),
    CAROUSEL("carousel"),
    PAGER("pager"),
    CATEGORY_CAROUSEL("category_carousel"),
    CONTENT_VIDEO("content_video"),
    ACCORDION("accordion"),
    STORIES("stories"),
    ULTIMATE_BANNER("ultimate_banner"),
    PREMIER_PROFILE_BANNER("premier_banner"),
    DEEPLINK("deeplink")
}
