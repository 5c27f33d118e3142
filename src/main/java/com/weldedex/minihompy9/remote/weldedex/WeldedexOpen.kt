/*
 * Declares the HTTP endpoints of a remote API as Retrofit methods returning RxJava Observables,
 * and pairs almost every endpoint with a nested request value that carries its arguments. A caller
 * builds one of those request values, whose base ApiRemoteRequest receives a function from a
 * WeldedexOpen instance to the Observable of that endpoint. Retrofit then turns the annotated
 * parameters into path segments, query parameters or form fields. Null query and form values are
 * left out of the request, while a null path value makes Retrofit reject the call, so nullable
 * path parameters still need a value at runtime.
 */
package com.weldedex.minihompy9.remote.weldedex

import com.weldedex.minihompy9.app.api.request.ApiRemoteRequest
import com.weldedex.minihompy9.remote.CyBaseResult
import com.weldedex.minihompy9.remote.weldedex.vo.GetConfigResult
import com.weldedex.minihompy9.remote.weldedex.vo.GetFolderResult
import com.weldedex.minihompy9.remote.weldedex.vo.GetGroupListResult
import com.weldedex.minihompy9.remote.weldedex.vo.GetHomeDecoViewResult
import com.weldedex.minihompy9.remote.weldedex.vo.GetHomeIdResult
import com.weldedex.minihompy9.remote.weldedex.vo.GetMashListResult
import com.weldedex.minihompy9.remote.weldedex.vo.GetMinimeCategoryListResult
import com.weldedex.minihompy9.remote.weldedex.vo.GetMinimeCodeResult
import com.weldedex.minihompy9.remote.weldedex.vo.GetMinimeListResult
import com.weldedex.minihompy9.remote.weldedex.vo.GetMobileBannerResult
import com.weldedex.minihompy9.remote.weldedex.vo.GetNewListCountResult
import com.weldedex.minihompy9.remote.weldedex.vo.GetNewsResult
import com.weldedex.minihompy9.remote.weldedex.vo.GetPostListResult
import com.weldedex.minihompy9.remote.weldedex.vo.GetSearchByTagResult
import com.weldedex.minihompy9.remote.weldedex.vo.GetUrlMetaResult
import com.weldedex.minihompy9.remote.weldedex.vo.GuestBookCommonResult
import com.weldedex.minihompy9.remote.weldedex.vo.GuestBookCountResult
import com.weldedex.minihompy9.remote.weldedex.vo.GuestBookPostResult
import com.weldedex.minihompy9.remote.weldedex.vo.GuestBookResult
import com.weldedex.minihompy9.remote.weldedex.vo.IlchonListResult
import com.weldedex.minihompy9.remote.weldedex.vo.IlchonSettingResult
import com.weldedex.minihompy9.remote.weldedex.vo.PostCommentResult
import com.weldedex.minihompy9.remote.weldedex.vo.PostHompyPostResult
import com.weldedex.minihompy9.remote.weldedex.vo.PutFolderSortFolderSeq
import com.weldedex.minihompy9.remote.weldedex.vo.TimelineCommonResult

import io.reactivex.Observable

import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Each method maps to one relative URL resolved against the base URL of the Retrofit instance that
 * implements this interface; the nested Request types below wrap these methods into comparable
 * request values.
 */
interface WeldedexOpen {
    /**
     * Takes no arguments, so every call sends the same request.
     */
    @GET("main/timeline/common")
    fun getTimelineCommon(): Observable<TimelineCommonResult>

    /**
     * userTid fills the {userTid} segment; it is declared nullable, but Retrofit throws on a null
     * path value, so callers must supply one.
     */
    @GET("home/{userTid}/newslistcount")
    fun getNewsListCount(@Path("userTid") userTid: String?): Observable<GetNewListCountResult>

    /**
     * Same path rule as getNewsListCount: a null userTid fails before any network call.
     */
    @GET("home/{userTid}/groupList")
    fun getGroupList(@Path("userTid") userTid: String?): Observable<GetGroupListResult>

    @GET("member/getConfig")
    fun getConfig(): Observable<GetConfigResult>

