/*
 * Receives the result of a location lookup: a Location on success, or a failure signal.
 */
package app.checkout2

import android.location.Location

interface LocationCallback {
    fun onLocationReceived(location: Location)
    fun onLocationFailed()
}
