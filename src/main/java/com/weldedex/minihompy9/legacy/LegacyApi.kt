/*
 * Wraps the app's callback-based network calls as RxJava Singles, plus one Completable, so callers
 * can compose them. Most methods pass their arguments to a dedicated SingleOnSubscribe class that
 * Single.create runs. The seven @JvmStatic methods build the request inline instead. They either
 * fill a command with string parameters and execute it, or call an HttpUtil client with a
 * LegacyRestCallback tied to the emitter. Every returned source is cold: no request is sent until
 * subscription, and each new subscription sends it again, so callers that share one result should
 * cache or share it.
 */
package com.weldedex.minihompy9.legacy

import android.content.Context

import com.allerio.apps.popcorn.auth.ApiType
import com.allerio.apps.popcorn.command.avatar.AvatarCategoryListCommand
import com.allerio.apps.popcorn.command.avatar.AvatarTargetListCommand
import com.allerio.apps.popcorn.command.base.DefaultResultListener
import com.allerio.apps.popcorn.command.base.ResultListener
import com.allerio.apps.popcorn.model.addr.ContactItem
import com.allerio.apps.popcorn.model.avatar.AvatarCategoryListModel
import com.allerio.apps.popcorn.model.avatar.AvatarListModel
import com.allerio.apps.popcorn.model.common.BaseVo
import com.allerio.apps.popcorn.model.detailView.StoryDetailInfo
import com.allerio.apps.popcorn.model.hompy.HompyGetHomeIdResult
import com.allerio.apps.popcorn.model.join.ResultSendCertNum
import com.allerio.apps.popcorn.model.message.RoomInfo
import com.allerio.apps.popcorn.model.message.conn.ConnChatRoomCreate
import com.allerio.apps.popcorn.model.reply.GoodnReplyContents
import com.common.network.HttpUtil
import com.common.network.RestCallback
import com.weldedex.lib.auth.data.PlainTextVO
import com.weldedex.minihompy.detail.data.CommonResultData
import com.weldedex.minihompy.detail.data.DetailData
import com.weldedex.minihompy.detail.data.LikeItemData
import com.weldedex.minihompy.detail.data.ReplyItemData
import com.weldedex.minihompy.home.converter.HomeViewListConverter
import com.weldedex.minihompy.home.converter.MiniRoomListConverter
import com.weldedex.minihompy.home.data.MiniRoomData
import com.weldedex.minihompy.home.data.MinihompyTagData
import com.weldedex.minihompy.home.data.MinihompyViewData
import com.weldedex.minihompy.home.data.NateVideoData
import com.weldedex.minihompy.ilchon.data.CelebrityData
import com.weldedex.minihompy.ilchon.data.FavoritePeopleData
import com.weldedex.minihompy.ilchon.data.FollowListData
import com.weldedex.minihompy.ilchon.data.FollowingBookmarkData
import com.weldedex.minihompy.ilchon.data.FriendStatusData
import com.weldedex.minihompy.ilchon.data.GroupInfoData
import com.weldedex.minihompy.ilchon.data.GroupListData
import com.weldedex.minihompy.ilchon.data.IlchonAllData
import com.weldedex.minihompy.ilchon.data.IlchonBookmarkData
import com.weldedex.minihompy.ilchon.data.IlchonListRequestData
import com.weldedex.minihompy.ilchon.data.IlchonRequestData
import com.weldedex.minihompy.ilchon.data.RecomData
import com.weldedex.minihompy.news.data.OneDegreeData
import com.weldedex.minihompy.todayhistory.data.TodayHistoryData

import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.SingleEmitter

object LegacyApi {

    fun celebrityGets(context: Context): Single<List<CelebrityData>> {
        return Single.create(CelebrityListFetch(context))
    }

    /**
     * The subscriber takes listSize first and userTid second, the reverse of this method's
     * parameters. Both are Strings, so swapping them still compiles and would send each value in
     * the other's place.
     */
    fun reserveFriendGets(context: Context, userTid: String, listSize: String): Single<IlchonListRequestData> {
        return Single.create(ReserveFriendListSubscriber(listSize, userTid, context))
    }

