/*
 * Keeps recommended-friend entries in a private SQLite database, Friends.db, opened directly with
 * SQLiteDatabase rather than through a content provider. The constructor opens the database and
 * creates the recomfriend table keyed by hpno; insertDB fills it, selectDB and getSearchResult
 * search it by nickname or name, and deleteColumn removes rows by identity. The latest query
 * cursor is held in lastCursor so closeDB can close it together with the database, after which
 * createoropenDB must run again before further use.
 */
package com.allerio.apps.popcorn.db.address;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.weldedex.minihompy.ilchon.data.RecomData;

import java.util.ArrayList;

import timber.log.Timber;

/**
 *  추천친구 테이블
 */
public class DBTblRecomApi {

	/**
	 * Column names are public, non-final instance fields that every SQL statement here is built
	 * from; because the table is created only if absent, changing one affects only newly created
	 * tables.
	 */
	public String FIELD_IDENTITY = "identity"; //추천친구 identity
	public String FIELD_HPNO = "hpno"; //전화번호
	public String FIELD_PROFILE_IDENTITY = "profile_identity"; //추천친구 identity
	public String FIELD_PROFILE_NICKNAME = "profile_nickname"; //닉네임
	public String FIELD_PROFILE_DESCRIPTION = "profile_description"; //상태메세지
	public String FIELD_PROFILE_NAME = "profile_name"; //이름
	public String FIELD_PROFILE_IMAGE = "profile_image"; //사진 이미지 
	
	public String FIELD_SYNC_YES_NO= "syncYN"; //연락처 매칭 여부

	private String dbName = "Friends.db";
	private String tableName = "recomfriend";

	private SQLiteDatabase database; 
	
	private Context context;
	/**
	 * Last cursor returned by selectDataCursor or selectDB; each new query overwrites this
	 * reference, and closeDB closes only the latest one.
	 */
	private Cursor lastCursor;

