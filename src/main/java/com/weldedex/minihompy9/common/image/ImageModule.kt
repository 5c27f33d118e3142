/*
 * Loads, downloads and measures images through Glide, and registers the APNG and video-thumbnail
 * components Glide needs for them. Each call wraps its model in a SubjectImpl, which carries a
 * sequential id and Glide request builders, and passes it to an Rx Single: SingleImageDecode,
 * SingleImageDownload or SingleImageLoad. For ImageViews, a map binds each view to its latest
 * ViewRequest. A new load cancels the previous one, clears Glide's request and shows the
 * placeholder. It then waits for the view size and the decoded model, resolves a target size and
 * loads. Binding, cancelling and reporting failure all lock on the view itself.
 */
package com.weldedex.minihompy9.common.image

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.graphics.drawable.Animatable
import android.net.Uri
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.Registry
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.module.AppGlideModule
import com.bumptech.glide.request.target.Target
import com.weldedex.minihompy9.common.image.apng.ApngDrawable
import com.weldedex.minihompy9.common.image.apng.decoder.ApngDecoder
import com.weldedex.minihompy9.common.image.apng.load.ApngDrawableBytesTranscoder
import com.weldedex.minihompy9.common.image.apng.load.ApngDrawableEncoder
import com.weldedex.minihompy9.common.image.apng.load.ApngFrameResourceDecoder
import com.weldedex.minihompy9.common.image.apng.load.ApngModelLoaderFactory
import com.weldedex.minihompy9.common.image.apng.load.ByteBufferApngDecoder
import com.weldedex.minihompy9.common.image.apng.load.StreamApngDecoder
import com.weldedex.minihompy9.common.image.internal.CompletableViewSizeReady
import com.weldedex.minihompy9.common.image.internal.DecodedModel
import com.weldedex.minihompy9.common.image.internal.ResolvedModel
import com.weldedex.minihompy9.common.image.internal.SingleImageDecode
import com.weldedex.minihompy9.common.image.internal.SingleImageDownload
import com.weldedex.minihompy9.common.image.internal.SingleImageLoad
import com.weldedex.minihompy9.common.image.internal.Subject
import com.weldedex.minihompy9.common.image.internal.ViewSubject
import com.weldedex.minihompy9.common.image.mediastore.MediaStoreVideoThumbLoader
import com.weldedex.minihompy9.common.image.options.ImageDownloadOptions
import com.weldedex.minihompy9.common.image.options.ImageLoadOptions
import com.weldedex.minihompy9.common.util.io
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import timber.log.Timber
import java.io.File
import java.io.InputStream
import java.lang.ref.WeakReference
import java.nio.ByteBuffer
import java.util.WeakHashMap

@GlideModule
class ImageModule : AppGlideModule() {

    companion object {

        /**
         * All static entry points delegate to this one private instance.
         */
        private val instance = ImageModule()

        /**
         * Keys are held weakly by the WeakHashMap and values through WeakReference, so this map
         * keeps neither a view nor its ViewRequest alive.
         */
        private val requestsByView = WeakHashMap<ImageView, WeakReference<ViewRequest>>()

        @JvmStatic
        fun sizeload(context: Context, model: Any): Single<Pair<Int, Int>> {
            return instance.decodeSize(context, model)
        }

        @JvmStatic
        fun download(context: Context, model: Any, options: ImageDownloadOptions?): Single<DownloadedImage> {
            // With null options the builder keeps its defaults; otherwise the options are handed
            // to the builder's with().
            return download(context, model) {
                if (options != null) {
                    with(options)
                }
            }
        }

        @JvmStatic
        fun download(context: Context, model: Any, options: ImageDownloadOptions.Builder.() -> Unit): Single<DownloadedImage> {
            // The lambda configures a fresh Builder, so every call gets its own options object.
            return instance.download2(context, model, ImageDownloadOptions.Builder().apply(options).build())
        }

        @JvmStatic
        @JvmOverloads
        fun load(view: ImageView, model: Any, options: ImageLoadOptions? = null) {
            load(view, model) {
                if (options != null) {
                    with(options)
                }
            }
        }

        @JvmStatic
        fun load(view: ImageView, model: Any, options: ImageLoadOptions.Builder.() -> Unit) {
            instance.load2(view, model, ImageLoadOptions.Builder().apply(options).build())
        }

        @JvmStatic
        fun clear(view: ImageView): Unit? {
            return instance.clear2(view)
        }
    }