    fun groupListGets(context: Context, homeId: String?): Single<GroupListData> {
        return Single.create(GroupListSubscriber(homeId, context))
    }

    /**
     * homeId may be null here and is forwarded as is, while gid is non-null.
     */
    fun groupInfoGets(context: Context, homeId: String?, gid: String): Single<GroupInfoData> {
        return Single.create(GroupInfoSubscriber(homeId, gid, context))
    }

    fun friendRecommendGets(context: Context, contacts: List<ContactItem>): Single<RecomData> {
        return Single.create(FriendRecommendFetch(contacts, context))
    }

    fun friendStatusGets(context: Context, userTid: String, friendTid: String): Single<FriendStatusData> {
        return Single.create(FriendStatusFetch(userTid, friendTid, context))
    }

    fun ilchonBookmarkAdds(context: Context, userTid: String, friendIdentity: String): Single<IlchonBookmarkData> {
        return Single.create(IlchonBookmarkAddSubscriber(userTid, friendIdentity, context))
    }

    fun ilchonBookmarkDeletes(context: Context, userTid: String, friendIdentity: String): Single<IlchonBookmarkData> {
        return Single.create(IlchonBookmarkDeleteSubscriber(userTid, friendIdentity, context))
    }

    fun followBookmarkAdds(context: Context, userTid: String, friendIdentity: String): Single<FollowingBookmarkData> {
        return Single.create(AddFollowingBookmarkCall(userTid, friendIdentity, context))
    }

    fun followBookmarkDeletes(context: Context, userTid: String, friendIdentity: String): Single<FollowingBookmarkData> {
        return Single.create(DeleteFollowingBookmarkCall(userTid, friendIdentity, context))
    }

    fun ilchonBreaks(context: Context, friendTid: String): Single<CommonResultData> {
        return Single.create(IlchonBreakSubscriber(friendTid, context))
    }

    /**
     * Arguments reach DeleteFavoriteCall as userTid then relationId, the opposite of this method's
     * order, so keep the positions aligned when editing either side.
     */
    fun followBreaks(context: Context, relationId: String, userTid: String): Single<CommonResultData> {
        return Single.create(DeleteFavoriteCall(userTid, relationId, context))
    }

    /**
     * Unlike most subscribers here, BlockFriendSubmit takes context as its first argument rather
     * than its last.
     */
    fun friendBlocks(context: Context, userNo: String, friendUserNo: String): Single<BaseVo> {
        return Single.create(BlockFriendSubmit(context, userNo, friendUserNo))
    }

    fun roomInfoSelects(context: Context, roomNo: Int): Single<RoomInfo> {
        return Single.create(SelectRoomInfoSubscriber(context, roomNo))
    }

    /**
     * The only method returning a Completable: subscribers learn only whether the load completed
     * or failed, and no value is emitted.
     */
    fun roomListFirstLoads(context: Context): Completable {
        return Completable.create(ChatRoomListLoadSubscriber(context))
    }

    /**
     * Returns the same type as ilchonRequestResponses below, which takes the same homeId, tid and
     * agree values but sends them through an inline HttpUtil call instead of
     * ReserveFriendSubscriber.
     */
    fun ilchonResponds(context: Context, homeId: String, userTid: String, agree: Boolean): Single<OneDegreeData.OneDegree> {
        return Single.create(ReserveFriendSubscriber(agree, userTid, homeId, context))
    }

    fun roomCreates(context: Context, friendUserNo: String, relationId: String): Single<ConnChatRoomCreate> {
        return Single.create(ChatRoomCreateSubscriber(context, friendUserNo, relationId))
    }

    /**
     * profileImage, imageAuth and homeId are all nullable and passed through untouched. The
     * emitted MinihompyViewData is the same type homeDecoGets returns.
     */
    fun putHome(context: Context, homeId: String?, profileImage: String?, imageAuth: String?): Single<MinihompyViewData> {
        return Single.create(SetHomeSubscriber(profileImage, imageAuth, homeId, context))
    }

