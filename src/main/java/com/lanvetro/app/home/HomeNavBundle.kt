/*
 * Pairs a HomeNav with an optional Bundle as one Serializable object and reports whether the nav
 * type is none.
 */
package com.lanvetro.app.home

import android.os.Bundle
import java.io.Serializable

class HomeNavBundle(val homeNav: HomeNav, private val bundle: Bundle?) : Serializable {

    val isNone: Boolean get() = (homeNav.type == HomeNav.Type.none)

    /**
     * none is a computed getter, so each access builds a new instance with a null bundle.
     */
    companion object {

        /********************************************************************************** None. *****/

        val none: HomeNavBundle get() = HomeNavBundle(HomeNav.none(), null)
    }
}
