/*
 * Stores, for the current user, which user numbers belong to each chat room in ROOM_JOIN_USERS.
 * Writes and deletes go through the single-table URI with plain column names. selectRoomNo instead
 * queries both tables through the join URI with table-qualified columns, and getDataJoin attaches
 * a RoomUser to each member by reading columns by position. The positions read in getDataJoin must
 * stay in step with the order built in getFieldJoin.
 */
package com.allerio.apps.popcorn.db.message;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.allerio.apps.popcorn.ChocoApplication;
import com.allerio.apps.popcorn.db.common.DBApi;
import com.allerio.apps.popcorn.model.message.RoomJoinUsers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang.ArrayUtils;

public class DBTblRoomJoinUsersApi extends DBApi<RoomJoinUsers> {

	public static final String TABLE_NAME = "ROOM_JOIN_USERS";
	/**
	 * Joined table: selectRoomNo matches its userNo and myUserNo to this table's, and
	 * DBTblRoomUserApi supplies its columns and sort key.
	 */
	public static final String TABLE_NAME_JOIN = "ROOM_USER";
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
	 * 초대된유저번호
	 */
	public static final String FIELD_USER_NO = "userNo";

	/**
	 * User number read once at construction; it falls back to 0 when getUserNo cannot be parsed,
	 * and scopes every selection and every written row.
	 */
	protected int mMyUserNo;

	public DBTblRoomJoinUsersApi(Context context) {
		super(context);

		try {
			mMyUserNo = Integer.valueOf( ChocoApplication.getInstance().getUserNo());
		} catch (Exception e) {
			e.printStackTrace();
			mMyUserNo = 0;
		}
	}

	/**
	 * Returns the members of roomNo for the current user, excluding the current user, sorted
	 * ascending by the ROOM_USER column named by DBTblRoomUserApi.getSelectOrder. Returns null
	 * when no joined row exists, but an empty list when the only row is the user's own.
	 */
	public List<RoomJoinUsers> selectRoomNo(int roomNo) {
		List<RoomJoinUsers> roomJoinUsersList = new ArrayList();
		String selection = getFieldTableName(TABLE_NAME, FIELD_ROOM_NO) + "=?";
		selection += " AND " + getFieldTableName(TABLE_NAME, FIELD_MY_USER_NO) + "=?";
		// These two conditions compare columns of the two tables, so they are written into the
		// selection text instead of being passed as arguments.
		selection += " AND " + getFieldTableName(TABLE_NAME, FIELD_USER_NO) + "=" + getFieldTableName(TABLE_NAME_JOIN, FIELD_USER_NO);
		selection += " AND " + getFieldTableName(TABLE_NAME, FIELD_MY_USER_NO) + "=" + getFieldTableName(TABLE_NAME_JOIN, FIELD_MY_USER_NO);
		String[] selectionArgs = {Integer.toString(roomNo), Integer.toString(mMyUserNo)};
		String orderBy = getFieldTableName(TABLE_NAME_JOIN, DBTblRoomUserApi.getSelectOrder()) + " ASC";

		Cursor cursor = null;
		RoomJoinUsers roomJoinUsers = null;
		try {
			cursor = mResolver.query(getJoinContentURI(), getFieldJoin(), selection, selectionArgs, orderBy);
			if (cursor == null || cursor.getCount() == 0){
				return null;
			}
			if (cursor.moveToFirst()) {
				do{
					roomJoinUsers = getDataJoin(cursor, 0);
					if(roomJoinUsers.getUserNo() != mMyUserNo){ // 자기 자신은 제외
						roomJoinUsersList.add(roomJoinUsers);
					}
				}while(cursor.moveToNext());
			}
		}finally {
			if (cursor != null) cursor.close();
		}
		return roomJoinUsersList;
	}

	public int deleteRoomNo(int roomNo) {
		return deleteRoomNo(Arrays.asList(roomNo));
	}

