/*
 * Drives the app under Robolectric from a guest start to the video playlist page and checks which
 * video is selected, whether the player plays and how many products are shown. The test starts the
 * local shop server and keeps it in server so stopServer can stop it afterwards. AppDriver taps
 * views, runs the looper and reports the current activity. The row helper scrolls a RecyclerView
 * and forces a layout, so a row's view holder exists before it is clicked or read.
 */
package com.lanvetro.app.home

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.videoplaylist.PlaylistFragment
import com.poqstudio.app.platform.lanvetro.R
import launcher.AppDriver
import launcher.StandInServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.ShopServer
import java.time.Duration

/** The video playlist page (VDP), opened from the home feed's films banner. */
@RunWith(RobolectricTestRunner::class)
class VideoPlaylistTest {

    /**
     * Null until a test starts the server, so the safe call in stopServer does nothing if no
     * server was started.
     */
    private var server: ShopServer? = null
    private val app = AppDriver()

    @After
    fun stopServer() {
        server?.stop()
    }

    /** Scrolls the list to the row, lays it out and hands back the row's view. */
    private fun row(list: RecyclerView, position: Int): View {
        // Blocks focus inside the list, so a focused child cannot hold the scroll on its own row.
        list.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
        (list.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(position, 0)
        // Gives the scroll 100 ms of main-looper time to run its layout pass before the list is
        // measured.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        app.settle()
        // Measures and lays out the list at its current size in case no frame has done so;
        // otherwise the holder lookup can return null and the !! below throws.
        list.measure(
            View.MeasureSpec.makeMeasureSpec(list.width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(list.height, View.MeasureSpec.EXACTLY)
        )
        list.layout(list.left, list.top, list.right, list.bottom)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    @Test
    fun theFilmsBannerOpensThePlaylistAndAPickedVideoPlaysWithItsProducts() {
        server = StandInServer.start()
        app.launch()
        app.perform("tap:welcome_guest_button")
        // lanvetro://vdp/vdp-winter-films, the last asset of the feed.
        val feed = app.find("homepage_recycler_view") as RecyclerView
        // itemCount - 1 picks the feed's last row.
        row(feed, feed.adapter!!.itemCount - 1).performClick()
        app.settle()
        val nav = (app.current as HomeActivity).supportFragmentManager.findFragmentById(R.id.main_content) as NavHostFragment
        assertEquals(R.id.vdp, nav.navController.currentDestination?.id)
        val page = nav.childFragmentManager.primaryNavigationFragment as PlaylistFragment
        // The playlist loads asynchronously, so the test polls until the adapter holds both
        // videos.
        app.settleUntil { page.adapter.itemCount == 2 }
        assertEquals(2, page.adapter.itemCount)
        // The first video is selected but waits (autoplay none), with its two products below.
        assertEquals(0, page.viewModel.currentVideoIndex.value)
        assertFalse(page.player!!.playWhenReady)
        assertEquals(2, page.binding.imageSlider.adapter!!.itemCount)
        // Row 1 is the second video; its title is read from the laid-out row before it is clicked.
        val second = row(page.binding.playlist, 1)
        assertEquals("Caring for knitwear", second.findViewById<android.widget.TextView>(R.id.video_title).text.toString())
        second.performClick()
        app.settle()
        assertEquals(1, page.viewModel.currentVideoIndex.value)
        // A picked video plays.
        assertTrue(page.player!!.playWhenReady)
        // The row is looked up again after the click, so the pause icon is read from the current
        // layout.
        assertEquals(View.VISIBLE, row(page.binding.playlist, 1).findViewById<View>(R.id.pause_icon).visibility)
        // The product slider drops from two items to one, so the products shown follow the
        // selected video.
        assertEquals(1, page.binding.imageSlider.adapter!!.itemCount)
    }
}
