/*
 * Converts server responses, local database rows and push payloads into the chat models, and
 * formats room titles and last-message previews for display. Server list entries for rooms, users,
 * messages and video-call positions are copied field by field into RoomInfo, RoomUser, ChatInfo
 * and VcsTotalInfo, with "Y"/"N" flags turned into booleans. The room and user list converters
 * also run local delete commands for entries marked as left, deleted or blocked. Contact maps are
 * read from three local tables and used to fill nicknames and thumbnails when building a
 * room-create ignore list. Push strings are parsed in two passes through JsonHelper: first the
 * envelope with its header, then the data part re-serialized and parsed into the typed message.
 */
package com.allerio.apps.popcorn.utils;

import android.content.Context;

import com.allerio.apps.popcorn.ChocoApplication;
import com.allerio.apps.popcorn.common.ConstApi;
import com.allerio.apps.popcorn.db.address.DBTblFollowApi;
import com.allerio.apps.popcorn.db.address.DBTblIlchonNewApi;
import com.allerio.apps.popcorn.db.message.command.roomInfo.DeleteRoomsCommand;
import com.allerio.apps.popcorn.db.message.command.roomJoinUser.DeleteUserRoomNoUserNoCommand;
import com.allerio.apps.popcorn.model.message.ChatInfo;
import com.allerio.apps.popcorn.model.message.RoomInfo;
import com.allerio.apps.popcorn.model.message.RoomJoinUsers;
import com.allerio.apps.popcorn.model.message.RoomUser;
import com.allerio.apps.popcorn.model.message.conn.ConnChatRoomCreate;
import com.allerio.apps.popcorn.model.message.conn.parser.ConnChatMsgListInfo;
import com.allerio.apps.popcorn.model.message.conn.parser.ConnChatReadInfo;
import com.allerio.apps.popcorn.model.message.conn.parser.ConnChatRoomListInfo;
import com.allerio.apps.popcorn.model.message.conn.parser.ConnChatUserListInfo;
import com.allerio.apps.popcorn.model.message.conn.parser.ConnChatVcsPositionDetailInfo;
import com.allerio.apps.popcorn.model.message.conn.upload.ConnChatFileUpload;
import com.allerio.apps.popcorn.model.message.contents.ContentsInfo;
import com.allerio.apps.popcorn.model.message.create.RoomCreateIgnoreGroupList;
import com.allerio.apps.popcorn.model.message.create.RoomCreateIgnoreGroupUserListInfo;
import com.allerio.apps.popcorn.model.message.create.RoomCreateIgnoreList;
import com.allerio.apps.popcorn.model.message.create.RoomCreateIgnoreUserListInfo;
import com.allerio.apps.popcorn.model.message.face.VcsConnInfo;
import com.allerio.apps.popcorn.model.message.push.parser.ms.PushMsgHeader;
import com.allerio.apps.popcorn.model.message.push.parser.ms.PushMsgType;
import com.allerio.apps.popcorn.model.message.push.parser.ms.all.PushAllMessage;
import com.allerio.apps.popcorn.model.message.push.parser.ms.all.PushMsgTypeAll;
import com.allerio.apps.popcorn.model.message.push.parser.ms.chat.PushChatMessage;
import com.allerio.apps.popcorn.model.message.push.parser.ms.chat.PushMsgTypeChat;
import com.allerio.apps.popcorn.model.message.push.parser.ms.ctrl.PushCtrlMessage;
import com.allerio.apps.popcorn.model.message.push.parser.ms.ctrl.PushMsgTypeCtrl;
import com.allerio.apps.popcorn.model.user.User;
import com.allerio.apps.popcorn.ui.address.AddFriendListSelectInfo;
import com.pelridor.minihompy.R;
import com.weldedex.minihompy.ilchon.data.FollowListData;
import com.weldedex.minihompy.ilchon.data.IlchonAllData;
import com.weldedex.vcsclient.vidconfengine.model.VcsTotalInfo;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

import timber.log.Timber;

public class MessageUtils {
	public static final String TAG = "MessageUtils";
	/**
	 * Separator for ACTICON added-content strings; it is passed through Pattern.quote before
	 * splitting, so it is matched literally and not as a regex.
	 */
	public static final String CONCAT_PIPE = "#";
	
