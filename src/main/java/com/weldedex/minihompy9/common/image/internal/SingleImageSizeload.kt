/*
 * Provides one Subject's decoded size as an RxJava Single, backed by a process-wide LRU cache that
 * is persisted as a string set through CommonP.DECODED_CACHE. On subscription the cache is filled
 * from that set on the io scheduler if it is empty, and then the subject's model is looked up. On
 * a miss, the file is taken directly for file models or downloaded through the Glide request, then
 * measured by DecodeFileCallable and cached. Results are delivered on the Android main thread.
 */
package com.weldedex.minihompy9.common.image.internal

import android.net.Uri
import android.support.v4.util.LruCache
import com.weldedex.minihompy9.common.CommonP
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.net.URI
import kotlin.math.abs
import timber.log.Timber

internal class SingleImageSizeload(private val subject: Subject) : Single<DecodedModel>() {

    override fun subscribeActual(s: SingleObserver<in DecodedModel>) {
        loadDecodedModel(subject).subscribe(s)
    }

    private fun loadDecodedModel(subject: Subject): Single<DecodedModel> {
        // A hit returns a copy of the cached entry. A miss runs fetch, decode and cache on the io
        // scheduler.
        return ensureCacheLoaded(decodedCache).flatMap { cache ->
            cache[subject.model]?.let {
                Single.just(DecodedModel(it.width, it.height, it.type))
            } ?: run {
                fetchImageFile(subject).flatMap { decodeFile(it) }
                        .flatMap { cacheDecodedModel(subject, cache, it) }
                        .subscribeOn(Schedulers.io())
            }
        }.observeOn(AndroidSchedulers.mainThread())
    }

    private fun ensureCacheLoaded(cache: LruCache<Any, DecodedModel>): Single<LruCache<Any, DecodedModel>> {
        return Single.defer {
            // An empty cache is the only trigger for loading. If the stored set is empty or holds
            // no valid records, every subscription retries the load.
            if (cache.size() > 0) {
                Single.just(cache)
            } else {
                Completable.fromAction { loadDecodedCache(cache) }
                        .toSingleDefault(cache)
                        .subscribeOn(Schedulers.io())
            }
        }
    }

    private fun fetchImageFile(subject: Subject): Single<File> {
        return Single.defer {
            if (isFileModel(subject.model)) {
                Single.just(File(Uri.parse(subject.model.toString()).path))
            } else {
                val target = subject.downloadRequest.submit()
                // Disposing the Single clears the Glide target, so an abandoned download request
                // is released.
                Single.fromFuture(target).doOnDispose { subject.clear(target) }
            }
        }
    }

    private fun decodeFile(file: File): Single<DecodedModel> {
        return Single.fromCallable(DecodeFileCallable(file))
    }

    private fun cacheDecodedModel(subject: Subject, cache: LruCache<Any, DecodedModel>, model: DecodedModel): Single<DecodedModel> {
        return Single.fromCallable {
            // At the 2000-entry limit the cache is trimmed to the 1500 most recently used entries
            // before the insert.
            if (cache.size() == maxCacheCount) {
                cache.trimToSize(maxCacheCount - 500)
            }
            cache.put(subject.model, model)

            // Only String keys are persisted, because records store the key as text. Uri and URI
            // models stay in memory only.
            if (subject.model is String) {
                saveDecodedCache(cache)
            }

            model
        }
    }

    private fun isFileModel(model: Any?): Boolean {
        return (model is String && model.startsWith("file://"))
                || (model is Uri && model.scheme == "file")
                || (model is URI && model.scheme == "file")
    }

    private fun loadDecodedCache(cache: LruCache<Any, DecodedModel>) {
        val set = CommonP.DECODED_CACHE.get()
        if (set.isEmpty()) {
            Timber.v("loadDecodedCache(): No saved DecodedCache")
            return
        }

        set.map { it.split(itemSeparator) }.forEach {
            try {
                // A valid record has five fields joined by itemSeparator: 1, key, width, height
                // and type. Records with another field count or a different first field are
                // skipped.
                if (it.size != 5 || it[0].toInt() != 1) return@forEach
                cache.put(it[1], DecodedModel(it[2].toInt(), it[3].toInt(), it[4]))
            } catch (e: NumberFormatException) {
                Timber.w("loadDecodedCache(): $e")
            }
        }

        Timber.i("loadDecodedCache(): ${cache.size()} DecodedCache items loaded")

        // A gap between the stored and loaded counts means records were skipped. For example, 120
        // stored and 117 loaded gives a delta of 3, which forces a rewrite holding only the valid
        // entries.
        val delta = abs(set.size - cache.size())

        if (delta > 0) {
            Timber.i("loadDecodedCache(): $delta DecodedCache items corrupted")
            saveDecodedCache(cache, true)
        }
    }

    private fun saveDecodedCache(cache: LruCache<Any, DecodedModel>, forceSave: Boolean = false) {
        // Locking on the shared cache keeps concurrent saves from io threads from interleaving.
        synchronized(cache) {
            // Unforced saves happen only when the size is a multiple of 50, such as 50 or 100.
            // Most inserts therefore don't rewrite the stored set.
            if (forceSave || cache.size() % 50 <= 0) {
                CommonP.DECODED_CACHE.set(
                        cache.snapshot()
                                .filterKeys { it is String }
                                .map {
                                    listOf(1, it.key, it.value.width, it.value.height, it.value.type)
                                            .joinToString(itemSeparator)
                                }
                                .toSet()
                )

                Timber.i("saveDecodedCache(): ${cache.size()} DecodedCache items saved")
            }
        }
    }

    companion object {
        private const val maxCacheCount = 2000
        private const val itemSeparator = "|^^|"
        /**
         * This cache is shared by every instance, so sizes are reused across subscriptions for the
         * life of the process.
         */
        private val decodedCache = LruCache<Any, DecodedModel>(maxCacheCount)
    }

}
