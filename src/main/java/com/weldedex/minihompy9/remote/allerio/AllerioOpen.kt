/*
 * Defines a Retrofit service for the Allerio remote API and pairs each endpoint method with a data
 * class that describes one call to it. A caller builds a request value from plain arguments. Its
 * lambda, held by ApiRemoteRequest, later calls the matching method on a Retrofit-built
 * AllerioOpen and yields an RxJava Observable of that endpoint's result type. Most endpoints post
 * form-encoded fields. The folder list uses a GET with query parameters instead. The request
 * classes hold only their constructor values, so two requests built from equal arguments are equal
 * as data classes.
 */
package com.weldedex.minihompy9.remote.allerio

import com.weldedex.minihompy9.app.api.request.ApiRemoteRequest
import com.weldedex.minihompy9.remote.allerio.vo.AireReactionResult
import com.weldedex.minihompy9.remote.allerio.vo.GetBadgesResult
import com.weldedex.minihompy9.remote.allerio.vo.GetContentListResult
import com.weldedex.minihompy9.remote.allerio.vo.GetFolderListResult
import com.weldedex.minihompy9.remote.allerio.vo.KeywordEventInfoResult
import com.weldedex.minihompy9.remote.allerio.vo.LikeReactionResult
import com.weldedex.minihompy9.remote.allerio.vo.ListAirelineWeldedexResult
import com.weldedex.minihompy9.remote.allerio.vo.ModifyNotifyResult

import io.reactivex.Observable

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Retrofit generates the implementation from the annotations below. Each path is resolved against
 * the base URL of the Retrofit instance that creates this service.
 */
interface AllerioOpen {
    /**
     * Each request subclass captures its arguments in a lambda that calls the matching Retrofit
     * method. Requests can then be passed around as values, and the network call runs only when
     * the lambda is applied to an AllerioOpen instance.
     */
    open class Request<R>(
            fetch : (AllerioOpen) -> Observable<R>
    ): ApiRemoteRequest<AllerioOpen, R>(fetch)

    /**
     * The lambda passes all twelve values positionally, so its argument order must stay in step
     * with getListAirelineWeldedex. Several of them are Strings, and a swap would still compile.
     * listCount is held as an Int but converted with toString because the endpoint declares that
     * field as String, so 20 is sent as "20".
     */
    data class GetListAirelineWeldedex(
            val targetUserNo: String?,
            val userTid: String?,
            val targetUserTid: String?,
            val airelineType: String,
            val srchBaseString: String?,
            val srchType: String,
            val filterContentTypeCode: String?,
            val filterLanguage: String?,
            val filterLocale: String?,
            val filterTargetType: String?,
            val filterTargetValue: String?,
            val listCount: Int
    ) : Request<ListAirelineWeldedexResult>(
            { it.getListAirelineWeldedex(targetUserNo, userTid, targetUserTid, airelineType, srchBaseString, srchType, filterContentTypeCode, filterLanguage, filterLocale, filterTargetType, filterTargetValue, listCount.toString()) }
    )

    @POST("api/sns/aireline/list/getListAirelineWeldedex.json") @FormUrlEncoded
    fun getListAirelineWeldedex(
            @Field("targetUserNo")          targetUserNo: String?,
            @Field("userTid")               userTid: String?,
            @Field("targetUserTid")         targetUserTid: String?,
            @Field("airelineType")          airelineType: String,
            @Field("srchBaseString")        srchBaseString: String?,
            @Field("srchType")              srchType: String,
            @Field("filter.contentTypeCode")filterContentTypeCode: String?,
            @Field("filter.language")       filterLanguage: String?,
            @Field("filter.locale")         filterLocale: String?,
            @Field("filter.targetType")     filterTargetType: String?,
            @Field("filter.targetValue")    filterTargetValue: String?,
            @Field("listCount")             listCount: String
    ): Observable<ListAirelineWeldedexResult>

