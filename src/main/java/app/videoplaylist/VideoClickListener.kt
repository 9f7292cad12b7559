/*
 * Callback through which playlist rows report a tapped position.
 */
package app.videoplaylist

interface VideoClickListener {
    fun onVideoClick(position: Int)
}
