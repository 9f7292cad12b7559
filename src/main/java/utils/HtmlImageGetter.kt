package utils

import android.graphics.drawable.Drawable
import android.graphics.drawable.LevelListDrawable
import android.text.Html
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

/**
 * Loads the images of HTML text into its TextView: each image starts empty and is filled in,
 * scaled down to the view's width, once Glide has it; the text is then laid out again.
 */
class HtmlImageGetter(private val textView: TextView) : Html.ImageGetter {

    override fun getDrawable(source: String?): Drawable {
        val holder = LevelListDrawable()
        Glide.with(textView).load(source).into(object : CustomTarget<Drawable>() {
            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                val maxWidth = textView.width - textView.paddingLeft - textView.paddingRight
                val scale = if (maxWidth > 0 && resource.intrinsicWidth > maxWidth) maxWidth.toFloat() / resource.intrinsicWidth else 1f
                val width = (resource.intrinsicWidth * scale).toInt()
                val height = (resource.intrinsicHeight * scale).toInt()
                holder.addLevel(1, 1, resource)
                holder.setBounds(0, 0, width, height)
                holder.level = 1
                textView.text = textView.text
            }

            override fun onLoadCleared(placeholder: Drawable?) {
            }
        })
        return holder
    }
}