    @JvmName("sizeloadInternal")
    private fun decodeSize(context: Context, model: Any): Single<Pair<Int, Int>> {
        val subject = SubjectImpl(context, model)
        // Only the first two components of the decoded model are kept; the type is dropped.
        return SingleImageDecode(subject)
                .map { (width, height) -> Pair(width, height) }
                .doOnSuccess { Timber.v("decodeSize(): ${it.first}x${it.second}") }
                .doOnError { Timber.w("decodeSize(${subject.id}): Failed, ${it.message}") }
    }

    @JvmName("downloadInternal")
    private fun download2(context: Context, model: Any, options: ImageDownloadOptions): Single<DownloadedImage> {
        val subject = SubjectImpl(context, model)
        return SingleImageDownload(subject, options)
                .doOnSuccess {
                    // Both callbacks run in doOn hooks, so they fire before the subscriber sees
                    // the result; errors are wrapped in Exception.
                    options.loaded.onLoaded(context, model, it.file)
                }
                .doOnError {
                    Timber.w("download(${subject.id}): Failed, ${it.message}")

                    options.failed.onFailed(context, model, Exception(it))
                }
                .io()
    }

    @JvmName("loadInternal")
    private fun load2(view: ImageView, model: Any, options: ImageLoadOptions) {
        // Each ViewRequest takes the next session id, so log lines tell successive loads on one
        // view apart.
        val request = ViewRequest(view, model)

        // The success, failure and cancel paths lock on the same view, so replacing a request
        // cannot interleave with them.
        synchronized(view) {
            requestsByView.get(view)?.get()?.let {
                cancelRequest(it)
            }
            // A finished load's Glide request stays on the view: Glide would answer an equal new
            // request by restarting that one, whose target takes only its first image.
            request.request { it.clear(view) }

            // Binding happens before subscription, so the failure handler can compare against the
            // map.
            requestsByView.put(view, WeakReference(request))

            request.request { options.splashing.onSplash(view, model) }

            applyHolder(view, options.placeholder)

            // Decoding starts once the view has been measured
            request.setDisposable(Single.zip(awaitViewSize(request).toSingleDefault(Unit), SingleImageDecode(request), BiFunction<Unit, DecodedModel, DecodedModel> { _, decoded ->
                decoded
            }).flatMap { (width, height, type) ->
                val (resolvedWidth, resolvedHeight) = options.resolver.onResolve(view, width, height, type) ?: Pair(0, 0)
                // A null result from the resolver becomes a resolved size of 0x0; ResolvedModel
                // carries both the decoded and the resolved size.
                SingleImageLoad(request, options, ResolvedModel(width, height, resolvedWidth, resolvedHeight))
            }.doOnDispose {
                // Fires when cancelRequest disposes a pending chain, for example when a newer load
                // or clear() replaces it.
                request.request { options.cancelled.onCancelled(view, model) }
            }.subscribe({
                Timber.v("load(${request.id}@${view.hashCode()}): Loaded -> ${view.width}x${view.height}")

                // Unbinds the view and drops the stored disposable now that loading has finished.
                cancelRequest(request)

                options.loaded.onLoaded(view, model, it)
            }, { err ->
                synchronized(view) {
                    // Only the request still bound to the view reports the failure
                    val actualRequest = requestsByView.get(view)?.get()
                    // Example: load A and then load B on one view; if A fails after B is bound,
                    // the map holds B, so A only logs.
                    if (actualRequest != null && actualRequest == request) {
                        cancelRequest(request)

                        Timber.w("load(${request.id}@${view.hashCode()}): Failed, ${err.message}")

                        // The placeholder is applied again so the view does not keep a partial
                        // image.
                        applyHolder(view, options.placeholder)

                        request.request { options.failed.onFailed(view, model, Exception(err)) }
                    } else {
                        Timber.w("load(${request.id}@${view.hashCode()}): Failed, replaced request, ${err.message}")
                    }
                }
            }))
        }
    }

