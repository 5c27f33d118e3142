/*
 * Shows one fluid-size Google Ad Manager banner inside a vertical layout, and shows or hides
 * sibling views depending on whether the ad loads. Two styled attributes set it up, read by
 * position. The first is a 1-based zone that picks the ad unit from the banner_ads array. The
 * second is a comma-separated list of view id names, recorded through setTag. Loading runs on
 * attach and when adZone is assigned while attached. Each load is a Completable that installs the
 * ad listeners, handles app events by firing a tracking fetch and routing the click target, and
 * removes the listeners when disposed. Once the loaded ad lays out, its height goes to callback.
 */
package com.weldedex.minihompy9.ui.common

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Point
import android.net.Uri
import android.support.v4.view.ViewCompat
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.webkit.WebView
import com.allerio.apps.popcorn.ui.external.ExternalInfo
import com.allerio.apps.popcorn.ui.external.MinimeInfo
import com.allerio.apps.popcorn.ui.external.NewsQueInfo
import com.allerio.apps.popcorn.ui.webviewbanner.WebViewActivity
import com.allerio.apps.popcorn.utils.SchemeUtils
import com.pelridor.minihompy.R
import com.common.util.NavigationUtil
import com.weldedex.minihompy9.common.util.bind
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.doubleclick.AppEventListener
import com.google.android.gms.ads.doubleclick.PublisherAdRequest
import com.google.android.gms.ads.doubleclick.PublisherAdView
import io.reactivex.Completable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Cancellable
import io.reactivex.functions.Consumer
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import okhttp3.OkHttpClient
import okhttp3.Request
import timber.log.Timber

