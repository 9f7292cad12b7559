package help

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.poqstudio.app.platform.lanvetro.R

/** Navigation actions that leave the help screen. */
object HelpDirections {
    @JvmStatic
    fun appFeedback(): NavDirections = ActionOnlyNavDirections(R.id.navigate_to_app_feedback)
}
