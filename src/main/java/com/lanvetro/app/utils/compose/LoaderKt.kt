/*
 * Shows a looping Lottie animation in a Box. SFCCLoader keeps one LottieAnimationView across
 * recompositions and passes it to Loader when BrandUtils.isLoaderEnabled() returns true. Loader
 * embeds that view through AndroidView and starts it on each update pass.
 */
package com.lanvetro.app.utils.compose

import android.content.Context

import androidx.annotation.RawRes
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView

import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.poqstudio.app.platform.lanvetro.R

import app.checkout2.BrandUtils

@Composable
fun Loader(
    @RawRes animationRes: Int,
    modifier: Modifier,
    viewModifier: Modifier,
    lottieAnimationView: LottieAnimationView,
    contentAlignment: Alignment
) {
    Box(modifier = modifier, contentAlignment = contentAlignment) {
        // The factory hands back the caller's view instead of building one, so the same instance
        // is reused. Each update pass sets the raw animation, starts playback and makes it repeat
        // forever from the beginning.
        AndroidView(
            modifier = viewModifier,
            factory = { lottieAnimationView },
            update = { view ->
                view.setAnimation(animationRes)
                view.playAnimation()
                view.repeatCount = LottieDrawable.INFINITE
                view.repeatMode = LottieDrawable.RESTART
            }
        )
    }
}

@Composable
fun SFCCLoader(context: Context) {
    // remember keeps one view for the life of this composition. The view is created even when the
    // loader is disabled and nothing is shown.
    val lottieAnimationView = remember { LottieAnimationView(context) }
    if (BrandUtils.isLoaderEnabled()) {
        Loader(
            animationRes = R.raw.lottie_anim_loading,
            modifier = Modifier
                .fillMaxSize(),
            viewModifier = Modifier
                .height(24.dp)
                .width(127.dp),
            lottieAnimationView = lottieAnimationView,
            contentAlignment = Alignment.Center
        )
    }
}
