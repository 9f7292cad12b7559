package com.lanvetro.app.zalmelin.models

/**
 * The playlist's "autoplay" setting, matched by lower-cased name: nothing plays by itself, only
 * the first video, only the following videos, or all of them.
 */
enum class PlaylistAutoPlay {
    NONE,
    FIRST_ONLY,
    PLAYLIST_ONLY,
    ALL
}
