/*
 * Declares the server calls that Retrofit turns into a working client at runtime. Each method
 * pairs one HTTP verb and relative path with parameter annotations that decide whether a value
 * fills a {placeholder} in the path, becomes a query parameter, a form field or a multipart part.
 * Methods returning void run asynchronously and hand the decoded body or the failure to the
 * callback passed last. Methods with a return type block the calling thread and throw on failure,
 * so they must run off the Android main thread. Several paths are declared twice with different
 * result types, so the method chosen decides which model the same response body is read into.
 */
package com.common.network;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.allerio.apps.popcorn.model.billing.BillingLogModel;
import com.allerio.apps.popcorn.model.billing.BillingPurChasesModel;
import com.allerio.apps.popcorn.model.billing.ChargeResultModel;
import com.allerio.apps.popcorn.model.billing.TranSactionIDModel;
import com.allerio.apps.popcorn.model.billing.UserCashInfoModel;
import com.allerio.apps.popcorn.model.billing.response.ChargeHistoryResult;
import com.allerio.apps.popcorn.model.billing.response.PayableResult;
import com.allerio.apps.popcorn.model.billing.response.PurchaseHistoryResult;
import com.allerio.apps.popcorn.ui.setting.data.AccountInfo;
import com.allerio.apps.popcorn.ui.setting.data.AuthResult;
import com.weldedex.lib.auth.data.PlainTextVO;
import com.weldedex.minihompy.bgm.data.BGMAlbumData;
import com.weldedex.minihompy.bgm.data.BGMArtistData;
import com.weldedex.minihompy.bgm.service.CyBGMDataSet;
import com.weldedex.minihompy.detail.data.CommonResultData;
import com.weldedex.minihompy.detail.data.DetailData;
import com.weldedex.minihompy.detail.data.LikeItemData;
import com.weldedex.minihompy.detail.data.LikeListData;
import com.weldedex.minihompy.detail.data.ReplyItemData;
import com.weldedex.minihompy.detail.data.SympathyData;
import com.weldedex.minihompy.folder.data.FolderCreateData;
import com.weldedex.minihompy.folder.data.FolderListData3;
import com.weldedex.minihompy.home.data.FolderListData;
import com.weldedex.minihompy.home.data.MiniRoomData;
import com.weldedex.minihompy.home.data.MinihompyTagData;
import com.weldedex.minihompy.home.data.MinihompyTotalData;
import com.weldedex.minihompy.home.data.MinihompyViewData;
import com.weldedex.minihompy.home.data.NateVideoData;
import com.weldedex.minihompy.ilchon.data.CelebrityData;
import com.weldedex.minihompy.ilchon.data.FavoritePeopleData;
import com.weldedex.minihompy.ilchon.data.FollowListData;
import com.weldedex.minihompy.ilchon.data.FollowingBookmarkData;
import com.weldedex.minihompy.ilchon.data.FriedVersionData;
import com.weldedex.minihompy.ilchon.data.FriendStatusData;
import com.weldedex.minihompy.ilchon.data.GroupCreateData;
import com.weldedex.minihompy.ilchon.data.GroupDeleteData;
import com.weldedex.minihompy.ilchon.data.GroupInfoData;
import com.weldedex.minihompy.ilchon.data.GroupListData;
import com.weldedex.minihompy.ilchon.data.IlchonAllData;
import com.weldedex.minihompy.ilchon.data.IlchonBookmarkData;
import com.weldedex.minihompy.ilchon.data.IlchonListData;
import com.weldedex.minihompy.ilchon.data.IlchonListRequestData;
import com.weldedex.minihompy.ilchon.data.IlchonRequestData;
import com.weldedex.minihompy.ilchon.data.LinkData;
import com.weldedex.minihompy.ilchon.data.RecomData;
import com.weldedex.minihompy.ilchon.data.SearchPeople;
import com.weldedex.minihompy.news.data.FriendNews;
import com.weldedex.minihompy.news.data.GladNewsData;
import com.weldedex.minihompy.news.data.NewsData;
import com.weldedex.minihompy.news.data.OneDegreeData;
import com.weldedex.minihompy.peoplesearch.data.PeopleSearchData;
import com.weldedex.minihompy.root.data.PopupData;
import com.weldedex.minihompy.setting.data.EnvironmentData;
import com.weldedex.minihompy.setting.data.MemberSettingData;
import com.weldedex.minihompy.todayhistory.data.TodayHistoryData;
import com.weldedex.minihompy.write.data.ActiconGroupListData;
import com.weldedex.minihompy.write.data.ActiconItemListData;
import com.weldedex.minihompy.write.data.PhotoUploadResultData;
import com.weldedex.minihompy.write.data.ShareUrlMetaData;
import com.weldedex.minihompy.write.data.TempSaveDeleteData;
import com.weldedex.minihompy.write.data.TempSavePostData;
import com.weldedex.minihompy.write.data.UrlMetaData;
import com.weldedex.minihompy.write.data.WriteContendData;
import com.weldedex.minihompy.write.data.WriteEditInfoData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.Callback;
import retrofit.http.DELETE;
import retrofit.http.Field;
import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Part;
import retrofit.http.PartMap;
import retrofit.http.Path;
import retrofit.http.Query;
import retrofit.http.QueryMap;
import retrofit.mime.TypedFile;