    fun ilchonListGets(context: Context, userTid: String): Single<IlchonAllData> {
        return Single.create(IlchonAllSubscriber(userTid, context))
    }

    fun linkListGets(context: Context, userTid: String, type: String): Single<FollowListData> {
        return Single.create(FollowListSubscriber(type, userTid, context))
    }

    fun postSendCertNumber(context: Context, userNo: String, countryNum: String?, phoneNum: String?): Single<ResultSendCertNum> {
        return Single.create(PhoneSendCertSubscriber(context, userNo, countryNum, phoneNum))
    }

    /**
     * Takes the same userNo, country and phone values as postSendCertNumber, plus certKey. Here
     * the constructor puts userNo before context, whereas PhoneSendCertSubscriber takes context
     * first.
     */
    fun postCheckCertNumber(context: Context, userNo: String, countryNum: String?, phoneNum: String?, certKey: String?): Single<ResultSendCertNum> {
        return Single.create(PhoneCheckCertSubscriber(userNo, context, countryNum, phoneNum, certKey))
    }

    /**
     * Declared as ArrayList rather than List, so the emitted list is mutable for whoever receives
     * it.
     */
    fun getTodayHistory(context: Context, homeId: String, today: String) : Single<ArrayList<TodayHistoryData>>{
        return Single.create(TodayHistoryListFetch(today, homeId, context))
    }

    fun videoUrlGets(context: Context, videoId: String?, type: String?): Single<NateVideoData> {
        return Single.create(VideoUrlFetch(videoId, type, context))
    }

    fun postLikePosts(context: Context, ownerId: String, postId: String, userTid: String): Single<LikeItemData> {
        return Single.create(AddLikeSubscriber(userTid, ownerId, postId, context))
    }

    /**
     * 게시글 조회
     */
    fun getDetailView(context: Context, homeId: String, postId: String, visitCount: Int): Single<DetailData> {
        // visitCount goes to the fetch as an Int, unlike homeDecoGets, which converts its count
        // into a string parameter itself.
        return Single.create(DetailViewFetch(visitCount, homeId, postId, context))
    }

    /**
     * 댓글 조회
     */
    fun getDetailComment(
        context: Context,
        homeId: String, postId: String, listSize: Int, lastId: String?, parentId: String?
    ): Single<DetailData> {
        // The fetch receives listSize, lastId and parentId ahead of homeId and postId. lastId and
        // parentId are both nullable Strings, so swapping them would compile unnoticed.
        return Single.create(MoreCommentFetch(listSize, lastId, parentId, homeId, postId, context))
    }

    fun storyDetailPosts(context: Context, contentNo: String?, contentType: String?): Single<StoryDetailInfo> {
        return Single.create(StoryDetailFetch(context, contentNo, contentType))
    }

    fun postComment(
        context: Context,
        homeId: String, postId: String, serviceType: String, authCode: Int, parentId: Long?, content: String
    ): Single<ReplyItemData> {
        // serviceType, authCode, the nullable parentId and content come before homeId and postId
        // in the constructor. serviceType, content, homeId and postId are all Strings, so their
        // positions must be kept by hand.
        return Single.create(
            InsertCommentSubscriber(
                serviceType,
                authCode,
                parentId,
                content,
                homeId,
                postId,
                context
            )
        )
    }

    fun modifyComment(
        context: Context,
        homeId: String, postId: String, identity: Long, content: String
    ): Single<ReplyItemData> {
        // content precedes homeId, postId and identity in the constructor. The three Strings can
        // be swapped without a compile error, so check the order when editing.
        return Single.create(ModifyCommentSubscriber(content, homeId, postId, identity, context))
    }

    fun deleteComment(context: Context, homeId: String?, postId: String?, identity: Long): Single<CommonResultData> {
        return Single.create(DeleteCommentCall(homeId, postId, identity, context))
    }

