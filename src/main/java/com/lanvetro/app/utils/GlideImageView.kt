package com.lanvetro.app.utils

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide
import com.poqstudio.app.platform.lanvetro.R

/**
 * An image view whose picture comes from a URL through Glide; the bindings call the static
 * loaders with the URL they bind.
 */
class GlideImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    companion object {
        /** Loads url into the view; a null or empty url clears it. */
        @JvmStatic
        fun loadImage(view: ImageView, url: String?) {
            if (url.isNullOrEmpty()) {
                Glide.with(view).clear(view)
                view.setImageDrawable(null)
                return
            }
            Glide.with(view).load(url).into(view)
        }

        /** Like loadImage, but shows the placeholder when the url is missing or fails to load. */
        @JvmStatic
        fun bindCdnImageWithErrorPlaceholder(view: ImageView, url: String?) {
            Glide.with(view)
                .load(url)
                .placeholder(R.drawable.home_slider_placeholder)
                .error(R.drawable.home_slider_placeholder)
                .fallback(R.drawable.home_slider_placeholder)
                .into(view)
        }
    }
}
