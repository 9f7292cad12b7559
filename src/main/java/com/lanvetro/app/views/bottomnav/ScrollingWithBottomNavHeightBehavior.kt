/*
 * Lays out a scrolling view under an app bar and keeps its bottom padding equal to the height of a
 * BottomNavigationView in the same CoordinatorLayout. The parent class still places the view
 * against the app bar. Padding is rewritten only when the nav height differs from the last value
 * seen.
 */
package com.lanvetro.app.views.bottomnav

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.bottomnavigation.BottomNavigationView
import logging.CrashLogger

class ScrollingWithBottomNavHeightBehavior(context: Context, attrs: AttributeSet?) :
    AppBarLayout.ScrollingViewBehavior(context, attrs) {

    /**
     * Nav height last applied as padding. It starts at 0, so a nav bar that is still 0 high
     * triggers no update.
     */
    var lastNavHeight: Int = 0

    override fun layoutDependsOn(parent: CoordinatorLayout, child: View, dependency: View): Boolean {
        return super.layoutDependsOn(parent, child, dependency) || dependency is BottomNavigationView
    }

    override fun onDependentViewChanged(parent: CoordinatorLayout, child: View, dependency: View): Boolean {

        val result = super.onDependentViewChanged(parent, child, dependency)

        if (dependency is BottomNavigationView) {

            if (dependency.height != lastNavHeight) {

                lastNavHeight = dependency.height
                (child.layoutParams as CoordinatorLayout.LayoutParams).bottomMargin = 0
                // The child gets the nav height as bottom padding only; its other paddings are kept.
                child.setPadding(child.paddingLeft, child.paddingTop, child.paddingRight, lastNavHeight)
                CrashLogger.log("PADDING : $lastNavHeight")


                child.requestLayout()
                // Returning true tells CoordinatorLayout the child changed, even when the
                // superclass reported no change.
                return true
            }
        }

        return result
    }
}
