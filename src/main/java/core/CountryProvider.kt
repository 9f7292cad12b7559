package core

import android.content.Context
import com.lanvetro.app.home.profile.appsettings.SettingsRepo

/** The country of the store the customer shops in. */
object CountryProvider {
    @JvmStatic
    fun getCountry(context: Context): String = SettingsRepo(context).locale.country
}
