package com.lanvetro.app.home

import android.net.Uri
import java.io.Serializable

/**
 * One request to the home screen, sent through HomeNavigator: a badge to refresh, or a deep link
 * to open (uri).
 */
class HomeNav(val type: Type, @Transient val uri: Uri? = null) : Serializable {

    enum class Type { none, wishListUpdate, basketUpdate, zeroBasketCounter, deepLink }

    companion object {
        fun none(): HomeNav = HomeNav(Type.none)
    }
}