    /**
     * Returns the whole JSON array as a list, so an empty server array yields an empty list rather
     * than an error.
     */
    @GET("main/mobileBanner")
    fun getMobileBanner(): Observable<List<GetMobileBannerResult>>

    /**
     * lastid and lastIndex are nullable, and Retrofit drops null queries, so a first page can be
     * requested by passing null for both.
     */
    @GET("news")
    fun getNews(@Query("receivertid") receiverTid: String,
                @Query("newscode") newsCode: String,
                @Query("listsize") listSize: Int,
                @Query("lastid") lastId: Long?,
                @Query("lastIndex") lastIndex: Long?
               ): Observable<GetNewsResult>

    /**
     * Query names are case-sensitive on the wire: this endpoint sends "listSize" while the others
     * send "listsize", so keep the spelling when editing. All three arguments default to null, so
     * getNoticePosts() sends no query at all.
     */
    @GET("home/notice/posts")
    fun getNoticePosts(/* paging */
                       @Query("lastid") lastId: String? = null,
                       @Query("lastdate") lastDate: Long? = null,
                       @Query("listSize") listSize: Int? = null): Observable<GetPostListResult>

    /**
     * Only listsize is always sent, defaulting to 30; each filter and paging value is added only
     * when non-null. For example, homeId "h1" with filterTag "a" and the other defaults becomes
     * home/h1/post?listsize=30&tagname=a.
     */
    @GET("home/{homeId}/post")
    fun getPostList(@Path("homeId")     homeId: String? ,
                    @Query("listsize")  listSize: Int = 30,
              /* filter */
                    @Query("startdate") filterStartDate: String? = null,
                    @Query("enddate")   filterEndDate: String? = null,
                    @Query("tagname")   filterTag: String? = null,
                    @Query("folderid")  filterFolderId: String? = null,
              /* paging */
                    @Query("lastid")    pagingLastId: String? = null,
                    @Query("lastdate")  pagingLastDate: Long? = null)
        : Observable<GetPostListResult>

    /**
     * Hits the same URL as getPostList but parses the body as GetSearchByTagResult and never sends
     * the date or folder filters.
     */
    @GET("home/{homeId}/post")
    fun getSearchByTag(@Path("homeId")  homeId: String?,
                       @Query("tagname") tagName: String?,
                       @Query("listsize") listSize: Int = 30,
              /* paging */
                       @Query("lastid")  pagingLastId: String? = null,
                       @Query("lastdate") pagingLastDate: Long? = null)
        : Observable<GetSearchByTagResult>

    /**
     * Form-encoded PUT that carries the same fields as postHompyPost plus the postId in the path.
     * Retrofit sends searchAllowed through toString, so it reaches the server as "true" or
     * "false". A null date or folderId leaves that field out.
     */
    @PUT("home/{homeId}/post/{postId}")
    @FormUrlEncoded
    fun putHompyPost(@Path("homeId") homeId: String,
                     @Path("postId") postId: String,
                     @Field("title")    title: String,
                     @Field("content")  content: String,
                     @Field("authcode") readAuth: Int,
                     @Field("commentwriteauth") writeAuth: Int,
                     @Field("searchyn") searchAllowed: Boolean,
                     @Field("publisheddate") date: Long?,
                     @Field("tagname")  tags: String,
                     @Field("exportsns") exportSns: String,
                     @Field("statuscode") status: Int,
                     @Field("folderId") folderId: String?)
            : Observable<PostHompyPostResult>

    /**
     * Creates a post with the same form fields as putHompyPost but without a postId; a null date
     * or folderId is omitted from the body.
     */
    @POST("home/{homeId}/post")
    @FormUrlEncoded
    fun postHompyPost(@Path("homeId") homeId: String,
                      @Field("title")    title: String,
                      @Field("content")  content: String,
                      @Field("authcode") readAuth: Int,
                      @Field("commentwriteauth") writeAuth: Int,
                      @Field("searchyn") searchAllowed: Boolean,
                      @Field("publisheddate") date: Long?,
                      @Field("tagname")  tags: String,
                      @Field("exportsns") exportSns: String,
                      @Field("statuscode") status: Int,
                      @Field("folderId") folderId: String?)
        : Observable<PostHompyPostResult>

