/*
 * Draws a row of circular page dots for a ViewPager2 and moves the highlighted dot as pages
 * change. setViewPager builds the dots, chains them horizontally with a ConstraintSet and
 * registers a page callback; dotList keeps the dots in on-screen order, and the chain is rebuilt
 * from it whenever dots change. With more than nine pages in non-circular mode only nine dots
 * exist and the row slides: forward drops the first dot and appends a small one, backward does the
 * reverse, each animated with a Slide transition.
 */
package com.lanvetro.app.views

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.Slide
import androidx.transition.TransitionManager
import androidx.transition.TransitionSet
import androidx.viewpager2.widget.ViewPager2
import com.poqstudio.app.platform.lanvetro.R
import java.util.LinkedList
import kotlin.math.min
import logging.CrashLogger
import app.checkout2.ViewUtils
import app.widgets.DotIndicator
import app.widgets.DotStateUpdater
import app.widgets.State

class ImageDotsIndicatorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Dots in left-to-right screen order; a LinkedList so sliding can remove and add at either
     * end, and every rebuilt chain follows this order.
     */
    val dotList = LinkedList<DotIndicator>()

    // Dimensions
    private val dotSize = ViewUtils.dpToPxDensity(12f, context).toInt()
    private val dotMargin = ViewUtils.dpToPxDensity(4f, context).toInt()

    // Drawable states for each dot state
    val selected = GradientDrawable()
    val unselected = GradientDrawable()
    val small = GradientDrawable()

    /**
     * Remembered so the next setViewPager call can unregister the old callback from the old pager
     * before registering a new one.
     */
    private var pageChangeListener: ViewPager2.OnPageChangeCallback? = null
    private var boundPager: ViewPager2? = null

    init {

        // The selected dot is filled with the pageIndicatorStroke colour and outlined with
        // pageIndicatorColor; unselected and small dots swap those two, and small is 8dp instead
        // of 12dp. Each drawable instance is shared by every dot in that state.
        val colorPrimary = ContextCompat.getColor(context, R.color.pageIndicatorStroke)
        val secondary = ContextCompat.getColor(context, R.color.pageIndicatorColor)
        val size = ViewUtils.dpToPxDensity(12f, context).toInt()
        val miniSize = ViewUtils.dpToPxDensity(8f, context).toInt()
        val strokeWidth = ViewUtils.dpToPxDensity(1f, context).toInt()

        // Initialize drawables
        selected.apply {
            shape = GradientDrawable.OVAL
            setColor(colorPrimary)
            setStroke(strokeWidth, secondary)
            setSize(size, size)
        }

        unselected.apply {
            shape = GradientDrawable.OVAL
            setColor(secondary)
            setStroke(strokeWidth, colorPrimary)
            setSize(size, size)
        }

        small.apply {
            shape = GradientDrawable.OVAL
            setColor(secondary)
            setStroke(strokeWidth, colorPrimary)
            setSize(miniSize, miniSize)
        }
    }

    fun setViewPager(viewPager: ViewPager2, isCircular : Boolean = false) {
        val adapter = viewPager.adapter
        if (adapter == null) {
            CrashLogger.error("ViewPager must have an adapter")
            return
        }

        // In circular mode the first and last dots are hidden, so three pages would leave a single
        // visible dot; that case and a single page both hide the indicator.
        val circular = adapter.itemCount == 3 && isCircular

        if (adapter.itemCount == 1 || circular) {
            this.visibility = View.GONE
            return
        }

        this.visibility = View.VISIBLE
        // Clearing views, the list and the previous callback first lets setViewPager run again on
        // the same view without duplicate dots or listeners.
        this.removeAllViews()
        dotList.clear()
        pageChangeListener?.let { boundPager?.unregisterOnPageChangeCallback(it) }

        if (isCircular) setupCircularScroll(adapter) else setupStandardScroll(adapter)

        if (dotList.size > 1) {
            ConstraintSet().apply {
                clone(this@ImageDotsIndicatorView)
                // A packed chain between both parent edges keeps the dots grouped and centred
                // horizontally; each dot also gets a start margin and top/bottom constraints.
                createHorizontalChain(ConstraintSet.PARENT_ID, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT, dotList.map { it.imageView.id }.toIntArray(), null, ConstraintSet.CHAIN_PACKED)

                dotList.forEach { dot ->
                    setMargin(dot.imageView.id, ConstraintSet.START, dotMargin)
                    connectDotVertically(this, dot.imageView.id)
                }
                applyTo(this@ImageDotsIndicatorView)
            }
            // Captured by the callback and starting at 0, matching the dot createDotAt makes
            // active at index 0.
            var selectedPos = 0

            pageChangeListener = object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    if (position == selectedPos) return // Skip duplicate calls
                    // Sliding mode: the active dot is found by its state, because dot indices stop
                    // matching page numbers once the window has moved. Each callback moves the
                    // highlight by one dot, and the loop returns after the first active dot.
                    if (adapter.itemCount > 9 && !isCircular) {
                        dotList.forEachIndexed { index, dotItem ->
                            if (dotItem.state == State.ACTIVE) {
                                DotStateUpdater.update(dotItem, State.INACTIVE, unselected)
                                if (position > selectedPos) { //Moving forward
                                    handleCircularScroll(index, position, adapter.itemCount)
                                } else { //Moving back
                                    handleStandardScroll(index, position)
                                }
                                selectedPos = position
                                return
                            }
                        }
                    } else {
                        // Here every page has its own dot, so page numbers index dotList directly.
                        DotStateUpdater.update(dotList[selectedPos], State.INACTIVE, unselected)
                        DotStateUpdater.update(dotList[position], State.ACTIVE, selected)
                        selectedPos = position
                    }
                }
            }
            viewPager.registerOnPageChangeCallback(pageChangeListener!!)
            boundPager = viewPager
        } else {
            // Only reached with zero pages, where setup creates no dots.
            this.visibility = View.GONE
        }
    }

    /**
     * One dot per page with no window limit; with five pages only dots 1 to 3 show, since the end
     * dots become INVISIBLE yet still hold their space in the chain.
     */
    private fun setupCircularScroll(adapter: RecyclerView.Adapter<*>) {
        for (index in 0 until adapter.itemCount) {
            val dot = createDotAt(index)
            dotList.add(dot)
            addView(dot.imageView)
        }

        // Hide the first and last dots
        dotList.firstOrNull()?.imageView?.visibility = INVISIBLE
        dotList.lastOrNull()?.imageView?.visibility = INVISIBLE
    }

    private fun setupStandardScroll(adapter: RecyclerView.Adapter<*>) {
        // At most nine dots; with more than nine pages the ninth is small. For 12 pages: dot 0
        // active, dots 1 to 7 inactive, dot 8 small.
        val minDots = min(9, adapter.itemCount)
        for (index in 0 until minDots) {
            val dot =  if (adapter.itemCount > 9) {
                if (index == 8) createSmallDot() else createDotAt(index)
            } else {
                createDotAt(index)
            }
            dotList.add(dot)
            addView(dot.imageView)
        }
    }

    private fun createActiveDot(): DotIndicator {
        return createDot(State.ACTIVE, selected)
    }

    private fun createInactiveDot(): DotIndicator {
        return createDot(State.INACTIVE, unselected)
    }

    private fun createSmallDot(): DotIndicator {
        return createDot(State.SMALL, small)
    }

    private fun createDot(state: State, drawable: GradientDrawable): DotIndicator {
        return DotIndicator(
            state,
            ImageView(context).apply {
                id = ViewGroup.generateViewId()
                setImageDrawable(drawable)
                // Every dot gets the same dotSize box; CENTER scaling leaves the 8dp small
                // drawable unscaled in the middle of the 12dp box, so spacing stays even.
                layoutParams = ConstraintLayout.LayoutParams(dotSize, dotSize)
                scaleType = ImageView.ScaleType.CENTER
            }
        )
    }

    private fun createDotAt(index: Int): DotIndicator =
        if (index == 0) createActiveDot() else createInactiveDot()


    /**
     * Forward move, with index being the dot that was active. Below index 6 the highlight steps
     * right; from 6 on, the last two pages take the final two dots and any other page rotates the
     * window so the active dot stays at index 6. With 12 pages: pages 7 to 9 rotate, page 10
     * activates dotList[7], page 11 the last dot.
     */
    private fun handleCircularScroll(index: Int, position: Int, pageCount: Int) {
        if (index >= 6) {
            when (position) {
                pageCount - 1 -> {
                    DotStateUpdater.update(dotList.last(), State.ACTIVE, selected)
                }
                pageCount - 2 -> {
                    DotStateUpdater.update(dotList[dotList.size - 2], State.ACTIVE, selected)
                }
                else -> rotateDotsForward(index)
            }
        } else {
            DotStateUpdater.update(dotList[index + 1], State.ACTIVE, selected)
        }
    }

    private fun rotateDotsForward(index: Int) {
        // After the shift, the new first dot turns small, the one before the new end turns
        // inactive, and the dot now at index, which showed the next page, turns active.
        val first = dotList.removeFirst()
        val newDot = createSmallDot()
        dotList.addLast(newDot)
        shiftDotsForward(first.imageView, dotList.last().imageView)

        DotStateUpdater.update(dotList.first(), State.SMALL, small)
        DotStateUpdater.update(dotList[dotList.size - 2], State.INACTIVE, unselected)
        DotStateUpdater.update(dotList[index], State.ACTIVE, selected)
    }

    private fun shiftDotsForward(oldView: View, newView: View) {
        val fromEnd = Slide(Gravity.END).apply { addTarget(newView) }
        val fromStart = Slide(Gravity.START).apply { addTarget(oldView) }
        val set = TransitionSet().apply {
            // Ordering 0 is TransitionSet.ORDERING_TOGETHER, so both slides run at once over 100
            // ms.
            setOrdering(0)
            addTransition(fromStart)
            addTransition(fromEnd)
            setDuration(100L)
        }
        // beginDelayedTransition must come before removeView and addView so it captures the layout
        // before the change and animates the difference.
        TransitionManager.beginDelayedTransition(this, set)

        removeView(oldView)
        addView(newView)
        ConstraintSet().apply {
            clone(this@ImageDotsIndicatorView)
            // The chain is rebuilt from dotList so the appended view joins at the end; that view
            // had no constraints yet, so it also gets vertical centring and a start margin.
            createHorizontalChain(ConstraintSet.PARENT_ID, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT, dotList.map { it.imageView.id }.toIntArray(), null, ConstraintSet.CHAIN_PACKED)
            connectDotVertically(this, newView.id)
            setMargin(newView.id, ConstraintSet.START, dotMargin)
            applyTo(this@ImageDotsIndicatorView)
        }
    }

    /**
     * Backward move: above index 2 the highlight steps left; at index 2 or below, pages 0 and 1
     * map straight to dots 0 and 1, and any other page rotates the window back so the active dot
     * stays at index 2.
     */
    private fun handleStandardScroll(index: Int, position: Int) {
        if (index <= 2) {
            when (position) {
                0 -> {
                    DotStateUpdater.update(dotList[0], State.ACTIVE, selected)
                }
                1 -> {
                    DotStateUpdater.update(dotList[1], State.ACTIVE, selected)
                }
                else -> rotateDotsBackward(index)
            }
        } else {
            DotStateUpdater.update(dotList[index - 1], State.ACTIVE, selected)
        }
    }

    private fun rotateDotsBackward(index: Int) {
        // Reverse of rotateDotsForward: the last dot leaves, a small dot is prepended, the new
        // last dot turns small, dot 1 turns inactive and the dot now at index turns active.
        val last = dotList.removeLast()
        val newDot = createSmallDot()
        dotList.addFirst(newDot)
        shiftDotsBackward(last.imageView, dotList.first().imageView)

        DotStateUpdater.update(dotList.last(), State.SMALL, small)
        DotStateUpdater.update(dotList[1], State.INACTIVE, unselected)
        DotStateUpdater.update(dotList[index], State.ACTIVE, selected)
    }

    private fun shiftDotsBackward(oldView: View, newView: View) {
        val fromEnd = Slide(Gravity.START).apply { addTarget(newView) }
        val fromStart = Slide(Gravity.END).apply { addTarget(oldView) }
        val set = TransitionSet().apply {
            setOrdering(0)
            addTransition(fromStart)
            addTransition(fromEnd)
            setDuration(100L)
        }
        TransitionManager.beginDelayedTransition(this, set)
        removeView(oldView)
        addView(newView)
        ConstraintSet().apply {
            clone(this@ImageDotsIndicatorView)
            createHorizontalChain(ConstraintSet.PARENT_ID, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT, dotList.map { it.imageView.id }.toIntArray(), null, ConstraintSet.CHAIN_PACKED)
            connectDotVertically(this, newView.id)
            setMargin(dotList[1].imageView.id, ConstraintSet.START, dotMargin)
            applyTo(this@ImageDotsIndicatorView)
        }
    }

    /**
     * Top and bottom both attach to the parent, which centres the dot vertically.
     */
    private fun connectDotVertically(set: ConstraintSet, dotId: Int) {
        set.connect(dotId, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
        set.connect(dotId, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
    }
}
