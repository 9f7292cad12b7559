package app.args

import android.os.Bundle
import androidx.navigation.NavArgs

/** Navigation arguments of the inbox message screen: the message as JSON. */
class MessageFragmentArgs(val message: String?) : NavArgs {

    fun toBundle(): Bundle = Bundle().apply { putString(MESSAGE, message) }

    companion object {
        const val MESSAGE = "message"

        @JvmStatic
        fun fromBundle(bundle: Bundle): MessageFragmentArgs {
            bundle.classLoader = MessageFragmentArgs::class.java.classLoader
            return MessageFragmentArgs(bundle.getString(MESSAGE))
        }
    }
}
