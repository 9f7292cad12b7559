/*
 * Supplies the fragment's arguments bundle on each call.
 */
package com.lanvetro.app.shop.plp.products

import android.os.Bundle
import androidx.fragment.app.Fragment

class FragmentArgumentsLookup(private val fragment: Fragment) : () -> Bundle {

    override fun invoke(): Bundle {
        // Throws IllegalStateException when the arguments are null.
        return fragment.arguments ?: error("Fragment $fragment has null arguments")
    }

}
