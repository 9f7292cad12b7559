/*
 * Obtains the device's last known location from the fused location provider and reports it to a
 * LocationCallback, switching to a permission request or a denial dialog when needed. Callers
 * invoke start; as a FlagListener, the object fetches again when notified with false, up to the
 * remaining retry count.
 */
package app.checkout2

import android.annotation.SuppressLint
import android.app.Activity
import android.location.Location
import com.lanvetro.app.utils.requestLocationPermission
import com.lanvetro.app.utils.shouldShowLocationPrompt
import com.lanvetro.app.utils.showLocationDeniedDialog
import com.google.android.gms.location.LocationServices

/**
 * Handles retrieval of the user's last known location, including managing permission flow and error handling.
 */
class LocationFetcher(
  private val activity: Activity,
  private val locationCallback: LocationCallback
) : FlagListener {

  /**
   * Remaining refetch attempts used by onFlagChanged; reset to 3 after each non-null location.
   */
  private var retryCount = 3

  /**
   * Starts the location fetch flow.
   */
  fun start() {
    if (!shouldShowLocationPrompt(activity)) {
      fetchLastLocation()
    } else {
      requestPermission()
    }
  }

  private fun requestPermission() {
    // The callback gets onLocationFailed at once, before the permission request starts.
    locationCallback.onLocationFailed()
    requestLocationPermission(activity, this)
  }

  @SuppressLint("MissingPermission")
  private fun fetchLastLocation() {
    LocationServices.getFusedLocationProviderClient(activity)
      .lastLocation
      .addOnSuccessListener { location -> onLocationResult(location) }
      .addOnFailureListener { e -> onLocationError(e) }
  }

  private fun onLocationResult(location: Location?) {
    // A successful task can still yield null, which is reported as a failure and uses no retry.
    if (location == null) {
      locationCallback.onLocationFailed()
    } else {
      retryCount = 3
      locationCallback.onLocationReceived(location)
    }
  }

  private fun onLocationError(e: Exception) {
    showLocationDeniedDialog(activity, this)
  }

  override fun onFlagChanged(isEnabled: Boolean) {
    // Fetch again, at most retryCount more times
    if (!isEnabled && retryCount > 0) {
      retryCount--
      fetchLastLocation()
    }
  }
}
