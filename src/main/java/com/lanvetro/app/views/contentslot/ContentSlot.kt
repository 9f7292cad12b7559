/*
 * Serializable content slot with an id, its slot ids and an optional disk expiry.
 */
package com.lanvetro.app.views.contentslot

import java.io.Serializable
import java.util.Date

class ContentSlot(val id: String, val slotIds: List<String>) : Serializable {
    constructor() : this("", emptyList())

    var dateToExpireFromDisk: Date? = null
}
