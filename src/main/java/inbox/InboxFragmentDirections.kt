package inbox

import android.os.Bundle
import androidx.navigation.NavDirections
import app.args.MessageFragmentArgs
import com.poqstudio.app.platform.lanvetro.R

/** Navigation actions that leave the inbox. */
object InboxFragmentDirections {

    @JvmStatic
    fun navigateToMessage() = NavigateToMessage()

    /** Opens one message; the message travels as JSON. */
    class NavigateToMessage : NavDirections {
        private var message: String? = null

        fun setMessage(message: String?): NavigateToMessage {
            this.message = message
            return this
        }

        override fun getActionId(): Int = R.id.navigate_to_message

        override fun getArguments(): Bundle = MessageFragmentArgs(message).toBundle()
    }
}
