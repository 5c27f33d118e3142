/*
 * Owns one ExoPlayer and the view that shows it, and loads media into it through a chain of data
 * sources backed by a disk cache. setContentModel stops current playback, picks a DASH,
 * SmoothStreaming or HLS source from the caller's type or infers the format from the URI, then
 * prepares the player. Every source reads through one cache in the app's cache directory, created
 * on the first load. release frees the player and then the cache.
 */
package com.weldedex.minihompy9.common.media

import android.content.Context
import android.net.Uri
import android.view.View
import com.pelridor.minihompy.R
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlayerFactory
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.offline.FilteringManifestParser
import com.google.android.exoplayer2.source.ExtractorMediaSource
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.dash.DashMediaSource
import com.google.android.exoplayer2.source.dash.manifest.DashManifestParser
import com.google.android.exoplayer2.source.hls.DefaultHlsDataSourceFactory
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.source.hls.playlist.DefaultHlsPlaylistParserFactory
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource
import com.google.android.exoplayer2.source.smoothstreaming.manifest.SsManifestParser
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory
import com.google.android.exoplayer2.upstream.FileDataSourceFactory
import com.google.android.exoplayer2.upstream.HttpDataSource
import com.google.android.exoplayer2.upstream.cache.Cache
import com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory
import com.google.android.exoplayer2.upstream.cache.NoOpCacheEvictor
import com.google.android.exoplayer2.upstream.cache.SimpleCache
import com.google.android.exoplayer2.util.Util
import java.io.File

class MediaPlayerManager internal constructor(context: Context) {

    var context: Context
    private val player: SimpleExoPlayer
    val playerView: PlayerView
    /**
     * Null until the first load creates it, and null again after release; getOrCreateCache is the
     * only place that assigns a new one.
     */
    private var cache: Cache? = null

    init {
        this.context = context
        // The view is inflated without a parent, so callers must add playerView to their own
        // layout.
        this.playerView = View.inflate(context, R.layout.media_player_view, null) as PlayerView

        player = ExoPlayerFactory.newSimpleInstance(context)
        playerView.player = player
        player.addListener(object: Player.EventListener {
            override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                when (playbackState) {
                    Player.STATE_ENDED -> {

                    }
                }
            }

        })
    }

    fun setContentModel(mediaUri: Uri, rendererType: Int) {
        // Stopping first drops the previous source before the new one is prepared.
        player.stop()

        var mediaSource: MediaSource

        if(rendererType == TYPE_DASH) {
            mediaSource = DashMediaSource.Factory(createDataSourceFactory()).createMediaSource(mediaUri)
        } else if(rendererType == TYPE_SMOOTH_STREAMING) {
            mediaSource = SsMediaSource.Factory(createDataSourceFactory()).createMediaSource(mediaUri)
        } else if(rendererType == TYPE_HLS) {
            mediaSource = HlsMediaSource.Factory(DefaultHlsDataSourceFactory(createDataSourceFactory())).createMediaSource(mediaUri)
        } else {
            // Any other type value, including TYPE_OTHER, falls back to guessing the format from
            // the URI.
            mediaSource = createMediaSource2(mediaUri, createDataSourceFactory())
        }
        player.prepare(mediaSource)
    }

    fun release() {
        playerView.let {

        }
        player.release()
        // The reference is cleared after release, so a later getOrCreateCache call builds a new
        // cache.
        cache?.release()
        cache = null
    }

    fun destroy() {
    }

    private fun createMediaSource2(uri: Uri, dataSourceFactory: DataSource.Factory): MediaSource {
        // With no extension override, the type comes from the URI alone; for example, a path
        // ending in .m3u8 gives C.TYPE_HLS. Any value outside the four handled cases throws.
        val type = Util.inferContentType(uri, null)
        when (type) {
            C.TYPE_SS -> return SsMediaSource.Factory(dataSourceFactory)
                    .setManifestParser(
                            FilteringManifestParser(SsManifestParser(), null))
                    .createMediaSource(uri)
            C.TYPE_DASH -> return DashMediaSource.Factory(dataSourceFactory)
                    .setManifestParser(
                            FilteringManifestParser(DashManifestParser(), null))
                    .createMediaSource(uri)
            C.TYPE_HLS -> return HlsMediaSource.Factory(dataSourceFactory)
                    .setPlaylistParserFactory(DefaultHlsPlaylistParserFactory())
                    .createMediaSource(uri)
            C.TYPE_OTHER -> return ExtractorMediaSource.Factory(dataSourceFactory).createMediaSource(uri)
            else -> throw IllegalStateException("Unsupported type: $type")
        }
    }

    /**
     * Reads try the cache first. Misses go to DefaultDataSourceFactory, which handles local URIs
     * itself and sends network URIs to the HTTP factory.
     */
    private fun createDataSourceFactory(): DataSource.Factory {
        return createCacheDataSourceFactory(
            DefaultDataSourceFactory(context, createHttpDataSourceFactory()),
            getOrCreateCache()
        )
    }

    private fun createHttpDataSourceFactory(): HttpDataSource.Factory {
        return DefaultHttpDataSourceFactory(USER_AGENT)
    }

    private fun createCacheDataSourceFactory(
        httpDataSourceFactory: DefaultDataSourceFactory,
        cache: Cache
    ): CacheDataSourceFactory {
        // Cached spans are read back from files through FileDataSourceFactory.
        return CacheDataSourceFactory(cache, httpDataSourceFactory, FileDataSourceFactory(), null, 2, null)
    }

    /**
     * Synchronized so two threads cannot both see null and each open a SimpleCache over the same
     * folder.
     */
    @Synchronized
    private fun getOrCreateCache(): Cache {
        if (cache == null) {
            val cacheDir = File(context.cacheDir, "media")
            // NoOpCacheEvictor never evicts entries, so the media folder has no size limit.
            cache = SimpleCache(cacheDir, NoOpCacheEvictor())
        }
        return cache as Cache
    }

    companion object {
        /**
         * These constants are compared by value in setContentModel; TYPE_OTHER has no branch of
         * its own there.
         */
        val TYPE_DASH = 0
        val TYPE_SMOOTH_STREAMING = 1
        val TYPE_HLS = 2
        val TYPE_OTHER = 3
        /**
         * Sent as the User-Agent header on every HTTP media request.
         */
        val USER_AGENT = "android"
    }
}
