/*
 * Supplies the fragment's argument bundle on demand, and throws IllegalStateException naming the
 * fragment when its arguments are null.
 */
package com.lanvetro.app.home.profile.paymentmethods

import android.os.Bundle
import androidx.fragment.app.Fragment

private class FragmentArgumentsProvider(private val fragment: Fragment) :
    (() -> Bundle) {

    override fun invoke(): Bundle {
        return fragment.arguments
            ?: throw IllegalStateException("Fragment $fragment has null arguments")
    }
}