	/**
	 * Holds one contact read from the local address tables: user number, tid, nickname and
	 * thumbnail URL, stored exactly as given (nulls included). The getUserNickNameFromAddressBook
	 * methods create these, and the ignore-list builder reads nickName and thumb from them.
	 */
	public static class userBasicInfo{
		public String userNo;
		public String userTid;
		public String nickName;
		public String thumb;
		public userBasicInfo(String _userno,String _usertid,String _nickname,String _thumb){
			this.userNo=_userno;
			this.userTid=_usertid;
			this.nickName=_nickname;
			this.thumb=_thumb;
		}
	}
	/**
	 * Builds connection details for a video call in roomNo from the server's IP and port plus the
	 * logged-in user's device key and token. A null vcsConnInfo gives null. The context's
	 * application object must be a ChocoApplication with a login user, because both are used
	 * without a null check.
	 */
	public static final VcsTotalInfo VcsConnInfoToVcsTotalInfo(Context context,VcsConnInfo vcsConnInfo,int roomNo){
		if(vcsConnInfo==null)
			return null;
		
		
		User loginUser = ((ChocoApplication)context.getApplicationContext()).getLoginUser();

		
		VcsTotalInfo mVcsTotalInfo = new VcsTotalInfo();
		// The room number is stored as a decimal string, e.g. 42 becomes "42".
		mVcsTotalInfo.setRoomNo(Integer.toString(roomNo));
		mVcsTotalInfo.setIp(vcsConnInfo.getVcsIP());
		mVcsTotalInfo.setPort(vcsConnInfo.getVcsPort());
		mVcsTotalInfo.setDeviceKey(loginUser.getDeviceKey());
		mVcsTotalInfo.setToken(loginUser.getToken());
		
		return mVcsTotalInfo;
	}
	/**
	 * Like VcsConnInfoToVcsTotalInfo, but takes everything from a room-list entry and adds the
	 * position status, the per-position details and the session type. A null entry gives null.
	 */
	public static final VcsTotalInfo ConnChatRoomListInfoToVcsTotalInfo(Context context,ConnChatRoomListInfo connChatRoomListInfo){
		if(connChatRoomListInfo==null)
			return null;
		
		User loginUser = ((ChocoApplication)context.getApplicationContext()).getLoginUser();

		VcsTotalInfo mVcsTotalInfo = new VcsTotalInfo();
		
		mVcsTotalInfo.setRoomNo(connChatRoomListInfo.getVcid());
		mVcsTotalInfo.setRoomNo(String.valueOf(connChatRoomListInfo.getRoomno()));
		mVcsTotalInfo.setIp(connChatRoomListInfo.getVcsip());
		mVcsTotalInfo.setPort(connChatRoomListInfo.getVcsport());
		mVcsTotalInfo.setPositionInfo(connChatRoomListInfo.getVcsPosStatus());
		mVcsTotalInfo.setDeviceKey(loginUser.getDeviceKey());
		mVcsTotalInfo.setToken(loginUser.getToken());
		// The position list is turned into a fixed four-slot array by
		// ConnChatVcsPositionDetailInfoListToArray; a null list leaves null here.
		mVcsTotalInfo.setPositionDetailInfos(ConnChatVcsPositionDetailInfoListToArray(connChatRoomListInfo.getVclist()));
		// Integer.parseInt throws NumberFormatException when the session type is null or not a
		// decimal integer, and that exception reaches the caller.
		mVcsTotalInfo.setSessionType(Integer.parseInt(connChatRoomListInfo.getVcsessiontype()));
		
		return mVcsTotalInfo;
	}
	/**
	 * Turns a sparse list of position details into an array with four slots, indexed by position.
	 * Each slot first gets a default entry whose vcpos equals its index. Then each list entry with
	 * a non-negative vcpos replaces the slot at that index. Example: entries with vcpos 2 and -1
	 * give defaults at 0, 1 and 3, the list entry at 2, and the -1 entry is dropped. When two
	 * entries share a vcpos, the later one wins. A null list gives null; an empty list gives four
	 * defaults.
	 */
	public static final ConnChatVcsPositionDetailInfo[] ConnChatVcsPositionDetailInfoListToArray(List<ConnChatVcsPositionDetailInfo> vcls){
		if(vcls==null)
			return null;
		
		ConnChatVcsPositionDetailInfo[] array = new ConnChatVcsPositionDetailInfo[4];
		
		for(int i=0;i<array.length;i++){
			array[i] = new ConnChatVcsPositionDetailInfo();
			array[i].setVcpos(i);
		}
		
		for(int j=0;j<vcls.size();j++){
			if(vcls.get(j).getVcpos()>=0)
				array[vcls.get(j).getVcpos()] = vcls.get(j);
		}
		
		return array;
	}
	/**
	 * Copies an upload response into an existing ChatInfo and returns that same instance. Neither
	 * argument may be null. For message type "G" the contents number is the file number; any other
	 * type takes the movie seq instead.
	 */
	public static final ChatInfo ConnChatFileUploadToChatInfo(ConnChatFileUpload connChatFileUpload,ChatInfo chatInfo){
		if("G".equals(chatInfo.getMsgType()))
			chatInfo.setContentsNo(Integer.toString(connChatFileUpload.getFileNo()));
		else
			chatInfo.setContentsNo(Integer.toString(connChatFileUpload.getMovieSeq()));
		
		chatInfo.setContentsThumbnail(connChatFileUpload.getThumbnailURL());
		int width = connChatFileUpload.getOrgImgWidth();
		int height = connChatFileUpload.getOrgImgHeight();
		// The original size is stored as ContentsInfo JSON only when both sides are positive. For
		// example, 640x0 is skipped and the existing contents info stays unchanged.
		if(width>0 && height >0){
			ContentsInfo mContentsInfo = new ContentsInfo();
			mContentsInfo.setWidth(connChatFileUpload.getOrgImgWidth());
			mContentsInfo.setHeight(connChatFileUpload.getOrgImgHeight());
			chatInfo.setContentsInfo(contentsInfoToString(mContentsInfo));
		}
		return chatInfo;
	}
	/**
	 * Builds the local room record for a newly created room. Group type "N" means public, the
	 * inverse of getGroupType. The face-chat, live and new-message flags start false,
	 * notifications start on, and the last update time is the current time converted by
	 * TimeUtils.convertLocalTimeToUTC.
	 */
	public static final RoomInfo ConnChatRoomCreateToRoomInfo(ConnChatRoomCreate connChatRoomCreate){
		RoomInfo roomInfo = new RoomInfo();
		roomInfo.setRoomNo(connChatRoomCreate.getRoomno());
		roomInfo.setRoomName(connChatRoomCreate.getRoomname());
		roomInfo.setRoomThumbnail(connChatRoomCreate.getThumbtemp());
		roomInfo.setIsPublic("N".equals(connChatRoomCreate.getGroupType()));
		roomInfo.setGroupYN("Y".equals(connChatRoomCreate.getGroupyn()));
		roomInfo.setCountUser(connChatRoomCreate.getUsercnt());
		roomInfo.setIsFaceChat(false);
		roomInfo.setIsLive(false);
		roomInfo.setIsNewMsg(false);
		roomInfo.setNicknames(connChatRoomCreate.getNicknames());
		roomInfo.setLastUpdateDt(TimeUtils.convertLocalTimeToUTC(System.currentTimeMillis()));
		roomInfo.setNotiYN(true);
		return roomInfo;
	}
	
	/**
	 * Wraps each RoomUser in a RoomJoinUsers row for roomNo and keeps the input order. roomUsers
	 * must not be null, because the for-each loop would throw NullPointerException.
	 */
	public static final List<RoomJoinUsers> RoomUsersToRoomJoinUser(List<RoomUser> roomUsers,int roomNo){
		List<RoomJoinUsers> roomJoinUsers = new ArrayList<RoomJoinUsers>();
		
		for(RoomUser temp:roomUsers){
			RoomJoinUsers mRoomJoinUsers = new RoomJoinUsers();
			mRoomJoinUsers.setRoomNo(roomNo);
			mRoomJoinUsers.setUserNo(temp.getUserNo());
			mRoomJoinUsers.setRoomUser(temp);
			roomJoinUsers.add(mRoomJoinUsers);
		}
		
		return roomJoinUsers;
	}
	