    /**
     * Both identifiers travel as form fields, and only homeId is in the path.
     */
    @PUT("home/{homeId}/post/move")
    @FormUrlEncoded
    fun putPostMoving(@Path("homeId") homeId: String,
                      @Field("folderId")         folderId: String,
                      @Field("postId")           postId: String): Observable<CyBaseResult>

    /**
     * Sends the new auth code and the post identifier as form fields to the changeauth path.
     */
    @PUT("home/{homeId}/post/changeauth")
    @FormUrlEncoded
    fun putPostAuth(@Path("homeId") homeId: String,
                    @Field("authcode")         auth: Int,
                    @Field("postId")           postId: String): Observable<CyBaseResult>

    /**
     * A DELETE carries no form body here, so postId goes as a single query value.
     */
    @DELETE("home/{homeId}/post/multi")
    fun deletePostMulti(@Path("homeId") homeId: String,
                        @Query("postId")  postId: String): Observable<CyBaseResult>

    @POST("home/{homeId}/post/{postId}/like")
    fun postLike(@Path("homeId") homeId: String,
                 @Path("postId") postId: String): Observable<String>

    /**
     * Same path as postLike; only the HTTP method differs.
     */
    @DELETE("home/{homeId}/post/{postId}/like")
    fun deleteLike(@Path("homeId") homeId: String,
                   @Path("postId") postId: String): Observable<String>

    /**
     * parentId is a non-null Long, so every call sends a parentid value.
     */
    @POST("home/{homeId}/post/{postId}/comment")
    @FormUrlEncoded
    fun postComment(@Path("homeId") homeId: String,
                    @Path("postId") postId: String,
                    @Field("servicetype") serviceType: String,
                    @Field("authcode") authCode: Int,
                    @Field("parentid") parentId: Long,
                    @Field("content") content: String): Observable<PostCommentResult>

    @GET("home/{homeId}/folder")
    fun getFolder(@Path("homeId") homeId: String): Observable<GetFolderResult>

    /**
     * Creates a folder under parentfid and returns a GetFolderResult, the same type that getFolder
     * returns.
     */
    @POST("home/{homeId}/folder")
    @FormUrlEncoded
    fun postFolder(@Path("homeId") homeId: String,
                   @Field("parentfid") parentId: String,
                   @Field("name") name: String,
                   @Field("icon") icon: Int): Observable<GetFolderResult>

    /**
     * Renames a folder or changes its icon; the folder id is in the path and the name and icon go
     * as form fields.
     */
    @PUT("home/{homeId}/folder/{folderId}")
    @FormUrlEncoded
    fun putFolder(@Path("homeId") homeId: String,
                  @Path("folderId") folderId: String,
                  @Field("name") name: String,
                  @Field("icon") icon: Int): Observable<GetFolderResult>

    /**
     * Removes the folder named in the path; no body is sent.
     */
    @DELETE("home/{homeId}/folder/{folderId}")
    fun deleteFolder(@Path("homeId") homeId: String,
                     @Path("folderId") folderId: String): Observable<CyBaseResult>

    /**
     * folders is one form field holding a single String, which the PutFolderSort request builds
     * from its typed list.
     */
    @PUT("home/{homeId}/folder/{folderId}/sort")
    @FormUrlEncoded
    fun putFolderSort(@Path("homeId") homeId: String,
                      @Path("folderId") folderId: String,
                      @Field("folders") folders: String): Observable<CyBaseResult>

    /**
     * Both queries are non-null, so u and nopipe are always sent.
     */
    @GET("meta/url/")
    fun getUrlMeta(@Query("u") url: String,
                   @Query("nopipe") noPipe: String): Observable<GetUrlMetaResult>

    //미니미
    @GET("minimeCateGory/List")
    fun getMinimeCategoryList(): Observable<List<GetMinimeCategoryListResult>>

