/*
 * Supplies the fragment's arguments bundle on demand and throws IllegalStateException when it is
 * null, so callers never receive null.
 */
package com.lanvetro.app.shop.pdp

import android.os.Bundle
import androidx.fragment.app.Fragment

class NavArgsLookup(
    private val fragment: Fragment
) : () -> Bundle {

    override fun invoke(): Bundle {
        return fragment.arguments
            ?: throw IllegalStateException("Fragment $fragment has null arguments")
    }
}