/**
 * Retrofit builds the implementation as a dynamic proxy and checks each signature when that method
 * is first called. A void method without a trailing callback, or a form-encoded method without any
 * field, fails at that point rather than at compile time. Paths are relative to the endpoint of
 * the adapter that creates the client.
 */
public interface HttpApi {


    /**
     * A DELETE request cannot carry a form body in Retrofit, so the only value sent is the home id
     * in the path.
     */
    @DELETE("/home/{homeId}/requestfriend/cancel")
    void cancelRequestILchon(@Path("homeId") String homeId, RestCallback<CommonResultData> result);

    @GET("/member/getConfig")
    void getEnvironment(RestCallback<EnvironmentData> callback);

    /**
     * tid travels as a query string, so getAccountInfos("h1", "t9", cb) requests
     * /member/h1/accountinfo?tid=t9. The body is decoded into a list rather than a single object.
     */
    @GET("/member/{homeId}/accountinfo")
    void getAccountInfos(@Path("homeId") String homeId, @Query("tid") String tid, RestCallback<List<AccountInfo>> result);


    /**
     * Blocking call: it returns only once the server has answered and throws on network or HTTP
     * failure instead of returning, so it must be invoked from a background thread. Map entries
     * are appended as query parameters.
     */
    @GET("/api/pushTokenUpdate/")
    PlainTextVO pushTokenUpdate(@QueryMap Map<String, String> params);

    /**
     * Same blocking contract as pushTokenUpdate, with the parameters again supplied as a query
     * map.
     */
    @GET("/api/pushTokenDelete/")
    PlainTextVO pushTokenDelete(@QueryMap Map<String, String> params);

    /**
     * Blocking call whose body is decoded straight into an AuthResult. Since it returns a value, a
     * failure reaches the caller as a thrown exception rather than through a callback.
     */
    @GET("/api/getAccessToken/")
    AuthResult requestAuth(@QueryMap Map<String, String> params);

    /**
     * Reads from the /mashup tree rather than /home. The id goes into the path, and any other
     * values travel in the query map.
     */
    @GET("/mashup/{id}/lastest")
    void getListLastest(@Path("id") String homeId, @QueryMap Map<String, String> map, RestCallback<MinihompyTotalData> callback);

    /**
     * Form-encoded POST: the map becomes the request body as key=value pairs. Retrofit rejects a
     * form-encoded method that declares no field, so the map parameter must stay in the signature.
     */
    @FormUrlEncoded
    @POST("/home/{homeId}/friend/{friendHomeId}/bookmark")
    void addIlchonBookmark(@Path("homeId") String homeId, @Path("friendHomeId") String friendHomeId, @FieldMap Map<String, String> map, RestCallback<IlchonBookmarkData> result);

    /**
     * Undoes addIlchonBookmark on the same path with DELETE. No body is sent, so both ids ride in
     * the path.
     */
    @DELETE("/home/{homeId}/friend/{friendHomeId}/bookmark")
    void deleteIlchonBookmark(@Path("homeId") String homeId, @Path("friendHomeId") String friendHomeId, RestCallback<IlchonBookmarkData> result);

    /**
     * Mirror of addIlchonBookmark for links, keyed by identity instead of a friend home id.
     */
    @FormUrlEncoded
    @POST("/home/{homeId}/link/{identity}/bookmark")
    void addFollowingBookmark(@Path("homeId") String homeId, @Path("identity") String identity, @FieldMap Map<String, String> map, RestCallback<FollowingBookmarkData> result);

    @DELETE("/home/{homeId}/link/{identity}/bookmark")
    void deleteFollowingBookmark(@Path("homeId") String homeId, @Path("identity") String identity, RestCallback<FollowingBookmarkData> result);