    /**
     * The category id is sent as the ctgrCd query parameter.
     */
    @GET("minime/List")
    fun getMinimeList(@Query("ctgrCd") categoryId: String): Observable<List<GetMinimeListResult>>

    @GET("minimeCode/{categoryId}/{minimeId}")
    fun getMinimeCode(@Path("minimeId") minimeId: String,
                      @Path("categoryId") categoryId: String): Observable<GetMinimeCodeResult>

    //홈
    @GET("home/{homeId}/view/decotype")
    fun getHomeDeco(@Path("homeId") homeId: String,
                    @Query("addvisitcount") noVisits: Int): Observable<GetHomeDecoViewResult>

    /**
     * Each field is nullable, so a call updates only the fields given non-null values; the others
     * are left out of the form. postingYN, ilChonYN and miniRoomYN are plain strings here, and the
     * PutHomeDecoView request turns its Boolean into one of them.
     */
    @PUT("home/{homeId}/deco")
    @FormUrlEncoded
    fun putHomeDeco(@Path("homeId")      homeId: String,
                    @Field("imageauth")      bgAuth: Int?,
                    @Field("backgroundImg")  bg: String?,
                    @Field("descauth")       decoAuth: Int?,
                    @Field("description_deco") deco: String?,
                    @Field("postingYN")      withPosting: String?,
                    @Field("ilChonYN")       ilChonYN: String?,
                    @Field("miniRoomYN")     miniRoomYN: String?): Observable<GetHomeDecoViewResult>

    //방명록
    @POST("guestbook/{homeId}/insertGuestbook")
    @FormUrlEncoded
    fun postGuestBook(@Path("homeId")    homeId: String?,
                      @Field("CTXT")         ctxt: String?,
                      @Field("UPR_G_R_ID")   upr_g_r_id: Int? = null,
                      @Field("SCRT_YN")      scrt_yn: String? = null): Observable<GuestBookPostResult>

    /**
     * Returns only the entry count for the home in the path.
     */
    @GET("guestbook/{homeId}/getAllListCnt")
    fun getGuestBookAllListCnt(@Path("homeId") homeId: String): Observable<GuestBookCountResult>

    /**
     * Omitting start_row and end_row leaves both queries out, so the server applies its own range.
     */
    @GET("guestbook/{homeId}/getList")
    fun getGuestBookAllList(@Path("homeId") homeId: String,
                            @Query("start_row") start_row: Int? = null,
                            @Query("end_row") end_row: Int? = null): Observable<GuestBookResult>

    /**
     * upr_g_r_id may be null, in which case the UPR_G_R_ID field is not sent.
     */
    @POST("guestbook/{homeId}/updateSecret")
    @FormUrlEncoded
    fun updateGuestBookSecret(@Path("homeId")    homeId: String,
                              @Field("SCRT_YN")      scrt_yn: String,
                              @Field("GSTBK_ID")     gstbk_id: Int,
                              @Field("UPR_G_R_ID")   upr_g_r_id: Int?): Observable<GuestBookCommonResult>

    /**
     * Uses POST with form fields rather than DELETE, so the writer id and the entry ids travel in
     * the body.
     */
    @POST("guestbook/{homeId}/deleteGuestbook")
    @FormUrlEncoded
    fun deleteGuestBook(@Path("homeId") homeId: String,
                        @Field("WRIT_MMBRID") writ_mmbrId: String,
                        @Field("GSTBK_ID") gstbk_id: Int,
                        @Field("UPR_G_R_ID") upr_g_r_id: Int?): Observable<GuestBookCommonResult>

    /**
     * homeId is nullable but fills a path segment, so a null makes Retrofit fail the call; a null
     * NOTI_YN or USEYN is just omitted.
     */
    @POST("settings/{homeId}/updateSettings")
    @FormUrlEncoded
    fun guestBookUpdateSettings(@Path("homeId") homeId: String?,
                                @Field("NOTI_YN") notiYn: String?,
                                @Field("USEYN") useYn: String?): Observable<GuestBookCommonResult>

    //일촌평
    @GET("home/{homeId}/friend")
    fun getIlchonList(@Path("homeId") homeId: String,
                      @Query("listsize") listsize: Int,
                      @Query("lastid") lastid: Int,
                      @Query("viewOption") viewOption: String): Observable<IlchonListResult>

