// Stand-in for the Flagship A/B testing SDK (com.abtasty:flagship-android, renamed here
// com.bridador.flagship; not served here): the default log, to Android's log up to its level.
package com.bridador.flagship.utils

import android.util.Log

class FlagshipLogManager @JvmOverloads constructor(level: Level = Level.ALL) : LogManager(level) {
    override fun onLog(level: Level, tag: String, message: String) {
        if (this.level != Level.NONE && level.ordinal <= this.level.ordinal) Log.d(tag, message)
    }
}
