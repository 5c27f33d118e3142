/*
 * Resolves the width, height and type of whatever a Subject's model points at, checking a
 * process-wide LruCache first and saving string-keyed entries to preferences. On subscribe, the
 * cache is filled from saved lines if it is empty. A hit is then copied out directly. A miss gets
 * a local File, either straight from a file URI or through the subject's download request, runs
 * SingleFileDecode on it without normalizing, and stores the result. Misses run on the IO
 * scheduler, and every result is delivered on the main thread.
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

internal class SingleImageDecode(private val subject: Subject) : Single<DecodedModel>() {

    companion object {

        /**
         * Shared by all instances and keyed by the subject's model; its entry count drives both
         * the trim in cacheDecoded and the save timing in saveDecodedCache.
         */
        private val decodedCache = LruCache<Any, DecodedModel>(2000)
    }

    override fun subscribeActual(s: SingleObserver<in DecodedModel>) {
        decodeSubject(subject).subscribe(s)
    }

    private fun decodeSubject(subject: Subject): Single<DecodedModel> {
        return ensureCacheLoaded(decodedCache)
                .flatMap { cache ->
                    val cachedModel = cache[subject.model] as DecodedModel?
                    if (cachedModel != null) { // Return from in-memory cache
                        Single.just(DecodedModel(cachedModel.width, cachedModel.height, cachedModel.type))
                    } else { // Decode and cache
                        loadFile(subject)
                                .flatMap { SingleFileDecode(it) }
                                .flatMap { cacheDecoded(subject, cache, DecodedModel(it.width, it.height, it.type)) }
                                .subscribeOn(Schedulers.io())
                    }
                }
                .observeOn(AndroidSchedulers.mainThread())
    }

    private fun ensureCacheLoaded(cache: LruCache<Any, DecodedModel>): Single<LruCache<Any, DecodedModel>> {
        return Single.defer {
            // An empty cache counts as not yet loaded, so the preference read repeats on each
            // subscribe until an entry exists.
            if (cache.size() > 0) {
                Single.just(cache)
            } else {
                Completable.fromAction { loadDecodedCache(cache) }.toSingleDefault(cache).subscribeOn(Schedulers.io())
            }
        }
    }

    private fun loadFile(subject: Subject): Single<File> {
        return Single.defer {
            if (isFileUri(subject.model)) {
                Single.just(File(Uri.parse(subject.model.toString()).path))
            } else {
                // The download future is waited on through fromFuture; disposing before it
                // finishes passes the target to subject.clear.
                subject.requests()
                        .map { it.download(subject.model).submit() }
                        .flatMap { fileTarget ->
                            Single.fromFuture(fileTarget).doOnDispose { subject.clear(fileTarget) }
                        }
            }
        }
    }

    private fun cacheDecoded(subject: Subject, cache: LruCache<Any, DecodedModel>, model: DecodedModel): Single<DecodedModel> {
        return Single.fromCallable {
            // At the 2000-entry limit, least recently used entries are dropped down to 1500 before
            // the put, which leaves 1501.
            if (cache.size() == 2000) {
                cache.trimToSize(1500)
            }
            cache.put(subject.model, model)
            // Only String keys are saved, because the text line format cannot hold other key
            // types.
            if (subject.model is String) {
                saveDecodedCache(cache, false)
            }
            return@fromCallable model
        }
    }

    private fun isFileUri(model: Any?): Boolean {
        return (model as? String)?.startsWith("file://") == true ||
               (model as? Uri)?.scheme == "file" ||
               (model as? URI)?.scheme == "file"
    }

    /**
     * Loads saved decoded cache from preferences to a given [LruCache] instance.
     * Call from IO background.
     */
    private fun loadDecodedCache(cache: LruCache<Any, DecodedModel>) {
        val decodedLines = CommonP.DECODED_CACHE.get()
        if (decodedLines.isNotEmpty()) {
            // Each line splits into version, key, width, height and type; only five-part lines
            // with version 1 load, so a key containing the separator is skipped.
            decodedLines.map { it.split("|^^|") }.forEach {
                try {
                    if (it.size == 5 && it[0].toInt() == 1) {
                        val key = it[1]
                        val width = it[2].toInt()
                        val height = it[3].toInt()
                        val type = it[4]
                        cache.put(key, DecodedModel(width, height, type))
                    }
                } catch (e: NumberFormatException) {
                    Timber.w("loadDecodedCache(): $e")
                }
            }
            Timber.i("loadDecodedCache(): ${cache.size()} DecodedCache items loaded")
            // Any gap between stored lines and loaded entries, including skipped or unparsable
            // lines, forces a rewrite that keeps only the loaded entries.
            val corrupted = abs(decodedLines.size - cache.size())
            if (corrupted > 0) {
                Timber.i("loadDecodedCache(): $corrupted DecodedCache items corrupted")
                saveDecodedCache(cache, true)
            }
        } else {
            Timber.v("loadDecodedCache(): No saved DecodedCache")
        }
    }

    /**
     * Saves decoded cache to preferences from a given [LruCache] instance.
     */
    private fun saveDecodedCache(cache: LruCache<Any, DecodedModel>, forceSave: Boolean) {
        synchronized(cache) {
            // Unforced saves happen only when the entry count is a multiple of 50, for example at
            // 100 entries but not at 101.
            if (forceSave || cache.size() % 50 <= 0) {
                CommonP.DECODED_CACHE.set(cache.snapshot()
                        .filterKeys { it is String }
                        .asSequence()
                        .map { it.toCacheLine() }
                        .toSet())
                Timber.i("saveDecodedCache(): ${cache.size()} DecodedCache items saved")
            }
        }
    }

    private fun Map.Entry<Any, DecodedModel>.toCacheLine(): String {
        // version, key, width, height, type
        return listOf(1, key, value.width, value.height, value.type)
                .joinToString("|^^|")
    }
}
