package utils

import android.content.Context
import java.time.LocalDate

object EasterEggUtils {

    /** The festive easter egg (snow, its own nav icon) runs in the same window as EasterEggView. */
    fun isEnabled(context: Context): Boolean {
        val today = LocalDate.now()
        return today.isAfter(LocalDate.parse("2022-12-15")) && today.isBefore(LocalDate.parse("2023-01-02"))
    }
}
