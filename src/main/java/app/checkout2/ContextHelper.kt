/*
 * Static helpers that find the Activity behind a Context or View by unwrapping ContextWrapper
 * layers, and check whether the stored app locale is non-English.
 */
package app.checkout2

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.View
import com.lanvetro.app.home.profile.appsettings.SettingsRepo

class ContextHelper {

  companion object {

    fun asActivity(context: Context): Activity =
      if (context is Activity) context else findActivity(context)!!

    fun getActivityFromView(view: View): Activity =
      if (view.context is Activity) view.context as Activity else findActivity(view.context)!!

    /**
     * Follows baseContext links recursively until an Activity appears; a null context or a chain
     * without one returns null, which makes the public callers throw at the !! assertion.
     */
    private fun findActivity(context: Context?): Activity? {
      if (context is Activity) {
        return context
      }
      if (context is ContextWrapper) {
        return findActivity(context.baseContext)
      }
      return null
    }

    fun isNonEnglishLanguage(context: Context): Boolean =
      SettingsRepo(context).locale.language != "en"

  }

}
