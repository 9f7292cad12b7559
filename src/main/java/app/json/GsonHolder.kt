package app.json

import com.google.gson.Gson

/**
 * One Gson for the app's own JSON (the content caches on disk), built once and shared.
 */
class GsonHolder private constructor() {

    val gson: Gson = Gson()

    companion object {
        private val holder = GsonHolder()

        @JvmStatic
        fun instance(): GsonHolder = holder
    }
}