	/**
	 * Converts each server message entry with the given roomNo and isSend. A null list gives an
	 * empty list. A null element adds a null to the result, because the per-item converter returns
	 * null for it.
	 */
	public static final List<ChatInfo> ConnChatMsgListToChatList(List<ConnChatMsgListInfo> connChatMsgListInfos,int roomNo,int isSend){
		List<ChatInfo> chatInfos = new ArrayList<ChatInfo>();
		if(connChatMsgListInfos!=null){
			for(ConnChatMsgListInfo temp:connChatMsgListInfos){
				chatInfos.add(ConnChatMsgListInfoToChatInfo(temp, roomNo, isSend));
			}
		}

		
		return chatInfos;
	}
	/**
	 * Maps one server message entry to a ChatInfo. The sid is marked as server-issued (isTrueSid
	 * true), the local thumbnail is cleared and the room user starts blank. The expiry is parsed
	 * by TimeUtils when the entry has one, and otherwise is 0. The send date is parsed without a
	 * null check.
	 */
	public static final ChatInfo ConnChatMsgListInfoToChatInfo(ConnChatMsgListInfo connChatMsgListInfo,int roomNo,int isSend){
		if(connChatMsgListInfo==null)
			return null;
		
		ChatInfo chatInfo = new ChatInfo();
		chatInfo.setMsgSid(connChatMsgListInfo.getMsgid());
		chatInfo.setRoomNo(roomNo);
		chatInfo.setUserNo(connChatMsgListInfo.getAdminuserno());
		chatInfo.setNickname(connChatMsgListInfo.getNickname());
		chatInfo.setUserThumbnail(connChatMsgListInfo.getAdminthumbnail());
		chatInfo.setMsg(connChatMsgListInfo.getMessage());
		chatInfo.setMsgType(connChatMsgListInfo.getMsgtype());
		chatInfo.setContentsFilename(connChatMsgListInfo.getOrgfilename());
		chatInfo.setContentsThumbnail(connChatMsgListInfo.getThumbpath());
		chatInfo.setLocalThumbnail(null);
		chatInfo.setContentsApngPath(connChatMsgListInfo.getApngpath());
		chatInfo.setContentsPlayPath(connChatMsgListInfo.getPlaypath());
		chatInfo.setContentsPath(connChatMsgListInfo.getOrgfiledownkey());
		chatInfo.setContentsNo(connChatMsgListInfo.getMovieseq());
		chatInfo.setContentsSize(connChatMsgListInfo.getOrgfilesize());
		chatInfo.setContentsInfo(connChatMsgListInfo.getAddedcontent());
		chatInfo.setContentsType(connChatMsgListInfo.getAvttype());
		if(connChatMsgListInfo.getExpireday()!=null)
			chatInfo.setContentsExpireDt(TimeUtils.getTimeByMessageExpireDtToLong(connChatMsgListInfo.getExpireday()));
		else
			chatInfo.setContentsExpireDt(0);
		chatInfo.setIsSend(isSend);
		chatInfo.setIsTrueSid(true);
		chatInfo.setReadCount(connChatMsgListInfo.getReadcnt());
		chatInfo.setTotalReadCount(connChatMsgListInfo.getMaxReadCnt());
		chatInfo.setUpdateDt(TimeUtils.getTimeByMessageToLong(connChatMsgListInfo.getSenddt()));
		chatInfo.setRoomUserInfo(new RoomUser());
		//addedcontent 아티콘 예외처리
		if(StringUtils.isNotEmpty(connChatMsgListInfo.getAddedcontent()) 
				&& connChatMsgListInfo.getAddedcontent().startsWith("ACTICON")){
			// Added content that starts with ACTICON is split into parts. For example,
			// "ACTICON#T#123" gives ["ACTICON","T","123"]: the contents type becomes "T", and both
			// the APNG path and the contents path become "123", replacing the values copied above.
			String[] arr = connChatMsgListInfo.getAddedcontent().split(Pattern.quote(CONCAT_PIPE));
			// Any other part count only logs an error and keeps the fields copied from the server
			// entry. String.split drops trailing empty parts, so "ACTICON#T#" yields two parts and
			// ends up here.
			if(arr.length!=3){
				Timber.e("\n\n\nDamaged Acticon data!!!!!!!!\nDamaged Acticon data!!!!!!!!\nDamaged Acticon data!!!!!!!!\nDamaged Acticon data!!!!!!!!\nDameged Acticon data!!!!!!!!\n\n\n\n");
			}else{
				//ACTICON#T#urlNO
				chatInfo.setContentsType(arr[1]);
				chatInfo.setContentsApngPath(arr[2]);
				chatInfo.setContentsPath(arr[2]);
				
			}
		}
		
		return chatInfo;
	}
	
	/**
	 * Splits the server room list into rooms to show and rooms to drop locally. The LinkedHashSet
	 * removes repeated room numbers and keeps first-seen order. One DeleteRoomsCommand runs for
	 * the whole set, and only if the set is not empty; it is started before the list is returned.
	 * connChatRoomListInfos must not be null.
	 */
	public static final List<RoomInfo> ConnChatRoomListToRoomList(Context context,List<ConnChatRoomListInfo> connChatRoomListInfos){
		List<RoomInfo> roomInfos = new ArrayList<RoomInfo>();

		//isoutroom 값이 비어 있거나 Y인 방은 로컬에서 삭제
		Set<Integer> setForDelete = new LinkedHashSet<Integer>();
		
		for(ConnChatRoomListInfo temp:connChatRoomListInfos){
			//나가기 하지 않은 방들만 넣는다.
			if(StringUtils.isEmpty(temp.getIsoutroom()) || "Y".equals(temp.getIsoutroom())){
				// A null isoutroom counts as empty for StringUtils.isEmpty, so such rooms are
				// deleted as well.
				setForDelete.add(temp.getRoomno());
			}else{
				roomInfos.add(ConnChatRoomListInfoToRoomInfo(temp));
			}
		}
		
		//room delete
		if(!setForDelete.isEmpty())
			(new DeleteRoomsCommand(null,context,setForDelete)).execute();
		
		return roomInfos;
	}
	/**
	 * Maps one room-list entry to a RoomInfo, or returns null for null input. The live, face-chat,
	 * new-message and group flags are true only for an exact "Y", so null or lowercase values give
	 * false. A missing send date gives a last update time of 0.
	 */
	public static final RoomInfo ConnChatRoomListInfoToRoomInfo(ConnChatRoomListInfo connChatRoomListInfo){
		if(connChatRoomListInfo==null)
			return null;
		
		RoomInfo roomInfo = new RoomInfo();
		roomInfo.setRoomNo(connChatRoomListInfo.getRoomno());
		roomInfo.setRoomName(connChatRoomListInfo.getRoomname());
		roomInfo.setRoomThumbnail(connChatRoomListInfo.getThumbtemp());
		if(connChatRoomListInfo.getGroupType()==null)
			roomInfo.setIsPublic(false);
		else
			roomInfo.setIsPublic("N".equals(connChatRoomListInfo.getGroupType()));
		roomInfo.setGroupYN("Y".equals(connChatRoomListInfo.getGroupyn()));
		roomInfo.setCountUser(connChatRoomListInfo.getUsercnt());
		roomInfo.setBroadcastNo(connChatRoomListInfo.getBroadcastno());
		roomInfo.setBroadcastUserNickname(connChatRoomListInfo.getBroadcastUserNickname());
		roomInfo.setBroadcastUserThumbnail(connChatRoomListInfo.getBroadcastUserThumbnail());
		roomInfo.setNicknames(connChatRoomListInfo.getNicknames());
		roomInfo.setIsLive("Y".equals(connChatRoomListInfo.getLiveyn()));
		roomInfo.setIsFaceChat("Y".equals(connChatRoomListInfo.getFaceyn()));
		roomInfo.setIsNewMsg("Y".equals(connChatRoomListInfo.getIsnewmsg()));
		roomInfo.setLastMsgSid(connChatRoomListInfo.getMsgid());
		roomInfo.setLastMsgNickname(connChatRoomListInfo.getNickname());
		roomInfo.setLastMsgType(connChatRoomListInfo.getMsgtype());
		roomInfo.setLastMsg(connChatRoomListInfo.getLastmsg());
		if(connChatRoomListInfo.getSenddt()!=null)
			roomInfo.setLastUpdateDt(TimeUtils.getTimeByMessageToLong(connChatRoomListInfo.getSenddt()));
		else
			roomInfo.setLastUpdateDt(0);
		roomInfo.setUnreadCount(connChatRoomListInfo.getUnreadcount());
		// Notifications stay on for any value other than "N", including null and "": "Y" gives
		// true and "N" gives false.
		roomInfo.setNotiYN(!"N".equals(connChatRoomListInfo.getNotiyn()));
		
		// A null block flag is checked separately because !"N".equals(null) would be true and
		// would mark the room as blocked. Any other non-"N" value, e.g. "Y", means blocked.
		if(connChatRoomListInfo.getBlockyn()==null)
			roomInfo.setBlockYN(false);
		else
			roomInfo.setBlockYN(!"N".equals(connChatRoomListInfo.getBlockyn()));
		
		return roomInfo;
		
	}
	