    @FormUrlEncoded
    @POST("/home/{homeId}/requestfriend")
    void requestILchon(@Path("homeId") String homeId, @FieldMap Map<String, String> map, RestCallback<IlchonRequestData> result);

    @DELETE("/home/{homeId}/unfriend")
    void breakILchon(@Path("homeId") String homeId, RestCallback<CommonResultData> result);

    @GET("/home/{id}")
    void getHome(@Path("id") String homeId, RestCallback<MinihompyViewData> result);

    /**
     * PUT on the same /home/{id} path that getHome reads with GET. modifyProfile below targets
     * this path too.
     */
    @FormUrlEncoded
    @PUT("/home/{id}")
    void setHome(@Path("id") String homeId, @FieldMap Map<String, String> map, RestCallback<MinihompyViewData> result);

    /**
     * getHomeDeco below issues the identical GET and decodes into the same model. Any difference
     * between the two lies only in the query values the caller passes, and the map is marked
     * nullable.
     */
    @GET("/home/{id}/view")
    void getHomeView(@Path("id") String homeId, @QueryMap @Nullable Map<String, String> map, RestCallback<MinihompyViewData> result);

    @GET("/home/{id}/view")
    void getHomeDeco(@Path("id") String homeId, @QueryMap @Nullable Map<String, String> map, RestCallback<MinihompyViewData> result);

    @FormUrlEncoded
    @PUT("/home/{id}/deco")
    void setHomeDeco(@Path("id") String homeId, @FieldMap Map<String, String> map, RestCallback<MinihompyViewData> result);


    /**
     * listcount is an int query parameter sent as its decimal text, so a listCount of 20 adds
     * listcount=20. The optional map contributes further query values.
     */
    @GET("/home/{id}/miniRoom/roomList")
    void getMiniRoom(@Path("id") String entityId, @Query("listcount") int listCount, @QueryMap @Nullable Map<String, String> param, RestCallback<List<MiniRoomData>> result);


    /**
     * The response is read as a BGM data set rather than the home view model, even though the path
     * sits under the home.
     */
    @FormUrlEncoded
    @PUT("/home/{id}/music/bgm")
    void setHomeBGM(@Path("id") String homeId, @FieldMap @Nullable Map<String, String> map, RestCallback<CyBGMDataSet> result);

    /**
     * The four music lookups that start here share one shape: a home id in the path, further
     * values in the query map, and a model matching what they list (albums, songs of an album,
     * artists, songs).
     */
    @GET("/home/{id}/music/myalbum_buy_list")
    void getBgm4AlbumList(@Path("id") String id, @QueryMap Map<String, String> map, RestCallback<BGMAlbumData> callback);

    @GET("/home/{id}/music/album_song_list")
    void getBgm4AlbumSongList(@Path("id") String id, @QueryMap Map<String, String> map, RestCallback<CyBGMDataSet> callback);

    @GET("/home/{id}/music/mysong_buy_artist_list")
    void getBgm4ArtistList(@Path("id") String id, @QueryMap Map<String, String> map, RestCallback<BGMArtistData> callback);

    @GET("/home/{id}/music/mysong_buy_list")
    void getBgmList(@Path("id") String id, @QueryMap Map<String, String> map, RestCallback<CyBGMDataSet> callback);

    @GET("/home/{id}/view/decotype")
    void getHomeDecoView(@Path("id") String homeId, @QueryMap @Nullable Map<String, String> map, RestCallback<MinihompyViewData> result);

    /**
     * Same endpoint and verb as setHome, but the parameter is declared as HashMap, so callers must
     * build that concrete type.
     */
    @FormUrlEncoded
    @PUT("/home/{id}")
    void modifyProfile(@Path("id") String homeId, @FieldMap HashMap<String, String> map, RestCallback<MinihompyViewData> result);

    /**
     * Identical request to setHomeDeco: both send the map as form fields to /home/{id}/deco with
     * PUT.
     */
    @FormUrlEncoded
    @PUT("/home/{id}/deco")
    void setHomeDecoView(@Path("id") String homeId, @FieldMap Map<String, String> map, RestCallback<MinihompyViewData> result);

    /**
     * Decoded into an ArrayList rather than a List. getListTodayHistory2 asks the /mashup tree for
     * the same model.
     */
    @GET("/home/{id}/historypost/view")
    void getListTodayHistory(@Path("id") String homeId, @QueryMap Map<String, String> map, RestCallback<ArrayList<TodayHistoryData>> result);

