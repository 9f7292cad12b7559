package tracking

import android.app.Application
import android.provider.Settings
import com.forter.mobile.fortersdk.ForterSDK
import com.forter.mobile.fortersdk.models.NavigationType
import com.forter.mobile.fortersdk.models.TrackType

/**
 * The app's wrapper around the Forter fraud SDK: started once with the site id from the app config,
 * then told of screens and user actions.
 */
object AnalyticsTracker {

    fun init(application: Application, siteId: String) {
        val deviceId = Settings.Secure.getString(application.contentResolver, Settings.Secure.ANDROID_ID)
        ForterSDK.getInstance().init(application, siteId, deviceId)
    }

    fun trackNavigation(type: NavigationType, screenName: String) {
        ForterSDK.getInstance().trackNavigation(type, screenName)
    }

    fun trackEvent(type: TrackType, value: String) {
        ForterSDK.getInstance().trackAction(type, value)
    }

    fun sendBasketUpdate() {
        ForterSDK.getInstance().trackAction(TrackType.OTHER, "BASKET_UPDATED")
    }
}
