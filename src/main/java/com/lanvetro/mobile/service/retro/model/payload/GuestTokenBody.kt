package com.lanvetro.mobile.service.retro.model.payload

/**
 * The guest login body: {"type":"guest"}.
 */
class GuestTokenBody {
    val type: String = "guest"
}
