// Stand-in for the Flagship A/B testing SDK (com.abtasty:flagship-android, renamed here
// com.bridador.flagship; not served here): the default log, to Android's log up to its level.
package com.bridador.flagship.utils

import android.util.Log
import com.bridador.flagship.main.Flagship

class FlagshipLogManager @JvmOverloads constructor(level: Level = Level.ALL) : LogManager(level) {
    override fun onLog(level: Level, tag: String, message: String) {
        if (this.level != Level.NONE && level.ordinal <= this.level.ordinal) Log.d(tag, message)
    }

    companion object {
        /** Logs an exception through the session's log manager, at the EXCEPTIONS level. */
        @JvmStatic
        fun exception(e: Exception) {
            Flagship.configManager.config.logManager?.onLog(Level.EXCEPTIONS, "EXCEPTION", Log.getStackTraceString(e))
        }
    }
}