    @GET("/mashup/{id}/historypost/view")
    void getListTodayHistory2(@Path("id") String homeId, @QueryMap Map<String, String> map, RestCallback<ArrayList<TodayHistoryData>> result);

    /**
     * The body is decoded as a map whose keys lead to folder lists. getListMinihompyFolder3 reads
     * the same endpoint as a flat List, so each method fits a different response shape.
     */
    @GET("/home/{id}/folder")
    void getListMinihompyFolder(@Path("id") String homeId, @QueryMap Map<String, String> map, RestCallback<Map<String, List<FolderListData>>> result);

    @GET("/home/{id}/folder")
    void getListMinihompyFolder3(@Path("id") String homeId, @QueryMap Map<String, String> map, RestCallback<List<FolderListData3>> result);


    /**
     * getListWriteTempSaveList targets this same GET path. The two differ only in the model the
     * body is read into.
     */
    @GET("/home/{id}/post")
    void getListMinihompyTotal(@Path("id") String homeId, @QueryMap Map<String, String> map, RestCallback<MinihompyTotalData> result);

    @GET("/home/{id}/tag")
    void getListMinihompyTag(@Path("id") String homeId, @QueryMap Map<String, String> map, RestCallback<MinihompyTagData> result);

    /**
     * Multipart upload to the adapter's root path; the file becomes a part named "file". This
     * overload blocks and returns the parsed result.
     */
    @POST("/")
    @Multipart
    PhotoUploadResultData uploadImage(@Part("file") TypedFile file);

    /**
     * Asynchronous twin of the blocking upload. It takes Retrofit's plain Callback rather than
     * RestCallback.
     */
    @POST("/")
    @Multipart
    void uploadImage(@Part("file") TypedFile file, Callback<PhotoUploadResultData> callback);

    /**
     * Each map entry becomes a separate part named by its key, so several files go out in one
     * request. For example, keys file1 and file2 produce two parts.
     */
    @POST("/")
    @Multipart
    void uploadImage(@PartMap Map<String, TypedFile> files, Callback<PhotoUploadResultData> callback);


    /**
     * Same single-file upload, differing in accepting RestCallback as its callback type.
     */
    @POST("/")
    @Multipart
    void uploadImageTypeB(@Part("file") TypedFile file, RestCallback<PhotoUploadResultData> result);

    /**
     * Blocking overload whose part is a TypedUri instead of a TypedFile. Java picks the overload
     * by argument type at compile time, so passing a TypedFile selects the first upload method.
     */
    @POST("/")
    @Multipart
    PhotoUploadResultData uploadImage(@Part("file") TypedUri file);

    @GET("/util/video")
    void getVideoUrl(@QueryMap Map<String, String> map, RestCallback<NateVideoData> result);

    /**
     * The reply is read as a String rather than a model object.
     */
    @GET("/api-create.php")
    void getShortenUrl(@QueryMap Map<String, String> map, RestCallback<String> result);

    /**
     * u carries the page address to inspect and is URL-encoded by Retrofit, so a value like
     * a=1&b=2 cannot split into extra query parameters.
     */
    @GET("/meta/url/")
    void getUrlMeta(@Query("u") String url, @Query("nopipe") String nopipe, RestCallback<UrlMetaData> result);

    /**
     * Adding the t parameter selects this overload, which decodes into ShareUrlMetaData instead of
     * UrlMetaData.
     */
    @GET("/meta/url/")
    void getUrlMeta(@Query("u") String url, @Query("nopipe") String nopipe, @Query("t") String t, RestCallback<ShareUrlMetaData> result);

    @GET("/home/{id}/post/write/view")
    void getWriteInfo(@Path("id") String id, RestCallback<WriteEditInfoData> result);

    /**
     * Edits an existing post by PUT to its post id. writeContent below instead POSTs to the
     * collection path to create one. Both send form fields and share the result type.
     */
    @FormUrlEncoded
    @PUT("/home/{id}/post/{postid}")
    void modifyContent(@Path("id") String homeId, @Path("postid") String postId, @FieldMap Map<String, String> map, RestCallback<WriteContendData> result);

    @FormUrlEncoded
    @POST("/home/{id}/post")
    void writeContent(@Path("id") String homeId, @FieldMap Map<String, String> map, RestCallback<WriteContendData> result);


    /**
     * svc_id is the single form field, which also satisfies Retrofit's rule that a form-encoded
     * method declares at least one field.
     */
    @FormUrlEncoded
    @POST("/check/IdDuplicateCheck.sk")
    void postIdDuplicateCheck(@Field("svc_id") String id, RestCallback<PlainTextVO> result);

