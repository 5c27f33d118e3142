/*
 * Shows one piece of media inside a constraint layout: a photo, an image, a local movie, a remote
 * or story video, or an avatar animation, each described by a Data value. Setting the content or
 * any option calls applyContent, which swaps the live Display for a fresh copy, disposes the old
 * one so its cleanup actions run, and hands the new one to a Renderer chosen by renderContent. A
 * ContentRenderer sets the aspect ratio and icon, lets a ModelLoader load the thumbnail and
 * possibly produce a Player, then prepares that Player. The Player ties its handler to the
 * Display's attach, focus-lost, detach and dispose events. One BgmController, shared through the
 * companion, pauses the background music service while a video plays and resumes it afterwards.
 */
package com.weldedex.minihompy9.ui.common

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Parcelable
import android.support.annotation.CheckResult
import android.support.constraint.ConstraintLayout
import android.support.constraint.ConstraintSet
import android.support.v4.util.LruCache
import android.support.v4.view.ViewCompat
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.view.children
import androidx.core.view.doOnNextLayout

import com.allerio.apps.popcorn.ChocoApplication
import com.allerio.apps.popcorn.model.detailView.StoryDetailInfo
import com.allerio.apps.popcorn.utils.ThumbnailUtil
import com.allerio.apps.popcorn.utils.ToastManager
import com.allerio.apps.popcorn.utils.imagedisplay.BitmapInfo
import com.allerio.apps.popcorn.widget.player.ChocoAPNGPlayer
import com.allerio.apps.popcorn.widget.player.ChocoActiconPlayer
import com.allerio.apps.popcorn.widget.player.ChocoPlayer
import com.allerio.apps.popcorn.widget.player.ChocoPlayerInf
import com.allerio.apps.popcorn.widget.player.exo.ChocoExoPlayer
import com.allerio.apps.popcorn.widget.player.exo.ExoPlayerUtil
import com.pelridor.minihompy.R
import com.weldedex.minihompy.bgm.service.CyBGMMediaPlayerService
import com.weldedex.minihompy.bgm.service.ICyBGMMediaPlayerServiceCallback
import com.weldedex.minihompy9.common.base.BaseImageView
import com.weldedex.minihompy9.common.lifecycle.ResultEvent
import com.weldedex.minihompy9.common.util.gone
import com.weldedex.minihompy9.common.util.invisible
import com.weldedex.minihompy9.common.util.throttle
import com.weldedex.minihompy9.common.util.visible
import com.weldedex.minihompy9.legacy.LegacyApi
import com.weldedex.minihompy9.ui.common.vm.ContentData
import com.jakewharton.rxbinding2.view.clicks

import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables

import java.io.File
import java.net.URLDecoder
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.parcel.Parcelize
import kotlinx.android.synthetic.main.common_content_view.*

import timber.log.Timber

import tv.danmaku.ijk.media.widget.MediaControllerFullExo

/**
 * The view inflates its own layout and keeps all per-content state in a Display. Callers either
 * set content through updateContent and dispose the returned handle, or call clear.
 */
