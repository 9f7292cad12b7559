package utils

/**
 * Plain string clean-ups for user input, e.g. card numbers typed in groups.
 */
object StringFormatter {

    /** The text without any whitespace, e.g. "4111 1111 1111 1111" -> "4111111111111111". */
    fun removeSpaces(text: String?): String = text?.replace(Regex("\\s+"), "") ?: ""
}