    @GET("/home/{homeId}/friend/updt")
    void getFriendVersion(@Path("homeId") String homeId, RestCallback<FriedVersionData> result);

    @GET("/home/{id}/allfriend")
    void getListIchonAll(@Path("id") String id, RestCallback<IlchonAllData> result);

    @GET("/home/{id}/friend")
    void getListIchon(@Path("id") String id, @QueryMap Map<String, String> map, RestCallback<List<IlchonListData>> result);

    /**
     * getRequestFriendListNew below calls the same URL and decodes into IlchonListRequestData. The
     * reserve-friend pair that follows repeats this pattern.
     */
    @GET("/home/{id}/requestfriend")
    void getRequestFriendList(@Path("id") String homeId, @QueryMap Map<String, String> map, RestCallback<OneDegreeData> result);

    @GET("/home/{id}/requestfriend")
    void getRequestFriendListNew(@Path("id") String homeId, @QueryMap Map<String, String> map, RestCallback<IlchonListRequestData> result);

    @GET("/home/{id}/reservefriend")
    void getReserveFriendList(@Path("id") String homeId, @QueryMap Map<String, String> map, RestCallback<OneDegreeData> result);

    @GET("/home/{id}/reservefriend")
    void getReserveFriendListNew(@Path("id") String homeId, @QueryMap Map<String, String> map, RestCallback<IlchonListRequestData> result);

    @GET("/home/{id}/friend/view")
    void getOneDegreeRequestList(@Path("id") String homeId, RestCallback<OneDegreeData> result);

    /**
     * The callback type is the nested OneDegreeData.OneDegree, so a single entry, not the
     * enclosing list model, is read from the body.
     */
    @FormUrlEncoded
    @PUT("/home/{id}/reservefriend/{friendId}")
    void callReserveFriend(@Path("id") String homeId, @Path("friendId") String friendHomeId, @FieldMap Map<String, String> map, RestCallback<OneDegreeData.OneDegree> result);

    @GET("/home/{id}/friendstatus/{friendId}")
    void getFriendstatus(@Path("id") String homeId, @Path("friendId") String friendHomeId, RestCallback<FriendStatusData> result);

    /**
     * getFollowAll below calls /alllink instead and decodes into the same FollowListData model.
     */
    @GET("/home/{id}/link")
    void getFollow(@Path("id") String homeId, @QueryMap Map<String, String> map, RestCallback<FollowListData> result);

    @GET("/home/{id}/alllink")
    void getFollowAll(@Path("id") String homeId, @QueryMap Map<String, String> map, RestCallback<FollowListData> result);

    @GET("/news/view")
    void getGladNewsList(@QueryMap Map<String, String> map, RestCallback<GladNewsData> result);

    @GET("/home/{id}/news/friend/view")
    void getNewFeedsList(@Path("id") String homeId, RestCallback<FriendNews> result);

    @GET("/home/{id}/news/link/view")
    void getFavoriteFeedsList(@Path("id") String homeId, RestCallback<FriendNews> result);


    /**
     * The query map is marked nullable, letting callers open a post without extra parameters.
     */
    @GET("/home/{id}/post/{postId}/view")
    void getDetailView(@Path("id") String homeId, @Path("postId") String postId, @QueryMap @Nullable Map<String, String> map, RestCallback<DetailData> result);

    /**
     * Likes are listed with GET on the same path that addLike POSTs to, so the verb alone
     * separates listing from adding.
     */
    @GET("/home/{homeId}/post/{postId}/like")
    void getLike(@Path("homeId") String homeId, @Path("postId") String postId, @QueryMap Map<String, String> map, RestCallback<LikeListData> result);

    @FormUrlEncoded
    @POST("/home/{homeId}/post/{postId}/like")
    void addLike(@Path("homeId") String homeId, @Path("postId") String postId, @FieldMap Map<String, String> map, RestCallback<LikeItemData> result);

    @GET("/home/{id}/post/{postId}/spinfo")
    void getSympathyList(@Path("id") String homeId, @Path("postId") String postId, @QueryMap Map<String, String> map, RestCallback<SympathyData> result);

    /**
     * More comments are read as DetailData, the same model as the full post view, rather than a
     * comment-only type.
     */
    @GET("/home/{id}/post/{postId}/comment")
    void getMoreComment(@Path("id") String homeId, @Path("postId") String postId, @QueryMap Map<String, String> map, RestCallback<DetailData> result);

