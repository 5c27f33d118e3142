/*
 * Builds the parameter maps for the people, group, ilchon, follow, bookmark, search and
 * recommendation calls, and hands each one with the caller's RestCallback to the open-API client
 * from HttpUtil. Most calls use the logged-in user's tid from ChocoApplication. Many methods
 * silently skip the request when that tid is null, so the callback is never invoked. The dialog
 * methods check local DB tables or take the caller's flags to decide which prompt to show, build
 * it with CustomDialogBuilder, and on confirm call the request methods here. Their callbacks toast
 * and then either run FriendsManager.syncFriends or post a ProfileEvent on BusProvider. All access
 * goes through getInstance, which lazily creates one shared instance holding no other state.
 */
package com.allerio.apps.popcorn.ui.address.controller;

import android.content.Context;
import android.view.View;

import com.allerio.apps.popcorn.ChocoApplication;
import com.allerio.apps.popcorn.auth.ApiType;
import com.allerio.apps.popcorn.db.address.DBTblFollowApi;
import com.allerio.apps.popcorn.db.address.DBTblIlchonNewApi;
import com.allerio.apps.popcorn.utils.ToastManager;
import com.allerio.apps.popcorn.widget.dialog.CustomDialogBuilder;
import com.pelridor.minihompy.R;
import com.common.BusProvider;
import com.common.network.HttpUtil;
import com.common.network.RestCallback;
import com.weldedex.minihompy.detail.data.CommonResultData;
import com.weldedex.minihompy.ilchon.converter.FavoritePeopleConverter;
import com.weldedex.minihompy.ilchon.converter.IlchonListConverter;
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
import com.weldedex.minihompy.ilchon.data.RecomData;
import com.weldedex.minihompy.ilchon.data.SearchPeople;
import com.weldedex.minihompy.news.data.OneDegreeData;
import com.weldedex.minihompy.profile.event.ProfileEvent;
import com.weldedex.minihompy.user.UserManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PeopleRequest {
    /**
     * Query keys for the request maps; the maps are String to String, so every value, numbers and
     * flags included, is sent as text.
     */
    public static final String FIELD_LASTID = "lastid";
    public static final String FIELD_LISTSIZE = "listsize";
    public static final String FIELD_WIDTHPROFILE = "withprofile";
    public static final String FIELD_INPROFILE = "inprofile";
    public static final String FIELD_LINKTYPE = "linktype";
    public static final String FIELD_URL = "url";
    public static final String FIELD_TID = "tid";
    public static final String FIELD_PHONE_BOOK = "phonebook";
    public static final String FIELD_MYTITLE = "mytitle";
    public static final String FIELD_FRIENDTITLE = "friendtitle";
    public static final String FIELD_PAGE = "page";
    public static final String FIELD_TIMELINE = "timeline";
    public static final String FIELD_SEARCH = "search";
    public static final String FIELD_TYPE = "type";
    public static final String FIELD_KEY = "key";
    public static final String FIELD_GNAME = "gname";
    public static final String FIELD_GIMAGE = "gimage";
    public static final String FIELD_AGREE = "agree";
    public static final String FIELD_SIZE = "size";
    /**
     * Link-type codes sent under FIELD_LINKTYPE: "1" selects following and "3" selects follower,
     * both for list queries and for adding or deleting a follow.
     */
    public static final String LINK_TYPE_FOLLOWING = "1";
    public static final String LINK_TYPE_FOLLOWER = "3";
    /**
     * Page sizes kept as strings so they can go straight into the String-valued parameter maps;
     * searches always ask for SEARCH_REQUEST_SIZE rows.
     */
    public static final String ILCHON_REQUEST_SIZE = "1000";
    public static final String FILST_ILCHON_REQUEST_SIZE = "20";
    public static final String SEARCH_REQUEST_SIZE = "20";
    /**
     * Y/N flag values; the follow list requests send withprofile=N and inprofile=Y.
     */
    public static final String TYPE_YES = "Y";
    public static final String TYPE_NO = "N";

    /**
     * Lazily created shared instance; PeopleRequest keeps no other state, so every caller sees the
     * same behaviour.
     */
    private static PeopleRequest instance;

    /**
     * The first call creates the instance and later calls return that same object.
     */
    public static PeopleRequest getInstance() {
        if (instance == null) {
            instance = new PeopleRequest();
        }
        return instance;
    }

    /**
     * The group name is always sent, but the image URL is added only when it is non-null and
     * non-empty, so "" is treated as no image.
     */
    public void requestCreateGroup(String name, String imgUrl, RestCallback<GroupCreateData> restCallback) {
        Map<String, String> params = new HashMap<>();
        params.put(FIELD_GNAME, name);
        if (imgUrl != null && imgUrl.length() > 0) {
            params.put(FIELD_GIMAGE, imgUrl);
        }
        HttpUtil.getHttpInstance(ApiType.openApi).createGroup(ChocoApplication.getInstance().getUserTid(), params, restCallback);
    }

    /**
     * Each field is sent only when non-null, so a caller can change just the name by passing null
     * for the rest. An empty string is still sent here, unlike requestCreateGroup, which drops an
     * empty image URL.
     */
    public void requestModifyGroup(String gid, String name, String imgUrl, String timeline, RestCallback<GroupCreateData> restCallback) {
        Map<String, String> params = new HashMap<>();
        if (name != null) {
            params.put(FIELD_GNAME, name);
        }
        if (imgUrl != null) {
            params.put(FIELD_GIMAGE, imgUrl);
        }
        if (timeline != null) {
            params.put(FIELD_TIMELINE, timeline);
        }
        HttpUtil.getHttpInstance(ApiType.openApi).modifyGroup(ChocoApplication.getInstance().getUserTid(), gid, params, restCallback);
    }

    /**
     * The group calls pass the user tid straight through without first checking it for null.
     */
    public void requestDeleteGroup(String gid, RestCallback<GroupDeleteData> restCallback) {
        HttpUtil.getHttpInstance(ApiType.openApi).deleteGroup(ChocoApplication.getInstance().getUserTid(), gid, restCallback);
    }

    public void requestGetGroupList(RestCallback<GroupListData> restCallback) {
        HttpUtil.getHttpInstance(ApiType.openApi).getGroupList(ChocoApplication.getInstance().getUserTid(), restCallback);
    }

    /**
     * The member's tid goes in the request map, while the owner's tid and the group id are
     * separate path arguments.
     */
    public void requestAddGroupMember(String gid, String tid, RestCallback<GroupInfoData> restCallback) {
        Map<String, String> params = new HashMap<>();
        params.put(FIELD_TID, tid);
        HttpUtil.getHttpInstance(ApiType.openApi).addGroupMember(ChocoApplication.getInstance().getUserTid(), gid, params, restCallback);
    }

    public void requestDeleteGroupMember(String gid, String tid, RestCallback<GroupInfoData> restCallback) {
        Map<String, String> params = new HashMap<>();
        params.put(FIELD_TID, tid);
        HttpUtil.getHttpInstance(ApiType.openApi).deleteGroupMemeber(ChocoApplication.getInstance().getUserTid(), gid, params, restCallback);
    }

    public void requestGetInfoGroup(String gid, RestCallback<GroupInfoData> restCallback) {
        HttpUtil.getHttpInstance(ApiType.openApi).getInfoGroup(ChocoApplication.getInstance().getUserTid(), gid, restCallback);
    }

    /**
     * 일촌 목록 요청.
     * @param listSize 몇개를 응답받을지
     * @param lastId 이전 일촌 request의 lastid 값
     * @param search 일촌 필터링 검색을 위한 key
     * @param restCallback
     */
    public void requestIlchonList(String listSize, int lastId, String search, RestCallback<List<IlchonListData>> restCallback) {
        // listsize is always sent. A lastId of 0 marks the first page and is left out, so lastId 0
        // gives {listsize}, while lastId 57 adds lastid="57".
        Map<String, String> params = new HashMap<>();
        params.put(FIELD_LISTSIZE, listSize);
        if (lastId != 0)
            params.put(FIELD_LASTID, String.valueOf(lastId));
        if (search != null && search.length() > 0) {
            params.put(FIELD_SEARCH, search);
        }
        // IlchonListConverter is handed to the client so the callback receives a parsed
        // List<IlchonListData> rather than a wrapper object.
        HttpUtil.getHttpInstance(ApiType.openApi, new IlchonListConverter()).getListIchon(ChocoApplication.getInstance().getUserTid(), params, restCallback);
    }

    // 여러명을 추천해주는 ilchon request 이다.
    public void requestPropseIlchonList(String listSize, String strLastId, RestCallback<IlchonListRequestData> restCallback) {
        // A null strLastId is omitted, but an empty string would still be sent as lastid.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put(FIELD_LISTSIZE, listSize);
        if (strLastId != null)
            params.put(FIELD_LASTID, strLastId);

        // With no logged-in tid the request is skipped and restCallback is never called, so
        // callers must not wait on it.
        if (ChocoApplication.getInstance().getUserTid() != null) {
            HttpUtil.getHttpInstance(ApiType.openApi).getReserveFriendListNew(ChocoApplication.getInstance().getUserTid(), params, restCallback);
        }
    }

    // 요청한 일촌목록. 일촌 목록 요청한거. 즉 추천 해주는 것.
    public void reqestSendProposeIlchonList(String listSize, String strLastId, RestCallback<IlchonListRequestData> restCallback) {
        // Same pagination rules as requestPropseIlchonList, but the request goes to
        // getRequestFriendListNew instead.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put(FIELD_LISTSIZE, listSize);
        if (strLastId != null)
            params.put(FIELD_LASTID, strLastId);
        if (ChocoApplication.getInstance().getUserTid() != null) {
            HttpUtil.getHttpInstance(ApiType.openApi).getRequestFriendListNew(ChocoApplication.getInstance().getUserTid(), params, restCallback);
        }
    }

    /**
     * 일촌 검색 요청.
     * @param strLastId 이전 일촌 request의 lastid 값
     * @param strCharSequence 검색 필터링 key
     * @param restCallback
     */
    public void requestSearchPeople(String strLastId, String strCharSequence, String type, RestCallback<SearchPeople> restCallback) {
        // All four keys are put even when their values are null, since HashMap accepts null
        // values. strLastId is sent as the page number, and the size is fixed at "20". The user's
        // tid is not part of this call.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put(FIELD_KEY, strCharSequence);
        params.put(FIELD_TYPE, type);
        params.put(FIELD_SIZE, SEARCH_REQUEST_SIZE);
        params.put(FIELD_PAGE, strLastId);
        HttpUtil.getHttpInstance(ApiType.openApi).searchPeople(params, restCallback);
    }

    /**
     * 팔로잉 목록 요청.
     * @param lastID 이전 일촌 request의 lastid 값
     * @param size 요청 사이즈
     * @param restCallback
     */
    public void requestFollowingList(String lastID, String size, RestCallback<FollowListData> restCallback) {
        // lastid is added only when given, so null fetches from the start. The link type is fixed
        // to following, and the profile flags are fixed to withprofile=N and inprofile=Y.
        HashMap<String, String> params = new HashMap<String, String>();
        if (lastID != null) {
            params.put(FIELD_LASTID, lastID);
        }
        params.put(FIELD_LISTSIZE, size);
        params.put(FIELD_LINKTYPE, LINK_TYPE_FOLLOWING);
        params.put(FIELD_WIDTHPROFILE, TYPE_NO);
        params.put(FIELD_INPROFILE, TYPE_YES);
        if (ChocoApplication.getInstance().getUserTid() != null) {
            HttpUtil.getHttpInstance(ApiType.openApi).getFollow(ChocoApplication.getInstance().getUserTid(), params, restCallback);
        }
    }

    /**
     * 팔로위 목록 요청.
     * @param lastID 이전 일촌 request의 lastid 값
     * @param size 요청 사이즈
     * @param restCallback
     */
    public void requestFollowerList(String lastID, String size, RestCallback<FollowListData> restCallback) {
        HashMap<String, String> params = new HashMap<String, String>();
        if (lastID != null) {
            params.put(FIELD_LASTID, lastID);
        }
        params.put(FIELD_LASTID, lastID);
        params.put(FIELD_LISTSIZE, size);
        // Builds the same map as requestFollowingList except for link type "3", and then calls the
        // same getFollow endpoint.
        params.put(FIELD_LINKTYPE, LINK_TYPE_FOLLOWER);
        params.put(FIELD_WIDTHPROFILE, TYPE_NO);
        params.put(FIELD_INPROFILE, TYPE_YES);
        if (ChocoApplication.getInstance().getUserTid() != null) {
            HttpUtil.getHttpInstance(ApiType.openApi).getFollow(ChocoApplication.getInstance().getUserTid(), params, restCallback);
        }
    }

    // tid 입니다. 그거에 대한 following 추가.
    public void requestFollowing(String url, RestCallback<FavoritePeopleData> restCallback) {
        // The url argument is sent under "url" with the following link type, and
        // FavoritePeopleConverter parses the response into FavoritePeopleData. followDialogNew
        // passes a tid here.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put(FIELD_URL, url);
        params.put(FIELD_LINKTYPE, LINK_TYPE_FOLLOWING);
        if (ChocoApplication.getInstance().getUserTid() != null) {
            HttpUtil.getHttpInstance(ApiType.openApi, new FavoritePeopleConverter()).insertFavorite(ChocoApplication.getInstance().getUserTid(), params, restCallback);
        }
    }

    /**
     * Only the target tid is passed; this method doesn't check whether a user tid is present.
     */
    public void requestBreakIlchon(String tid, RestCallback<CommonResultData> restCallback) {
        HttpUtil.getHttpInstance(ApiType.openApi).breakILchon(tid, restCallback);
    }

    // tid 입니다. 그거에 대한 following 삭제.
    public void requestBreakFollowing(String url, RestCallback<CommonResultData> restCallback) {
        // The url is passed as its own argument to deleteFavorite rather than in the map, which
        // carries only the link type.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put(FIELD_LINKTYPE, LINK_TYPE_FOLLOWING);
        if (ChocoApplication.getInstance().getUserTid() != null) {
            HttpUtil.getHttpInstance(ApiType.openApi).deleteFavorite(ChocoApplication.getInstance().getUserTid(), url, params, restCallback);
        }
    }


    public void requestGetRecommand(ArrayList<String> arrPhone, RestCallback<RecomData> restCallback) {
        HashMap<String, String> params = new HashMap<String, String>();
        // Joins the numbers with "|^|" placed before every element except the first. For example,
        // ["a","b","c"] gives "a|^|b|^|c", a single element gives that element alone, and an empty
        // list sends an empty phonebook value. A null list throws before any request is made.
        String contact = "";
        for (int i = 0; i < arrPhone.size(); i++) {
            if (i != 0)
                contact += "|^|";
            contact += arrPhone.get(i);
        }
        params.put(FIELD_PHONE_BOOK, contact);

        if (ChocoApplication.getInstance().getUserTid() != null) {
            // The user tid only gates the call; the recommendation endpoint receives just the
            // phonebook map.
            HttpUtil.getHttpInstance(ApiType.openApi).getFriendRecommand(params, restCallback);
        }
    }


    /**
     * 일촌 요청
     * @param strTid
     * @param strMyTitle
     * @param strFriendTile
     * @param restCallback
     */
    public void requestIlchon(String strTid, String strMyTitle, String strFriendTile, RestCallback<IlchonRequestData> restCallback) {
        // Both titles go in the map and strTid names the person being asked. The logged-in tid is
        // only checked for presence and is not sent as an argument.
        Map<String, String> params = new HashMap<>();
        params.put(FIELD_MYTITLE, strMyTitle);
        params.put(FIELD_FRIENDTITLE, strFriendTile);
        if (ChocoApplication.getInstance().getUserTid() != null) {
            HttpUtil.getHttpInstance(ApiType.openApi).requestILchon(strTid, params, restCallback);
        }
    }

    /*
     * 일촌 수락 및 거절 (일촌 요청 온 것.)
     */
    public void requestAcceptIlchon(String strTid, String agree, RestCallback<OneDegreeData.OneDegree> restCallback) {
        // agree is passed through unchanged. The callers in this class use "1" to accept and "0"
        // to reject, and the request is sent with the user's tid and the requester's tid.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put(FIELD_AGREE, agree);
        if (ChocoApplication.getInstance().getUserTid() != null) {
            HttpUtil.getHttpInstance(ApiType.openApi).callReserveFriend(ChocoApplication.getInstance().getUserTid(), strTid, params, restCallback);
        }
    }

    // 일촌 신청 취소
    public void requestCancleIlchonRequest(String strTid, RestCallback<CommonResultData> restCallback) {
        // Cancels a pending ilchon request that was sent to strTid, with no user-tid check.
        HttpUtil.getHttpInstance(ApiType.openApi).cancelRequestILchon(strTid, restCallback);
    }

    // 셀럽 목록 얻기.
    public void requestGetCelebrity(RestCallback<List<CelebrityData>> restCallback) {
        HttpUtil.getHttpInstance(ApiType.openApi).getCelebrity(restCallback);
    }

    /**
     * Fetches the complete ilchon list in one call, with no paging parameters.
     */
    public void requestIlchonAll(RestCallback<IlchonAllData> restCallback) {
        if (ChocoApplication.getInstance().getUserTid() != null) {
            HttpUtil.getHttpInstance(ApiType.openApi).getListIchonAll(ChocoApplication.getInstance().getUserTid(), restCallback);
        }
    }

    /**
     * Unpaged counterpart of requestFollowingList; only the link type is sent to getFollowAll.
     */
    public void requestFollowingAll(RestCallback<FollowListData> restCallback) {
        HashMap<String, String> params = new HashMap<>();
        params.put(FIELD_LINKTYPE, LINK_TYPE_FOLLOWING);
        if (ChocoApplication.getInstance().getUserTid() != null) {
            HttpUtil.getHttpInstance(ApiType.openApi).getFollowAll(ChocoApplication.getInstance().getUserTid(), params, restCallback);
        }
    }

    /**
     * Same as requestFollowingAll, but with the follower link type "3".
     */
    public void requestFollowerAll(RestCallback<FollowListData> restCallback) {
        HashMap<String, String> params = new HashMap<>();
        params.put(FIELD_LINKTYPE, LINK_TYPE_FOLLOWER);
        if (ChocoApplication.getInstance().getUserTid() != null) {
            HttpUtil.getHttpInstance(ApiType.openApi).getFollowAll(ChocoApplication.getInstance().getUserTid(), params, restCallback);
        }
    }

    // 콘텐츠 tid의 versin 정보를 받아온다.
    public void getFriendVersinInfo(RestCallback<FriedVersionData> callback) {
        // Skipped without calling back when there is no logged-in tid.
        if (ChocoApplication.getInstance().getUserTid() != null)
            HttpUtil.getHttpInstance(ApiType.openApi).getFriendVersion(ChocoApplication.getInstance().getUserTid(), callback);
    }


    public void requestDialog(Context context, String strTid, RestCallback<IlchonRequestData> restCallback, RestCallback<FavoritePeopleData> followingCallback) {
        // Looks strTid up in the local ilchon table and then the local "following" table. Each
        // table is closed before the next is opened, and a non-empty search result counts as an
        // existing relationship.
        DBTblIlchonNewApi tableIlchon = new DBTblIlchonNewApi(context);
        boolean checkilchon = (tableIlchon.getSearchResultById(strTid).size() > 0);
        tableIlchon.closeDB();

        DBTblFollowApi tableFollowing = new DBTblFollowApi(context, "following");
        boolean checkfollow = (tableFollowing.getSearchResultById(strTid).size() > 0);
        tableFollowing.closeDB();

        requestDialog(context, strTid, checkilchon, checkfollow, restCallback, followingCallback);
    }

    /**
     * Picks the prompt from the two flags. Neither set shows the combined ilchon-and-follow
     * dialog. Ilchon only shows the follow dialog, follow only shows the ilchon dialog, and both
     * set shows nothing.
     */
    public void requestDialog(Context context, String strTid, boolean checkilchon, boolean checkfollow, RestCallback<IlchonRequestData> restCallback, RestCallback<FavoritePeopleData> followingCallback) {
        if (!checkilchon && !checkfollow)
            ilchonFollwingDialog(context, strTid);
        else if (!checkfollow)
            followDialogNew(context, strTid);
        else if (!checkilchon)
            ilchonDialogNew(context, strTid);
        else
            return;
    }

    public void ilchonFollwingDialog(final Context context, String tid) {
        // Both choices start checked, so by default confirming asks for both ilchon and follow.
        String items[] = new String[]{
                context.getString(R.string.str_request_ilchon), context.getString(R.string.str_request_follow)
        };
        final boolean[] checkedItems = new boolean[]{
                true, true
        };
        CustomDialogBuilder builder = new CustomDialogBuilder(context);
        builder.setCustomTitle(context.getString(R.string.str_add_friend_dialog));
        builder.setCustomMultiChoiceItems(items, checkedItems, builder.new OnMultiListItemClickListener() {
            @Override
            public void onItemClick(int index, boolean isChecked) {
                // index follows the order of items: 0 is the ilchon request and 1 is the follow
                // request. The array is final so this listener can update it in place.
                checkedItems[index] = isChecked;
            }
        });
        // The builder is given a minimum count of 1 for the multi-choice list.
        builder.setmAllowMinimumCount(1);
        // The builder is passed twice, as PeopleRequestIlchonFollowPositiveClosure's constructor takes it in two
        // argument positions.
        builder.setMultiListPositiveButton(R.string.common_ok, new PeopleRequestIlchonFollowPositiveClosure(this, builder, context, tid, builder));
        /*
         * Cancel 버튼 액션 리스너
         */
        builder.setCustomNegativeButton(R.string.str_live_cancel, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cancel only dismisses the dialog; no request is made.
                builder.getDialog().dismiss();
            }
        });
        builder.show();
    }

    /**
     * Fetches the relationship status between the logged-in user and tid; it is skipped without
     * calling back when there is no user tid.
     */
    public void getFriendstatus(String tid, RestCallback<FriendStatusData> restCallback) {
        if (ChocoApplication.getInstance().getUserTid() != null)
            HttpUtil.getHttpInstance(ApiType.openApi).getFriendstatus(ChocoApplication.getInstance().getUserTid(), tid, restCallback);
    }

    /**
     * Confirm-only prompt for sending an ilchon request to someone the user already follows.
     */
    public void ilchonDialogNew(final Context context, final String tid) {
        String message = context.getResources().getString(R.string.profile_ilchon_request);
        final CustomDialogBuilder builder = new CustomDialogBuilder(context);
        builder.setCustomMessage(message);
        builder.setCancelableAndOutTouch(true);
        builder.setCustomPositiveButton(R.string.confirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the request starts, so it closes whether the
                // request succeeds or fails.
                builder.getDialog().dismiss();

                RestCallback<IlchonRequestData> callback = new RestCallback<IlchonRequestData>(context, false) {
                    @Override
                    public void onSuccess(IlchonRequestData item) {
                        ToastManager.showToast(context, R.string.str_ilchon_success);
                        FriendsManager.syncFriends();
                    }
                };
                // The same localized str_ilchon text is used for both my title and the friend
                // title. On success the callback toasts and resyncs friends through
                // FriendsManager.
                requestIlchon(tid, context.getString(R.string.str_ilchon), context.getString(R.string.str_ilchon), callback);
            }
        });
        builder.setCustomNegativeButton(R.string.str_common_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.getDialog().dismiss();
            }
        });
        builder.show();

    }

    /**
     * Confirm-only prompt for following someone who is already an ilchon. The tid is passed as the
     * url argument of requestFollowing.
     */
    public void followDialogNew(final Context context, final String tid) {
        String message = context.getResources().getString(R.string.profile_followig_request);
        final CustomDialogBuilder builder = new CustomDialogBuilder(context);
        builder.setCustomMessage(message);
        builder.setCancelableAndOutTouch(true);
        builder.setCustomPositiveButton(R.string.confirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.getDialog().dismiss();

                // On success it shows the following toast and resyncs the friend list through
                // FriendsManager.
                RestCallback<FavoritePeopleData> callback = new RestCallback<FavoritePeopleData>(context, false) {
                    @Override
                    public void onSuccess(FavoritePeopleData item) {
                        ToastManager.showToast(context, R.string.str_following_success);
                        FriendsManager.syncFriends();
                    }
                };
                requestFollowing(tid, callback);
            }
        });

        builder.setCustomNegativeButton(R.string.str_common_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.getDialog().dismiss();
            }
        });
        builder.show();
    }


    /**
     * tid comes from the caller rather than the session, and an empty map is sent as the body. The
     * session tid only gates whether the call happens.
     */
    public void addIchonBookmark(String tid, String bTId, RestCallback<IlchonBookmarkData> restCallback) {
        if (ChocoApplication.getInstance().getUserTid() != null)
            HttpUtil.getHttpInstance(ApiType.openApi).addIlchonBookmark(tid, bTId, new HashMap<String, String>(), restCallback);
    }

    public void deleteIchonBookmark(String tid, String bTId, RestCallback<IlchonBookmarkData> restCallback) {
        if (ChocoApplication.getInstance().getUserTid() != null)
            HttpUtil.getHttpInstance(ApiType.openApi).deleteIlchonBookmark(tid, bTId, restCallback);
    }

    /**
     * Same pattern as addIchonBookmark, but for a following bookmark: a caller-supplied tid, an
     * empty body, and the session tid as a gate only.
     */
    public void addFollowingBookmark(String tid, String fTId, RestCallback<FollowingBookmarkData> restCallback) {
        if (ChocoApplication.getInstance().getUserTid() != null)
            HttpUtil.getHttpInstance(ApiType.openApi).addFollowingBookmark(tid, fTId, new HashMap<String, String>(), restCallback);
    }

    public void deleteFollowingBookmark(String tid, String fTId, RestCallback<FollowingBookmarkData> restCallback) {
        if (ChocoApplication.getInstance().getUserTid() != null)
            HttpUtil.getHttpInstance(ApiType.openApi).deleteFollowingBookmark(tid, fTId, restCallback);
    }

    //일촌신청 -> 일촌대기 or 일촌신청취소
    public void requestAlreadyIlchonDialog(final Context context, final String tId, String szName) {
        // Only users signed in with a migrated account see this dialog; otherwise the method
        // returns without showing anything.
        if (!ChocoApplication.getInstance().isLogedInWithMigratedAccount()) {
            return;
        }
        String sortName = szName;
        // Names longer than 8 characters are cut to their first 8 plus "...". For example,
        // "abcdefghij" becomes "abcdefgh...", while an 8-character name stays unchanged. szName
        // must not be null.
        if (szName.length() > 8)
            sortName = szName.substring(0, 8) + "...";
        String message = context.getResources().getString(R.string.profile_ilcon_requesting, sortName);
        final CustomDialogBuilder builder = new CustomDialogBuilder(context);
        builder.setCustomMessage(message);
        builder.setCancelableAndOutTouch(true);
        builder.setCustomPositiveButton(R.string.confirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.getDialog().dismiss();

                // On a successful cancel it toasts and posts a ProfileEvent for tId on
                // BusProvider, so subscribers can refresh that profile's state.
                RestCallback<CommonResultData> callback = new RestCallback<CommonResultData>(context) {
                    @Override
                    public void onSuccess(CommonResultData item) {
                        ToastManager.showToast(context, R.string.str_cancel_ilchon);
                        BusProvider.getInstance().post(new ProfileEvent(tId, 0, 0, "N"));
                    }
                };
                // Goes through getInstance, which returns this same shared instance.
                PeopleRequest.getInstance().requestCancleIlchonRequest(tId, callback);
            }
        });
        builder.setCustomNegativeButton(R.string.str_common_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.getDialog().dismiss();
            }
        });
        CustomDialogBuilder dialog = builder;
        dialog.show();
    }

    //일촌 대기상태일때 -> 수락 , 거절
    public void receiveAlreadyIlchonDialog(final Context context, final String tId, String szName) {
        if (!ChocoApplication.getInstance().isLogedInWithMigratedAccount()) {
            return;
        }

        String sortName = szName;
        if (szName.length() > 8)
            sortName = szName.substring(0, 8) + "...";
        // Shown for an incoming request. Allow sends agree "1" and Reject sends agree "0", and
        // each button dismisses the dialog first.
        String message = context.getResources().getString(R.string.profile_ilchon_accept, sortName);
        final CustomDialogBuilder builder = new CustomDialogBuilder(context);
        builder.setCustomMessage(message);
        builder.setCancelableAndOutTouch(true);
        builder.setCustomPositiveButton(R.string.str_allow, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.getDialog().dismiss();
                respondIlchonRequest(context, tId, "1");
            }
        });
        builder.setCustomNegativeButton(R.string.str_reject, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.getDialog().dismiss();
                respondIlchonRequest(context, tId, "0");
            }
        });
        CustomDialogBuilder dialog = builder;
        dialog.show();
    }

    /**
     * Sends the same accept-or-reject call as requestAcceptIlchon. Here the user's tid comes from
     * UserManager.getHomeId(context), and there is no null-tid gate.
     */
    private void respondIlchonRequest(final Context context, final String tId, final String agree) {
        HashMap<String, String> params = new HashMap<>();
        params.put(FIELD_AGREE, agree);
        String myTId = UserManager.getHomeId(context);
        RestCallback<OneDegreeData.OneDegree> callback = new RestCallback<OneDegreeData.OneDegree>(context) {
            @Override
            public void onSuccess(OneDegreeData.OneDegree result) {
                // A null result does nothing. "1" toasts acceptance, posts a ProfileEvent and
                // resyncs friends. "0" toasts rejection and posts a ProfileEvent without
                // resyncing.
                if (result != null) {
                    if ("1".equals(agree)) { //수락
                        ToastManager.showCardToast(context, R.string.str_news_ilchon_accepted);
                        BusProvider.getInstance().post(new ProfileEvent(tId, 0, 1, "N"));
                        FriendsManager.syncFriends();
                    } else if ("0".equals(agree)) {
                        ToastManager.showCardToast(context, R.string.str_reject_ilchon);
                        BusProvider.getInstance().post(new ProfileEvent(tId, 0, 0, "N"));
                    }
                }
            }
        };
        HttpUtil.getHttpInstance(ApiType.openApi).callReserveFriend(myTId, tId, params, callback);
    }

}
