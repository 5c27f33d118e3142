/*
 * Describes a Retrofit multipart POST that uploads one image. A data class turns a File into the
 * request part named file, optionally under a given name, and calls the endpoint through its
 * lambda.
 */
package com.weldedex.minihompy9.remote.weldedex

import com.weldedex.minihompy9.app.api.progress.Progress
import com.weldedex.minihompy9.app.api.request.ApiRemoteRequest
import com.weldedex.minihompy9.app.api.util.toBodyPart
import com.weldedex.minihompy9.remote.weldedex.vo.ImageUploadResult
import io.reactivex.Observable
import java.io.File
import okhttp3.MultipartBody
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

interface CyUpload {
    /**
     * The part is built inside the lambda, so it is created only when the lambda runs, not when
     * the object is constructed.
     */
    data class PostImageUpload(val file: File, val fileName: String? = null) : Request<Progress<ImageUploadResult>>({ it.postImageUpload(file.toBodyPart("file", fileName)) })

    open class Request<R>(fetch: ((CyUpload) -> Observable<R>)) : ApiRemoteRequest<CyUpload, R>(fetch)

    @POST("cyhome/image_upload.cy")
    @Multipart
    fun postImageUpload(@Part file: MultipartBody.Part): Observable<Progress<ImageUploadResult>>

}