    /**
     * A DELETE request cannot carry a form body, so the extra values this variant needs travel as
     * query parameters. deleteComment below hits the same URL without them.
     */
    @DELETE("/home/{id}/post/{postId}/comment/{commentId}")
    void deleteCommentNotLogin(@Path("id") String homeId, @Path("postId") String postId, @Path("commentId") String commentId, @QueryMap HashMap<String, String> map, RestCallback<CommonResultData> result);

    @DELETE("/home/{id}/post/{postId}/comment/{commentId}")
    void deleteComment(@Path("id") String homeId, @Path("postId") String postId, @Path("commentId") String commentId, RestCallback<CommonResultData> result);

    /**
     * The FieldMap values here are Object. Retrofit sends each value's string form, so an Integer
     * 3 becomes the text 3 in the body.
     */
    @FormUrlEncoded
    @POST("/home/{id}/post/{postId}/comment")
    void insertComment(@Path("id") String homeId, @Path("postId") String postId, @FieldMap Map<String, Object> map, RestCallback<ReplyItemData> result);

    @FormUrlEncoded
    @PUT("/home/{id}/post/{postId}/comment/{commentId}")
    void modifyComment(@Path("id") String homeId, @Path("postId") String postId, @Path("commentId") String commentId, @FieldMap Map<String, String> map, RestCallback<ReplyItemData> result);

    /**
     * deleteWriteTempSaveList below sends the identical DELETE and only changes the result model.
     */
    @DELETE("/home/{id}/post/{postId}")
    void deletePost(@Path("id") String homeId, @Path("postId") String postId, RestCallback<CommonResultData> result);

    @DELETE("/home/{id}/post/{postId}")
    void deleteWriteTempSaveList(@Path("id") String homeId, @Path("postId") String postId, RestCallback<TempSaveDeleteData> result);

    @GET("/home/{id}/post")
    void getListWriteTempSaveList(@Path("id") String homeId, @QueryMap Map<String, String> map, RestCallback<TempSavePostData> result);

    /**
     * Creates a link entry by POST to /link. deleteFavorite and modifyFavorite then address one
     * entry by its id in the path.
     */
    @FormUrlEncoded
    @POST("/home/{id}/link")
    void insertFavorite(@Path("id") String homeId, @FieldMap Map<String, String> map, RestCallback<FavoritePeopleData> result);

    /**
     * The optional query map is declared as HashMap and marked nullable.
     */
    @DELETE("/home/{id}/link/{identity}")
    void deleteFavorite(@Path("id") String homeId, @Path("identity") String identity, @QueryMap @Nullable HashMap<String, String> map, RestCallback<CommonResultData> result);


    @FormUrlEncoded
    @PUT("/home/{id}/link/{linkId}")
    void modifyFavorite(@Path("id") String homeId, @Path("linkId") String linkId, @FieldMap HashMap<String, String> map, RestCallback<LinkData> result);

    /**
     * isfavorite is an int sent as its decimal text, so 1 becomes isfavorite=1 in the form body.
     */
    @FormUrlEncoded
    @PUT("/home/{homeId}/friend/{friendId}/favorite")
    void favorateIchon(@Path("homeId") String homeId, @Path("friendId") String friendHomeId, @Field("isfavorite") int isfavorite, RestCallback<IlchonListData> result);



    /**
     * The ids go in one postId query value, which Retrofit URL-encodes before sending.
     */
    @DELETE("/home/{id}/post/multi")
    void deletePosts(@Path("id") String homeId, @Query("postId") String toPostId, RestCallback<CommonResultData> result);

    /**
     * Moving posts and changing their access below both use PUT with the details carried as form
     * fields in the map.
     */
    @FormUrlEncoded
    @PUT("/home/{id}/post/move")
    void movePosts(@Path("id") String homeId, @FieldMap Map<String, String> map, RestCallback<CommonResultData> result);

    @FormUrlEncoded
    @PUT("/home/{id}/post/changeauth")
    void changeAuthPosts(@Path("id") String homeId, @FieldMap Map<String, String> map, RestCallback<CommonResultData> result);

    /**
     * The folder order is sent in a single folders form field as one string.
     */
    @FormUrlEncoded
    @PUT("/home/{homeId}/folder/{folderId}/sort")
    void sortFolder(@Path("homeId") String homeId, @Path("folderId") String folderId, @Field("folders") String string, RestCallback<CommonResultData> result);