class ContentView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle),
    LayoutContainer {

    /**
     * Because attachToRoot is true, inflate returns the root, so containerView is this view and
     * the synthetic view references resolve against it.
     */
    override val containerView: View =
        LayoutInflater.from(context).inflate(R.layout.common_content_view, this, true)!!

    /**
     * Built lazily so the synthetic child views exist when it is first read. It always holds the
     * single live Display, which applyContent replaces on every render.
     */
    private val displayRef by lazy {
        AtomicReference(
            Display(
                context,
                this,
                content_empty,
                content_image,
                content_video,
                content_avatar,
                content_icon,
                content_debug
            )
        )
    }

    /**
     * Data cases are data classes compared field by field, so setting an equal value does not
     * restart loading or playback.
     */
    private var content: Data = Data.EMPTY
        set(value) {
            if (field == value) return
            field = value
            applyContent(value, options)
        }

    /**
     * Options is a data class, so an equal copy is ignored. Any real change re-renders the current
     * content from scratch.
     */
    private var options = Options()
        set(value) {
            if (field == value) return
            field = value
            applyContent(content, value)
        }

    /**
     * Each assignment goes through the property setters below, so a flag that differs from the
     * default copies options and re-renders the still-empty content. Missing attributes read as
     * false, and the typed array is recycled once read.
     */
    init {
        context.obtainStyledAttributes(attrs, R.styleable.ContentView).apply {
            showIcon = getBoolean(2, false)
            autoPlayAvatar = getBoolean(0, false)
            autoPlayVideo = getBoolean(1, false)
        }.recycle()
    }

    /**
     * Backed only by options; a change replaces the whole Options value, which re-renders the
     * current content.
     */
    var showIcon: Boolean
        get() = options.showIcon
        set(value) {
            if (options.showIcon == value) return
            options = options.copy(showIcon = value)
        }

    var autoPlayAvatar: Boolean
        get() = options.autoPlayAvatar
        set(value) {
            if (options.autoPlayAvatar == value) return
            options = options.copy(autoPlayAvatar = value)
        }

    var autoPlayVideo: Boolean
        get() = options.autoPlayVideo
        set(value) {
            if (options.autoPlayVideo == value) return
            options = options.copy(autoPlayVideo = value)
        }

    /**
     * UrlAdapter does not override equals, so this compares by identity unless a subclass does. A
     * new adapter instance therefore always re-renders.
     */
    var urlAdapter: UrlAdapter
        get() = options.urlAdapter
        set(value) {
            if (options.urlAdapter == value) return
            options = options.copy(urlAdapter = value)
        }

    /**
     * Carry is a single object. The other cases are plain classes compared by identity, so each
     * new instance re-renders.
     */
    var videoClient: VideoClient
        get() = options.videoClient
        set(value) {
            if (options.videoClient == value) return
            options = options.copy(videoClient = value)
        }

    /**
     * The returned handle sets content back to EMPTY without checking what is shown. Disposing an
     * older handle after a later update therefore still clears the newer content.
     */
    @CheckResult
    fun updateContent(newContent: Data): Disposable {
        content = newContent
        return Disposables.fromAction {
            content = Data.EMPTY
        }
    }

    /** Same as updateContent(Data), for callers holding the parcelable ContentData. */
    @CheckResult
    fun updateContent(newContent: ContentData): Disposable = updateContent(newContent.toData())

    // Setter-call forms used by the view holders; the JVM names keep clear of the property setters.
    @JvmName("applyAutoPlayAvatar")
    fun setAutoPlayAvatar(value: Boolean) {
        autoPlayAvatar = value
    }

    @JvmName("applyUrlAdapter")
    fun setUrlAdapter(value: UrlAdapter) {
        urlAdapter = value
    }

    @JvmName("applyVideoClient")
    fun setVideoClient(value: VideoClient) {
        videoClient = value
    }

    /**
     * Same effect as disposing an updateContent handle: the live Display is disposed and EMPTY is
     * rendered.
     */
    fun clear() {
        content = Data.EMPTY
    }

    /**
     * Losing focus runs the focus-lost actions that Player.prepare registered, which pause the
     * handler. Regaining focus runs nothing, so playback does not resume by itself.
     */
    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        if (!hasWindowFocus) {
            displayRef.get().onFocusLost()
        }
        super.onWindowFocusChanged(hasWindowFocus)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The setter runs the attach actions, which start a player handler if none is running.
        displayRef.get().attached = true
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The setter runs the detach actions, which stop and destroy the running handler.
        displayRef.get().attached = false
    }

    /**
     * copy() builds a new Display with the same views. Its body properties are created fresh:
     * empty disposables and action lists, with attached read again from the container.
     */
    private fun applyContent(content: Data, options: Options) {
        val current = displayRef.get()
        val next = current.copy()
        // Only the caller whose compare-and-set wins disposes the old display and renders. The old
        // display's cleanup, which restores views, stops players and unregisters callbacks, runs
        // before the new content touches the same views. A losing caller discards its unused copy.
        if (displayRef.compareAndSet(current, next)) {
            current.dispose()
            renderContent(next, content, options)
        } else {
            next.dispose()
        }
    }

    /**
     * Parcelable description of what to show. renderContent maps each case to its own renderer.
     */
    sealed class Data : Parcelable {
        @Parcelize
        class Empty private constructor() : Data() {
            companion object {
                val INSTANCE = Empty()
            }
        }

        companion object {
            @JvmStatic
            val EMPTY: Empty = Empty.INSTANCE
        }

        /**
         * A local file path, loaded as a file URI. A width or height of 0 means unknown, and the
         * layout then wraps its content.
         */
        @Parcelize
        data class Photo @JvmOverloads constructor(
            val path: String,
            val width: Int = 0,
            val height: Int = 0
        ) : Data()

        /**
         * Remote image URL, passed through the UrlAdapter before loading. It may be null.
         */
        @Parcelize
        data class Image @JvmOverloads constructor(
            val url: String?,
            val width: Int = 0,
            val height: Int = 0
        ) : Data()

        /**
         * Local video file. The same file URI serves as the thumbnail model and the playback
         * source.
         */
        @Parcelize
        data class Movie @JvmOverloads constructor(
            val path: String,
            val width: Int = 0,
            val height: Int = 0
        ) : Data()

        /**
         * The url is turned into a playback URL by ThumbnailUtil.getVODUrl. The thumbnail is
         * adapted and loaded before the player is built.
         */
        @Parcelize
        data class Video @JvmOverloads constructor(
            val url: String,
            val thumbnail: String?,
            val width: Int = 0,
            val height: Int = 0
        ) : Data()

        /**
         * Resolved to a playback URL through LegacyApi.storyDetailPosts when rendered.
         */
        @Parcelize
        data class Aire @JvmOverloads constructor(
            /** contentNo for AIRE's story */
            val contentNo: String,
            /** contentType for AIRE's story */
            val contentType: String,
            val thumbnail: String?,
            val width: Int = 0,
            val height: Int = 0
        ) : Data()

        /**
         * Resolved through LegacyApi.videoUrlGets. It carries no size, so its layout ratio comes
         * only from the loaded thumbnail.
         */
        @Parcelize
        data class Nate(
            /** contentId for Nate's story */
            val contentId: String?,
            val thumbnail: String?
        ) : Data()

        /**
         * Animation URL played by an acticon player in the avatar container.
         */
        @Parcelize
        data class Acticon(
            val animation: String
        ) : Data()

        /**
         * avatarRenderer chooses the renderer by avatarType. A type outside the listed codes
         * renders nothing and leaves the view empty.
         */
        @Parcelize
        data class Avatar(
            val contentNo: String?,
            /** avatarType:
             * 10, 20 : 2D / video
             * 30 : PNG
             * 40 : APNG
             * 50 : MiniMe
             * 60 : Acticon
             * 70 : GIF
             */
            val avatarType: String,
            val thumbnail: String?,
            val animation: String?,
            val soundPath: String?
        ) : Data()
    }

    /**
     * The default ignores both flags and maps every URL, null included, to ThumbnailUtil's _400
     * media thumbnail. Subclasses can override adapt to vary the result by avatar or video
     * content.
     */
    open class UrlAdapter {
        open fun adapt(original: String?, isAvatar: Boolean, isVideo: Boolean): String? =
            ThumbnailUtil.getMediaThumbnail(
                original,
                ThumbnailUtil.MediaThumbnailType._400
            )
    }

    /**
     * Decides how a video player relates to a full-screen screen. Carry plays in place. Popup
     * replaces playback with a click that opens ContentActivity. Expandable opens it from the
     * full-screen button. Shrinkable is for the opened screen itself and reports back.
     */
    sealed class VideoClient {
        object Carry : VideoClient()
        class Popup(
            val resultRequests: (Intent) -> Single<ResultEvent>
        ) : VideoClient()

        class Expandable(
            val resultRequests: (Intent) -> Single<ResultEvent>
        ) : VideoClient()

        /**
         * start is the seek position used on the first build. isPlaying both gates autoplay and is
         * the fallback play state. onServer receives a VideoServer, and onShrink gets the final
         * position and play state.
         */
        class Shrinkable(
            val start: Long,
            val isPlaying: Boolean,
            val onServer: (VideoServer) -> Unit,
            val onShrink: (Long, Boolean) -> Unit
        ) : VideoClient()
    }

    /**
     * Passed to Shrinkable.onServer so the owner can trigger the same shrink path as the
     * full-screen button.
     */
    data class VideoServer(
        val shrinkNow: () -> Unit
    )

    /**
     * A 0 in either dimension is treated as unknown throughout the rendering code.
     */
    data class Size(
        val width: Int,
        val height: Int
    )

    /**
     * Snapshot of every rendering setting, so one equality check in the setter covers all of them.
     */
    private data class Options(
        val showIcon: Boolean = false,
        val autoPlayAvatar: Boolean = false,
        val autoPlayVideo: Boolean = false,
        val urlAdapter: UrlAdapter = defaultUrlAdapter,
        val videoClient: VideoClient = defaultVideoClient
    )

    /**
     * Each Data case gets a fresh renderer built from the current options. Only an unrecognised
     * avatar type yields null.
     */
    private fun renderContent(display: Display, content: Data, options: Options) {
        val player = when (content) {
            is Data.Empty -> EmptyRenderer()

            is Data.Photo -> photoRenderer(content)

            is Data.Image -> imageRenderer(content, options)
            is Data.Movie -> movieRenderer(content, options)

            is Data.Video -> videoRenderer(content, options)
            is Data.Aire -> aireRenderer(content, options)
            is Data.Nate -> nateRenderer(content, options)

            is Data.Acticon -> acticonRenderer(content, options)
            is Data.Avatar -> avatarRenderer(content, options)
        }
        /**
         * With a null renderer nothing more happens, and the freshly copied display stays empty.
         */
        player?.render(display)
    }

    /**
     * Pauses the background music while a video plays and resumes it when the video stops; track
     * stops a video when the music service starts playing again.
     */
    object PlayerStateController {
        fun startPlayback() = bgm.pause2()

        fun stopPlayback() = bgm.play()

        /**
         * The stop callback fires only for the player state that BgmCallback.updatePlayer watches.
         * Disposing the result unregisters it.
         */
        fun track(stop: () -> Unit): Disposable = bgm.registerCallback(stop)
    }

    /**
     * Disposing the fresh display at once leaves it in the disposed state; CompositeDisposable
     * disposes anything added to it afterwards immediately.
     */
    private class EmptyRenderer : Renderer {
        override fun render(display: Display) {
            display.dispose()
        }
    }

    interface Renderer {
        fun render(display: Display)
    }

    /**
     * A photo always starts its animation regardless of options. The size comes from the data and
     * falls back to the decoded image.
     */
    private fun photoRenderer(content: Data.Photo) = ContentRenderer(
        debugText = "Photo",
        autoPlay = true,
        feature = Feature.Layout.Normal(
            Size(content.width, content.height)
        ),
        modelLoader = ModelLoader.Image(Uri.fromFile(File(content.path)))
    )

    private fun imageRenderer(content: Data.Image, options: Options) = ContentRenderer(
        debugText = "Image",
        autoPlay = true,
        feature = Feature.Layout.Normal(
            Size(content.width, content.height)
        ),
        modelLoader = ModelLoader.Image(adaptUrl(options, content.url, false, false))
    )

    /**
     * Plays only when autoPlayVideo is set. The client is built from the content so a Popup client
     * can reopen the same movie.
     */
    private fun movieRenderer(content: Data.Movie, options: Options) = ContentRenderer(
        debugText = "Movie",
        autoPlay = options.autoPlayVideo,
        feature = Feature.Layout.Player(
            size = Size(content.width, content.height),
            client = PlayerClient.build(content, options.videoClient)
        ),
        modelLoader = ModelLoader.Movie(Uri.fromFile(File(content.path)))
    )

    /**
     * Only the thumbnail goes through the adapter, with isVideo true. The stream URL is converted
     * later in the Remote loader.
     */
    private fun videoRenderer(content: Data.Video, options: Options) = ContentRenderer(
        debugText = "Video",
        autoPlay = options.autoPlayVideo,
        feature = Feature.Layout.Player(
            size = Size(content.width, content.height),
            client = PlayerClient.build(content, options.videoClient)
        ),
        modelLoader = ModelLoader.Video.Remote(
            url = content.url,
            placeholder = adaptUrl(options, content.thumbnail, false, true)
        )
    )

    /**
     * The thumbnail is passed raw as the empty-holder and adapted only when the story detail has
     * no thumbnail of its own.
     */
    private fun aireRenderer(content: Data.Aire, options: Options) = ContentRenderer(
        debugText = "Aire",
        autoPlay = options.autoPlayVideo,
        feature = Feature.Layout.Player(
            size = Size(content.width, content.height),
            client = PlayerClient.build(content, options.videoClient)
        ),
        modelLoader = ModelLoader.Video.Aire(
            content.contentNo,
            content.contentType,
            content.thumbnail,
            options.urlAdapter
        )
    )

    /**
     * Size(0, 0) makes viewsReady wrap the content until the loaded thumbnail's bounds set a
     * ratio.
     */
    private fun nateRenderer(content: Data.Nate, options: Options) = ContentRenderer(
        debugText = "Nate",
        autoPlay = options.autoPlayVideo,
        feature = Feature.Layout.Player(
            size = Size(0, 0),
            client = PlayerClient.build(content, options.videoClient)
        ),
        modelLoader = ModelLoader.Video.Nate(
            content.contentId,
            content.thumbnail
        )
    )

    /**
     * Plays automatically only under autoPlayAvatar, unlike a photo or image.
     */
    private fun acticonRenderer(content: Data.Acticon, options: Options) = ContentRenderer(
        debugText = "Acticon",
        autoPlay = options.autoPlayAvatar,
        feature = Feature.Avatar(showIcon = options.showIcon),
        modelLoader = ModelLoader.Acticon(url = adaptUrl(options, content.animation, true, false))
    )

    /**
     * Maps each avatarType code to its renderer; any other code returns null.
     */
    private fun avatarRenderer(content: Data.Avatar, options: Options): Renderer? {
        // The 2D and video types need both autoPlayAvatar and autoPlayVideo to start. They pass
        // the fixed content type string AVAT and no empty-holder, so a story without a thumbnail
        // gets the adapter's result for null.
        val player = when (content.avatarType) {
            "10", "20" -> ContentRenderer(
                debugText = "Avatar(2D|VIDEO)",
                autoPlay = options.autoPlayAvatar && options.autoPlayVideo,
                feature = Feature.Avatar(showIcon = options.showIcon),
                modelLoader = ModelLoader.Video.Aire(
                    contentNo = content.contentNo,
                    contentType = "AVAT",
                    emptyHolder = null,
                    urlAdapter = options.urlAdapter
                )
            )
            "30" -> ContentRenderer(
                debugText = "Avatar(PNG)",
                autoPlay = true,
                feature = Feature.Avatar(showIcon = false),
                modelLoader = ModelLoader.Image(
                    adaptUrl(options, content.thumbnail, true, false)
                )
            )
            "40" -> {
                // For APNG, autoplay requires autoPlayAvatar. With autoPlayVideo also set it
                // plays. Otherwise it plays only when getSoundUrl gives a null or blank URL.
                // Example: avatar on, video off, sound URL empty gives true; a non-blank sound URL
                // gives false.
                val feature = Feature.Avatar(showIcon = options.showIcon)
                val thumbnail = adaptUrl(options, content.thumbnail, true, false)
                val animation = adaptUrl(options, content.animation, true, false)
                val soundUrl = ThumbnailUtil.getSoundUrl(content.soundPath)
                ContentRenderer(
                    debugText = "Avatar(APNG)",
                    autoPlay = if (!options.autoPlayAvatar) false else if (options.autoPlayVideo) true else soundUrl.isNullOrBlank(),
                    feature = feature,
                    modelLoader = ModelLoader.Apng(
                        contentNo = content.contentNo,
                        thumbnail = thumbnail,
                        animation = animation,
                        soundPath = soundUrl
                    )
                )
            }
            "50" -> ContentRenderer(
                debugText = "Avatar(MINIME)",
                autoPlay = options.autoPlayAvatar,
                feature = Feature.Avatar(showIcon = options.showIcon),
                modelLoader = ModelLoader.Apng(
                    contentNo = content.contentNo,
                    thumbnail = adaptUrl(options, content.thumbnail, true, false),
                    animation = adaptUrl(
                        options,
                        ThumbnailUtil.getValidAnimatedImageUrl(content.avatarType, content.animation),
                        true,
                        false
                    ),
                    soundPath = null
                )
            )
            "60" -> ContentRenderer(
                debugText = "Avatar(ACTICON)",
                autoPlay = options.autoPlayAvatar,
                feature = Feature.Avatar(showIcon = options.showIcon),
                modelLoader = ModelLoader.Acticon(
                    url = adaptUrl(options, content.animation, true, false)
                )
            )
            "70" -> ContentRenderer(
                debugText = "Avatar(GIF)",
                autoPlay = true,
                feature = Feature.Avatar(showIcon = options.showIcon),
                modelLoader = ModelLoader.Image(
                    adaptUrl(options, content.animation, true, false)
                )
            )
            else -> null
        }
        // Null here reaches renderContent as a missing renderer.
        return player
    }

    /**
     * Routes every URL through the current options' adapter, so a custom UrlAdapter affects all
     * content types that call this.
     */
    private fun adaptUrl(options: Options, orgUrl: String?, isAvatar: Boolean, isVideo: Boolean) =
        options.urlAdapter.adapt(orgUrl, isAvatar, isVideo)

    /**
     * Couples a ModelLoader with the view setup and autoplay rule for one content kind. autoPlay
     * is handed to the image loader and to Player.prepare.
     */
    class ContentRenderer(
        val debugText: String,
        val autoPlay: Boolean,
        val feature: Feature,
        private val modelLoader: ModelLoader
    ) : Renderer {
        override fun render(display: Display) {
            // The subscription belongs to the display, so replacing or clearing the content
            // cancels any loading still in flight. Errors are only logged.
            display.addDisposable {
                renderPipeline(display).subscribe({}, { Timber.w(it) })
            }
        }

        // Gives callers the same pipeline as render without subscribing or registering it on the
        // display.
        companion object {
            /** The renderer's whole load for the display, as one Completable. */
            fun loads(renderer: ContentRenderer, display: Display): Completable =
                renderer.renderPipeline(display)
        }

        // Steps run in order: views are configured synchronously, then the loader runs. An empty
        // Maybe, as for plain images, completes with no Player. A Player is prepared on the main
        // thread.
        private fun renderPipeline(display: Display) =
            viewsReady(display)
                .andThen(playerMaybe(display))
                .flatMapCompletable { preparePlayer(display, it) }

        // Avatar features always use height 0 with a 16:9 ratio. Layout features with a known size
        // use it, e.g. 1280 by 720 gives "1280:720". An unknown size gives wrap-content height and
        // clears the ratio.
        private fun viewsReady(display: Display) = Completable.fromAction {
            hideDebugView(display, debugText)
            when (feature) {
                is Feature.Avatar -> {
                    setIconVisible(display, feature.showIcon)
                    setRatio(display, 0, "16:9")
                }
                is Feature.Layout -> {
                    val size = feature.size
                    val w = size.width
                    val h = size.height
                    if (w > 0 && h > 0) {
                        setRatio(display, 0, "$w:$h")
                    } else {
                        setRatio(display, ViewGroup.LayoutParams.WRAP_CONTENT, null)
                    }
                }
            }
        }

        // The callback gives a loader the display's context, this renderer's feature, and a
        // thumbnail loader bound to this display.
        private fun playerMaybe(display: Display) = modelLoader.loads(object : ModelLoader.Callback {
            override val context = display.context
            override val feature = this@ContentRenderer.feature
            override fun imageLoads(model: Any?) = imageSize(display, model)
        })

        // Player.prepare shows views and registers display actions, so it is subscribed on the
        // main thread.
        private fun preparePlayer(
            display: Display,
            player: Player
        ) =
            player.prepare(display, autoPlay, feature).subscribeOn(AndroidSchedulers.mainThread())

        // loads the thumbnail and emits its size, or the feature size when one is known
        private fun imageSize(display: Display, model: Any?): Single<Size> =
            Single.create<Size> { emitter ->
                display.emptyView.gone()
                // The image view replaces the empty view until the display is disposed, when the
                // action added below swaps them back.
                display.imageView.visible()
                display.imageView.loadImage(model) {
                    placeholder(display.imageView.progressHolder(40f))
                    animateFade(true)
                    animateWhenLoad(this@ContentRenderer.autoPlay)
                    val feature = this@ContentRenderer.feature
                    // Avatar images loop a GIF four times and also animate when tapped. Layout
                    // images instead set the ratio from the decoded bounds, with the same rule as
                    // viewsReady.
                    if (feature is Feature.Avatar) {
                        animateGifLoopCount(4)
                        animateWhenClick(true)
                    } else if (feature is Feature.Layout) {
                        viewBoundsResolver { _, width, height, _ ->
                            if (width > 0 && height > 0) {
                                setRatio(display, 0, "$width:$height")
                            } else {
                                setRatio(display, ViewGroup.LayoutParams.WRAP_CONTENT, null)
                            }
                            null
                        }
                    }
                    // A failed load still succeeds with Size(0, 0), so a thumbnail error never
                    // stops a video from getting its player.
                    loaded { _, _, info ->
                        if (!emitter.isDisposed) {
                            emitter.onSuccess(Size(info.width, info.height))
                        }
                    }
                    failed { _, _, _ ->
                        if (!emitter.isDisposed) {
                            emitter.onSuccess(Size(0, 0))
                        }
                    }
                }
                // When the display is disposed, the empty view is shown again and the image view
                // hidden for the next content.
                display.addAction {
                    display.emptyView.visible()
                    display.imageView.gone()
                }
            }.map { thumbSize ->
                val size = feature.size
                // A known feature size wins over the thumbnail's. With a feature of 1280 by 720
                // and a 400 by 225 thumbnail, the result is 1280 by 720. With a feature of 0 by 0
                // and a failed load, it is 0 by 0.
                if (size != null && size.width > 0 && size.height > 0) size else thumbSize
            }.subscribeOn(AndroidSchedulers.mainThread())

        // The debug view is hidden on every render; debugText does not affect it.
        private fun hideDebugView(display: Display, debugText: String?) {
            with(display.debugView) {
                visibility = View.GONE
            }
        }

        // A shown icon is hidden again when the display is disposed, so the next content starts
        // with it gone.
        private fun setIconVisible(display: Display, visible: Boolean) {
            val icon = display.iconView
            if (visible) {
                icon.visibility = View.VISIBLE
                display.addAction {
                    icon.visibility = View.GONE
                }
            } else {
                icon.visibility = View.GONE
            }
        }

        // Height 0 with a ratio lets the constraint layout derive the height from the width. The
        // same height and ratio go to both the image and the video view. Cloning the container's
        // constraints keeps every other constraint while only the ratio changes, and a null ratio
        // clears it.
        private fun setRatio(display: Display, height: Int, ratio: String?) {
            val views = listOf<View>(display.imageView, display.videoView)

            views.forEach {
                it.layoutParams.height = height
            }

            ConstraintSet().apply {
                clone(display.container)
                for (view in views) {
                    setDimensionRatio(view.id, ratio)
                }
                applyTo(display.container)
            }
        }
    }

    /**
     * Defaults describe content that is neither avatar nor player. Subclasses override only the
     * properties that apply to them.
     */
    sealed class Feature {
        open val isAvatar: Boolean = false
        open val showIcon: Boolean? = null
        open val size: Size? = null
        open val client: PlayerClient? = null

        /**
         * thumbnail aspect ratio
         */
        sealed class Layout(
            override val size: Size
        ) : Feature() {
            class Normal(size: Size) : Layout(size)
            class Player(size: Size, override val client: PlayerClient) : Layout(size)
        }

        /**
         * fixed 16:9 ratio
         */
        class Avatar(
            override val showIcon: Boolean
        ) : Feature() {
            override val isAvatar: Boolean = true
        }
    }

    /**
     * Per-render copy of the VideoClient. Popup also keeps the content, so clicking can open the
     * same item in ContentActivity.
     */
    sealed class PlayerClient {
        object Carry : PlayerClient()

        class Popup(
            val content: Data,
            actual: VideoClient.Popup
        ) : PlayerClient() {
            val resultRequests = actual.resultRequests
        }

        class Expandable(actual: VideoClient.Expandable) : PlayerClient() {
            val resultRequests = actual.resultRequests
        }

        class Shrinkable(actual: VideoClient.Shrinkable) : PlayerClient() {
            val start = actual.start
            val isPlaying = actual.isPlaying
            val onServer = actual.onServer
            val onShrink = actual.onShrink
        }

        companion object {
            /**
             * One case per VideoClient case. Only Popup needs the content itself.
             */
            fun build(content: Data, client: VideoClient): PlayerClient = when (client) {
                is VideoClient.Carry -> Carry
                is VideoClient.Popup -> Popup(content, client)
                is VideoClient.Expandable -> Expandable(client)
                is VideoClient.Shrinkable -> Shrinkable(client)
            }
        }
    }

    /**
     * A loader's Maybe is empty when the content needs no Player, and otherwise emits one Player
     * to be prepared.
     */
    sealed class ModelLoader {
        interface Callback {
            val context: Context
            val feature: Feature
            fun imageLoads(model: Any?): Single<Size>
        }

        abstract fun loads(callback: Callback): Maybe<Player>

        class Image(
            private val model: Any?
        ) : ModelLoader() {
            // Waits for the image to load or fail, then completes without a Player, so no handler
            // is ever started for plain images.
            override fun loads(callback: Callback): Maybe<Player> =
                callback.imageLoads(model)
                    .ignoreElement()
                    .toMaybe<Player>()
        }

        class Movie(
            val uri: Uri
        ) : ModelLoader() {
            /**
             * The file URI is the thumbnail model. A Popup client gets a click player that opens
             * the popup. Otherwise the Video player gets the thumbnail size but no thumbnail URL
             * or content info.
             */
            override fun loads(callback: Callback): Maybe<Player> =
                callback.imageLoads(uri).flatMapMaybe { thumbSize ->
                    val client = callback.feature.client
                    Maybe.just<Player>(
                        if (client is PlayerClient.Popup) Player.Click.Popup(client)
                        else Player.Video(uri, thumbSize, null, null)
                    )
                }
        }

        sealed class Video : ModelLoader() {
            /**
             * Result of resolving a video. Failed keeps the thumbnail so it is still shown, and
             * the message is shown as a toast on tap.
             */
            sealed class Info {
                abstract val thumbnail: String?

                data class Loaded(
                    override val thumbnail: String?,
                    val contentUri: Uri,
                    val contentNo: String?
                ) : Info()

                data class Failed(
                    override val thumbnail: String?,
                    val message: String?
                ) : Info()
            }

            /**
             * Resolves the playback info and thumbnail size first, then turns them into a Player.
             */
            override fun loads(callback: Callback): Maybe<Player> =
                playerInfoLoads(callback).flatMapMaybe { (info, size) ->
                    playerCreates(callback, info, size)
                }

            protected abstract fun infoLoads(context: Context, isAvatar: Boolean): Single<Info>
            protected abstract fun getPlaceholder(): String?

            // the thumbnail comes from the placeholder when there is one, else from the loaded info
            private fun playerInfoLoads(callback: Callback): Single<Pair<Info, Size>> =
                Single.defer {
                    val placeholder = getPlaceholder()
                    val isAvatar = callback.feature.isAvatar
                    if (placeholder.isNullOrEmpty()) {
                        infoLoads(callback.context, isAvatar).flatMap { info ->
                            callback.imageLoads(info.thumbnail).map {
                                return@map info to it
                            }
                        }
                    } else {
                        callback.imageLoads(placeholder).flatMap { thumbSize ->
                            infoLoads(callback.context, isAvatar).map {
                                return@map it to thumbSize
                            }
                        }
                    }
                }

            /**
             * A Popup client again wins over playback. A Failed info becomes a toast click player
             * instead of a video.
             */
            fun playerCreates(
                callback: Callback,
                info: Info,
                thumbSize: Size
            ): Maybe<Player> = Maybe.fromCallable<Player> {
                when (info) {
                    is Info.Loaded -> {
                        val client = callback.feature.client
                        if (client is PlayerClient.Popup) {
                            Player.Click.Popup(client)
                        } else {
                            Player.Video(info.contentUri, thumbSize, info.thumbnail, info.contentNo)
                        }
                    }
                    is Info.Failed -> Player.Click.Toast(info.message)
                }
            }

            /**
             * Needs no request: the info is built at once from the given URL, and the placeholder
             * serves as its thumbnail.
             */
            class Remote(
                private val url: String,
                private val placeholder: String?
            ) : Video() {
                override fun infoLoads(context: Context, isAvatar: Boolean): Single<Info> =
                    Single.fromCallable<Info> {
                        Info.Loaded(
                            thumbnail = getPlaceholder(),
                            contentUri = Uri.parse(ThumbnailUtil.getVODUrl(url)),
                            contentNo = null
                        )
                    }

                override fun getPlaceholder() = placeholder
            }

            class Aire(
                private val contentNo: String?,
                private val contentType: String,
                private val emptyHolder: String?,
                private val urlAdapter: UrlAdapter
            ) : Video() {
                override fun infoLoads(context: Context, isAvatar: Boolean): Single<Info> =
                    LegacyApi.storyDetailPosts(
                        context, contentNo, contentType
                    ).flatMap { detailInfo(context, isAvatar, it) }

                /**
                 * A null contentNo or a cache miss returns null, which sends playerInfoLoads down
                 * the info-first path.
                 */
                override fun getPlaceholder(): String? = contentNo?.let { placeholderCache[it] }

                private fun detailInfo(
                    context: Context,
                    isAvatar: Boolean,
                    detailInfo: StoryDetailInfo
                ): Single<Info> =
                    Single.fromCallable<Info> {
                        // A blank or missing thumbnail falls back to the adapted empty-holder. A
                        // real one is adapted and cached under contentNo when both are non-null,
                        // so the next render of the same story can load its thumbnail early.
                        val placeholder = detailInfo.resultData?.thumbnailUrl.let {
                            if (it.isNullOrBlank()) {
                                urlAdapter.adapt(emptyHolder, isAvatar, true)
                            } else {
                                urlAdapter.adapt(it, isAvatar, true)
                                    .also { if (contentNo != null && it != null) placeholderCache.put(contentNo, it) }
                            }
                        }
                        // An error message from the detail response yields Failed, even though a
                        // thumbnail was resolved.
                        val errorMessage = detailInfo.errorMessage(context)
                        if (errorMessage != null) {
                            Info.Failed(
                                thumbnail = placeholder,
                                message = errorMessage
                            )
                        } else {
                            val contentUri =
                                ThumbnailUtil.getVODUrlFromStoryDetail(detailInfo.resultData.playData)
                            Info.Loaded(
                                thumbnail = placeholder,
                                contentUri = Uri.parse(contentUri),
                                contentNo = contentNo
                            )
                        }
                    }

                companion object {
                    /**
                     * Shared by all Aire loaders and capped at 30 entries. LruCache evicts the
                     * least recently used contentNo beyond that.
                     */
                    private val placeholderCache = LruCache<String, String>(30)
                }
            }

            class Nate(private val contentId: String?, private val placeholder: String?) : Video() {
                override fun infoLoads(context: Context, isAvatar: Boolean): Single<Info> =
                    LegacyApi.videoUrlGets(context, contentId, "m").map<Info> {
                        Info.Loaded(
                            thumbnail = getPlaceholder(),
                            contentUri = Uri.parse(URLDecoder.decode(it.url, "euc-kr")),
                            contentNo = null
                        )
                    }!!

                override fun getPlaceholder() = placeholder
            }
        }

        class Apng(
            private val contentNo: String?,
            private val thumbnail: String?,
            private val animation: String?,
            private val soundPath: String?
        ) : ModelLoader() {
            /**
             * Needs no loading: it emits the player at once, and imageLoads is never called, so
             * the image view stays as it was.
             */
            override fun loads(callback: Callback): Maybe<Player> =
                Maybe.just<Player>(Player.Apng(contentNo, thumbnail, animation, soundPath))
        }

        class Acticon(private val url: String?) : ModelLoader() {
            override fun loads(callback: Callback): Maybe<Player> =
                Maybe.just<Player>(Player.Acticon(url))
        }
    }

    /**
     * Views plus a lifetime scope for one render. Everything a render sets up registers its undo
     * here, and dispose runs all of it.
     */
    data class Display(
        val context: Context,
        val container: ConstraintLayout,
        val emptyView: View,
        val imageView: ImageView,
        val videoView: ViewGroup,
        val avatarView: ViewGroup,
        val iconView: View,
        val debugView: TextView
    ) : Disposable {
        /**
         * Once disposed, CompositeDisposable disposes anything added later immediately, so late
         * registrations on a replaced display are cleaned up at once.
         */
        private val disposables = CompositeDisposable()
        private val attachActions = mutableListOf<() -> Unit>()
        private val focusLostActions = mutableListOf<() -> Unit>()
        private val detachActions = mutableListOf<() -> Unit>()

        /**
         * Starts from the container's real attach state. Every assignment runs the matching
         * actions, even if the value did not change.
         */
        var attached = ViewCompat.isAttachedToWindow(container)
            set(value) {
                field = value
                when (attached) {
                    true -> onAttach()
                    false -> onDetach()
                }
            }

        /**
         * Registers removal on dispose so the list stops holding the action once this display is
         * gone. The same pattern is used for the focus-lost and detach lists.
         */
        fun addAttachAction(action: () -> Unit) {
            attachActions.add(action)
            addAction {
                attachActions.remove(action)
            }
        }

        fun addFocusLostAction(action: () -> Unit) {
            focusLostActions.add(action)
            addAction {
                focusLostActions.remove(action)
            }
        }

        fun addDetachAction(action: () -> Unit) {
            detachActions.add(action)
            addAction {
                detachActions.remove(action)
            }
        }

        // runs the action when this display is disposed
        fun addAction(action: () -> Unit) {
            addDisposable { Disposables.fromAction { action() } }
        }

        /**
         * Takes a factory so callers can subscribe inline. The factory runs right away.
         */
        fun addDisposable(action: () -> Disposable) {
            disposables.add(action())
        }

        fun onFocusLost() {
            focusLostActions.forEach { it.invoke() }
        }

        fun onAttach() {
            attachActions.forEach { it.invoke() }
        }

        fun onDetach() {
            detachActions.forEach { it.invoke() }
        }

        override fun isDisposed() =
            disposables.isDisposed

        /**
         * CompositeDisposable tries every entry and then reports failures. Catching here keeps a
         * failing cleanup from escaping applyContent, which only logs it.
         */
        override fun dispose() {
            try {
                disposables.dispose()
            } catch (e: Exception) {
                Timber.w("dispose(): $e")
            }
        }

        /**
         * Builds a ContentActivity intent for the popup's content, lets the host start it through
         * resultRequests, and maps the returned event to a state.
         */
        fun showPopup(popup: PlayerClient.Popup): Single<ContentActivity.State> =
            resultSingle(
                popup.resultRequests(
                    ContentActivity.makeIntent(context, popup.content.toContentData())
                )
            )

        /**
         * Like showPopup, but also passes the position to continue from and whether playback was
         * running.
         */
        fun showExpandable(
            expandable: PlayerClient.Expandable,
            content: Data,
            position: Long,
            playing: Boolean
        ): Single<ContentActivity.State> =
            resultSingle(
                expandable.resultRequests(
                    ContentActivity.makeIntent(context, content.toContentData(), position, playing)
                )
            )

        private fun resultSingle(
            resultRequests: Single<ResultEvent>
        ): Single<ContentActivity.State> = resultRequests.flatMap { ContentActivity.stateOf(it) }
    }

    /**
     * Prepared once per render. It starts at most one handler at a time, while the display is
     * attached, and rebuilds it after each detach and reattach.
     */
    sealed class Player {
        interface PlayerHandler {
            fun prepare()
            val allowAutoPlay: Boolean
            fun start()
            fun pause()
            fun stop()
            fun destroy()
        }

        /**
         * Null whenever no handler is running; startHandler and stopHandler switch it atomically.
         */
        private val handler = AtomicReference<HandlerHolder?>(null)

        /**
         * Kept on the Player rather than the handler, so a handler rebuilt after reattaching does
         * not autoplay again.
         */
        private var autoPlayed = false

        /**
         * If the display is already attached, a handler starts now; later attaches start one as
         * well. Focus loss pauses, and both detach and dispose stop the handler. For example,
         * detaching and reattaching destroys the handler, then builds a new one that stays paused
         * because autoPlayed is set.
         */
        fun prepare(
            display: Display,
            autoPlay: Boolean,
            feature: Feature
        ): Completable = Completable.fromAction {
            if (display.attached) {
                startHandler(display, autoPlay, feature)
            }
            display.addAttachAction { startHandler(display, autoPlay, feature) } // onAttach
            display.addFocusLostAction { pauseHandler() } // onFocusLost
            display.addDetachAction { stopHandler() } // onDetach
            display.addAction { stopHandler() } // dispose
        }

        /**
         * The early return and the compare-and-set keep a single handler. Reading h.handler runs
         * the lazy build and its prepare, and only then is autoplay checked.
         */
        private fun startHandler(display: Display, autoPlay: Boolean, feature: Feature) {
            if (handler.get() != null) return
            val h = HandlerHolder(display, feature)
            if (handler.compareAndSet(null, h)) {
                val playerHandler = h.handler
                if (autoPlay && playerHandler.allowAutoPlay && !autoPlayed) {
                    autoPlayed = true
                    playerHandler.start()
                }
            }
        }

        /**
         * Does nothing when no handler is running.
         */
        private fun pauseHandler() {
            handler.get()?.handler?.pause()
        }

        private fun stopHandler() {
            // getAndSet(null) lets only the first of detach or dispose stop and destroy a given
            // handler.
            handler.getAndSet(null)?.run {
                handler.stop()
                handler.destroy()
            }
        }

        /**
         * Building is lazy so a holder that loses the compare-and-set never creates a player.
         */
        inner class HandlerHolder(display: Display, feature: Feature) {
            val handler by lazy {
                build(display, feature).also {
                    it.prepare()
                }
            }
        }

        protected abstract fun build(display: Display, feature: Feature): PlayerHandler

        /**
         * Adapts a ChocoPlayerInf to PlayerHandler. After stop, the stopped flag turns start,
         * pause and a second stop into no-ops, so the player is released once. Subclasses supply
         * prepare and destroy.
         */
        abstract class ChocoPlayerHandler : PlayerHandler {
            private var stopped = false
            protected abstract val player: ChocoPlayerInf

            override fun start() {
                if (!stopped) player.startPlayer()
            }

            override fun pause() {
                if (!stopped) player.stopPlayer()
            }

            override fun stop() {
                if (!stopped) {
                    stopped = true
                    player.stopPlayer()
                    player.releasePlayer()
                }
            }

            override val allowAutoPlay: Boolean = true
        }

        /**
         * Does not play anything: it shows the play button over the thumbnail and handles taps on
         * the image.
         */
        sealed class Click : Player() {
            class Popup(
                private val client: PlayerClient.Popup
            ) : Click() {
                /**
                 * The result subscription belongs to the display, so replacing the content stops
                 * waiting for the popup's result.
                 */
                override fun onClick(display: Display) {
                    display.addDisposable {
                        Timber.v("Popup.onClick()")
                        display.showPopup(client).subscribe(
                            { Timber.v("Popup.onClick(): onSuccess") },
                            { Timber.w(it, "Popup.onClick(): onError") }
                        )
                    }
                }
            }

            class Toast(
                private val message: String?
            ) : Click() {
                /**
                 * A null or blank message shows nothing on tap.
                 */
                override fun onClick(display: Display) {
                    if (!message.isNullOrBlank())
                        ToastManager.showToast(display.context, message)
                }
            }

            /**
             * allowAutoPlay is true but start does nothing, so autoplay has no effect on click
             * players.
             */
            override fun build(display: Display, feature: Feature): PlayerHandler =
                object : PlayerHandler {
                    override val allowAutoPlay = true

                    override fun prepare() {
                        // Taps on the image are throttled. The subscription is disposed with the
                        // display.
                        display.addDisposable {
                            display.imageView
                                .clicks()
                                .throttle()
                                .subscribe { onClick(display) }
                        }

                        // The video container is shown only to host the play button. Its visible
                        // children are made invisible and the play button shown on top.
                        with(display) {
                            videoView.visible()
                            videoView.findViewById<ConstraintLayout>(R.id.playerLayout)
                                .children
                                .forEach {
                                    if (it.visibility == View.VISIBLE) it.invisible()
                                }
                            videoView.findViewById<BaseImageView>(R.id.btnPlay)
                                .apply {
                                    visible()
                                    setImageResource(R.drawable.selector_icon_video_play)
                                }
                        }
                    }

                    override fun start() {}
                    override fun pause() {}
                    override fun stop() {}

                    // Only children made INVISIBLE are restored, so children that were GONE stay
                    // gone. Setting a click listener made the image clickable, so that is turned
                    // off again here.
                    override fun destroy() {
                        with(display) {
                            videoView.findViewById<ConstraintLayout>(R.id.playerLayout)
                                .children
                                .forEach {
                                    if (it.visibility == View.INVISIBLE) it.visible()
                                }
                            videoView.gone()
                            imageView.isClickable = false
                        }
                    }
                }

            protected abstract fun onClick(display: Display)
        }

        /**
         * The APNG player draws inside the avatar container. prepare swaps the empty view for that
         * container, and destroy swaps back and removes the player's child views.
         */
        class Apng(
            private val contentNo: String?,
            private val thumbnail: String?,
            private val animation: String?,
            private val soundPath: String?
        ) : Player() {
            override fun build(display: Display, feature: Feature): ChocoPlayerHandler =
                object : ChocoPlayerHandler() {
                    override val player = ChocoAPNGPlayer(
                        display.context,
                        display.avatarView,
                        contentNo,
                        thumbnail,
                        animation,
                        soundPath,
                        false,
                        0,
                        0,
                        false,
                        false
                    )

                    override fun prepare() {
                        display.emptyView.gone()
                        display.avatarView.visible()
                    }

                    override fun destroy() {
                        display.emptyView.visible()
                        display.avatarView.gone()
                        display.avatarView.removeAllViews()
                    }
                }
        }

        class Acticon(private val url: String?) : Player() {
            override fun build(display: Display, feature: Feature): ChocoPlayerHandler =
                object : ChocoPlayerHandler() {
                    // The player starts with the container's current measured width, which can be
                    // 0 or stale before layout.
                    override val player =
                        ChocoActiconPlayer(
                            display.context,
                            display.avatarView,
                            null,
                            display.container.measuredWidth,
                            0,
                            url,
                            0
                        ).also { acticonPlayer ->
                            val container = display.container
                            if (!ViewCompat.isLaidOut(container) || container.isLayoutRequested) {
                                // the container width is only known after its next layout
                                container.doOnNextLayout { acticonPlayer.setSize(it.measuredWidth, 0) }
                            }
                        }

                    override fun prepare() {
                        display.emptyView.gone()
                        display.avatarView.visible()
                    }

                    override fun destroy() {
                        display.emptyView.visible()
                        display.avatarView.gone()
                        display.avatarView.removeAllViews()
                    }
                }
        }

        /**
         * transitioning is true while playback is handed to or from a full-screen screen, and it
         * keeps the listener from pausing music then. resumePosition is -1 until first set, and it
         * survives handler rebuilds.
         */
        class Video(
            private val contentUri: Uri,
            private val thumbnailSize: Size,
            private val thumbnail: String?,
            private val contentInfo: String?
        ) : Player() {
            var transitioning = false
            private var resumePosition: Long = -1

            override fun build(display: Display, feature: Feature): ChocoPlayerHandler =
                object : ChocoPlayerHandler() {
                    // A Shrinkable client autoplays only if the source screen was playing; every
                    // other client allows it.
                    override val allowAutoPlay =
                        (feature.client as? PlayerClient.Shrinkable)?.isPlaying ?: true

                    // Avatars use the AVAT subtitle and seek type 0, everything else VODE and 1.
                    // Below Jelly Bean the older ChocoPlayer is used, without the seek, expand,
                    // shrink and music hooks of prepareCustom.
                    override val player: ChocoPlayerInf = run {
                        val subTitle = if (feature.isAvatar) "AVAT" else "VODE"
                        val seekType = if (feature.isAvatar) 0 else 1
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                            createChocoPlayer(display, subTitle, seekType)
                        } else {
                            val isFullscreen =
                                feature.client is PlayerClient.Expandable ||
                                        feature.client is PlayerClient.Shrinkable
                            val customPlayer = createExoPlayer(
                                display, subTitle, seekType, isFullscreen
                            )
                            prepareCustom(display, customPlayer, feature)
                            customPlayer
                        }
                    }

                    // Keeps the thumbnail image under the video view while it is shown; destroy
                    // hides both and restores the empty view.
                    override fun prepare() {
                        display.emptyView.gone()
                        display.imageView.visible()
                        display.videoView.visible()
                    }

                    override fun destroy() {
                        display.emptyView.visible()
                        display.imageView.gone()
                        display.videoView.gone()
                    }
                }

            private fun createChocoPlayer(display: Display, subTitle: String, seekType: Int) =
                ChocoPlayer(
                    display.context,
                    display.videoView,
                    seekType,
                    false
                ).apply {
                    // The image view is handed to the player together with the thumbnail size.
                    setContentInfo(subTitle, contentInfo)
                    setData(contentUri.toString(), display.imageView, false)
                    setSize(BitmapInfo(null, thumbnailSize.width, thumbnailSize.height))
                }

            private fun createExoPlayer(
                display: Display,
                subTitle: String,
                seekType: Int,
                isFullscreen: Boolean
            ): ChocoExoPlayer {
                // Passes 2 when the last path segment contains m3u8, in any case, and 3 otherwise.
                // Example: a URI ending in index.M3U8 gives 2.
                val rendererBuilder = ExoPlayerUtil.getRendererBuilder(
                    display.context,
                    if (contentUri.lastPathSegment?.toLowerCase()
                            ?.contains("m3u8") == true
                    ) 2 else 3,
                    contentUri,
                    null,
                    null
                )
                // Positional arguments for preparePlayer, including the video container, the
                // fullscreen flag, the thumbnail size, the seek type, content info, the subtitle
                // and the image view.
                val params = arrayOf<Any?>(
                    display.videoView,
                    intArrayOf(0, 0),
                    isFullscreen,
                    BitmapInfo(null, thumbnailSize.width, thumbnailSize.height),
                    seekType,
                    contentInfo,
                    subTitle,
                    null,
                    display.imageView
                )
                // ready is playWhenReady, so any state change while playback is wanted pauses the
                // music, except during a transition.
                val playerListener = object : PlayerListener() {
                    override fun onState(state: Int, ready: Boolean) {
                        if (!transitioning && ready) {
                            bgm.pause2()
                        }
                    }
                }
                return ChocoExoPlayer(rendererBuilder).apply {
                    preparePlayer(display.context, params)
                    addListener(playerListener)
                    // The listener is removed and the player released when the display is
                    // disposed, separately from the handler's stop.
                    display.addAction { removeListener(playerListener) }
                    display.addDisposable { Disposables.fromAction { releasePlayer() } }
                }
            }

            /**
             * Fixes errors and video size changes as no-ops, so subclasses handle only state
             * changes.
             */
            abstract class PlayerListener : ChocoExoPlayer.Listener {
                final override fun onStateChanged(playWhenReady: Boolean, playbackState: Int) =
                    onState(playbackState, playWhenReady)

                final override fun onError(e: Exception?) {}
                final override fun onVideoSizeChanged(
                    width: Int,
                    height: Int,
                    unappliedRotationDegrees: Int,
                    pixelWidthHeightRatio: Float
                ) {
                }

                abstract fun onState(state: Int, ready: Boolean)
            }

            /**
             * The first build takes Shrinkable.start, or -1, then clamps. Example: start 30000
             * with duration 60000 seeks to 30000; start 70000 seeks to 0; no Shrinkable seeks to
             * 0.
             */
            private fun prepareCustom(
                display: Display,
                player: ChocoExoPlayer,
                feature: Feature
            ) {
                val playerClient = feature.client
                if (resumePosition < 0) {
                    resumePosition = (playerClient as? PlayerClient.Shrinkable)?.start ?: -1
                }
                resumePosition = resumePosition.clampPosition(player)
                player.seekTo(resumePosition)

                when (playerClient) {
                    is PlayerClient.Expandable -> bindExpandable(
                        display, player, playerClient
                    )
                    is PlayerClient.Shrinkable -> bindShrinkable(
                        display, player, playerClient
                    )
                    else -> Unit
                }
                // When the music service reports the watched state, the video pauses if the
                // display is still attached.
                display.addDisposable {
                    bgm.registerCallback {
                        if (display.attached) player.pausePlayer()
                    }
                }
                // On dispose, music resumes only if the display is attached, and
                // BgmController.play resumes only what pause2 paused.
                display.addAction {
                    if (display.attached) bgm.play()
                }
            }

            private fun bindExpandable(
                display: Display,
                player: ChocoExoPlayer,
                expandable: PlayerClient.Expandable
            ) {
                // Without a MediaControllerFullExo nothing is bound, and the full-screen button
                // keeps its own behaviour.
                val mediaController = player.mediaController as? MediaControllerFullExo
                if (mediaController != null) {
                    // The interceptor opens the expanded screen and returns false. It is cleared
                    // when the display is disposed.
                    mediaController.setFullscreenInterceptor(false) {
                        expandPlayer(display, player, expandable)
                        false
                    }
                    display.addAction { mediaController.setFullscreenInterceptor(false, null) }
                }
            }

            private fun bindShrinkable(
                display: Display,
                player: ChocoExoPlayer,
                shrinkable: PlayerClient.Shrinkable
            ) {
                val mediaController = player.mediaController as? MediaControllerFullExo
                if (mediaController != null) {
                    mediaController.setFullscreenInterceptor(true) {
                        shrinkPlayer(player, shrinkable)
                        false
                    }
                    // Besides the button, the owner gets a VideoServer whose shrinkNow runs the
                    // same shrink.
                    shrinkable.onServer(VideoServer(shrinkNow = {
                        shrinkPlayer(player, shrinkable)
                    }))
                    display.addAction { mediaController.setFullscreenInterceptor(false, null) }
                }
            }

            private fun expandPlayer(
                display: Display,
                player: ChocoExoPlayer,
                expandable: PlayerClient.Expandable
            ) {
                // Marked as transitioning before pausing, so the listener does not touch the music
                // while the expanded screen takes over.
                transitioning = true
                val position = player.currentPosition.clampPosition(player)
                val playing = player.isPlayingOr(false)
                player.pausePlayer()
                resumePosition = position
                // When the expanded screen returns, playback seeks to its end position, clamped,
                // leaves the transitioning state, and restarts only if shouldPlay is set.
                display.addDisposable {
                    Timber.v("expandPlayer()")
                    display.showExpandable(
                        expandable,
                        Data.Video(
                            contentUri.toString(),
                            thumbnail,
                            thumbnailSize.width,
                            thumbnailSize.height
                        ),
                        resumePosition,
                        playing
                    ).subscribe({
                        Timber.v("expandPlayer(): onSuccess")
                        resumePosition = it.end.clampPosition(player)
                        player.seekTo(resumePosition)
                        transitioning = false
                        if (it.shouldPlay) {
                            player.startPlayer()
                        }
                    }, {
                        Timber.w(it, "expandPlayer(): onError")
                    })
                }
            }

            private fun shrinkPlayer(
                player: ChocoExoPlayer,
                shrinkable: PlayerClient.Shrinkable
            ) {
                // transitioning is not reset here. The position and play state, with isPlaying as
                // fallback, go to onShrink.
                transitioning = true
                val position = player.currentPosition.clampPosition(player)
                val playing = player.isPlayingOr(shrinkable.isPlaying)
                shrinkable.onShrink(position, playing)
            }

            // negative or past-the-end positions fall back to the start
            private fun Long.clampPosition(
                player: ChocoExoPlayer
            ): Long {
                // Example: with duration 60000, position 60000 gives 0 and 59000 stays. With
                // duration 0, the position is kept as is.
                if (this < 0) return 0
                val duration = player.duration
                return if (duration < 1 || this < duration) this else 0
            }

            // playback state 5: ended
            private fun ChocoExoPlayer.isPlayingOr(orElse: Boolean) =
                if (playbackState == 5) {
                    false
                } else {
                    // isPlay is nullable; null falls back to the given value.
                    isPlay ?: orElse
                }
        }
    }

    /**
     * Wraps the music service binder. canPlay records that pause2 paused music that was playing,
     * so play resumes only that.
     */
    private class BgmController(
        context: Context
    ) {
        private val dh = CyBGMMediaPlayerService.Binder(context).apply { initialize() }
        private val canPlay = AtomicBoolean(false)
        fun play() {
            // The compare-and-set lets only one play follow each recorded pause. Example: if music
            // was off, pause2 leaves canPlay false and play does nothing.
            if (canPlay.compareAndSet(true, false)) {
                dh.play()
            }
        }

        fun pause2() {
            // Records when music was actually playing before it is paused, so a later play only
            // resumes what was paused here.
            if (dh.isPlaying) canPlay.set(true)
            dh.pause()
        }

        /**
         * The callback is registered at once; disposing the result unregisters that same instance.
         */
        fun registerCallback(action: () -> Unit): Disposable = BgmCallback(action).let { callback ->
            dh.registerCallback(callback)
            Disposables.fromAction {
                dh.unregisterCallback(callback)
            }
        }

        private class BgmCallback(private val action: () -> Unit) : ICyBGMMediaPlayerServiceCallback.Stub() {
            // held strongly; the callback is unregistered when its disposable is disposed
            override fun updateCurrentPosition(currentDuration: Int, maxDuration: Int) {}
            override fun onChangedShuffleMode(isShuffle: Boolean) {}
            override fun onChangedRepeatMode(repeatMode: Int) {}
            override fun updatePlayer(statePlayer: Int) {
                // Only one state code from the service triggers the action; every other code is
                // ignored.
                when (statePlayer) {
                    9006 -> {
                        action()
                    }
                    else -> Unit
                }
            }

            override fun preparePlayer(statePlayer: Int) {}
            override fun errorPlayer() {}
            override fun completePlay() {}
        }
    }

    companion object {
        /**
         * These defaults are what Options starts with. The BgmController is created with the
         * companion from the application context and shared by every ContentView.
         */
        private val defaultUrlAdapter = UrlAdapter()
        private val defaultVideoClient = VideoClient.Carry
        private val bgm = BgmController(ChocoApplication.getInstance().applicationContext)
    }
}

