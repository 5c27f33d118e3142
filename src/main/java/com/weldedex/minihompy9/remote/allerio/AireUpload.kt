/*
 * Defines two Retrofit multipart upload endpoints and data-class requests that call them. Each
 * request hands ApiRemoteRequest a lambda with AireUpload as receiver, which turns the File into a
 * multipart part and converts fields to what the endpoint takes. Both return an RxJava Observable
 * of Progress-wrapped results.
 */
package com.weldedex.minihompy9.remote.allerio

import com.weldedex.minihompy9.app.api.progress.Progress
import com.weldedex.minihompy9.app.api.request.ApiRemoteRequest
import com.weldedex.minihompy9.app.api.util.toBodyPart
import com.weldedex.minihompy9.remote.allerio.vo.AireReactionResult
import com.weldedex.minihompy9.remote.allerio.vo.PostFileResult
import io.reactivex.Observable
import java.io.File
import okhttp3.MultipartBody
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

interface AireUpload {

    /**
     * Both endpoints send these two headers with value 0, and as multipart POSTs each non-file
     * argument goes out as its own named part.
     */
    @Headers("_TIMEOUT_WRITE:0", "_TIMEOUT_READ:0")
    @Multipart
    @POST("transUploadify/")
    fun postFile(@Part("uploadFileType") fileType: Int
                 , @Part("ThumbnailCuttingCnt") cuttingCount: Int
                 , @Part("appType") appType: Int
                 , @Part file: MultipartBody.Part): Observable<Progress<PostFileResult>>

    @Headers("_TIMEOUT_WRITE:0", "_TIMEOUT_READ:0")
    @Multipart
    @POST("services/post/movie")
    fun postMovie(@Part("contentNo") contentNo: String?
                  , @Part("contentTypeCode") contentType: String
                  , @Part("contentUserNo") contentUserNo: String
                  , @Part("AUTH") auth: Int
                  , @Part("registReactYn") reactYn: String?
                  , @Part("listCount") listCount: Int?
                  , @Part("post") postContentText: String?
                  , @Part("length") length: Long
                  , @Part userFile: MultipartBody.Part): Observable<Progress<AireReactionResult>>

    /**
     * Open base for the requests below: the fetch lambda runs with AireUpload as receiver, so it
     * can call postFile or postMovie directly.
     */
    @Suppress("unused")
    open class Request<R>(fetch: AireUpload.() -> Observable<R>) : ApiRemoteRequest<AireUpload, R>(fetch)

    data class PostFile(
            val fileType: Type
            , val cuttingCount: Int
            , val appType: Int
            , val file: File
            , val fileName: String
    ) : Request<Progress<PostFileResult>>({
        // The enum ordinal is sent as uploadFileType, and the file goes out under part name file1
        // with the given fileName.
        postFile(fileType.ordinal, cuttingCount, appType, file.toBodyPart(partName = "file1", fileName = fileName))
    }) {
        // Constant order sets the value sent: FILE is 0, IMAGE 1 and VIDEO10 2, so reordering or
        // inserting constants changes what the server receives.
        enum class Type {
            FILE
            , IMAGE
            , VIDEO10
        }
    }

    data class PostMovie(
            val contentNo: String?
            , val contentType: String
            , val contentUserNo: String
            , val auth: Int
            , val reactYn: Boolean
            , val listCount: Int?
            , val postContentText: String?
            , val postContentFile: File
    ) : Request<Progress<AireReactionResult>>({
        /**
         * reactYn true is sent as "Y" and false as "N". The length is read when the lambda runs,
         * and File.length() gives 0 for a missing file.
         */
        postMovie(contentNo, contentType, contentUserNo, auth, if (reactYn) "Y" else "N", listCount, postContentText, postContentFile.length(), postContentFile.toBodyPart(partName = "userfile"))
    })
}
