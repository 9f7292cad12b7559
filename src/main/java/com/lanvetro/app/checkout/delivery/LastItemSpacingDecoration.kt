/*
 * Draws vertical dividers between rows, but gives the last adapter position empty offsets; the
 * parent must have an adapter when offsets are computed.
 */
package com.lanvetro.app.checkout.delivery

import android.content.Context
import android.graphics.Rect
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView

/**
 * Vertical divider decoration that gives the last item no offsets.
 */
internal class LastItemSpacingDecoration(context: Context) : DividerItemDecoration(context, DividerItemDecoration.VERTICAL) {
    override fun getItemOffsets(outRect: Rect, view: android.view.View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // With an empty adapter, -1 equals NO_POSITION.
        if (position == parent.adapter!!.itemCount - 1) {
            outRect.setEmpty()
        } else {
            super.getItemOffsets(outRect, view, parent, state)
        }
    }
}
