package com.weldedex.minihompy9.common.image.internal

import android.content.Context
import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.Target
import com.weldedex.minihompy9.common.image.GlideRequest
import com.weldedex.minihompy9.common.image.GlideRequests
import io.reactivex.Single
import java.io.File

/**
 * 이미지 로딩 대상 추상
 */
internal interface Subject {

    val context: Context

    val id: String

    /**
     * Used as the size cache key. Only String values survive a restart.
     */
    val model: Any

    val downloadRequest: GlideRequest<File>

    val loadRequest: GlideRequest<Drawable>

    /**
     * The request manager for the subject's context, made when subscribed.
     */
    fun requests(): Single<GlideRequests>

    /**
     * Runs the action on the request manager; failures are only logged.
     */
    fun request(action: (GlideRequests) -> Unit)

    /**
     * Releases the target of a download that was cancelled.
     */
    fun clear(target: Target<*>?)

}
