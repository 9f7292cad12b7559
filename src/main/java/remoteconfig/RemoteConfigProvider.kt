package remoteconfig

import com.google.android.gms.tasks.Task
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

/**
 * The app's one access point to Firebase Remote Config: fetches the remote values, activates them and
 * reads them by key.
 */
class RemoteConfigProvider private constructor(private val remoteConfig: FirebaseRemoteConfig) {

    fun fetchConfig(): Task<Void> = remoteConfig.fetch()

    fun activate(): Task<Boolean> = remoteConfig.activate()

    fun getBoolean(key: String): Boolean = remoteConfig.getBoolean(key)

    companion object {
        private val provider by lazy { RemoteConfigProvider(FirebaseRemoteConfig.getInstance()) }

        @JvmStatic
        fun getInstance(): RemoteConfigProvider = provider
    }
}