    //일촌평 공개 설정
    @POST("home/{homeId}/friend/{friendId}/auth")
    fun openIlchonSetting(@Path("homeId") homeId: String,
                          @Path("friendId") friendId: String): Observable<IlchonSettingResult>

    //일촌평 비공개 설정
    @DELETE("home/{homeId}/friend/{friendId}/auth")
    fun deleteIlchonSetting(@Path("homeId") homeId: String,
                            @Path("friendId") friendId: String): Observable<IlchonSettingResult>

    //MASH
    @GET("mashup/{homeId}/lastest")
    fun getMashUpLatest(@Path("homeId") homeId: String?,
                        @Query("listsize") listSize: Int = 30,
                    /* filter */
                        @Query("startdate") filterStartDate: String? = null,
                        @Query("enddate")   filterEndDate: String? = null,
                        @Query("tagname")   filterTag: String? = null,
                    /* paging */
                        @Query("lastdate")  pagingLastDate: Long? = null,
                        @Query("airelastdate")  pagingAireLastDate: Long? = null,
                        @Query("airepageno") pagingAirePageNum: Int? = null,
                        @Query("airecase")  pagingAireCase: String? = null)
            : Observable<GetMashListResult>

    /**
     * Looks up a home id from a numeric user number, which is sent as the userno query parameter.
     */
    @GET("util/cymember/gettid")
    fun getHomeId(@Query("userno") userNo: Long): Observable<GetHomeIdResult>

    /**
     * Every request type extends this class, passing a function that runs one call against a
     * WeldedexOpen instance. Data-class equality and hashCode use only each subclass's own
     * properties, never the fetch function, so two requests with equal arguments compare equal.
     */
    open class Request<R>(fetch: (WeldedexOpen) -> Observable<R>) : ApiRemoteRequest<WeldedexOpen, R>(fetch)

    //타임라인
    data class GetTimelineCommon(val dummy: Int = 0) : Request<TimelineCommonResult>({
        // it is the WeldedexOpen instance handed to fetch; the call takes no arguments, so every
        // instance of this request performs the same call.
        it.getTimelineCommon()
    })

    /**
     * Built from a named closure object constructed with the same userTid rather than from a
     * lambda; userTid is also the data-class property that defines equality.
     */
    data class GetNewsListCount(val userTid: String?): Request<GetNewListCountResult>(
        WeldedexOpenGetNewsListCountClosure(userTid)
    )

    /**
     * Holds userTid as its only property, so two GetGroupList values with the same userTid compare
     * equal.
     */
    data class GetGroupList(val userTid: String?): Request<GetGroupListResult>(
        WeldedexOpenGetGroupListClosure(userTid)
    )

    //환경설정
    data class GetConfig(val dummy: Int = 0) : Request<GetConfigResult>({
        // A data class needs at least one constructor property, so dummy exists only to allow one;
        // with the default, all instances compare equal.
        it.getConfig()
    })

    //배너
    data class GetMobileBanner(val dummy: Int = 0): Request<List<GetMobileBannerResult>>({
        // Same dummy-property pattern as GetConfig; the fetch forwards straight to
        // getMobileBanner.
        it.getMobileBanner()
    })

    //기사
    data class GetNews(val receiverTid: String,
                       val newsCode: String,
                       val listSize: Int,
                       val lastId: Long?,
                       val lastIndex: Long?) : Request<GetNewsResult>(
        WeldedexOpenGetNewsClosure(receiverTid, newsCode, listSize, lastId, lastIndex)
    )

    //공지
    data class GetNoticePosts(/* paging */
                              val lastId: String? = null,
                              val lastDate: Long? = null,
                              val listSize: Int? = null
                             ) : Request<GetPostListResult>(
        WeldedexOpenGetNoticePostsClosure(lastId, lastDate, listSize)
    )

