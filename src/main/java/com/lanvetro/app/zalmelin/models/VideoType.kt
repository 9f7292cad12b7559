/*
 * Maps play modes to strings. getType lowercases its input with the root locale and falls back to
 * MANUAL_PLAY for any unknown name.
 */
package com.lanvetro.app.zalmelin.models

import java.util.Locale

enum class VideoType(val type: String) {
    AUTO_PLAY_LOOP("autoplay_loop"),
    AUTO_PLAY_ONCE("autoplay_once"),
    MANUAL_PLAY("manual_play");

    val value get() = type

    companion object {
        /**
         * Example: "AutoPlay_Loop" becomes "autoplay_loop", giving AUTO_PLAY_LOOP, while "loop"
         * gives MANUAL_PLAY.
         */
        fun getType(typeName: String) = when (typeName.lowercase(Locale.ROOT)) {
            AUTO_PLAY_LOOP.value -> AUTO_PLAY_LOOP
            AUTO_PLAY_ONCE.value -> AUTO_PLAY_ONCE
            MANUAL_PLAY.value -> MANUAL_PLAY
            else -> MANUAL_PLAY
        }
    }
}