	/**
	 * The user number is appended after the room placeholders, so rooms [3, 5] for user 42 give
	 * args {"3","5","42"}. Returns the deleted-row count.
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
	 * Removes one member from one room of the current user and returns the deleted-row count.
	 */
	public int deleteRoomNoUserNo(int roomNo, int userNo) {

		String selection = FIELD_ROOM_NO + "=?";
		selection += " AND " + FIELD_MY_USER_NO + "=?";
		selection += " AND " + FIELD_USER_NO + "=?";
		String[] selectionArgs = {Integer.toString(roomNo), Integer.toString(mMyUserNo), Integer.toString(userNo)};

		return mResolver.delete(getContentURI(), selection, selectionArgs);
	}

	@Override
	public Uri getContentURI() {
		return Uri.parse("content://" + AUTHORITY + "/" + TABLE_NAME);
	}

	private Uri getJoinContentURI() {
		// Lists both tables in the path, separated by a comma; the join conditions themselves come
		// from selectRoomNo's selection.
		return Uri.parse("content://" + AUTHORITY + "/" + TABLE_NAME + "," + TABLE_NAME_JOIN);
	}

	@Override
	public String[] getField() {
		return new String[]{
				FIELD_ID,
				FIELD_ROOM_NO,
				FIELD_MY_USER_NO,
				FIELD_USER_NO
				};
	}

	/**
	 * Both tables have userNo and myUserNo columns, so names are qualified with the table. The
	 * four own columns come first, followed by DBTblRoomUserApi.getFieldJoin's columns, which
	 * getDataJoin reads from index 4. The returned array's runtime type follows the first array,
	 * so the cast to String[] holds.
	 */
	public String[] getFieldJoin(){
		String[] arrJoin = new String[]{
				getFieldTableName(TABLE_NAME, FIELD_ID),
				getFieldTableName(TABLE_NAME, FIELD_ROOM_NO),
				getFieldTableName(TABLE_NAME, FIELD_MY_USER_NO),
				getFieldTableName(TABLE_NAME, FIELD_USER_NO),
		};

		return (String[]) ArrayUtils.addAll(arrJoin, DBTblRoomUserApi.getFieldJoin());
	}

	@Override
	protected ContentValues getContentValue(RoomJoinUsers roomJoinUsers) {
		ContentValues cv = new ContentValues();
		cv.put(FIELD_ROOM_NO, roomJoinUsers.getRoomNo());
		cv.put(FIELD_MY_USER_NO, mMyUserNo);
		cv.put(FIELD_USER_NO, roomJoinUsers.getUserNo());
		return cv;
	}

	@Override
	protected RoomJoinUsers getData(Cursor cursor) {

		RoomJoinUsers roomJoinUsers = new RoomJoinUsers();
        roomJoinUsers.setId(cursor.getInt(cursor.getColumnIndex(FIELD_ID)));
		roomJoinUsers.setRoomNo(cursor.getInt(cursor.getColumnIndex(FIELD_ROOM_NO)));
		roomJoinUsers.setUserNo(cursor.getInt(cursor.getColumnIndex(FIELD_USER_NO)));
		return roomJoinUsers;
	}


	/**
	 * Reads by position, not by name, because qualified join columns may not be found by
	 * getColumnIndex. For startIndex 0: id is 0, roomNo is 1, myUserNo at 2 is skipped, userNo is
	 * 3, and the RoomUser starts at 4.
	 */
	public static RoomJoinUsers getDataJoin(Cursor cursor, int startIndex) {
		
		RoomJoinUsers roomJoinUsers = new RoomJoinUsers();
        roomJoinUsers.setId(cursor.getInt(startIndex));
		roomJoinUsers.setRoomNo(cursor.getInt(startIndex+1));
		roomJoinUsers.setUserNo(cursor.getInt(startIndex+3));
		roomJoinUsers.setRoomUser(DBTblRoomUserApi.getDataUtil(cursor, startIndex+4));
		return roomJoinUsers;
	}
}
