/*
 * Keeps one lazily built ExoPlayer disk cache and an in-memory list of saved player states keyed
 * by video id. provideDataSourceFactory puts that cache in front of HTTP fetching. saveState,
 * getCachedState and removeState manage the list, and saveState keeps at most one entry per id.
 * All of this state lives in the singleton for as long as the process runs.
 */
package com.lanvetro.app.zalmelin.models

import android.content.Context

import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor

import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory
import com.google.android.exoplayer2.upstream.HttpDataSource
import com.google.android.exoplayer2.upstream.cache.CacheDataSource
import com.google.android.exoplayer2.upstream.cache.SimpleCache

import com.google.android.exoplayer2.database.ExoDatabaseProvider

import java.io.File
import java.util.Date

import com.google.android.exoplayer2.ExoPlayerLibraryInfo
import com.google.android.exoplayer2.Player

object VideoCache {
    /**
     * 104857600 bytes is 100 × 1024 × 1024; the LRU evictor removes the least recently used
     * content once the cache grows past this.
     */
    private const val maxCacheSize = 104857600L // Max cache size 100 MB
    private const val maxFileSize = 5242880L // 5 MB
    private var simpleCache: SimpleCache? = null
    /**
     * Connect and read timeouts are 8000 ms each, and the final true allows redirects that switch
     * between HTTP and HTTPS.
     */
    private var httpDataSourceFactory: HttpDataSource.Factory = DefaultHttpDataSourceFactory(
        ExoPlayerLibraryInfo.DEFAULT_USER_AGENT,
        8000,
        8000,
        true
    )

    /**
     * Creates the cache in the "vid" folder under the app cache directory on the first call and
     * reuses it after that; SimpleCache permits only one instance per folder.
     */
    private fun getSimpleCache(context: Context): SimpleCache {
        if (simpleCache == null) simpleCache = SimpleCache(
            File(context.cacheDir, "vid"),
            LeastRecentlyUsedCacheEvictor(maxCacheSize),
            ExoDatabaseProvider(context)
        )
        return simpleCache!!
    }

    /**
     * Each call returns a new factory, but every factory shares the single cache and the same HTTP
     * upstream.
     */
    fun provideDataSourceFactory(context: Context): DataSource.Factory {
        return CacheDataSource.Factory()
            .setCache(getSimpleCache(context))
            .setUpstreamDataSourceFactory(httpDataSourceFactory)
            .setFlags(3)
    }

    private val playerPool = ArrayList<VideoPlayerData>()

    /**
     * With a null player, the entry keeps only the id and default values. Duration is copied only
     * when it is positive, so an unknown duration stays null.
     */
    fun saveState(id: String, player: Player?, hasSound: Boolean) {
        val state = VideoPlayerData(id)
        player?.also { play ->
            state.currentWindowIndex = play.getCurrentWindowIndex()
            state.playWhenReady = play.getPlayWhenReady()
            state.playbackPosition = play.getCurrentPosition()
            state.hasSound = hasSound
            state.savedAtTimestamp = Date().time
            if (play.getDuration() > 0) state.duration = play.getDuration()
        }
        // Removes any earlier entry with this id before appending, so the newest state sits at the
        // end and a lookup finds exactly one match.
        val cacheState = playerPool.listIterator()
        cacheState.apply {
            forEach {
                if (it.videoId == state.videoId)
                    remove()
            }
        }
        playerPool.add(state)
    }

    /**
     * Linear scan that returns the first entry whose id matches, or null if none does.
     */
    fun getCachedState(videoId: String): VideoPlayerData? {
        for (state in playerPool) {
            if (state.videoId == videoId)
                return state
        }
        return null
    }

    /**
     * Data-class equality compares only videoId, so this removes the first entry with that id.
     */
    fun removeState(videoPlayerData: VideoPlayerData) {
        playerPool.remove(videoPlayerData)
    }

    var globalAudioVolume: Float = 0.0f
}