    /**
     * dummy exists only because a Kotlin data class needs at least one constructor property. It
     * defaults to 0, is never sent, and callers can write GetKeywordEventInfo().
     */
    data class GetKeywordEventInfo(val dummy: Int = 0) : Request<KeywordEventInfoResult>(
            { it.getKeywordEventInfo() }
    )

    @POST("api/keyword/getEventInfo.json")
    fun getKeywordEventInfo(
    ) : Observable<KeywordEventInfoResult>

    /**
     * searchDate and appType are non-null and always sent. userNo may be null, and it is then left
     * out of the form body.
     */
    data class GetBadges(
            val userNo: String?,
            val searchDate: String,
            val appType: String
    ) : Request<GetBadgesResult>(
            { it.getBadges(userNo, searchDate, appType) }
    )

    @POST("api/mobile/services/getBadges.json") @FormUrlEncoded
    fun getBadges(
            @Field("userNo")        userNo: String?,
            @Field("searchDate")    searchDate: String,
            @Field("appType")       appType: String
    ): Observable<GetBadgesResult>

    /**
     * noticeCodes and noticeBlocks each travel as one string under a key named as an array. Any
     * joining of several codes or flags into that string has to happen before this request is
     * built.
     */
    data class PostModifyNotify(
            val userNo: String?,
            val inType: String?,
            val noticeCodes: String?,
            val noticeBlocks: String?
    ) : Request<ModifyNotifyResult>(
            { it.postModifyNotify(userNo, inType, noticeCodes, noticeBlocks) }
    )

    /**
     * The Kotlin parameter names differ from the wire keys here. noticeCodes is sent as
     * noticeClassCodeArray, and noticeBlocks is sent as blockYnArray.
     */
    @POST("api/user/setting/modifyNotifyYn.json") @FormUrlEncoded
    fun postModifyNotify(
            @Field("userNo")                userNo: String?,
            @Field("inType")                inType: String?,
            @Field("noticeClassCodeArray")  noticeCodes: String?,
            @Field("blockYnArray")          noticeBlocks: String?
    ): Observable<ModifyNotifyResult>

    /**
     * The lambda forwards fifteen values positionally to postReactionPosts, and every one is a
     * String. Reordering either parameter list without the other would still compile but send
     * values under the wrong keys.
     */
    data class PostResultPosts(
            val contentNo: String,
            val contentType: String,
            val contentUserNo: String,
            val actionType: String?,
            val postContentNo: String?,
            val postContentType: String?,
            val postContentInfos: String?,
            val postContentText: String?,
            val postAvatarType: String?,
            val postAvatarOrigin: String?,
            val postThumbnail: String?,
            val postWidth: String?,
            val postHeight: String?,
            val postAnimation: String?,
            val postThumbnail2d: String?
    ) : Request<AireReactionResult>(
            { it.postReactionPosts(contentNo, contentType, contentUserNo, actionType, postContentNo, postContentType, postContentInfos, postContentText, postAvatarType, postAvatarOrigin, postThumbnail, postWidth, postHeight, postAnimation, postThumbnail2d) }
    )

    /**
     * Retrofit attaches the two _TIMEOUT headers as plain request headers on this endpoint only,
     * since no other method here sets them. Some keys differ from the parameter names:
     * postContentText goes out as post, postAvatarOrigin as avtType1, and postThumbnail2d as
     * thumbnailOrg.
     */
    @Headers("_TIMEOUT_WRITE:0", "_TIMEOUT_READ:0") @POST("api/aireline/react/registReactByPost.json") @FormUrlEncoded
    fun postReactionPosts(
            @Field("contentNo")             contentNo: String,
            @Field("contentTypeCode")       contentType: String,
            @Field("contentUserNo")         contentUserNo: String,
            @Field("actionType")            actionType: String?,
            @Field("postContentNo")         postContentNo: String?,
            @Field("postContentTypeCode")   postContentType: String?,
            @Field("postContentInfos")      postContentInfos: String?,
            @Field("post")                  postContentText: String?,
            @Field("avtType")               postAvatarType: String?,
            @Field("avtType1")              postAvatarOrigin: String?,
            @Field("thumbnail")             postThumbnail: String?,
            @Field("width")                 postWidth: String?,
            @Field("height")                postHeight: String?,
            @Field("animatedUrl")           postAnimation: String?,
            @Field("thumbnailOrg")          postThumbnail2d: String?
    ): Observable<AireReactionResult>