    //홈피
    //전체보기
    data class GetPostList(val homeId: String,
                           val listSize: Int = 30,
                       /* filter */
                           val filterStartDate: String? = null,
                           val filterEndDate: String? = null,
                           val filterTag: String? = null,
                           val filterFolderId: String? = null,
                       /* paging */
                           val pagingLastId: String? = null,
                           val pagingLastDate: Long? = null
                          ) : Request<GetPostListResult>(
        WeldedexOpenGetPostListClosure(homeId, listSize, filterStartDate, filterEndDate, filterTag,
                                      filterFolderId, pagingLastId, pagingLastDate)
    )

    //태그검색
    data class GetSearchByTag(val homeId: String,
                              val tagName: String,
                              val listSize: Int = 30,
                       /* paging */
                              val pagingLastId: String? = null,
                              val pagingLastDate: Long? = null
    ) : Request<GetSearchByTagResult>(
        WeldedexOpenGetSearchByTagClosure(homeId, tagName, listSize, pagingLastId, pagingLastDate)
    )

    /**
     * The lambda passes the properties positionally, so its argument order must match
     * postHompyPost exactly; readAuth, writeAuth and status are all Int, and a swap among them
     * would still compile.
     */
    data class PostHompyPost(val homeId: String,
                             val title: String,
                             val content: String,
                             val readAuth: Int,
                             val writeAuth: Int,
                             val searchAllowed: Boolean,
                             val date: Long?,
                             val tags: String,
                             val exportSns: String,
                             val status: Int,
                             val folderId: String?): Request<PostHompyPostResult>(
        { it.postHompyPost(homeId, title, content, readAuth, writeAuth, searchAllowed,
                                        date, tags, exportSns, status, folderId) }
    )

    /**
     * Same positional forwarding as PostHompyPost, with postId added in second place to match
     * putHompyPost.
     */
    data class PutHompyPost(val homeId: String,
                            val postId: String,
                            val title: String,
                            val content: String,
                            val readAuth: Int,
                            val writeAuth: Int,
                            val searchAllowed: Boolean,
                            val date: Long?,
                            val tags: String,
                            val exportSns: String,
                            val status: Int,
                            val folderId: String?): Request<PostHompyPostResult>(
        { it.putHompyPost(homeId, postId, title, content, readAuth, writeAuth, searchAllowed,
                                       date, tags, exportSns, status, folderId) }
    )

    /**
     * Properties are passed to WeldedexOpenPutPostMovingClosure in the order homeId, folderId,
     * postId, which is the order putPostMoving declares them.
     */
    data class PutPostMoving(val homeId: String,
                             val folderId: String,
                             val postId: String)
            : Request<CyBaseResult>(
                WeldedexOpenPutPostMovingClosure(homeId, folderId, postId)
    )

    /**
     * Equality covers homeId, auth and postId, so requests that differ only in auth code are
     * distinct.
     */
    data class PutPostAuth(val homeId: String,
                           val auth: Int,
                           val postId: String)
            : Request<CyBaseResult>(
                WeldedexOpenPutPostAuthClosure(homeId, auth, postId)
    )

    /**
     * Wraps deletePostMulti; postId is the single query value passed through.
     */
    data class DeletePostMulti(val homeId: String, val postId: String)
        : Request<CyBaseResult>(
        WeldedexOpenDeletePostMultiClosure(homeId, postId)
    )

    /**
     * The result type is String, matching postLike.
     */
    data class PostLike(val homeId: String, val postId: String)
        : Request<String>(
        WeldedexOpenPostLikeClosure(homeId, postId)
    )

    /**
     * The counterpart of PostLike, with the same properties but the DELETE endpoint.
     */
    data class DeleteLike(val homeId: String, val postId: String)
        : Request<String>(
        WeldedexOpenDeleteLikeClosure(homeId, postId)
    )

    /**
     * parentId is a non-null Long, so every request carries a parent value into the parentid
     * field.
     */
    data class PostComment(val homeId: String,
                           val postId: String,
                           val serviceType: String,
                           val authCode: Int,
                           val parentId: Long,
                           val content: String)
        : Request<PostCommentResult>(
        WeldedexOpenPostCommentClosure(homeId, postId, serviceType, authCode, parentId, content)
    )

