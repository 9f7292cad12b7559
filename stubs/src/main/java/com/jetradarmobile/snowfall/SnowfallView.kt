// Stand-in for com.jetradarmobile:android-snowfall (not served here): a small working view that
// draws white flakes falling down its area between startFalling() and stopFalling().
package com.jetradarmobile.snowfall

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import kotlin.random.Random

class SnowfallView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private class Flake(var x: Float, var y: Float, val radius: Float, val speed: Float)

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE; alpha = 200 }
    private val flakes = ArrayList<Flake>()
    private var falling = false

    fun startFalling() {
        falling = true
        if (flakes.isEmpty()) {
            repeat(FLAKE_COUNT) { flakes.add(newFlake(randomY = true)) }
        }
        postInvalidateOnAnimation()
    }

    /** New flakes stop appearing; those already falling leave the view. */
    fun stopFalling() {
        falling = false
    }

    private fun newFlake(randomY: Boolean): Flake {
        val w = width.coerceAtLeast(1)
        val h = height.coerceAtLeast(1)
        val density = resources.displayMetrics.density
        return Flake(
            Random.nextFloat() * w,
            if (randomY) -Random.nextFloat() * h else 0f,
            (2f + Random.nextFloat() * 4f) * density,
            (1f + Random.nextFloat() * 3f) * density
        )
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val iterator = flakes.listIterator()
        while (iterator.hasNext()) {
            val flake = iterator.next()
            flake.y += flake.speed
            if (flake.y - flake.radius > height) {
                if (falling) iterator.set(newFlake(randomY = false)) else iterator.remove()
                continue
            }
            canvas.drawCircle(flake.x, flake.y, flake.radius, paint)
        }
        if (flakes.isNotEmpty()) postInvalidateOnAnimation()
    }

    private companion object {
        const val FLAKE_COUNT = 150
    }
}
