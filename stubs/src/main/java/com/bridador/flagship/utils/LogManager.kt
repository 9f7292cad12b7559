// Stand-in for the Flagship A/B testing SDK (com.abtasty:flagship-android, renamed here
// com.bridador.flagship; not served here): the SDK's log, filtered by level.
package com.bridador.flagship.utils

abstract class LogManager(var level: Level = Level.ALL) {
    enum class Level { NONE, EXCEPTIONS, ERROR, WARNING, DEBUG, INFO, ALL }

    abstract fun onLog(level: Level, tag: String, message: String)
}