	/**
	 * Users with delyn or blockyn equal to "Y" are removed from this room locally, with one
	 * DeleteUserRoomNoUserNoCommand per user, and are left out of the result. All other users are
	 * converted. A null list gives an empty list and deletes nothing.
	 */
	public static final List<RoomUser> ConnChatUserListToRoomUserList(Context context,List<ConnChatUserListInfo> connChatUserListInfos,int roomNo){
		List<RoomUser> roomUsers = new ArrayList<RoomUser>();
		if(connChatUserListInfos!=null){
			for(ConnChatUserListInfo temp:connChatUserListInfos){
				if("Y".equals(temp.getDelyn()) || "Y".equals(temp.getBlockyn())){
					new DeleteUserRoomNoUserNoCommand(null, context, roomNo, temp.getUserno()).execute();
				}else{
					roomUsers.add(ConnChatUserListInfoToRoomUser(temp));
				}
			}
		}
		return roomUsers;
	}
	/**
	 * Copies the user fields one to one. isFriend is true only for an exact "Y", and isIlchon is
	 * passed through unchanged.
	 */
	public static final RoomUser ConnChatUserListInfoToRoomUser(ConnChatUserListInfo connChatUserListInfo){
		RoomUser roomUser = new RoomUser();
		roomUser.setUserNo(connChatUserListInfo.getUserno());
		roomUser.setNickname(connChatUserListInfo.getNickname());
		roomUser.setUserThumbnail(connChatUserListInfo.getThumbnail());
		roomUser.setMemo(connChatUserListInfo.getMemo());
		roomUser.setHompyId(connChatUserListInfo.getHompyid());
		roomUser.setAvatarThumbnail(connChatUserListInfo.getAvatarThumbpath());
		roomUser.setAvatarNo(connChatUserListInfo.getAvtno());
		roomUser.setAvatarType(connChatUserListInfo.getAvttype());
		roomUser.setIsFriend("Y".equals(connChatUserListInfo.getIsFriend()));
		roomUser.setBlockType(connChatUserListInfo.getBlockType());
		roomUser.setIntroduce(connChatUserListInfo.getMent());
		roomUser.setBadgeUrl(connChatUserListInfo.getBadgeurl());
		roomUser.setTid(connChatUserListInfo.getTid());
		
		roomUser.setIsIlchon(connChatUserListInfo.getIsIlchon());
		return roomUser;
	}
	/**
	 * Builds the ignore list from the create response's flist; a null flist gives null.
	 */
	public static final RoomCreateIgnoreList ConnChatRoomCreateToRoomCreateIgnoreList(ConnChatRoomCreate ConnChatRoomCreate){
		return RoomCreateIgnoreGroupUserListToRoomCreateIgnoreList(ConnChatRoomCreate.getFlist());
	}
	
