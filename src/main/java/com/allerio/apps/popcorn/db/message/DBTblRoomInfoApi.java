/*
 * Maps chat-room rows in the ROOM_INFO content-provider table to RoomInfo objects and back. Reads,
 * updates and deletes are scoped to the user number captured when the object is built. Queries
 * project getField, and getData turns each cursor row into a RoomInfo, mapping the 0/1 integer
 * columns to booleans. getContentValue builds a full row. updateRoomInfo either inserts a missing
 * room or, for an existing one, writes getUpdateContentValue, which leaves the last-message
 * columns untouched. mResolver and AUTHORITY come from DBApi.
 */
package com.allerio.apps.popcorn.db.message;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.allerio.apps.popcorn.ChocoApplication;
import com.allerio.apps.popcorn.db.common.DBApi;
import com.allerio.apps.popcorn.model.message.RoomInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DBTblRoomInfoApi extends DBApi<RoomInfo> {

	public static final String TABLE_NAME = "ROOM_INFO";
	/**
	 * id
	 */
	public static final String FIELD_ID = "id";
	/**
	 * 방번호
	 */
	public static final String FIELD_ROOM_NO = "roomNo";
	/**
	 * 사용자번호
	 */
	public static final String FIELD_MY_USER_NO = "myUserNo";
	/**
	 * 방이름
	 */
	public static final String FIELD_ROOM_NAME = "roomName";
	/**
	 * 방 대표 썸네일
	 */
	public static final String FIELD_ROOM_THUMBNAIL = "roomThumbnail";
	/**
	 * 공개여부
	 */
	public static final String FIELD_IS_PUBLIC = "isPublic";
	/**
	 * 1:1창(false),  그룹창(true)
	 */
	public static final String FIELD_GROUP_YN = "groupYN";
	/**
	 * 입장자수
	 */
	public static final String FIELD_COUNT_USER = "countUser";
	/**
	 * 방송방번호
	 */
	public static final String FIELD_BROADCAST_NO = "broadcastNo";
	/**
	 * 방송방 나의 닉네임
	 */
	public static final String FIELD_BROADCAST_USER_NICKNAME = "broadcastUserNickname";
	/**
	 * 방송방 나의 대표이미지
	 */
	public static final String FIELD_BROADCAST_USER_THUMBNAIL = "broadcastUserThumbnail";

	/**
	 * 닉네임리스트
	 */
	public static final String FIELD_NICKNAMES = "nicknames";
	/**
	 * 라이브여부
	 */
	public static final String FIELD_IS_LIVE = "isLive";
	/**
	 * 화상채팅 여부
	 */
	public static final String FIELD_IS_FACE_CHAT = "isFaceChat";
	/**
	 * 채팅방의 새글 유무
	 */
	public static final String FIELD_IS_NEW_MSG = "isNewMsg";
	/**
	 * 마지막 메시지 아이디
	 */
	public static final String FIELD_LAST_MSG_SID = "lastMsgSid";
	/**
	 * 마지막 메시지 타입
	 */
	public static final String FIELD_LAST_MSG_TYPE = "lastMsgType";
	/**
	 * 보낸사람 닉네임
	 */
	public static final String FIELD_LAST_MSG_NICKNAME = "lastMsgNickname";
	/**
	 * 마지막메시지
	 */
	public static final String FIELD_LAST_MSG = "lastMsg";
	/**
	 * 최종업데이트날짜
	 */
	public static final String FIELD_LAST_UPDATEDT = "lastUpdateDt";
	/**
	 * 읽지않은메시지개수
	 */
	public static final String FIELD_UNREAD_COUNT = "unreadCount";

	/**
	 * 노티설정
	 */
	public static final String FIELD_NOTI_YN = "notiYN";

	/**
	 * 차단설정
	 */
	public static final String FIELD_BLOCK_YN = "blockyn";

	/******************************** set Data by value ****************************************/
	public static final int VALUE_IS_PUBLIC_TRUE = 1;
	/**
	 * Each TRUE/FALSE pair is the integer a flag column holds. getData treats most flags as true
	 * only when they equal TRUE, but treats notiYN and blockyn as false only when they equal
	 * FALSE.
	 */
	public static final int VALUE_IS_PUBLIC_FALSE = 0;

	public static final int VALUE_GROUPYN_TRUE = 1;
	public static final int VALUE_GROUPYN_FALSE = 0;

	public static final int VALUE_IS_LIVE_TRUE = 1;
	public static final int VALUE_IS_LIVE_FALSE = 0;

	public static final int VALUE_IS_FACECHAT_TRUE = 1;
	public static final int VALUE_IS_FACECHAT_FALSE = 0;

	public static final int VALUE_IS_NEW_MSG_TRUE = 1;
	public static final int VALUE_IS_NEW_MSG_FALSE = 0;

	public static final int VALUE_NOTIYN_TRUE = 1;
	public static final int VALUE_NOTIYN_FALSE = 0;

	public static final int VALUE_BLOCKYN_TRUE = 1;
	public static final int VALUE_BLOCKYN_FALSE = 0;


	/**
	 * Read once in the constructor and added to every selection except selectAllPublicLiveRoom's,
	 * so rows stored under other user numbers stay hidden. An instance keeps this number even if
	 * the application's user number changes later.
	 */
	protected int mMyUserNo;

	public DBTblRoomInfoApi(Context context) {
		super(context);

		// If getUserNo cannot be parsed as an int, or the call throws, the number falls back to 0,
		// and queries then match only rows saved with myUserNo 0.
		try {
			mMyUserNo = Integer.valueOf( ChocoApplication.getInstance().getUserNo());
		} catch (Exception e) {
			e.printStackTrace();
			mMyUserNo = 0;
		}
	}

	/**
	 * Returns the current user's row for roomNo, or null when there is none. If several rows
	 * match, only the first cursor row is used.
	 */
	public RoomInfo selectRoomNo(int roomNo) {
		String selection = FIELD_ROOM_NO + "=?";
		selection += " AND " + FIELD_MY_USER_NO + "=?";
		String[] selectionArgs = {Integer.toString(roomNo), Integer.toString(mMyUserNo)};

		Cursor cursor = null;
		RoomInfo roomInfo = null;
		try {
			cursor = mResolver.query(getContentURI(), getField(), selection, selectionArgs, null);
			// A null cursor or an empty result leaves roomInfo null, which is what the caller gets
			// back.
			if (cursor != null && cursor.getCount() >0){
			if (cursor.moveToFirst()) {
				roomInfo = getData(cursor);
			}}
		}finally {
			// Closing in finally frees the cursor even when getData throws.
			if (cursor != null) cursor.close();
		}
		return roomInfo;
	}

	/**
	 * Picks the current user's most recently updated room that has a last message. Rows whose
	 * lastMsgSid is 0 are skipped, and returns null when nothing matches.
	 */
	public RoomInfo selectLastRoom() {
		String selection = FIELD_LAST_MSG_SID + " != ?";
		selection += " AND " + FIELD_MY_USER_NO + "=?";
		String[] selectionArgs = {Integer.toString(0), Integer.toString(mMyUserNo)};
		// ContentResolver.query has no limit argument, so LIMIT 1 rides on the end of the
		// sort-order string and keeps only the row with the largest lastUpdateDt.
		String orderBy = FIELD_LAST_UPDATEDT + " DESC LIMIT 1";

		Cursor cursor = null;
		RoomInfo roomInfo = null;
		try {
			cursor = mResolver.query(getContentURI(), getField(), selection, selectionArgs, orderBy);
			if (cursor != null && cursor.getCount() >0){
			if (cursor.moveToFirst()) {
				roomInfo = getData(cursor);
			}}
		}finally {
			if (cursor != null) cursor.close();
		}
		return roomInfo;
	}

	/**
	 * Returns every row with isPublic 1, newest lastUpdateDt first, for all user numbers, since
	 * myUserNo is not in the filter and isLive is not tested. Yields null when the query finds no
	 * rows but an empty list when mResolver is null.
	 */
	public List<RoomInfo> selectAllPublicLiveRoom() {
		List<RoomInfo> roomInfoList = new ArrayList();
		String selection = FIELD_IS_PUBLIC + " = ?";
		String[] selectionArgs = {Integer.toString(1)};
		String orderBy = FIELD_LAST_UPDATEDT + " DESC";

		if( mResolver != null){
		Cursor cursor = null;
		RoomInfo roomInfo = null;
		try {
			cursor = mResolver.query(getContentURI(), getField(), selection,selectionArgs,orderBy);
			if (cursor == null || cursor.getCount() == 0){
				return null;
			}
			if (cursor.moveToFirst()) {
				do{
					roomInfo = getData(cursor);
					roomInfoList.add(roomInfo);
				}while(cursor.moveToNext());
			}
		}finally {
			if (cursor != null) cursor.close();
		}
		}
		return roomInfoList;
	}

	/**
	 * Lists the current user's rooms that have a non-zero lastMsgSid. Callers must handle both
	 * empty forms: null when no row matches, and an empty list when mResolver is null.
	 */
	@Override
	public List<RoomInfo> selectAll() {

		List<RoomInfo> roomInfoList = new ArrayList();

		String selection = FIELD_LAST_MSG_SID + " != ?";
		selection += " AND " + FIELD_MY_USER_NO + "=?";
		String[] selectionArgs = {Integer.toString(0), Integer.toString(mMyUserNo)};
		// Rooms with equal lastUpdateDt fall back to id, higher id first, so their order is stable
		// between calls.
		String orderBy = FIELD_LAST_UPDATEDT + " DESC, " +
				FIELD_ID + " DESC";

		if( mResolver != null){
			Cursor cursor = null;
			RoomInfo roomInfo = null;
			try {
				cursor = mResolver.query(getContentURI(), getField(), selection,selectionArgs,orderBy);
				if (cursor == null || cursor.getCount() == 0){
					return null;
				}
				if (cursor.moveToFirst()) {
					do{
						roomInfo = getData(cursor);
						roomInfoList.add(roomInfo);
					}while(cursor.moveToNext());
				}
			}finally {
				if (cursor != null) cursor.close();
			}
		}
		return roomInfoList;
	}

	public int deleteRoomNo(int roomNo) {
		// Wraps the single number in a one-element list so both overloads share one delete path.
		return deleteRoomNo(Arrays.asList(roomNo));
	}

	/**
	 * Adds one "?" per room number and appends the user number last, so the arguments line up with
	 * the placeholders. For rooms [7, 9] and user 42 the selection is "roomNo IN (?,?) AND
	 * myUserNo=?" with args {"7","9","42"}. Returns the provider's deleted-row count.
	 */
	public int deleteRoomNo(List<Integer> roomNoList) {
		List<String> placeholderList = new ArrayList(roomNoList.size());
		List<String> selectionArgsList = new ArrayList(roomNoList.size() + 1);

		for (int roomNo : roomNoList) {
			placeholderList.add("?");
			selectionArgsList.add(Integer.toString(roomNo));
		}
		selectionArgsList.add(Integer.toString(mMyUserNo));

		String selection = FIELD_ROOM_NO + " IN (" + TextUtils.join(",", placeholderList) + ") AND "+
				FIELD_MY_USER_NO + "=?";
		String[] selectionArgs = selectionArgsList.toArray(new String[selectionArgsList.size()]);

		return mResolver.delete(getContentURI(),selection,selectionArgs);
	}

	/**
	 * Works as an upsert keyed on roomNo and the current user. A missing room is inserted,
	 * returning 1 on success or 0 on failure. An existing room is updated with
	 * getUpdateContentValue, returning the updated-row count.
	 */
	public int updateRoomInfo(RoomInfo roomInfo){
		RoomInfo dbinfo = this.selectRoomNo(roomInfo.getRoomNo());

		if(dbinfo == null){
			boolean inserted = this.insert(roomInfo);
			if(inserted){
				return 1;
			}else{
				return 0;
			}
		} else {
			String selection = FIELD_ROOM_NO + "=?";
			selection += " AND " + FIELD_MY_USER_NO + "=?";
			String[] selectionArgs = {Integer.toString(roomInfo.getRoomNo()), Integer.toString(mMyUserNo)};
			int updatedRecordCount = mResolver.update(getContentURI(), getUpdateContentValue(roomInfo), selection, selectionArgs);
			return updatedRecordCount;
		}
	}



	public Boolean updateIsNewMsg(int roomNo, Boolean isNewMsg){
		return false;
	}

	/**
	 * Changes only the notiYN column of the current user's row for roomNo. Returns true when at
	 * least one row changed and false when none matched.
	 */
	public Boolean updateNotiYN(int roomNo, Boolean notiYN){
		// key로 찾는다.
		String selection = DBTblRoomInfoApi.FIELD_ROOM_NO + "=?";
		selection += " AND " + DBTblRoomInfoApi.FIELD_MY_USER_NO + "=?";
		String[] selectionArgs = {Integer.toString(roomNo), Integer.toString(mMyUserNo)};

		int result = 0;
		// 변경할 값.
		ContentValues cv = new ContentValues();
		cv.put(FIELD_NOTI_YN, notiYN);

		result = mResolver.update(this.getContentURI(), cv, selection, selectionArgs);

		if(result>0){
			return true;
		}else{
			return false;
		}

	}


	@Override
	public Uri getContentURI() {
		return Uri.parse("content://" + AUTHORITY + "/" + TABLE_NAME);
	}



	@Override
	public String[] getField() {
		// getData looks columns up by name with getColumnIndex, so the order here does not matter.
		// Every column getData reads must still be listed, or getColumnIndex finds nothing for it.
		return new String[]{
				FIELD_ID,
				FIELD_ROOM_NO,
				FIELD_MY_USER_NO,
				FIELD_ROOM_NAME,
				FIELD_ROOM_THUMBNAIL,
				FIELD_IS_PUBLIC,
				FIELD_GROUP_YN,
				FIELD_COUNT_USER,
				FIELD_BROADCAST_NO,
				FIELD_BROADCAST_USER_NICKNAME,
				FIELD_BROADCAST_USER_THUMBNAIL,
				FIELD_NICKNAMES,
				FIELD_IS_LIVE,
				FIELD_IS_FACE_CHAT,
				FIELD_IS_NEW_MSG,
				FIELD_LAST_MSG_SID,
				FIELD_LAST_MSG_TYPE,
				FIELD_LAST_MSG_NICKNAME,
				FIELD_LAST_MSG,
				FIELD_LAST_UPDATEDT,
				FIELD_UNREAD_COUNT,
				FIELD_NOTI_YN,
				FIELD_BLOCK_YN
				};
	}

	@Override
	protected ContentValues getContentValue(RoomInfo roomInfo) {
		// myUserNo always comes from mMyUserNo, never from roomInfo, so rows are always written
		// for the signed-in user.
		ContentValues cv = new ContentValues();
		cv.put(FIELD_ROOM_NO, roomInfo.getRoomNo());
		cv.put(FIELD_MY_USER_NO, mMyUserNo);
		cv.put(FIELD_ROOM_NAME, roomInfo.getRoomName());
		cv.put(FIELD_ROOM_THUMBNAIL, roomInfo.getRoomThumbnail());
		cv.put(FIELD_IS_PUBLIC, roomInfo.getIsPublic());
		cv.put(FIELD_GROUP_YN, roomInfo.getGroupYN());
		cv.put(FIELD_COUNT_USER, roomInfo.getCountUser());
		cv.put(FIELD_BROADCAST_NO, roomInfo.getBroadcastNo());
		cv.put(FIELD_BROADCAST_USER_NICKNAME, roomInfo.getBroadcastUserNickname());
		cv.put(FIELD_BROADCAST_USER_THUMBNAIL, roomInfo.getBroadcastUserThumbnail());
		cv.put(FIELD_NICKNAMES, roomInfo.getNicknames());
		cv.put(FIELD_IS_LIVE, roomInfo.getIsLive());
		cv.put(FIELD_IS_FACE_CHAT, roomInfo.getIsFaceChat());

		// Null or zero last-message fields are left out of the values instead of being written as
		// null or 0; an insert then gets the columns' defaults. For example, lastMsgSid 0 is
		// omitted, and selectAll and selectLastRoom skip rows whose stored lastMsgSid is 0.
		if (roomInfo.getIsNewMsg() != null)	cv.put(FIELD_IS_NEW_MSG, roomInfo.getIsNewMsg());
		if (roomInfo.getLastMsgSid() != 0) cv.put(FIELD_LAST_MSG_SID, roomInfo.getLastMsgSid());
		if (roomInfo.getLastMsgType() != null)	cv.put(FIELD_LAST_MSG_TYPE, roomInfo.getLastMsgType());
		if (roomInfo.getLastMsgNickname() != null)	cv.put(FIELD_LAST_MSG_NICKNAME, roomInfo.getLastMsgNickname());
		if (roomInfo.getLastMsg() != null)	cv.put(FIELD_LAST_MSG, roomInfo.getLastMsg());
		if (roomInfo.getLastUpdateDt() != 0)	cv.put(FIELD_LAST_UPDATEDT, roomInfo.getLastUpdateDt());

		cv.put(FIELD_UNREAD_COUNT, roomInfo.getUnreadCount());

		cv.put(FIELD_NOTI_YN, roomInfo.getNotiYN());
		// blockYN is stored as the 1/0 constants here, while getUpdateContentValue puts the
		// Boolean directly.
		if (roomInfo.getBlockYN()) {
			cv.put(FIELD_BLOCK_YN, VALUE_BLOCKYN_TRUE);
		} else {
			cv.put(FIELD_BLOCK_YN, VALUE_BLOCKYN_FALSE);
		}

		return cv;
	}

	/**
	 * 기존 방 정보 갱신용 값(마지막 메시지 정보는 제외, unreadCount는 isNewMsg가 있을 때만)
	 *
	 * @param roomInfo
	 * @return
	 */
	protected ContentValues getUpdateContentValue(RoomInfo roomInfo) {
		// Unlike getContentValue, it never writes lastMsgSid, lastMsgType, lastMsgNickname,
		// lastMsg or lastUpdateDt, so an update keeps the stored last message and its sort time.
		ContentValues cv = new ContentValues();
		cv.put(FIELD_ROOM_NO, roomInfo.getRoomNo());
		cv.put(FIELD_MY_USER_NO, mMyUserNo);
		cv.put(FIELD_ROOM_NAME, roomInfo.getRoomName());
		cv.put(FIELD_ROOM_THUMBNAIL, roomInfo.getRoomThumbnail());
		cv.put(FIELD_IS_PUBLIC, roomInfo.getIsPublic());
		cv.put(FIELD_GROUP_YN, roomInfo.getGroupYN());
		cv.put(FIELD_COUNT_USER, roomInfo.getCountUser());
		cv.put(FIELD_BROADCAST_NO, roomInfo.getBroadcastNo());
		cv.put(FIELD_BROADCAST_USER_NICKNAME, roomInfo.getBroadcastUserNickname());
		cv.put(FIELD_BROADCAST_USER_THUMBNAIL, roomInfo.getBroadcastUserThumbnail());
		cv.put(FIELD_NICKNAMES, roomInfo.getNicknames());
		cv.put(FIELD_IS_LIVE, roomInfo.getIsLive());
		cv.put(FIELD_IS_FACE_CHAT, roomInfo.getIsFaceChat());

		if (roomInfo.getIsNewMsg() != null){
			cv.put(FIELD_IS_NEW_MSG, roomInfo.getIsNewMsg());
			// 신규데이터일때만 입력되는 unread count 추가.
			cv.put(FIELD_UNREAD_COUNT, roomInfo.getUnreadCount());
		}

		cv.put(FIELD_NOTI_YN, roomInfo.getNotiYN());

		cv.put(FIELD_BLOCK_YN, roomInfo.getBlockYN());

		return cv;
	}

	@Override
	protected RoomInfo getData(Cursor cursor) {

		// Builds one RoomInfo from the cursor's current row without moving the cursor; myUserNo is
		// not copied onto the object.
		RoomInfo roomInfo = new RoomInfo();
        roomInfo.setId(cursor.getInt(cursor.getColumnIndex(FIELD_ID)));
		roomInfo.setRoomNo(cursor.getInt(cursor.getColumnIndex(FIELD_ROOM_NO)));
		roomInfo.setRoomName(cursor.getString(cursor.getColumnIndex(FIELD_ROOM_NAME)));
		roomInfo.setRoomThumbnail(cursor.getString(cursor.getColumnIndex(FIELD_ROOM_THUMBNAIL)));

		// Only an exact 1 counts as true, so a stored 2 would give isPublic false. The same test
		// is used for groupYN, isLive, isFaceChat and isNewMsg.
		if (cursor.getInt(cursor.getColumnIndex(FIELD_IS_PUBLIC)) == VALUE_IS_PUBLIC_TRUE){
			roomInfo.setIsPublic(true);
		}else{
			roomInfo.setIsPublic(false);
		}

		if (cursor.getInt(cursor.getColumnIndex(FIELD_GROUP_YN)) == VALUE_GROUPYN_TRUE){
			roomInfo.setGroupYN(true);
		}else{
			roomInfo.setGroupYN(false);
		}
		
		roomInfo.setCountUser(cursor.getInt(cursor.getColumnIndex(FIELD_COUNT_USER)));
		roomInfo.setBroadcastNo(cursor.getString(cursor.getColumnIndex(FIELD_BROADCAST_NO)));
		roomInfo.setBroadcastUserNickname(cursor.getString(cursor.getColumnIndex(FIELD_BROADCAST_USER_NICKNAME)));
		roomInfo.setBroadcastUserThumbnail(cursor.getString(cursor.getColumnIndex(FIELD_BROADCAST_USER_THUMBNAIL)));
		roomInfo.setNicknames(cursor.getString(cursor.getColumnIndex(FIELD_NICKNAMES)));
		
		if (cursor.getInt(cursor.getColumnIndex(FIELD_IS_LIVE)) == VALUE_IS_LIVE_TRUE){
			roomInfo.setIsLive(true);
		}else{
			roomInfo.setIsLive(false);
		}

		if (cursor.getInt(cursor.getColumnIndex(FIELD_IS_FACE_CHAT)) == VALUE_IS_FACECHAT_TRUE){
			roomInfo.setIsFaceChat(true);
		}else{
			roomInfo.setIsFaceChat(false);
		}

		if (cursor.getInt(cursor.getColumnIndex(FIELD_IS_NEW_MSG)) == VALUE_IS_NEW_MSG_TRUE){
			roomInfo.setIsNewMsg(true);
		}else{
			roomInfo.setIsNewMsg(false);
		}

		roomInfo.setLastMsgSid(cursor.getInt(cursor.getColumnIndex(FIELD_LAST_MSG_SID)));
		roomInfo.setLastMsgType(cursor.getString(cursor.getColumnIndex(FIELD_LAST_MSG_TYPE)));
		roomInfo.setLastMsgNickname(cursor.getString(cursor.getColumnIndex(FIELD_LAST_MSG_NICKNAME)));
		roomInfo.setLastMsg(cursor.getString(cursor.getColumnIndex(FIELD_LAST_MSG)));
		roomInfo.setLastUpdateDt(cursor.getLong(cursor.getColumnIndex(FIELD_LAST_UPDATEDT)));
		roomInfo.setUnreadCount(cursor.getInt(cursor.getColumnIndex(FIELD_UNREAD_COUNT)));

		// The test is inverted here: only an exact 0 counts as false, so a stored 2 reads as
		// notiYN true. blockyn below uses the same rule.
		if (cursor.getInt(cursor.getColumnIndex(FIELD_NOTI_YN)) == VALUE_NOTIYN_FALSE) {
			roomInfo.setNotiYN(false);
		} else {
			roomInfo.setNotiYN(true);
		}

		if (cursor.getInt(cursor.getColumnIndex(FIELD_BLOCK_YN)) == VALUE_BLOCKYN_FALSE) {
			roomInfo.setBlockYN(false);
		} else {
			roomInfo.setBlockYN(true);
		}
		return roomInfo;
	}
}