    /**
     * createFolder2 below posts to the same path and reads the response as FolderListData3 instead
     * of FolderCreateData.
     */
    @FormUrlEncoded
    @POST("/home/{homeId}/folder")
    void createFolder(@Path("homeId") String homeId, @FieldMap Map<String, String> map, RestCallback<FolderCreateData> result);

    @FormUrlEncoded
    @POST("/home/{homeId}/folder")
    void createFolder2(@Path("homeId") String homeId, @FieldMap Map<String, String> map, RestCallback<FolderListData3> result);

    /**
     * Reads a folder with GET, but decodes the body as a PlainTextVO rather than a folder model.
     */
    @GET("/home/{homeId}/folder/{folderId}")
    void existFolder(@Path("homeId") String homeId, @Path("folderId") String folderId, RestCallback<PlainTextVO> result);

    @FormUrlEncoded
    @PUT("/home/{homeId}/folder/{folderId}")
    void modifyFolder(@Path("homeId") String homeId, @Path("folderId") String folderId, @FieldMap Map<String, String> map, RestCallback<FolderListData3> result);

    @DELETE("/home/{homeId}/folder/{folderId}")
    void deleteFolder(@Path("homeId") String homeId, @Path("folderId") String folderId, RestCallback<CommonResultData> result);

    @GET("/home/{id}/giftshop/myacticon")
    void getActiconGroupList(@Path("id") String homeId, @QueryMap Map<String, String> map, RestCallback<ActiconGroupListData> result);

    @GET("/home/{homeId}/giftshop/myacticondetail")
    void getActiconItemList(@Path("homeId") String homeId, @QueryMap Map<String, String> map, RestCallback<ActiconItemListData> result);

    @GET("/news")
    void getAlarmList(@QueryMap Map<String, String> param, RestCallback<NewsData> result);

    /**
     * Takes nothing but the callback; the result comes from the /app path.
     */
    @GET("/app")
    void getPopup(RestCallback<PopupData> popupData);

    /**
     * The NonNull and Nullable marks are lint hints only and Retrofit does not enforce them at
     * runtime. Each parameter becomes one form field, with json holding a payload string.
     */
    @POST("/cybill/api/commons/logs/billings")
    @FormUrlEncoded
    void postBillingLog(@Field("svcInstNo") @NonNull String svcInstNo, @Field("transactionId") @Nullable String transactionId, @Field("apiServer") @NonNull String apiServer, @Field("apiUrl") @NonNull String apiUrl, @Field("json") @NonNull String json, BillingRestCallback<BillingLogModel> callback);

    /**
     * sort is inserted without URL-encoding because encodeValue is false, so a value such as
     * date,desc keeps its comma literally. page and size are ints sent as their decimal text.
     */
    @GET("/cybill/api/purchases/users/{svcInstNo}")
    void getPurchaseHistory(@Path("svcInstNo") String svcInstNo, @Query(value = "sort", encodeValue = false) String sort, @Query("page") int page, @Query("size") int size, BillingRestCallback<PurchaseHistoryResult> callback);

    /**
     * Same paging and sort contract as getPurchaseHistory, applied to charges.
     */
    @GET("/cybill/api/charges/users/{svcInstNo}")
    void getChargeHistory(@Path("svcInstNo") String svcInstNo, @Query(value = "sort", encodeValue = false) String sort, @Query("page") int page, @Query("size") int size, BillingRestCallback<ChargeHistoryResult> callback);

    @GET("/cybill/api/cashs/users/{svcInstNo}")
    void getCashInfo(@Path("svcInstNo") String svcInstNo, BillingRestCallback<ArrayList<UserCashInfoModel>> callback);

    /**
     * Both values fill path segments, and the body is read as a single Boolean.
     */
    @GET("/cybill/api/commons/users/valid/{tid}/call/{callTpCd}")
    void getBillingUsersValid(@Path("tid") String tid, @Path("callTpCd") String callTpCd, BillingRestCallback<Boolean> callback);

    @FormUrlEncoded
    @POST("/cybill/api/commons/users/payables")
    void setTermAgree(@FieldMap Map<String, String> queryMap, BillingRestCallback<PayableResult> callback);

    /**
     * Requests a transaction id for a service instance number. setPurchases and postBillingLog
     * accept such an id as a nullable field.
     */
    @FormUrlEncoded
    @POST("/cybill/api/commons/trans")
    void getTransactionID(@Field("svcInstNo") String svcInstNo, BillingRestCallback<TranSactionIDModel> callback);