	/**
	 * Builds a map from user number to contact details by reading three tables in turn:
	 * DBTblIlchonNewApi, then the DBTblFollowApi "following" table, then the "follower" table.
	 * Each is queried with an empty search string and closed before its rows are read. Later puts
	 * overwrite earlier ones, so a user found in several tables keeps the details from the last
	 * one. Rows are cast to IlchonAllData.FriendList or FollowListData.LinkList, so each table
	 * must return that type.
	 */
	public static HashMap<String, userBasicInfo> getUserNickNameFromAddressBook(){
		HashMap<String, userBasicInfo> newlist = new HashMap<String, MessageUtils.userBasicInfo>();
		{
			{
			List friends = null;

				DBTblIlchonNewApi api = new DBTblIlchonNewApi(ChocoApplication.getInstance());
				friends = api
						.getSearchResult("");
				api.closeDB();
				
			for (int i = 0; i < friends.size(); i++) {
				IlchonAllData.FriendList tmp = (IlchonAllData.FriendList) friends.get(i);
				
				// For rows from the first table, the profile identity is stored as the tid.
				newlist.put(tmp.userNo, new userBasicInfo(tmp.userNo, tmp.profile.identity, tmp.profile.nickname, tmp.profile.image));
			}
			}
			{
				List friendsTmp = null;
				
				DBTblFollowApi api = new DBTblFollowApi(ChocoApplication.getInstance(), "following");
				friendsTmp = api.getSearchResult("");
				api.closeDB();
				
				for(int i=0;i<friendsTmp.size();i++){
					FollowListData.LinkList linkList = (FollowListData.LinkList) friendsTmp.get(i);
					
					// For follow rows, the tid slot holds the row's url.
					newlist.put(linkList.userNo, new userBasicInfo(linkList.userNo, linkList.url, linkList.profile.nickname, linkList.profile.image));
				}
				
			}
			{
				List friendsTmp = null;
				
				DBTblFollowApi api = new DBTblFollowApi(ChocoApplication.getInstance(), "follower");
				friendsTmp = api.getSearchResult("");
				api.closeDB();
				
				for(int i=0;i<friendsTmp.size();i++){
					FollowListData.LinkList linkList = (FollowListData.LinkList) friendsTmp.get(i);
					
					newlist.put(linkList.userNo, new userBasicInfo(linkList.userNo, linkList.url, linkList.profile.nickname, linkList.profile.image));
				}
			}
		}

		return newlist;
	}
	/**
	 * Same three reads as getUserNickNameFromAddressBook, but keyed by tid: the profile identity
	 * for the first table and the url for the follow tables. Later tables overwrite earlier
	 * entries with the same key.
	 */
	public static HashMap<String, userBasicInfo> getUserNickNameFromAddressBookByTid(){
		HashMap<String, userBasicInfo> newlist = new HashMap<String, MessageUtils.userBasicInfo>();
		{
			{
			List friends = null;
				DBTblIlchonNewApi api = new DBTblIlchonNewApi(ChocoApplication.getInstance());
				friends = api
						.getSearchResult("");

			for (int i = 0; i < friends.size(); i++) {
				IlchonAllData.FriendList tmp = (IlchonAllData.FriendList) friends.get(i);
				
				newlist.put(tmp.profile.identity, new userBasicInfo(tmp.userNo, tmp.profile.identity, tmp.profile.nickname, tmp.profile.image));
			}
			// Here the first table is closed only after its rows have been read.
			api.closeDB();
			}
			{
				List friendsTmp = null;
				
				DBTblFollowApi api = new DBTblFollowApi(ChocoApplication.getInstance(), "following");
				friendsTmp = api.getSearchResult("");
				api.closeDB();
				
				for(int i=0;i<friendsTmp.size();i++){
					FollowListData.LinkList linkList = (FollowListData.LinkList) friendsTmp.get(i);
					
					newlist.put(linkList.url, new userBasicInfo(linkList.userNo, linkList.url, linkList.profile.nickname, linkList.profile.image));
				}
				
			}
			{
				List friendsTmp = null;
				
				DBTblFollowApi api = new DBTblFollowApi(ChocoApplication.getInstance(), "follower");
				friendsTmp = api.getSearchResult("");
				api.closeDB();
				
				for(int i=0;i<friendsTmp.size();i++){
					FollowListData.LinkList linkList = (FollowListData.LinkList) friendsTmp.get(i);
					
					newlist.put(linkList.url, new userBasicInfo(linkList.userNo, linkList.url, linkList.profile.nickname, linkList.profile.image));
				}
			}
		}

		return newlist;
	}
	/**
	 * Maps user number to tid, using the profile identity or the url, read from the same three
	 * tables in the same order. The last table containing a user number decides its value.
	 */
	public static HashMap<String, String> getUserTidFromAddressBook(){
	
		HashMap<String, String> newlist = new HashMap<String, String>();
		{
			{
			List friends = null;
				DBTblIlchonNewApi api = new DBTblIlchonNewApi(ChocoApplication.getInstance());
				friends = api
						.getSearchResult("");
				api.closeDB();

			for (int i = 0; i < friends.size(); i++) {
				IlchonAllData.FriendList tmp = (IlchonAllData.FriendList) friends.get(i);
				
				newlist.put(tmp.userNo, tmp.profile.identity);
			}
			}
			{
				List friendsTmp = null;
				
				DBTblFollowApi api = new DBTblFollowApi(ChocoApplication.getInstance(), "following");
				friendsTmp = api.getSearchResult("");
				api.closeDB();
				
				for(int i=0;i<friendsTmp.size();i++){
					FollowListData.LinkList linkList = (FollowListData.LinkList) friendsTmp.get(i);
					
					newlist.put(linkList.userNo, linkList.url);
				}
				
			}
			{
				List friendsTmp = null;
				
				DBTblFollowApi api = new DBTblFollowApi(ChocoApplication.getInstance(), "follower");
				friendsTmp = api.getSearchResult("");
				api.closeDB();
				for(int i=0;i<friendsTmp.size();i++){
					FollowListData.LinkList linkList = (FollowListData.LinkList) friendsTmp.get(i);
					
					newlist.put(linkList.userNo, linkList.url);
				}
			}
		}
		
		return newlist;
	}
	/**
	 * The reverse of getUserTidFromAddressBook: tid (identity or url) maps to user number. If one
	 * tid appears with different user numbers, the later table's number is kept.
	 */
	public static HashMap<String, String> getUserNoFromAddressBook(){
	
		HashMap<String, String> newlist = new HashMap<String, String>();
		{
			{
				List friends = null;
				DBTblIlchonNewApi api = new DBTblIlchonNewApi(ChocoApplication.getInstance());
				friends = api
						.getSearchResult("");
				api.closeDB();
			for (int i = 0; i < friends.size(); i++) {
				IlchonAllData.FriendList tmp = (IlchonAllData.FriendList) friends.get(i);
				
				newlist.put(tmp.profile.identity, tmp.userNo);
			}
			}
			{
				List friendsTmp = null;
				
				DBTblFollowApi api = new DBTblFollowApi(ChocoApplication.getInstance(), "following");
				friendsTmp = api.getSearchResult("");
				api.closeDB();
				
				for(int i=0;i<friendsTmp.size();i++){
					FollowListData.LinkList linkList = (FollowListData.LinkList) friendsTmp.get(i);
					
					newlist.put(linkList.url, linkList.userNo);
				}
				
			}
			{
				List friendsTmp = null;
				
				DBTblFollowApi api = new DBTblFollowApi(ChocoApplication.getInstance(), "follower");
				friendsTmp = api.getSearchResult("");
				api.closeDB();
				
				for(int i=0;i<friendsTmp.size();i++){
					FollowListData.LinkList linkList = (FollowListData.LinkList) friendsTmp.get(i);
					
					newlist.put(linkList.url, linkList.userNo);
				}
			}
		}
		
		return newlist;
	}
	/**
	 * Splits the invite entries into individual users and address-group runs. Both contact maps
	 * are built up front, which means six table reads. An entry is individual when its addrgroupno
	 * is 0 or it has PURE_INVITE or NON_INTE_USER set. Such entries get a nickname and thumbnail
	 * and go into userlist. All other entries are grouped by runs of the same addrgroupno, so
	 * equal numbers that are not adjacent form separate groups. Null input gives null.
	 */
	public static final RoomCreateIgnoreList RoomCreateIgnoreGroupUserListToRoomCreateIgnoreList(
			List<RoomCreateIgnoreGroupUserListInfo> roomCreateIgnoreGroupUserListInfos){
		if(roomCreateIgnoreGroupUserListInfos==null)
			return null;
		HashMap<String, userBasicInfo> hmNickNameAndThumbTemp = getUserNickNameFromAddressBook();
		HashMap<String, userBasicInfo> hmNickNameAndThumbTempTid = getUserNickNameFromAddressBookByTid();
		
		RoomCreateIgnoreList roomCreateIgnoreList = new RoomCreateIgnoreList();
		List< RoomCreateIgnoreGroupList> grouplist = new ArrayList<RoomCreateIgnoreGroupList>();
		List<RoomCreateIgnoreUserListInfo> userlist = new ArrayList<RoomCreateIgnoreUserListInfo>();
		
		List<RoomCreateIgnoreGroupUserListInfo> tmpGrouplist = new ArrayList<RoomCreateIgnoreGroupUserListInfo>();

		for(int i=0;i<roomCreateIgnoreGroupUserListInfos.size();i++){
			
			if(roomCreateIgnoreGroupUserListInfos.get(i).getAddrgroupno()==0||StringUtils.isNotEmpty(roomCreateIgnoreGroupUserListInfos.get(i).getPURE_INVITE()) 
					|| StringUtils.isNotEmpty(roomCreateIgnoreGroupUserListInfos.get(i).getNON_INTE_USER())){

				// The entry is updated in place, so the object in the caller's list also receives
				// the nickname and thumbnail.
				RoomCreateIgnoreUserListInfo ignore = roomCreateIgnoreGroupUserListInfos.get(i);
				String addguserno = String.valueOf((ignore.getUserno()));
				userBasicInfo tmpUserBasicInfo=null;
				// PURE_INVITE entries are looked up by user number. When the user number reads
				// "0", the PURE_INVITE value itself becomes the key: user number 0 with
				// PURE_INVITE "1001" looks up "1001". If both fields are set, this branch takes
				// precedence over NON_INTE_USER.
				if(StringUtils.isNotEmpty(ignore.getPURE_INVITE())){
					if(StringUtils.isEmpty(addguserno) || addguserno.equals("0"))
						addguserno = ignore.getPURE_INVITE();
					tmpUserBasicInfo = hmNickNameAndThumbTemp.get(addguserno);
				}else if(StringUtils.isNotEmpty(ignore.getNON_INTE_USER())){
					// NON_INTE_USER values are tids, so the lookup uses the tid-keyed map.
					tmpUserBasicInfo = hmNickNameAndThumbTempTid.get(ignore.getNON_INTE_USER());
				}

				if(tmpUserBasicInfo!=null){
					ignore.setNickname(tmpUserBasicInfo.nickName);
					ignore.setUserthumbnail(tmpUserBasicInfo.thumb);
				}else{
					// No match, or a group number of 0 with neither field set, gives the
					// placeholder nickname "-" and an empty thumbnail.
					ignore.setNickname("-");
					ignore.setUserthumbnail("");
				}
				userlist.add(ignore);
				
			}else{
				
				// A run continues while the group number matches the last buffered entry. For
				// example, group numbers 5, 5, 7, 5 give the groups [5,5], [7] and [5].
				if(tmpGrouplist.size()>0){
					if(tmpGrouplist.get(tmpGrouplist.size()-1).getAddrgroupno()==roomCreateIgnoreGroupUserListInfos.get(i).getAddrgroupno()){
						tmpGrouplist.add(roomCreateIgnoreGroupUserListInfos.get(i));
					}else{
						RoomCreateIgnoreGroupList group = new RoomCreateIgnoreGroupList();
						List<RoomCreateIgnoreGroupUserListInfo> tmpList = new ArrayList<RoomCreateIgnoreGroupUserListInfo>();
						// The run is copied into a new list before the buffer is cleared and
						// reused; storing the buffer itself would leave the saved group empty.
						tmpList.addAll(tmpGrouplist);
						
						group.setGroup(tmpList);
						grouplist.add(group);
						tmpGrouplist.clear();
						tmpGrouplist.add(roomCreateIgnoreGroupUserListInfos.get(i));
					}
				}else{
					tmpGrouplist.add(roomCreateIgnoreGroupUserListInfos.get(i));
				}
			}
		}
		
		// The loop never closes the final run, so it is flushed here.
		if(tmpGrouplist.size()>0){
			RoomCreateIgnoreGroupList group = new RoomCreateIgnoreGroupList();
			List<RoomCreateIgnoreGroupUserListInfo> tmpList = new ArrayList<RoomCreateIgnoreGroupUserListInfo>();
			tmpList.addAll(tmpGrouplist);
			group.setGroup(tmpList);
			grouplist.add(group);
			tmpGrouplist.clear();
		}

		roomCreateIgnoreList.setGrouplist(grouplist);
		roomCreateIgnoreList.setUserlist(userlist);
		
		return roomCreateIgnoreList;
	}
	

