/*
 * Holds one lambda in a singleton object so it is built once; the lambda either skips or passes a
 * sized value to s_2.a.
 */
package com.lanvetro.app.home.profile.paymentmethods

import androidx.compose.foundation.layout.SizeKt
import c0.s_2
import d0.e_2
import j2.h_2
import l0.g_2
import s0.b_2

internal object ComposableSingletons {
    /**
     * Example: changed 0x10 masks to 0x10, and the xor gives 0, so skipping is possible.
     */
    val itemContent: (e_2, g_2, Int) -> Unit =
        b_2.c(-985544520, false) { item: e_2, composer: g_2, changed: Int ->
            // Skip when the inputs are unchanged and the composer allows skipping
            if (((changed and 0x51) xor 0x10) == 0 && composer.r()) {
                composer.B()
            } else
                s_2.a(SizeKt.l(w0.e_2.r1, h_2.o(8)), composer, 6)
        } as (e_2, g_2, Int) -> Unit
}
