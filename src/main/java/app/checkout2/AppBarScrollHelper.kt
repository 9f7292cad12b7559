package app.checkout2

import android.view.View
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout

/**
 * Lifts (elevates) a screen's app bar while its content is scrolled away from the top, and lowers
 * it again at the top.
 */
object AppBarScrollHelper {

    fun attach(scrollingView: View, appBar: AppBarLayout) = attach(scrollingView, null, appBar)

    /** The header under the app bar takes the lifted app bar's elevation while scrolled. */
    fun attach(scrollingView: View, header: View?, appBar: AppBarLayout) {
        val update = {
            val scrolled = scrollingView.canScrollVertically(-1)
            appBar.isLifted = scrolled
            header?.elevation = if (scrolled) appBar.elevation else 0f
        }
        when (scrollingView) {
            is RecyclerView -> scrollingView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) = update()
            })
            is NestedScrollView -> scrollingView.setOnScrollChangeListener(
                NestedScrollView.OnScrollChangeListener { _, _, _, _, _ -> update() }
            )
            else -> scrollingView.setOnScrollChangeListener { _, _, _, _, _ -> update() }
        }
        update()
    }

    /** A screen with no scrolling content (a web page) keeps its app bar lifted. */
    fun attach(appBar: AppBarLayout) {
        appBar.isLifted = true
    }
}