	/**
	 * Parses only the envelope as PushMsgType and returns its header; JSON errors reach the
	 * caller.
	 */
	public static final PushMsgHeader getHeader(String msg) throws Exception{
		return JsonHelper.getInstance().fromJson(msg, PushMsgType.class).getHeader();
	}
	/**
	 * Each of these finders parses the whole string again, so a caller that needs several header
	 * fields can use getHeader once instead.
	 */
	public static final int findMsgType(String msg) throws Exception{
		return JsonHelper.getInstance().fromJson(msg,PushMsgType.class).getHeader().getMsgType();
	}
	/**
	 * Runs the full two-pass parse of stringToAllModel just to read cd.
	 */
	public static final int findMsglink(String msg) throws Exception{
		return MessageUtils.stringToAllModel(msg).getCd();
	}
	public static final int findMsgTo(String msg) throws Exception{
		return JsonHelper.getInstance().fromJson(msg,PushMsgType.class).getHeader().getTo();
	}
	/**
	 * Parses the envelope, serializes its data part back to JSON, and parses that into
	 * PushChatMessage. The to, from and message type are then copied from the header, because they
	 * come from the header and not from the data.
	 */
	public static final PushChatMessage stringToChatModel(String msg) throws Exception{
		PushMsgTypeChat temp = JsonHelper.getInstance().fromJson(msg,PushMsgTypeChat.class);
		PushChatMessage pushChatMessage = JsonHelper.getInstance().fromJson(JsonHelper.getInstance().toJson(temp.getData()), PushChatMessage.class);
		pushChatMessage.setTo(temp.getHeader().getTo());
		pushChatMessage.setFrom(temp.getHeader().getFrom());
		pushChatMessage.setMsgType(temp.getHeader().getMsgType());
		return pushChatMessage;
	}
	/**
	 * Same data-then-header copy as stringToChatModel, for an envelope that has already been
	 * parsed.
	 */
	public static final PushChatMessage chatMsToChatModel(PushMsgTypeChat temp) throws Exception{
		PushChatMessage pushChatMessage = JsonHelper.getInstance().fromJson(JsonHelper.getInstance().toJson(temp.getData()), PushChatMessage.class);
		pushChatMessage.setTo(temp.getHeader().getTo());
		pushChatMessage.setFrom(temp.getHeader().getFrom());
		pushChatMessage.setMsgType(temp.getHeader().getMsgType());
		return pushChatMessage;
	}
	/**
	 * Two-pass parse for the "all" message kind, with the header fields copied in afterwards.
	 */
	public static final PushAllMessage stringToAllModel(String msg) throws Exception{
		PushMsgTypeAll temp = JsonHelper.getInstance().fromJson(msg,PushMsgTypeAll.class);
		PushAllMessage pushAllMessage = JsonHelper.getInstance().fromJson(JsonHelper.getInstance().toJson(temp.getData()), PushAllMessage.class);
		pushAllMessage.setTo(temp.getHeader().getTo());
		pushAllMessage.setFrom(temp.getHeader().getFrom());
		pushAllMessage.setMsgType(temp.getHeader().getMsgType());
		return pushAllMessage;
	}
	/**
	 * Same as stringToAllModel, starting from an already-parsed envelope.
	 */
	public static final PushAllMessage allMsToAllModel(PushMsgTypeAll temp) throws Exception{
		PushAllMessage pushAllMessage = JsonHelper.getInstance().fromJson(JsonHelper.getInstance().toJson(temp.getData()), PushAllMessage.class);
		pushAllMessage.setTo(temp.getHeader().getTo());
		pushAllMessage.setFrom(temp.getHeader().getFrom());
		pushAllMessage.setMsgType(temp.getHeader().getMsgType());
		return pushAllMessage;
	}
	/**
	 * Two-pass parse for control messages, with the header fields copied in afterwards.
	 */
	public static final PushCtrlMessage stringToCtrlModel(String msg) throws Exception{
		PushMsgTypeCtrl temp = JsonHelper.getInstance().fromJson(msg,PushMsgTypeCtrl.class);
		PushCtrlMessage pushCtrlMessage = JsonHelper.getInstance().fromJson(JsonHelper.getInstance().toJson(temp.getData()), PushCtrlMessage.class);
		pushCtrlMessage.setTo(temp.getHeader().getTo());
		pushCtrlMessage.setFrom(temp.getHeader().getFrom());
		pushCtrlMessage.setMsgType(temp.getHeader().getMsgType());
		return pushCtrlMessage;
	}
	
