/*
 * Chooses how media is read and builds the player's renderers. getRendererBuilder returns an HLS
 * builder for FEATURE_HLS and an extractor builder for every other value. When the player calls
 * buildRenderers, both paths end in player.onRenderersBuilt with an array of RENDERER_COUNT slots
 * and a bandwidth meter. The video and audio renderers in that array share one sample source. The
 * extractor path finishes within the call. The HLS path first loads the playlist on the player
 * handler's looper and completes in onSingleManifest, so cancel can still drop the result in
 * between.
 */
package com.allerio.apps.popcorn.widget.player.exo;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaCodec;
import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer.DefaultLoadControl;
import com.google.android.exoplayer.LoadControl;
import com.google.android.exoplayer.MediaCodecAudioTrackRenderer;
import com.google.android.exoplayer.MediaCodecSelector;
import com.google.android.exoplayer.MediaCodecVideoTrackRenderer;
import com.google.android.exoplayer.TrackRenderer;
import com.google.android.exoplayer.audio.AudioCapabilities;
import com.google.android.exoplayer.extractor.ExtractorSampleSource;
import com.google.android.exoplayer.hls.DefaultHlsTrackSelector;
import com.google.android.exoplayer.hls.HlsChunkSource;
import com.google.android.exoplayer.hls.HlsPlaylist;
import com.google.android.exoplayer.hls.HlsPlaylistParser;
import com.google.android.exoplayer.hls.HlsSampleSource;
import com.google.android.exoplayer.hls.PtsTimestampAdjusterProvider;
import com.google.android.exoplayer.upstream.Allocator;
import com.google.android.exoplayer.upstream.DataSource;
import com.google.android.exoplayer.upstream.DefaultAllocator;
import com.google.android.exoplayer.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer.upstream.DefaultUriDataSource;
import com.google.android.exoplayer.util.ManifestFetcher;

import java.io.IOException;

/**
 * Builds the renderers of {@link ChocoExoPlayer}: HLS streams (player feature 2) or a single media
 * file read with extractors (feature 3), each with a video and an audio renderer.
 */
public final class ExoPlayerUtil {

    public static final int FEATURE_HLS = 2;
    public static final int FEATURE_EXTRACTOR = 3;

    /**
     * The allocation unit is 64 KiB. Both paths allow 256 units, so each sample source may buffer
     * 64 KiB × 256 = 16 MiB.
     */
    private static final int BUFFER_SEGMENT_SIZE = 64 * 1024;
    private static final int EXTRACTOR_BUFFER_SEGMENTS = 256;
    private static final int HLS_BUFFER_SEGMENTS = 256;

    private ExoPlayerUtil() {
    }

    /**
     * @param contentId the content's id for protected streams; neither HLS nor plain files here
     *                  use it
     */
    public static ChocoExoPlayer.RendererBuilder getRendererBuilder(Context context, int playerFeature, Uri uri,
                                                                    String userAgent, String contentId) {
        // Only the value 2 selects HLS. FEATURE_EXTRACTOR and any unknown value fall through to
        // the extractor builder.
        if (playerFeature == FEATURE_HLS) {
            return new HlsRendererBuilder(context, userAgent, uri);
        }
        return new ExtractorRendererBuilder(context, userAgent, uri);
    }

    private static boolean isValid(Uri uri) {
        // An empty uri string counts as invalid as well as a null uri.
        return uri != null && uri.toString().length() > 0;
    }

    /** A single media file (mp4 and the like) read with extractors. */
    private static final class ExtractorRendererBuilder implements ChocoExoPlayer.RendererBuilder {
        private final Context context;
        private final String userAgent;
        private final Uri uri;

        ExtractorRendererBuilder(Context context, String userAgent, Uri uri) {
            this.context = context;
            this.userAgent = userAgent;
            this.uri = uri;
        }

        @Override
        public void buildRenderers(ChocoExoPlayer player) {
            // A new allocator, meter and data source are made on every build, so nothing is shared
            // between builds.
            Allocator allocator = new DefaultAllocator(BUFFER_SEGMENT_SIZE);
            Handler mainHandler = player.getHandler();
            // The meter is given the player's handler but a null listener, so it measures
            // bandwidth without reporting samples anywhere.
            DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter(mainHandler, null);
            DataSource dataSource = new DefaultUriDataSource(context, bandwidthMeter, userAgent);
            // The player is passed as the event listener, so this source's load events reach the
            // player through its handler.
            ExtractorSampleSource sampleSource = new ExtractorSampleSource(uri, dataSource, allocator,
                    BUFFER_SEGMENT_SIZE * EXTRACTOR_BUFFER_SEGMENTS, mainHandler, player, 0);
            player.onRenderersBuilt(buildTrackRenderers(context, sampleSource, mainHandler, player), bandwidthMeter);
        }