    fun deletePost(context: Context, homeId: String, postId: String): Single<CommonResultData> {
        return Single.create(DeletePostCall(homeId, postId, context))
    }

    fun jjangListPosts(context: Context, contentNo: String?,
                       contentType: String?, listSize: Int, searchDate: String?, isJjang: Boolean): Single<GoodnReplyContents> {
        // listSize is the last constructor argument even though it precedes searchDate in this
        // method's signature.
        return Single.create(GoodnReplySubscriber(context, contentNo, contentType, searchDate, isJjang, listSize))
    }

    fun avatarDeletionPosts(context: Context, contentNo: String?): Single<BaseVo> {
        return Single.create(DeleteAvatarSubmit(context, contentNo))
    }

    fun vodDeletionPosts(context: Context, contentNo: String?, contentType: String?, userNo: String?): Single<BaseVo> {
        return Single.create(DeleteVodSubmit(context, contentNo, contentType, userNo))
    }

    fun photoDeletionPosts(context: Context, contentNo: String?, userNo: String?): Single<BaseVo> {
        return Single.create(DeletePhotoSubscriber(context,contentNo,userNo))
    }

    fun homeIdGets(context: Context, userNo: String?) : Single<HompyGetHomeIdResult> {
        return Single.create(HomeIdSubscriber(context, userNo))
    }

    /**
     * replyId is a non-null Long, while userNo and type may be null. All four are forwarded in the
     * same order as received.
     */
    fun aireReplyDeletes(context: Context, userNo: String?, type: String?, replyId: Long) : Single<BaseVo> {
        return Single.create(ReplyDeleteSubscriber(context,userNo,type,replyId))
    }

    @JvmStatic
    fun avatarCategoriesPosts(context: Context, userTid: String?, targetUserNo: String?): Single<AvatarCategoryListModel> {
        // RxJava's Single.create catches a non-fatal exception thrown inside this block, whether
        // while building or executing the command, and delivers it as onError, so a failed setup
        // reaches the subscriber instead of the caller's thread.
        return Single.create { emitter ->
            val command = AvatarCategoryListCommand(LegacyResultListener(emitter), context, AvatarCategoryListModel::class.java, false)
                .apply {
                    // Both values are put as nullable strings under the keys userTid and
                    // targetUserNo, and the command reports back through a LegacyResultListener
                    // holding this emitter.
                    put("userTid", userTid)
                    put("targetUserNo", targetUserNo)
                }
            command.execute()
        }
    }

    @JvmStatic
    fun avatarTargetListPosts(context: Context, userTid: String?, targetUserNo: String?, categoryNo: Int, storeSeq: Int, type: Int, articleCount: Int, page: Int, pageIndexCount: Int, avatarTab: Int): Single<AvatarListModel> {
        return Single.create { emitter: SingleEmitter<AvatarListModel> ->
            val command = AvatarTargetListCommand(LegacyResultListener(emitter), context, AvatarListModel::class.java, false)
                .apply {
                    put("userTid", userTid)
                    put("targetUserNo", targetUserNo)
                    // Each numeric argument is converted to its decimal string before being put.
                    // For example, categoryNo 12 is sent as "12" and -1 as "-1", and no range
                    // check is made here.
                    put("categoryNo", categoryNo.toString())
                    // storeSeq is the one value put under a snake_case key, store_seq. Keys are
                    // sent exactly as written, so renaming one changes the request.
                    put("store_seq", storeSeq.toString())
                    put("type", type.toString())
                    put("page", page.toString())
                    put("pageIndexCount", pageIndexCount.toString())
                    put("articleCount", articleCount.toString())
                    put("avatarTab", avatarTab.toString())
                }
            command.execute()
        }
    }

