package app.checkout2

/**
 * A one-time event for LiveData: data is always readable, getContentIfNotHandled hands it out only
 * once, so an observer attached again (e.g. after rotation) does not act on it twice.
 */
open class Resource<out T>(val data: T) {

    private var handled = false

    fun getContentIfNotHandled(): T? {
        if (handled) return null
        handled = true
        return data
    }
}