	public DBTblRecomApi(Context context){
		this.context = context;
		createoropenDB();
	}
	public void createoropenDB(){

		// openOrCreateDatabase sits outside the try, so a failure to open propagates from the
		// constructor; only errors from the create statement are swallowed.
		database = context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null);
		try {
			// hpno is the primary key, so the table holds at most one row per phone number.
			database.execSQL("create table if not exists "+ tableName + " ( "					
					+ FIELD_HPNO + " text primary key, "
					+ FIELD_IDENTITY + " text, "
					+ FIELD_PROFILE_IDENTITY + " text, "
					+ FIELD_PROFILE_NICKNAME + " text, "
					+ FIELD_PROFILE_DESCRIPTION + " text, "
					+ FIELD_PROFILE_NAME + " text, "
					+ FIELD_PROFILE_IMAGE+ " text, "
					+ FIELD_SYNC_YES_NO + " text);");
		} catch (Exception e) {
			
		}
	}

	public void turnOffSynchronous(){
			if(database != null)
				database.rawQuery("PRAGMA synchronous=OFF", null).close();
	}

	public void deleteDB(){
		// Drops and recreates the table empty; this column list must stay identical to the one in
		// createoropenDB.
		database.execSQL("DROP TABLE IF EXISTS " + tableName);
		database.execSQL("create table if not exists "+ tableName + " ( "
				+ FIELD_HPNO + " text primary key, "
				+ FIELD_IDENTITY + " text, "
				+ FIELD_PROFILE_IDENTITY + " text, "
				+ FIELD_PROFILE_NICKNAME + " text, "
				+ FIELD_PROFILE_DESCRIPTION + " text, "
				+ FIELD_PROFILE_NAME + " text, "
				+ FIELD_PROFILE_IMAGE+ " text, "
				+ FIELD_SYNC_YES_NO + " text);");
	}

	public void closeDB(){
		try{
		// Closes the last handed-out cursor before the database; any error is ignored.
		if(lastCursor != null)
			lastCursor.close();
		database.close();
		}catch(Exception e1){

		}
	}

	public void insertDB(RecomData.Recommendlist tmp) {
		ContentValues sqlValue = new ContentValues();
		// Only non-null values are put, so missing fields are stored as NULL.
		if(tmp.identity != null  ){
			sqlValue.put(FIELD_IDENTITY, tmp.identity);
		}
		if(tmp.hpno != null  ){
			sqlValue.put(FIELD_HPNO, tmp.hpno);
		}
		if(tmp.profile!=null){
			if(tmp.profile.identity != null  ){
				sqlValue.put(FIELD_PROFILE_IDENTITY, tmp.profile.identity);
			}
			if(tmp.profile.nickname != null  ){
				sqlValue.put(FIELD_PROFILE_NICKNAME, tmp.profile.nickname);
			}
			if(tmp.profile.description != null  ){
				sqlValue.put(FIELD_PROFILE_DESCRIPTION, tmp.profile.description);
			}
			if(tmp.profile.name != null  ){
				sqlValue.put(FIELD_PROFILE_NAME, tmp.profile.name);
			}
			if(tmp.profile.image != null  ){
				sqlValue.put(FIELD_PROFILE_IMAGE, tmp.profile.image);
			}
			// syncYN is inside the profile check, so it is stored only when profile is non-null.
			if(tmp.syncYesNo != null  ){
				sqlValue.put(FIELD_SYNC_YES_NO, tmp.syncYesNo);
			}
		}
		// SQLiteDatabase.insert reports failure, such as a second row with the same hpno, by
		// returning -1 rather than throwing; the result is not checked here.
		database.insert(tableName, null, sqlValue);
		sqlValue.clear();
	}

	/**
	 * 추천친구 검색할때 사용
	 * @param likeword
	 * @return
	 */
	public ArrayList<RecomData.Recommendlist> getSearchResult(String likeword) {
		ArrayList<RecomData.Recommendlist> arrayList_db = new ArrayList<RecomData.Recommendlist>();

		try {
			Cursor cursor = selectDB(likeword);
			try {

				// Column indexes 0 to 7 follow the projection order in selectDB, so the two must
				// change together.
				for (int i = 0; i < cursor.getCount(); i++) {
					cursor.moveToPosition(i);
					RecomData.Recommendlist temp_db = new RecomData. Recommendlist();
					RecomData. Recommendlist. Profile temp_profile = new RecomData. Recommendlist. Profile();
					// A null column leaves the matching field at its default.
					if(cursor.getString(0)!=null)
						temp_db.identity = cursor.getString(0);
					if(cursor.getString(1)!=null)
						temp_db.hpno = cursor.getString(1);

					if(cursor.getString(2)!=null)
						temp_profile.identity = cursor.getString(2);
					if(cursor.getString(3)!=null)
						temp_profile.nickname = cursor.getString(3);
					if(cursor.getString(4)!=null)
						temp_profile.description = cursor.getString(4);
					if(cursor.getString(5)!=null)
						temp_profile.name = cursor.getString(5);
					if(cursor.getString(6)!=null)
						temp_profile.image = cursor.getString(6);
					if(cursor.getString(7)!=null)
						temp_db.syncYesNo = cursor.getString(7);
					temp_db.profile = temp_profile;

					arrayList_db.add(temp_db);
				}
			}finally {
				// The cursor is closed here even on error, so lastCursor may afterwards refer to a
				// closed cursor.
				if (cursor != null) cursor.close();
			}
		}
		catch (Exception e) {
			// On any exception the rows read so far are returned, possibly an empty list.
			Timber.w("getSearchResult(): %s", e);
		}
		return arrayList_db;
	}

	/**
	 * identity 가 일치하는 행을 지울때 사용.
	 */
	public void deleteColumn(String item_identity) {
		// Deletes every row whose identity matches; a null identity does nothing.
		if(item_identity == null) {
			return;
		}
		database.delete(tableName, FIELD_IDENTITY 
			+ " = ?", new String[] { item_identity });
	}


	
	public Cursor selectDataCursor(){
		// All rows and columns, unsorted; closeDB closes this cursor only if it is still the
		// latest.
		lastCursor = database.query(tableName, null, null, null, null, null, null);
		return lastCursor;
	}
	
	public Cursor selectDB(String likeword) {
		String[] project = new String[] { FIELD_IDENTITY,
				FIELD_HPNO,
				FIELD_PROFILE_IDENTITY,
				FIELD_PROFILE_NICKNAME,
				FIELD_PROFILE_DESCRIPTION,
				FIELD_PROFILE_NAME, 
				FIELD_PROFILE_IMAGE,
				FIELD_SYNC_YES_NO };
		// Matches likeword anywhere in nickname or name. For example, kim becomes %kim% for both
		// placeholders; a null likeword becomes the pattern %null%, and % or _ inside likeword act
		// as wildcards.
		String selection = FIELD_PROFILE_NICKNAME+ " LIKE ?"+ " OR "+ FIELD_PROFILE_NAME+ " LIKE ?";
        String[] selectionArgs = { "%" + likeword + "%", "%" + likeword + "%"};
		// syncYN descending puts Y rows before N rows, then orders by name ascending within each.
		String sortOrder = FIELD_SYNC_YES_NO+ " DESC, "+ FIELD_PROFILE_NAME+ " ASC";
		lastCursor = database.query(tableName, project, selection, selectionArgs, null, null, sortOrder);
		return lastCursor;
	}


}
