package logging

import timber.log.Timber

/**
 * The app's log for crash reports. Every call goes to Timber, and the trees planted at start
 * (CrashReportingTree) pass the errors on to crash reporting.
 */
object CrashLogger {

    fun plant(tree: Timber.Tree) = Timber.plant(tree)

    // A breadcrumb message
    fun log(message: String?) = Timber.i(message)

    fun log(tag: String, message: String?) = Timber.tag(tag).i(message)

    // A caught error, reported
    fun log(t: Throwable) = Timber.e(t)

    fun error(message: String) = Timber.e(message)

    fun warn(message: String) = Timber.w(message)

    // A caught error of no interest to crash reporting
    fun d(t: Throwable) = Timber.d(t)
}