    @JvmStatic
    fun miniHomeGets(context: Context, userNo: String?, listSize: Int): Single<List<MiniRoomData>> {
        // Passes an empty map as the extra parameters. It is also the only inline HTTP call that
        // creates LegacyRestCallback without the trailing 1 argument.
        return Single.create { emitter ->
            HttpUtil.getHttpInstance(ApiType.openApi, MiniRoomListConverter())
                .getMiniRoom(userNo, listSize,
                    emptyMap<String, String>(),
                    LegacyRestCallback(emitter, context))
        }
    }

    @JvmStatic
    fun homeDecoGets(context: Context, homeId: String?, addVisitCount: Int): Single<MinihompyViewData> {
        return Single.create { emitter ->
            val map = mapOf("addvisitcount" to addVisitCount.toString())
            // addVisitCount is sent as a string under "addvisitcount", so passing 1 yields
            // addvisitcount=1 and passing 0 yields addvisitcount=0.
            HttpUtil.getHttpInstance(ApiType.openApi, HomeViewListConverter())
                .getHomeDecoView(homeId,
                    map,
                    LegacyRestCallback(emitter, context, 1))
        }
    }

    @JvmStatic
    fun ilchonRequests(context: Context, targetTid: String, myTitle: String, friendTitle: String): Single<IlchonRequestData> {
        return Single.create { emitter ->
            val map = mapOf("mytitle" to myTitle, "friendtitle" to friendTitle)
            // Both titles go into one map under "mytitle" and "friendtitle" and are sent with
            // targetTid. Unlike the two calls above, no converter is passed to getHttpInstance.
            HttpUtil.getHttpInstance(ApiType.openApi)
                .requestILchon(targetTid,
                    map,
                    LegacyRestCallback(emitter, context, 1))
        }
    }

    @JvmStatic
    fun ilchonRequestResponses(context: Context, homeId: String, targetTid: String, agree: Boolean): Single<OneDegreeData.OneDegree> {
        return Single.create { emitter ->
            val map = mapOf("agree" to if (agree) "1" else "0")
            // agree is encoded as a flag string in the map built on the line above: true becomes
            // "1" and false becomes "0".
            HttpUtil.getHttpInstance(ApiType.openApi)
                .callReserveFriend(homeId,
                    targetTid,
                    map,
                    LegacyRestCallback(emitter, context, 1))
        }
    }

    /**
     * Sends only targetTid, with no parameter map.
     */
    @JvmStatic
    fun ilchonRequestCancels(context: Context, targetTid: String): Single<CommonResultData> {
        return Single.create { emitter ->
            HttpUtil.getHttpInstance(ApiType.openApi)
                .cancelRequestILchon(targetTid,
                    LegacyRestCallback(emitter, context, 1))
        }
    }


    /**
     * 관심
     */
    fun insertFavorite(context: Context, homeId: String, params: Map<String, String>): Single<FavoritePeopleData> {
        // params is handed over unchanged, so the caller decides every key and value that is sent
        // alongside homeId.
        return Single.create(InsertFavoriteSubscriber(homeId, params, context))
    }

    fun deleteFavorite(context: Context, myHomeId: String, homeId: String, linkType: String): Single<CommonResultData> {
        // linkType is the first constructor argument, ahead of myHomeId and homeId. All three are
        // Strings, so a misordered edit still compiles.
        return Single.create(DeleteFavoriteLinkTypeCall(linkType, myHomeId, homeId, context))
    }

    /***
     * ID 중복 체크
     */
    fun postIdDuplicateCheck(context: Context, svc_id: String): Single<PlainTextVO> {
        // svc_id is the only request value passed, and the outcome is emitted as a PlainTextVO.
        return Single.create(IdDuplicateCheckSubscriber(svc_id, context))
    }

    fun getTagList(
        context: Context,
        homeId: String,
        listSize: Int,
        lastName: String? = null,
        lastCount: String? = null
    ): Single<MinihompyTagData> {
        // listSize, lastName and lastCount precede homeId in the fetch constructor, the reverse of
        // this method's grouping.
        return Single.create(MinihompyTagListFetch(listSize, lastName, lastCount, homeId, context))

    }
}
