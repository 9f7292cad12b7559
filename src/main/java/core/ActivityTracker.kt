package core

import android.app.Activity
import java.lang.ref.WeakReference

/**
 * Remembers the activity in the foreground (set on each resume), without keeping it alive.
 */
object ActivityTracker {

    private var current: WeakReference<Activity>? = null

    fun setClose(activity: Activity) {
        current = WeakReference(activity)
    }
}
