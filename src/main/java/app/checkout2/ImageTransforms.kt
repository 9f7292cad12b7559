package app.checkout2

import android.content.res.Resources
import android.graphics.Bitmap
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.FitCenter
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

/**
 * The Glide bitmap transformations of product images, picked by the list's settings.
 */
object ImageTransforms {

    private const val CORNER_RADIUS_DP = 8

    /** Fills the image view, cutting the overflow (crop), or fits the whole image inside it. */
    fun cropTransform(crop: Boolean): Transformation<Bitmap> = if (crop) CenterCrop() else FitCenter()

    /** Fills the image view; with rounded the corners are rounded by 8dp. */
    fun rounded(rounded: Boolean): Transformation<Bitmap> = if (rounded) {
        MultiTransformation(
            CenterCrop(),
            RoundedCorners((CORNER_RADIUS_DP * Resources.getSystem().displayMetrics.density).toInt())
        )
    } else {
        CenterCrop()
    }
}
