/*
 * Holds a successful image load: the drawable, the request that produced it and its metadata. Two
 * results are equal only when all three parts are equal.
 */
package app.imageloader.request

import android.graphics.drawable.Drawable

class SuccessResult(
        override val drawable: Drawable,
        override val request: ImageRequest,
        val metadata: ImageResult.ResultMetadata
) : ImageResult() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SuccessResult) return false
        if (drawable != other.drawable) return false
        if (request != other.request) return false
        if (metadata != other.metadata) return false
        return true
    }

    /**
     * Combines the three field hashes with multiplier 31, over the same fields equals compares.
     */
    override fun hashCode(): Int {
        var result = drawable.hashCode()
        result = 31 * result + request.hashCode()
        result = 31 * result + metadata.hashCode()
        return result
    }

    override fun toString(): String {
        return "SuccessResult(drawable=$drawable, request=$request, metadata=$metadata)"
    }
}
