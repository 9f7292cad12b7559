package com.lanvetro.app.zalmelin.models

/**
 * A reveal-code Lottie animation: an asset whose body (not its JSON data) holds the animation
 * JSON.
 */
data class RcfAnimation(val animation: String) : ContentAsset()