    @JvmName("clearInternal")
    private fun clear2(view: ImageView): Unit? {
        // Read without the view lock; cancelRequest takes it.
        return requestsByView.get(view)?.get()?.let {
            cancelRequest(it)
        }
    }

    /**
     * Steps run in order: take the disposable, clear the field, dispose, then unbind whatever is
     * mapped to the view.
     */
    private fun cancelRequest(request: ViewRequest) {
        synchronized(request.view) {
            // createRequests only returns the stored disposable; it builds nothing.
            val disposable = request.createRequests()

            request.setDisposable(null)

            disposable?.dispose()

            requestsByView.remove(request.view)
        }
    }

    private fun awaitViewSize(request: ViewRequest): Completable {
        // A failed size wait is turned into completion, so the zip in load2 still proceeds with
        // the decode.
        return CompletableViewSizeReady(request.view).onErrorComplete()
    }

    /**
     * A null holder clears the image; an Animatable result is started so animated placeholders
     * play.
     */
    private fun applyHolder(view: ImageView, holder: ImageLoadOptions.Holder?) {
        if (holder != null) {
            holder.apply(view)
        } else {
            view.setImageDrawable(null)
        }

        val drawable = view.drawable
        if (drawable is Animatable) {
            drawable.start()
        }
    }

    /**
     * Wraps a context and model as a Subject; the id comes from a static counter that increments
     * per instance ("0", "1", ...).
     */
    private open class SubjectImpl(override val context: Context, override val model: Any) : Subject {

        companion object {
            private var sessionId = 0
        }

        final override val id: String = (sessionId++).toString()

        /**
         * Both getters build a new Glide request on every access.
         */
        final override val downloadRequest: GlideRequest<File>
            get() = GlideApp.with(context).download(model)

        final override val loadRequest: GlideRequest<Drawable>
            get() = GlideApp.with(context).load(model)

        final override fun requests(): Single<GlideRequests> {
            // fromCallable delays GlideApp.with until subscription, so its exception reaches the
            // error channel.
            return Single.fromCallable { GlideApp.with(context) }.doOnError { Timber.w("requests(): $it") }
        }

        /**
         * Exceptions from the Glide lookup or the action are logged and swallowed, so callers such
         * as load2 carry on.
         */
        final override fun request(action: (GlideRequests) -> Unit) {
            try {
                action(GlideApp.with(context))
            } catch (e: Exception) {
                Timber.w("request(): $e")
            }
        }

        final override fun clear(target: Target<*>?) {
            request { it.clear(target) }
        }
    }

    /**
     * Adds the view and holds the Disposable of its current load chain, which load2 sets and
     * cancelRequest reads and clears.
     */
    private class ViewRequest(override val view: ImageView, model: Any) : SubjectImpl(view.context, model), ViewSubject {

        private var disposable: Disposable? = null

        fun createRequests(): Disposable? {
            return disposable
        }

        fun setDisposable(d: Disposable?) {
            disposable = d
        }
    }

    /**
     * prepend places these components ahead of Glide's defaults for the same types, while register
     * appends the transcoder. ApngDecoder acts as both model and data through
     * ApngModelLoaderFactory, and its frames decode to Bitmap.
     */
    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        val pool = glide.bitmapPool
        val arrayPool = glide.arrayPool
        // One decoder serves the ByteBuffer path directly and the InputStream path through
        // StreamApngDecoder.
        val decoder = ByteBufferApngDecoder(context, pool, arrayPool)

        registry.apply {
            prepend(Uri::class.java, InputStream::class.java, MediaStoreVideoThumbLoader.Factory(context))

            prepend(ByteBuffer::class.java, ApngDrawable::class.java, decoder)
            prepend(InputStream::class.java, ApngDrawable::class.java, StreamApngDecoder(decoder))

            prepend(ApngDecoder::class.java, ApngDecoder::class.java, ApngModelLoaderFactory())
            prepend(ApngDecoder::class.java, Bitmap::class.java, ApngFrameResourceDecoder(glide.bitmapPool))
            prepend(ApngDrawable::class.java, ApngDrawableEncoder())
            register(ApngDrawable::class.java, ByteArray::class.java, ApngDrawableBytesTranscoder())
        }
    }
}