    /**
     * This class has the same fields and result type as PostDislikeReaction. The only difference
     * is the endpoint it calls: this one registers a like.
     */
    data class PostLikeReaction(
            val contentNo: String,
            val contentType: String,
            val contentUserNo: String,
            val actionType: String?
    ) : Request<LikeReactionResult>(
            { it.postLikeReaction(contentNo, contentType, contentUserNo, actionType) }
    )

    /**
     * The contentType argument is sent under the key contentTypeCode. A null actionType is
     * omitted.
     */
    @POST("api/aireline/react/registReactByLike.json") @FormUrlEncoded
    fun postLikeReaction(
            @Field("contentNo")         contentNo: String,
            @Field("contentTypeCode")   contentType: String,
            @Field("contentUserNo")     contentUserNo: String,
            @Field("actionType")        actionType: String?
    ): Observable<LikeReactionResult>

    /**
     * This request mirrors PostLikeReaction field for field but calls the cancel endpoint. Both
     * decode into LikeReactionResult.
     */
    data class PostDislikeReaction(
            val contentNo: String,
            val contentType: String,
            val contentUserNo: String,
            val actionType: String?
    ) : Request<LikeReactionResult>(
            { it.postDislikeReaction(contentNo, contentType, contentUserNo, actionType) }
    )

    /**
     * Its keys match postLikeReaction exactly, so the server tells the two actions apart only by
     * path.
     */
    @POST("api/aireline/react/cancelReactByLike.json") @FormUrlEncoded
    fun postDislikeReaction(
            @Field("contentNo")         contentNo: String,
            @Field("contentTypeCode")   contentType: String,
            @Field("contentUserNo")     contentUserNo: String,
            @Field("actionType")        actionType: String?
    ): Observable<LikeReactionResult>

    /**
     * pageNo and articleCount are Ints, and Retrofit writes them as query text. For example,
     * pageNo 2 with articleCount 30 adds pageNo=2&articleCount=30.
     */
    data class GetFolderList(
            val userNo: String,
            val pageNo: Int,
            val articleCount: Int
    ) : Request<GetFolderListResult>(
            { it.getFolderList(userNo, pageNo, articleCount) }
    )

    /**
     * The userNo argument is sent as the query key targetUserNo. It is non-null, so it is always
     * present.
     */
    @GET("api/movie/movieapi/getSavedFolderListWeldedex.json")
    fun getFolderList(
            @Query("targetUserNo") userNo: String,
            @Query("pageNo") pageNo: Int,
            @Query("articleCount") articleCount: Int
    ): Observable<GetFolderListResult>

    /**
     * filterWidgetSeq defaults to null, so callers may omit it, and the widgetSeq field is then
     * left out of the body. homeId is sent under the key targetUserTid.
     */
    data class GetContentList(
            val userNo: String,
            val homeId: String,
            val filterWidgetSeq: Long? = null,
            val pagingPageNo: Int,
            val pagingArticleCount: Int
    ) : Request<GetContentListResult>(
            { it.getContentList(userNo, homeId, filterWidgetSeq, pagingPageNo, pagingArticleCount) }
    )

    /**
     * The Long and Int fields are converted to text by Retrofit's default string conversion. For
     * example, a filterWidgetSeq of 15 becomes widgetSeq=15.
     */
    @POST("api/movie/movieapi/getSavedContentsListWeldedex.json") @FormUrlEncoded
    fun getContentList(
            @Field("targetUserNo") userNo: String,
            @Field("targetUserTid") homeId: String,
            @Field("widgetSeq") filterWidgetSeq: Long?,
            @Field("pageNo") pagingPageNo: Int,
            @Field("articleCount") pagingArticleCount: Int
    ): Observable<GetContentListResult>

}