/** ContentData and ContentView.Data hold the same kinds of content; these map one to the other. */
fun ContentData.toData(): ContentView.Data = when (this) {
    is ContentData.Empty -> ContentView.Data.EMPTY
    is ContentData.Photo -> ContentView.Data.Photo(path.orEmpty(), width, height)
    is ContentData.Image -> ContentView.Data.Image(url, width, height)
    is ContentData.Movie -> ContentView.Data.Movie(path, width, height)
    is ContentData.Video -> ContentView.Data.Video(url, thumbnail, width, height)
    is ContentData.Aire -> ContentView.Data.Aire(contentNo, contentType, thumbnail, width, height)
    is ContentData.Nate -> ContentView.Data.Nate(contentId, thumbnail)
    is ContentData.Acticon -> ContentView.Data.Acticon(animation)
    is ContentData.Avatar -> ContentView.Data.Avatar(contentNo, avatarType, thumbnail, animation, soundPath)
}

/**
 * Inverse of toData, one case for each. A Photo path is already non-null here, so it is copied as
 * is.
 */
fun ContentView.Data.toContentData(): ContentData = when (this) {
    is ContentView.Data.Empty -> ContentData.EMPTY
    is ContentView.Data.Photo -> ContentData.Photo(path, width, height)
    is ContentView.Data.Image -> ContentData.Image(url, width, height)
    is ContentView.Data.Movie -> ContentData.Movie(path, width, height)
    is ContentView.Data.Video -> ContentData.Video(url, thumbnail, width, height)
    is ContentView.Data.Aire -> ContentData.Aire(contentNo, contentType, thumbnail, width, height)
    is ContentView.Data.Nate -> ContentData.Nate(contentId, thumbnail)
    is ContentView.Data.Acticon -> ContentData.Acticon(animation)
    is ContentView.Data.Avatar -> ContentData.Avatar(contentNo, avatarType, thumbnail, animation, soundPath)
}
