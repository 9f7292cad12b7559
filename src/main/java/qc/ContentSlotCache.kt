/*
 * Stores content slots with an expiry date and reads them back by slot id, all through
 * AppPreferences. The single instance holds no state of its own.
 */
package qc

import android.content.Context
import app.checkout2.NumberFormatter
import app.core.AppPreferences
import com.lanvetro.app.views.contentslot.ContentSlot
import java.util.Date

/** The content slots kept on disk (in AppPreferences) until their expiry date. */
class ContentSlotCache private constructor() {

    companion object {
        val instance = ContentSlotCache()
    }

    /**
     * When no date is given, the slot expires 15 days from the moment it is stored.
     */
    fun storeContentSlot(context: Context, slot: ContentSlot, expiryDate: Date = NumberFormatter.daysFromNow(15)) {
        AppPreferences.getInstance(context).addContentSlot(slot, expiryDate)
    }

    fun getContentSlot(context: Context, slotId: String): ContentSlot? =
        AppPreferences.getInstance(context).getContentSlotById(slotId)
}
