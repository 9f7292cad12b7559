package app.checkout2

import android.text.Editable
import android.text.Html
import org.xml.sax.XMLReader

/**
 * The tag handler for content previews: tags that Html does not know are dropped, with their text
 * kept.
 */
class PreviewOptions : Html.TagHandler {
    override fun handleTag(opening: Boolean, tag: String?, output: Editable?, xmlReader: XMLReader?) {}
}