    /**
     * Only homeId defines equality, so repeated folder loads for one home compare equal.
     */
    data class GetFolder(val homeId: String)
        : Request<GetFolderResult>(
        WeldedexOpenGetFolderClosure(homeId)
    )

    /**
     * Folder creation returns the folder result type, so the request is typed as GetFolderResult
     * rather than CyBaseResult.
     */
    data class PostFolder(val homeId: String,
                          val parentId: String,
                          val name: String,
                          val icon: Int)
            : Request<GetFolderResult>(
        WeldedexOpenPostFolderClosure(homeId, parentId, name, icon)
    )

    /**
     * Carries the folder id for the path along with the new name and icon.
     */
    data class PutFolder(val homeId: String,
                         val folderId: String,
                         val name: String,
                         val icon: Int)
            : Request<GetFolderResult>(
        WeldedexOpenPutFolderClosure(homeId, folderId, name, icon)
    )

    /**
     * Wraps deleteFolder with both path values.
     */
    data class DeleteFolder(val homeId: String,
                            val folderId: String)
            : Request<CyBaseResult>(
        WeldedexOpenDeleteFolderClosure(homeId, folderId)
    )

    /**
     * Keeps folders as a typed list, while putFolderSort takes a String, so the closure that
     * receives the list must produce that single string.
     */
    data class PutFolderSort(val homeId: String,
                             val folderId: String,
                             val folders: List<PutFolderSortFolderSeq>
    )
            : Request<CyBaseResult>(
        WeldedexOpenPutFolderSortClosure(homeId, folderId, folders)
    )

    /**
     * Both values are required, matching the non-null queries of getUrlMeta.
     */
    data class GetUrlMeta(val url: String,
                          val noPipe: String)
        : Request<GetUrlMetaResult>(
            WeldedexOpenGetUrlMetaClosure(url, noPipe)
        )

    //미니미
    object GetMinimeCategoryList : Request<List<GetMinimeCategoryListResult>>({
        // Declared as an object, so one shared instance stands for this request and no dummy
        // property is needed.
        it.getMinimeCategoryList()
    })

    /**
     * The categoryId property becomes the ctgrCd query value of getMinimeList.
     */
    data class GetMinimeList(val categoryId: String) : Request<List<GetMinimeListResult>>(
        WeldedexOpenGetMinimeListClosure(categoryId)
    )

    /**
     * Passes minimeId before categoryId, which matches getMinimeCode's parameter order even though
     * the URL puts the category first.
     */
    data class GetMinimeCode(val minimeId: String, val categoryId: String) : Request<GetMinimeCodeResult>(
        WeldedexOpenGetMinimeCodeClosure(minimeId, categoryId)
    )

    //홈
    data class GetHomeDecoView(val homeId: String, val noVisits: Int) : Request<GetHomeDecoViewResult>(
        WeldedexOpenGetHomeDecoViewClosure(homeId, noVisits)
    )

    /**
     * Unlike most requests, this one converts in its lambda: bg and deco are serialized with
     * ApiRemoteRequest.toJson, withPosting true or false becomes "Y" or "N", and each null stays
     * null, so its form field is dropped. For example, PutHomeDecoView("h1", withPosting = true)
     * sends only postingYN=Y besides the path. Equality compares the unconverted list and object.
     */
    data class PutHomeDecoView(val homeId: String,
                               val bgAuth: Int? = null,
                               val bg: List<GetHomeDecoViewResult.HomeDeco.BackgroundImage>? = null,
                               val decoAuth: Int? = null,
                               val deco: GetHomeDecoViewResult.HomeDeco.DescriptionDeco? = null,
                               val withPosting: Boolean? = null,
                               val ilChonYN: String? = null,
                               val miniRoomYN: String? = null) : Request<GetHomeDecoViewResult>(
            { it.putHomeDeco(homeId, bgAuth, bg?.let { b -> ApiRemoteRequest.toJson(b) }, decoAuth, deco?.let { d -> ApiRemoteRequest.toJson(d) }, withPosting?.let { p -> if (p) "Y" else "N" },
                    ilChonYN, miniRoomYN) }
    )

