package app.widgets

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Leaves space around each row of a list; with applyShadow a faint line is drawn in the bottom
 * gap under each row, so the rows read as separate cards.
 */
class SpacingDecoration(
    private val left: Int = 0,
    private val top: Int = 0,
    private val right: Int = 0,
    private val bottom: Int = 0,
    private val applyShadow: Boolean = false
) : RecyclerView.ItemDecoration() {

    private val shadowPaint = Paint().apply { color = 0x1F000000 }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(left, top, right, bottom)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        if (!applyShadow || bottom == 0) return
        val shadowHeight = minOf(bottom, SHADOW_HEIGHT_PX)
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val y = child.bottom.toFloat() + child.translationY
            c.drawRect(child.left.toFloat(), y, child.right.toFloat(), y + shadowHeight, shadowPaint)
        }
    }

    private companion object {
        const val SHADOW_HEIGHT_PX = 2
    }
}