    /**
     * serviceId is a short and prodId and payCash are ints, each sent as decimal text. group_no is
     * the only snake_case field name and must match the server's spelling exactly.
     */
    @FormUrlEncoded
    @POST("/cybill/api/purchases")
    void setPurchases(@Field("custNm") @NonNull String custNm, @Field("svcId") @NonNull String svcId, @Field("svcInstNo") @NonNull String svcInstNo, @Field("transactionId") @Nullable String transactionId, @Field("serviceId") @NonNull short serviceId, @Field("prodNm") @NonNull String prodNm, @Field("prodId") int prodId, @Field("payCash") int payCash, @Field("ipAddr") @NonNull String ipAddr, @Field("group_no") String groupNo, BillingRestCallback<BillingPurChasesModel> callback);

    @FormUrlEncoded
    @POST("/cybill/api/charges")
    void postCharges(@FieldMap Map<String, String> queryMap, BillingRestCallback<ChargeResultModel> callback);

    @GET("/main/celebrity")
    void getCelebrity(RestCallback<List<CelebrityData>> result);

    /**
     * Although it only fetches recommendations, it sends its map as form fields in a POST.
     */
    @FormUrlEncoded
    @POST("/getFriendRecommand")
    void getFriendRecommand(@FieldMap Map<String, String> queryMap, RestCallback<RecomData> callback);

    /**
     * getSearchPeople below sends the same GET and decodes into PeopleSearchData instead of
     * SearchPeople.
     */
    @GET("/util/cymember/search")
    void searchPeople(@QueryMap Map<String, String> map, RestCallback<SearchPeople> result);

    @GET("/util/cymember/search")
    void getSearchPeople(@QueryMap Map<String, String> map, RestCallback<PeopleSearchData> result);

    /**
     * Same path as getFollow, read as FavoritePeopleData.
     */
    @GET("/home/{id}/link")
    void getFavoriteList(@Path("id") String id, @QueryMap Map<String, String> map, RestCallback<FavoritePeopleData> result);

    /**
     * The three member-setting calls that start here POST form fields. setHpNo also puts the
     * number in the path, where Retrofit URL-encodes it.
     */
    @FormUrlEncoded
    @POST("/member/searchOpen")
    void setMemberSearch(@FieldMap Map<String, String> map, RestCallback<MemberSettingData> result);

    @FormUrlEncoded
    @POST("/member/birthdayOpen")
    void setBirthOpen(@FieldMap Map<String, String> map, RestCallback<MemberSettingData> result);

    @FormUrlEncoded
    @POST("/member/setHpNo/{hpno}")
    void setHpNo(@Path("hpno") String hpno, @FieldMap Map<String, String> map, RestCallback<MemberSettingData> result);


    //////////////////////////
    //커뮤니티
    @GET("/home/{homeId}/groupList")
    void getGroupList(@Path("homeId") String homeId, RestCallback<GroupListData> result);


    /**
     * Group calls follow the folder pattern: GET reads one group by gid, POST on /group creates
     * one, and PUT and DELETE on /group/{gid} modify and remove it.
     */
    @GET("/home/{homeId}/group/{gid}")
    void getInfoGroup(@Path("homeId") String homeId, @Path("gid") String gid, RestCallback<GroupInfoData> result);


    @FormUrlEncoded
    @POST("/home/{homeId}/group")
    void createGroup(@Path("homeId") String homeId, @FieldMap Map<String, String> map, RestCallback<GroupCreateData> result);


    /**
     * The form map is marked nullable, yet the method must keep its field declaration to stay a
     * valid form-encoded PUT.
     */
    @FormUrlEncoded
    @PUT("/home/{homeId}/group/{gid}")
    void modifyGroup(@Path("homeId") String homeId, @Path("gid") String gid, @FieldMap @Nullable Map<String, String> map, RestCallback<GroupCreateData> result);


    @DELETE("/home/{homeId}/group/{gid}")
    void deleteGroup(@Path("homeId") String homeId, @Path("gid") String gid, RestCallback<GroupDeleteData> result);


    //그룹에다가 멤버를 추가를 하는것이다.
    //신청
    @FormUrlEncoded
    @POST("/home/{homeId}/groupmember/{gid}")
    void addGroupMember(@Path("homeId") String homeId, @Path("gid") String gid, @FieldMap Map<String, String> map, RestCallback<GroupInfoData> result);


    //삭제
    @DELETE("/home/{homeId}/groupmember/{gid}")
    void deleteGroupMemeber(@Path("homeId") String homeId, @Path("gid") String gid, @QueryMap Map<String, String> map, RestCallback<GroupInfoData> result);


}