	/**
	 * The title is the room name when it is non-empty, and otherwise the nicknames string. A room
	 * that isEmptyRoom reports as empty always shows the zero-members title resource instead.
	 */
	public static final String getRoomName(Context context,RoomInfo roomInfo,Boolean isTop){
		String roomName = "";
		if(roomInfo.getRoomName() != null && roomInfo.getRoomName().length() != 0){
			roomName = roomInfo.getRoomName();
		}else{
			roomName = roomInfo.getNicknames();
		}
		roomName = MessageUtils.isEmptyRoom(roomInfo)?context.getString(R.string.str_chat_roomlist_zero_title):roomName;
		
		return roomName;
	}
	/**
	 * Null gives false, and public or live rooms are never empty. Otherwise a room is empty only
	 * when it is a group room with 0 or 1 users. For example, a group room with count 1 gives
	 * true, while a non-group room with count 1 gives false.
	 */
	public static final boolean isEmptyRoom(RoomInfo mRoomInfo){
		
		if(mRoomInfo!=null){
			if(mRoomInfo.getIsPublic() || mRoomInfo.getIsLive())
				return false;
			else 
				return (mRoomInfo.getCountUser()==1 || mRoomInfo.getCountUser()==0) && mRoomInfo.getGroupYN();
		}
		else
			return false;
    }
	
	public static final void saveRoomNo(Context context,int roomNo){
		// Kept in app settings under "KEY_ROOM_NO"; getSaveRoomNo passes 0 as its fallback and
		// deleteSaveRoomNo removes the key.
		ChocoApplication.getInstance().getChocoSettings().putInt("KEY_ROOM_NO", roomNo);
	}
	public static final int getSaveRoomNo(Context context){
		return ChocoApplication.getInstance().getChocoSettings().getInt("KEY_ROOM_NO", 0);
	}
	public static final void deleteSaveRoomNo(){
		ChocoApplication.getInstance().getChocoSettings().deleteValue("KEY_ROOM_NO");
	}
	public static final void saveNotiRoomNo(int roomNo){
		// Uses its own key, separate from the one saveRoomNo uses.
		ChocoApplication.getInstance().getChocoSettings().putInt("KEY_NOTI_ROOM_NO", roomNo);
	}
	public static final int getSaveNotiRoomNo(){
		return ChocoApplication.getInstance().getChocoSettings().getInt("KEY_NOTI_ROOM_NO", 0);
	}
	
