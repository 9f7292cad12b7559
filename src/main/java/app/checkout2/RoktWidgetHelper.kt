/*
 * Builds the customer attribute map and runs the RoktExperience view through the Rokt SDK,
 * embedding its output into a given Widget.
 */
package app.checkout2

import com.rokt.roktsdk.Rokt
import com.rokt.roktsdk.Widget
import java.lang.ref.WeakReference

object RoktWidgetHelper {

  fun buildUserParams(
    email: String,
    firstName: String,
    lastName: String,
    mobile: String,
    postcode: String,
    country: String
  ): Map<String, String> {
    return mapOf(
      "email" to email,
      "firstname" to firstName,
      "lastname" to lastName,
      "mobile" to mobile,
      "postcode" to postcode,
      "country" to country
    )
  }

  /**
   * The widget is held by a WeakReference under the RoktEmbedded1 placeholder, so this map does
   * not keep the view from being garbage collected.
   */
  fun executeExperience(widgetView: Widget, params: Map<String, String>?, callback: Rokt.RoktCallback) {
    Rokt.execute(
      viewName = "RoktExperience",
      attributes = params,
      callback = callback,
      placeholders = mapOf("RoktEmbedded1" to WeakReference(widgetView))
    )
  }
}