        @Override
        public void cancel() {
            // The build finishes synchronously, so there is nothing pending to stop.
        }

        @Override
        public boolean isValidUri() {
            return isValid(uri);
        }
    }

    /** An HLS stream: the playlist is fetched first, then the chunk source is built on it. */
    private static final class HlsRendererBuilder implements ChocoExoPlayer.RendererBuilder,
            ManifestFetcher.ManifestCallback<HlsPlaylist> {
        private final Context context;
        private final String userAgent;
        private final Uri uri;
        private ChocoExoPlayer player;
        private boolean canceled;

        HlsRendererBuilder(Context context, String userAgent, Uri uri) {
            this.context = context;
            this.userAgent = userAgent;
            this.uri = uri;
        }

        @Override
        public void buildRenderers(ChocoExoPlayer player) {
            this.player = player;
            // The flag is cleared so that a builder cancelled earlier can be built again.
            canceled = false;
            ManifestFetcher<HlsPlaylist> playlistFetcher = new ManifestFetcher<>(uri.toString(),
                    new DefaultUriDataSource(context, userAgent), new HlsPlaylistParser());
            // singleLoad later calls onSingleManifest or onSingleManifestError on this looper,
            // which is the thread of the player's handler.
            playlistFetcher.singleLoad(player.getHandler().getLooper(), this);
        }

        @Override
        public void onSingleManifest(HlsPlaylist playlist) {
            // A cancel that lands between the request and the reply drops the playlist: no
            // renderers are built and the player isn't told.
            if (canceled) {
                return;
            }
            Handler mainHandler = player.getHandler();
            // Unlike the extractor path, HLS buffering goes through a LoadControl that wraps a
            // fresh allocator.
            LoadControl loadControl = new DefaultLoadControl(new DefaultAllocator(BUFFER_SEGMENT_SIZE));
            // This meter has no handler and no listener, so it serves only the chunk source's
            // variant choice and the player.
            DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
            PtsTimestampAdjusterProvider timestampAdjusterProvider = new PtsTimestampAdjusterProvider();
            DataSource dataSource = new DefaultUriDataSource(context, bandwidthMeter, userAgent);
            HlsChunkSource chunkSource = new HlsChunkSource(true, dataSource, playlist,
                    DefaultHlsTrackSelector.newDefaultInstance(context), bandwidthMeter, timestampAdjusterProvider);
            HlsSampleSource sampleSource = new HlsSampleSource(chunkSource, loadControl,
                    BUFFER_SEGMENT_SIZE * HLS_BUFFER_SEGMENTS, mainHandler, player, ChocoExoPlayer.TYPE_VIDEO);
            player.onRenderersBuilt(buildTrackRenderers(context, sampleSource, mainHandler, player), bandwidthMeter);
        }

        @Override
        public void onSingleManifestError(IOException e) {
            if (!canceled) {
                // A failure after a cancel is dropped silently, the same way a late success is.
                player.reportError(e);
            }
        }

        @Override
        public void cancel() {
            // This only sets the flag. The playlist request already in flight keeps running, and
            // its callbacks just return.
            canceled = true;
        }

        @Override
        public boolean isValidUri() {
            return isValid(uri);
        }
    }

    private static TrackRenderer[] buildTrackRenderers(Context context, com.google.android.exoplayer.SampleSource sampleSource,
                                                       Handler mainHandler, ChocoExoPlayer player) {
        // Both renderers read from the same sampleSource, which feeds each its own track. Video is
        // scaled to fit the surface.
        MediaCodecVideoTrackRenderer videoRenderer = new MediaCodecVideoTrackRenderer(context, sampleSource,
                MediaCodecSelector.DEFAULT, MediaCodec.VIDEO_SCALING_MODE_SCALE_TO_FIT, 5000, mainHandler, player, 50);
        // No DRM session manager is passed. Audio plays on STREAM_MUSIC, using the device's
        // current audio capabilities.
        MediaCodecAudioTrackRenderer audioRenderer = new MediaCodecAudioTrackRenderer(sampleSource,
                MediaCodecSelector.DEFAULT, null, true, mainHandler, player,
                AudioCapabilities.getCapabilities(context), AudioManager.STREAM_MUSIC);
        // The array is sized by RENDERER_COUNT and only the video and audio slots are filled, so
        // the player must tolerate any other slot being null.
        TrackRenderer[] renderers = new TrackRenderer[ChocoExoPlayer.RENDERER_COUNT];
        renderers[ChocoExoPlayer.TYPE_VIDEO] = videoRenderer;
        renderers[ChocoExoPlayer.TYPE_AUDIO] = audioRenderer;
        return renderers;
    }
}