class AdvertisementView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    /**
     * The only child, added in init; every load, listener and resize works on this instance.
     */
    private val adView = PublisherAdView(context)
    /**
     * Cleared on the first load attempt and set back to true in onAdFailedToLoad.
     */
    private var neverLoaded = true

    /**
     * Gets the laid-out ad height, or the ad error code (-1 if unknown).
     */
    var callback: Callback? = null

    // Setter-call form of the timeline holder; the JVM name keeps clear of the property setter.
    @JvmName("applyCallback")
    fun setCallback(value: Callback?) {
        callback = value
    }

    /**
     * 1-based index into banner_ads; -1 until init assigns it.
     */
    var adZone: Int = -1
        set(value) {
            // The guard looks only at the stored value. -1 to 3 is accepted, but 3 to 5 throws. A
            // zero from XML leaves the zone settable later. Each accepted value goes to refreshAd.
            if (field > 0) throw Exception("The adZone can only be set once on AdvertisementView")
            field = value
            refreshAd(adZone)
        }


    /**
     * onAdLoad receives the bottom, in pixels, of the ad's innermost empty container.
     * onAdFailedToLoad receives the ad SDK error code, parsed back from the error message.
     */
    interface Callback {
        fun onAdLoad(height: Int)
        fun onAdFailedToLoad(errorCode: Int)
    }

    // Declared before init: setIds() fills these while the view is being constructed.
    private var tagIds = IntArray(32)
    /**
     * Number of filled slots in tagIds; unused slots stay 0 and are skipped by
     * setTrackedVisibility.
     */
    private var tagCount = 0


    init {
        layoutParams = LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        orientation = LinearLayout.VERTICAL

        addView(adView)
        adView.setAdSizes(AdSize.FLUID)
        adView.layoutParams = LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

        // Index 0 holds the zone and index 1 the id list, by position in the styleable array.
        val attributes = context.obtainStyledAttributes(attrs, R.styleable.AdvertisementView)
        // Runs the adZone setter, but the view is not yet attached, so refreshAd loads nothing
        // here.
        adZone = attributes.getInt(0, 0)
        setIds(attributes.getString(1))

        attributes.recycle()
    }

    /**
     * Splits on commas and passes each piece on. For example "a, b" gives "a" and " b", and the
     * trim later makes it "b". A trailing comma passes an empty name, which only logs a warning. A
     * null list records nothing.
     */
    private fun setIds(idList: String?) {
        if (idList == null) {
            return
        }
        var len = 0
        while (true) {
            val next = idList.indexOf(',', len)
            if (next == -1) {
                break
            }
            val sub = idList.substring(len, next)
            findAndAddId(sub)
            len = next + 1
        }

        findAndAddId(idList.substring(len))
    }

    /**
     * Resolves the name first through a reflective field lookup on R.id, then through
     * getIdentifier; 0 from both means it was not found.
     */
    private fun findAndAddId(data: String) {
        val ctx = context ?: return
        val id = data.trim()
        var rId = 0
        try {
            val field = R.id::class.java.getField(id)
            rId = field.getInt(null)
        } catch (ignore: Exception) { }
        if (rId == 0) {
            rId = ctx.resources.getIdentifier(id, "id", ctx.packageName)
        }
        if (rId != 0) {
            setTag(rId, null)
        } else {
            Timber.w("Could not find id of $id")
        }
    }

    /**
     * Any keyed setTag call on this view, including from outside, appends only the key to tagIds;
     * the tag value is not stored. The array doubles when full, so the 33rd id grows it from 32 to
     * 64.
     */
    override fun setTag(key: Int, tag: Any?) {
        if (tagCount + 1 > tagIds.size) {
            tagIds = tagIds.copyOf(tagIds.size * 2)
        }
        tagIds[tagCount++] = key
    }

    /**
     * Weak references let cached sibling views be collected after they leave the hierarchy.
     */
    private val viewRefs: MutableMap<Int, WeakReference<View>> = mutableMapOf()
    /**
     * Looks up each tracked id in the parent's subtree, caches the views it finds and sets their
     * visibility. Does nothing in the layout editor or when there is no ViewGroup parent.
     */
    private fun setTrackedVisibility(visibility: Int) {
        if (isInEditMode) return
        (parent as? ViewGroup)?.let { parentView ->
            for (id in tagIds) {
                // Ids not found yet are not cached, so later calls search for them again.
                if (id > 0 && !viewRefs.containsKey(id)) {
                    val view = parentView.findViewById<View>(id)
                    if (view != null) {
                        viewRefs[id] = WeakReference(view)
                    }
                }
                viewRefs[id]?.get()?.run {
                    this.visibility = visibility
                }
            }
        }
    }

    /**
     * When detached, onAttachedToWindow does the load instead.
     */
    private fun refreshAd(adZone: Int) {
        if (ViewCompat.isAttachedToWindow(this)) {
            loadBanner(adView, adZone, neverLoaded)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        loadBanner(adView, adZone, true)
    }

    /**
     * Maps the 1-based zone to an array slot: zone 2 reads banner_ads[1]. A zone of 0 or less, or
     * one past the array's end, returns without loading.
     */
    private fun loadBanner(adView: PublisherAdView, adZone: Int, canLoad: Boolean) {
        val index = adZone - 1
        val ctx = adView.context
        val resources = ctx.resources
        val bannerAds = resources.getStringArray(R.array.banner_ads)
        if (index < 0 || bannerAds.size <= index) {
            return
        }
        val bannerAdId = bannerAds[index] ?: return

        if (!neverLoaded || canLoad) {
            if (neverLoaded) {
                neverLoaded = false
            }

            // Only the first ad unit id is set; later loads reuse it.
            if (adView.adUnitId.isNullOrEmpty()) {
                adView.adUnitId = bannerAdId
            }

            // adLoads2 never signals completion, so only failures reach the subscriber. The error
            // message is the SDK error code as text, for example "3", which becomes 3.
            adLoads2(adView)
                .bind(AdvertisementView@this)
                .subscribe(NoOpAction, object : Consumer<Throwable> {
                    override fun accept(throwable: Throwable) {
                        callback?.run {
                            onAdFailedToLoad(throwable.message?.toInt() ?: -1)
                        }
                        Timber.w("onAdFailedToLoad() : ${throwable.message}")
                    }
                })
        }
    }

    /**
     * Sends a GET to url through OkHttp, using the default WebView user agent, and does not read
     * the body. ResponseEmitterCallback and CallCanceller share one flag, so only the first of
     * response, failure or dispose acts on the emitter.
     */
    private fun fetchUrl(url: String): Completable {
        return Completable.create { emitter ->
            val ab = AtomicBoolean(false)

            val webView = WebView(context)
            val settings = webView.settings
            val userAgentString: String = settings.userAgentString

            val request: Request = Request.Builder()
                .addHeader("User-Agent", userAgentString)
                .url(url)
                .build()

            val client = OkHttpClient()
            val call = client.newCall(request)
            emitter.setCancellable(CallCanceller(ab, call))
            call.enqueue(ResponseEmitterCallback(ab, emitter))
        }
    }

    /**
     * Loads an ad into adView. The returned Completable errors when loading fails, and disposing
     * it removes both listeners and disposes any running tracking fetch.
     */
    private fun adLoads2(adView: PublisherAdView): Completable {
        return Completable.create { emitter ->
            val ab = AtomicBoolean(false)
            // Holds the one tracking fetch allowed at a time; doAfterTerminate clears it when the
            // fetch ends.
            val fetchDisposable: AtomicReference<Disposable?> = AtomicReference()
            Timber.v("adLoads() : $adZone")
            adView.appEventListener = object : AppEventListener {
                override fun onAppEvent(name: String, url: String) {
                    // Ignores events once the load has failed or been disposed, and drops them,
                    // navigation included, while a fetch is still running.
                    if (ab.get()) return
                    if (fetchDisposable.get() != null) return
                    val disposable = fetchUrl(url)
                        .doAfterTerminate {
                            fetchDisposable.set(null)
                        }
                        .subscribe(ResponseSuccessAction, FailureConsumer)

                    // If another event stored its fetch first, this one is disposed and the event
                    // is dropped.
                    if (!fetchDisposable.compareAndSet(null, disposable)) {
                        disposable.dispose()
                        return
                    }

                    val parsedUrl = Uri.parse(url)
                    // The click target is carried, decoded, in the adurl query parameter.
                    val realUrl = parsedUrl.getQueryParameter("adurl")

                    Timber.d("setAppEventListener() : name = $name url = $realUrl")

                    // "url" goes through in-app scheme routing, "eurl" opens an external
                    // ACTION_VIEW and "iurl" opens the in-app web view. The first three stop if
                    // adurl is missing, and any other name is passed to launchExternal.
                    when (name) {
                        "url" -> {
                            SchemeUtils.branchHost(adView.context, realUrl ?: return, true)
                        }
                        "eurl" -> {
                            adView.context.startActivity(
                                Intent(Intent.ACTION_VIEW, Uri.parse(realUrl ?: return)))
                        }
                        "iurl" -> {
                            WebViewActivity.loginTryStarts(adView.context, realUrl ?: return)
                        }
                        else -> {
                            launchExternal(name)
                        }
                    }
                }
            }

            adView.adListener = object : AdListener() {
                // Marks the zone as never loaded, hides the tracked siblings and restores the wrap
                // height of this layout before signalling the error once through the shared flag.
                override fun onAdFailedToLoad(errorCode: Int) {
                    super.onAdFailedToLoad(errorCode)
                    neverLoaded = true
                    setTrackedVisibility(View.GONE)
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT

                    if (!ab.compareAndSet(false, true)) {
                        return
                    }

                    emitter.onError(IllegalStateException(errorCode.toString()))
                }

                override fun onAdLoaded() {
                    super.onAdLoaded()

                    // Siblings are shown even after dispose; sizing runs only while the load is
                    // still active.
                    setTrackedVisibility(View.VISIBLE)
                    if (ab.get()) return

                    resizeAdView(adView)
                    adView.invalidate()
                    Timber.v("onAdLoaded() : height = ${adView.height} ")
                }
            }
            val request: PublisherAdRequest = PublisherAdRequest.Builder()
                .build()
            adView.loadAd(request)
            Timber.v("loadAd() : adZone = $adZone adUnitId = ${adView.adUnitId}")
            // Runs at most once and only if the ad has not already failed, so listeners from an
            // older load cannot touch a later emitter.
            emitter.setCancellable(object : Cancellable {
                override fun cancel() {
                    if (ab.compareAndSet(false, true)) {
                        adView.appEventListener = null
                        adView.adListener = null

                        val current = fetchDisposable.get()
                        current?.dispose()
                    }
                }
            })
        }
    }

    // 광고 view 의 사이즈를 정상화한다.
    fun resizeAdView(view: View) {
        if (view is ViewGroup) {
            for (i in 0..view.childCount) {
                val viewGroup: ViewGroup = view.getChildAt(i) as? ViewGroup ?: return
                if (viewGroup.visibility == View.VISIBLE) {
                    if (viewGroup.childCount == 0) {
                        viewGroup.addOnLayoutChangeListener(OnLayoutChangeListener { v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
                            if (bottom == 0) {
                                return@OnLayoutChangeListener
                            }
                            (context as? Activity)?.windowManager?.defaultDisplay?.run {
                                val point = Point()
                                getSize(point)

                                // bottom is relative to the parent. On a 1920-pixel-tall display
                                // only bottoms under 960 reach callback.
                                if (point.y / 2 > bottom && bottom != 0) {
                                    callback?.onAdLoad(bottom)
                                }
                            }
                        })
                    } else {
                        resizeAdView(viewGroup)
                        return
                    }
                }
            }
        }
    }

    /**
     * Maps "minimemaker" and "que" to their ExternalInfo singletons; other names are ignored.
     */
    private fun launchExternal(type: String) {
        val info: ExternalInfo? = when (type) {
            "minimemaker" -> MinimeInfo.INSTANCE
            "que" -> NewsQueInfo.INSTANCE
            else -> null
        }
        info?.run {
            NavigationUtil.launchExternal(this@AdvertisementView.context, info, true)
        }
    }
}
