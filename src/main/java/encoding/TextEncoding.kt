package encoding

import java.nio.charset.Charset

/** The charset the app encodes and decodes its text with. */
object TextEncoding {
    val CHARSET: Charset = Charsets.UTF_8
}