    //방명록
    data class PostGuestBook(val homeId: String,
                             val ctxt: String,
                             val upr_g_r_id: Int? = null,
                             val scrt_yn: String? = null) : Request<GuestBookPostResult>(
        WeldedexOpenPostGuestBookClosure(homeId, ctxt, upr_g_r_id, scrt_yn)
    )

    /**
     * Wraps the count endpoint; homeId is the only property.
     */
    data class GetGuestBookAllListCnt(val homeId: String): Request<GuestBookCountResult>(
        WeldedexOpenGetGuestBookAllListCntClosure(homeId)
    )

    /**
     * Both row bounds default to null, so GetGuestBookAllList("h1") requests the list with no
     * range queries.
     */
    data class GetGuestBookAllList(val homeId: String,
                                   val start_row: Int? = null,
                                   val end_row: Int? = null): Request<GuestBookResult>(
        WeldedexOpenGetGuestBookAllListClosure(homeId, start_row, end_row)
    )

    /**
     * upr_g_r_id defaults to null, and the field is then omitted from the form.
     */
    data class UpdateGuestBookSecret(val homeId: String,
                                     val scrt_yn: String,
                                     val gstbk_id: Int,
                                     val upr_g_r_id: Int? = null): Request<GuestBookCommonResult>(
        WeldedexOpenUpdateGuestBookSecretClosure(homeId, scrt_yn, gstbk_id, upr_g_r_id)
    )

    /**
     * Same shape as UpdateGuestBookSecret, with the writer's member id in place of the secret
     * flag.
     */
    data class DeleteGuestBook(val homeId: String,
                               val writ_mmbrId: String,
                               val gstbk_id: Int,
                               val upr_g_r_id: Int? = null): Request<GuestBookCommonResult>(
        WeldedexOpenDeleteGuestBookClosure(homeId, writ_mmbrId, gstbk_id, upr_g_r_id)
    )

    /**
     * With both flags left null, the request sends no form fields and only the homeId path.
     */
    data class GuestBookUpdateSettings(val homeId: String,
                                       val notiYn: String? = null,
                                       val useYn: String? = null) : Request<GuestBookCommonResult>(
        WeldedexOpenGuestBookUpdateSettingsClosure(homeId, notiYn, useYn)
    )

    //일촌평
    data class GetIlchonList(val homeId: String,
                             val size: Int,
                             val lastid: Int,
                             val viewOption: String) : Request<IlchonListResult>(
        WeldedexOpenGetIlchonListClosure(homeId, size, lastid, viewOption)
    )

    /**
     * Wraps the POST on the friend auth path; the DELETE on the same path is DeleteIlchonSetting.
     */
    data class OpenIlchonSetting(val homeId: String,
                             val friendId: String) : Request<IlchonSettingResult>(
        WeldedexOpenOpenIlchonSettingClosure(homeId, friendId)
    )

    /**
     * Same path values as OpenIlchonSetting; only the HTTP method differs.
     */
    data class DeleteIlchonSetting(val homeId: String,
                                   val friendId: String) : Request<IlchonSettingResult>(
        WeldedexOpenDeleteIlchonSettingClosure(homeId, friendId)
    )

    //MASH
    data class GetMashUpLatest(val homeId: String,
                               val listSize: Int = 30,
                               /* filter */
                        val filterStartDate: String? = null,
                        val filterEndDate: String? = null,
                        val filterTag: String? = null,
                        /* paging */
                        val pagingLastDate: Long? = null,
                        val pagingAireLastDate: Long? = null,
                        val pagingAirePageNum: Int? = null,
                        val pagingAireCase: String? = null
    ) : Request<GetMashListResult>(
        WeldedexOpenGetMashUpLatestClosure(homeId, listSize, filterStartDate, filterEndDate, filterTag, pagingLastDate,
                                          pagingAireLastDate, pagingAirePageNum, pagingAireCase)
    )

    //GETHOMEID
    data class GetHomeId(val userNo: Long)
        : Request<GetHomeIdResult>(
            WeldedexOpenGetHomeIdClosure(userNo)
        )
}