	public static String getChatImagePath(String fileDownKey,String token){
		// The token and file key are concatenated into the query exactly as given.
		return ConstApi.Chat.CHAT_DOWNLOAD_FILE+"?cmd=down.transFiles&token="+token+"&filedownkey="+fileDownKey;
	}
	public static int getTypeMsgImage(RoomInfo roomInfo){
		return getTypeMsgImage(roomInfo.getLastMsgType());
	}
	public static int getTypeMsgImage(ChatInfo chatInfo){
		return getTypeMsgImage(chatInfo.getMsgType());
	}
	/**
	 * "G" gives the image icon and "M", "S" or "s" give the video icon. Any other type, including
	 * null, gives -1 for no icon.
	 */
	public static int getTypeMsgImage(String msgType){
		int typeImage = -1;
		if("G".equals(msgType))
			typeImage = R.drawable.ic_room_last_msg_type_image;
		else if("M".equals(msgType) || "S".equals(msgType) || "s".equals(msgType)){
			typeImage = R.drawable.ic_room_last_msg_type_video;
		}
		return typeImage;
	}
	public static String getTypeMsg(Context context,ChatInfo chatInfo,Boolean isPublic,boolean isLiveOnAir){
		return getTypeMsg(context,chatInfo.getMsgType(),chatInfo.getMsg(),chatInfo.getNickname(),isPublic,isLiveOnAir);
	}
	public static String getTypeMsg(Context context,RoomInfo roomInfo){
		return getTypeMsg(context,roomInfo.getLastMsgType(),roomInfo.getLastMsg(),roomInfo.getLastMsgNickname(),roomInfo.getIsPublic(),false);
	}
	/**
	 * Builds the preview text for a message. For "N", for unknown types, and for the media types
	 * with a non-empty msg, msg is returned unchanged. The other types use formatted string
	 * resources, some filled with the nickname or msg. The "I" and "B" types split msg, so for
	 * them msg must not be null.
	 */
	public static String getTypeMsg(Context context,String msgType,String msg,String nickname,Boolean isPublic,Boolean isLiveOnAir){
		String lastMsg = msg;
		if("N".equals(msgType)){
			
		}else if("I".equals(msgType)){
			// A comma list is re-joined with ", ". For example, "a,b,c" becomes "a, b, c", and
			// "a,b," becomes "a, b" because split drops trailing empty parts. A msg with no comma
			// is used as is.
			String[] array = msg.split(",");
			StringBuilder sb = new StringBuilder();
			if(array.length<=1){
				sb.append(msg);
			}else{
				for(int i=0;i<array.length;i++){
					sb.append(array[i]);
					if(i!=array.length-1)
						sb.append(", ");
				}
			}
			msg = sb.toString();
			lastMsg = context.getString(R.string.str_chat_default_invite,nickname,msg);
		}else if("O".equals(msgType)){
			// Public rooms use the same one-leave text as type "o".
			if(isPublic){
				lastMsg = context.getString(R.string.str_chat_live_one_leave,msg);
			}else{
				lastMsg = context.getString(R.string.str_chat_default_leave,msg);
			}
		}else if("L".equals(msgType)){
			//라이브 중이고 공개방이 아니면 채팅방용 문구 사용
			if(isLiveOnAir && !isPublic)
				lastMsg = context.getString(R.string.str_chat_default_live_start_chatroom);
			else
				lastMsg = context.getString(R.string.str_chat_default_live_start,nickname);
		}else if("l".equals(msgType)){
			//라이브 중이고 공개방이 아니면 채팅방용 문구 사용
			if(isLiveOnAir && !isPublic)
				lastMsg = context.getString(R.string.str_chat_default_live_stop_chatroom);
			else
				lastMsg = context.getString(R.string.str_chat_default_live_stop,nickname);
		}else if("E".equals(msgType)){
			lastMsg = context.getString(R.string.str_chat_default_public_invite);
		}else if("A".equals(msgType)){
			// Avatar, video, file and photo messages fall back to a default label only when msg is
			// null or empty.
			if(StringUtils.isEmpty(msg))
				lastMsg = context.getString(R.string.str_chat_default_avatar);
		}else if("M".equals(msgType) || "S".equals(msgType)|| "s".equals(msgType)){
			if(StringUtils.isEmpty(msg))
				lastMsg = context.getString(R.string.str_chat_default_video);
		}else if("F".equals(msgType)){
			if(StringUtils.isEmpty(msg))
				lastMsg = context.getString(R.string.str_chat_default_file);
		}else if("G".equals(msgType)){
			if(StringUtils.isEmpty(msg))
				lastMsg = context.getString(R.string.str_chat_default_photo);
		}else if("j".equals(msgType)){
			lastMsg = context.getString(R.string.str_msg_face_start);
		}else if("V".equals(msgType) || "v".equals(msgType)){
			lastMsg = context.getString(R.string.str_msg_face_leave);
		}else if("J".equals(msgType)){
			lastMsg = context.getString(R.string.str_msg_face_join);
		}else if("C".equals(msgType)){
			// Public and private rooms use different invite texts, each formatted with msg.
			if(isPublic)
				lastMsg = context.getString(R.string.str_chat_live_public_invite,msg);
			else
				lastMsg = context.getString(R.string.str_chat_live_invite,msg);
		}else if("o".equals(msgType)){
			lastMsg = context.getString(R.string.str_chat_live_one_leave,msg);
		}else if("B".equals(msgType)){
			// Same re-joining as the invite case, then formatted with the nickname as the out
			// notice.
			String[] array = msg.split(",");
			StringBuilder sb = new StringBuilder();
			if(array.length<=1){
				sb.append(msg);
			}else{
				for(int i=0;i<array.length;i++){
					sb.append(array[i]);
					if(i!=array.length-1)
						sb.append(", ");
				}
			}
			msg = sb.toString();
			lastMsg = context.getString(R.string.str_chat_default_out,nickname,msg);
		}
		return lastMsg;
	}
	/**
	 * Inserts the current user's tid at index 0 of the caller's list, so the list is modified, and
	 * then joins all items with ",". For example, ["b","c"] with tid "a" gives "a,b,c". A second
	 * call on the same list adds the tid again, and a null list gives just the tid.
	 */
	public static String inviteCyListToString(List<String> useridList){
		String returnString = "";
		if(useridList==null)
			useridList = new ArrayList<String>();
		
		useridList.add(0, ChocoApplication.getInstance().getUserTid());
		for(int i=0;i<useridList.size();i++){
			returnString += useridList.get(i);
			if(i!=useridList.size()-1)
				returnString += ",";
		}
		return returnString;
	}
	/**
	 * Same as inviteCyListToString, but puts the current user number first.
	 */
	public static String inviteListToString(List<String> useridList){
		String returnString = "";
		if(useridList==null)
			useridList = new ArrayList<String>();
		
		useridList.add(0, ChocoApplication.getInstance().getUserNo());
		for(int i=0;i<useridList.size();i++){
			returnString += useridList.get(i);
			if(i!=useridList.size()-1)
				returnString += ",";
		}
		return returnString;
	}
	/**
	 * Joins the group numbers with "," and does not add the current user. A null or empty list
	 * gives "".
	 */
	public static String groupNoListToString(List<String> addrgroupnoList){
		String returnString = "";
		if(addrgroupnoList==null)
			addrgroupnoList = new ArrayList<String>();
		
		for(int i=0;i<addrgroupnoList.size();i++){
			returnString += addrgroupnoList.get(i);
			if(i!=addrgroupnoList.size()-1)
				returnString += ",";
		}
		return returnString;
	}
	/**
	 * Joins the mNo of each entry whose mIsGroup equals isGroup. For a user list, a self entry
	 * with the current user number is first inserted at index 0 of the caller's list. For example,
	 * with user u1 and group g1, isGroup false gives "me,u1" and isGroup true gives "g1". The
	 * comma is added only between written items.
	 */
	public static String friendListToString(List<AddFriendListSelectInfo> list,boolean isGroup){
		StringBuffer sb = new StringBuffer();
		if(list==null)
			list = new ArrayList<AddFriendListSelectInfo>();
		
		if(!isGroup){
			AddFriendListSelectInfo mAddFriendListSelectInfo = new AddFriendListSelectInfo();
			mAddFriendListSelectInfo.mNo = ChocoApplication.getInstance().getUserNo();
			mAddFriendListSelectInfo.mIsGroup = false;
			list.add(0, mAddFriendListSelectInfo);
		}
		for(int i=0;i<list.size();i++){
			AddFriendListSelectInfo mAddFriendListSelectInfo = list.get(i);
			if(mAddFriendListSelectInfo.mIsGroup==isGroup){
				if(sb.length()>0)
					sb.append(",");
				sb.append(mAddFriendListSelectInfo.mNo);
			}
		}
		return sb.toString();
	}
	/**
	 * Collects sid and read count for each message in list order and stops after the one whose sid
	 * equals lastmsgid. If no sid matches, every message is included. For example, sids 10, 11, 12
	 * with lastmsgid 11 give entries for 10 and 11.
	 */
	public static List<ConnChatReadInfo> ChatListToReadList(int lastmsgid,List<ChatInfo> chatInfos){
		ArrayList<ConnChatReadInfo> readList = new ArrayList<ConnChatReadInfo>();
		for(ChatInfo temp:chatInfos){
			ConnChatReadInfo readInfo = new ConnChatReadInfo();
			readInfo.setSeq(temp.getMsgSid());
			readInfo.setCnt(temp.getReadCount());
			readList.add(readInfo);
			if(temp.getMsgSid()==lastmsgid)
				break;
		}
		return readList;
	}
	
	/**
	 * The inverse of the group-type mapping: true gives "N", false gives "G", and null gives null.
	 */
	public static String getGroupType(Boolean isPublic){
		if(isPublic==null)
			return null;
		if(isPublic)
			return "N";
		else
			return"G";
	}
	/**
	 * JSON form of ContentsInfo; stringToContentsInfo reads it back.
	 */
	public static String contentsInfoToString(ContentsInfo contentsInfo){
		return JsonHelper.getInstance().toJson(contentsInfo);
	}
	/**
	 * Any exception thrown while parsing is caught and turned into null.
	 */
	public static ContentsInfo stringToContentsInfo(String addedContent){
		try{
			return JsonHelper.getInstance().fromJson(addedContent, ContentsInfo.class);
		}catch(Exception e){
			return null;
		}
	}
	/**
	 * Two messages match only when both the sid and the isTrueSid flag agree, so a local sid and a
	 * server sid with the same number are different. A null on either side gives false.
	 */
	public static Boolean compareChatInfo(ChatInfo left,ChatInfo right){
		if(left==null || right==null)
			return false;
		else if(
				(left.getMsgSid() == right.getMsgSid()) &&
				(left.getIsTrueSid() == right.getIsTrueSid()))
			return true;
		else
			return false;
	}
	/**
	 * Sorts read entries by ascending seq. It uses explicit comparisons instead of subtraction, so
	 * widely separated values cannot overflow the result.
	 */
	public static class seqAscCompare implements Comparator<ConnChatReadInfo>{
		public seqAscCompare() {}
		
		@Override
		public int compare(ConnChatReadInfo lhs, ConnChatReadInfo rhs) {
			return (lhs.getSeq() < rhs.getSeq()) ? -1 : (lhs.getSeq() > rhs.getSeq()) ? 1:0 ;
		}
		
	}
}
