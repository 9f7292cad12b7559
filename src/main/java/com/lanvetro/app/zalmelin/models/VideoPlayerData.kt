/*
 * Mutable snapshot of a player's position and settings; equals and hashCode use only videoId.
 */
package com.lanvetro.app.zalmelin.models

data class VideoPlayerData(
    val videoId: String
) {
    var currentWindowIndex: Int = -1
    var playWhenReady: Boolean? = null
    var playbackPosition: Long = 0
    var hasSound: Boolean? = null
    var savedAtTimestamp: Long? = null
    var duration: Long? = null
}
