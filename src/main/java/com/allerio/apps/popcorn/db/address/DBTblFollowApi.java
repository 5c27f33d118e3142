/*
 * Caches follow lists in the local SQLite file Friends.db, one table per instance, with the table
 * named by the constructor (the following or follower constants). The static isNewApiUse flag
 * chooses between two schemas, the newer one adding a bookmark column. The create, delete and
 * select calls each dispatch on that flag. The flag is shared by all instances, so it must be set
 * before construction and left unchanged while instances are open. insertDB writes rows, the
 * search methods map cursor columns by position into FollowListData.LinkList objects, and closeDB
 * closes the database together with the last cursor kept in the cursor field.
 */
package com.allerio.apps.popcorn.db.address;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.weldedex.minihompy.ilchon.data.FollowListData;

import java.util.ArrayList;

import timber.log.Timber;

public class DBTblFollowApi {

	// 팔로잉
	public static final String TABLE_NAME_FOLLOWING = "following";
	// 팔로워
	public static final String TABLE_NAME_FOLLOWER = "follower";

	/**
	 * Both table constants live in this one database file.
	 */
	private String databaseName = "Friends.db";

	public final String FIELD_CONTENT = "content";
	public final String FIELD_IDENTITY = "identity";
	public final String FIELD_NAME = "name";
	public final String FIELD_USERNO = "userNo";
	public final String FIELD_LINKTYPE = "linkType";
	public final String FIELD_CREATED_DATE = "createdDate";
	public final String FIELD_URL = "url";
	public final String FIELD_MIGRATED = "migrated";
	public final String FIELD_PROFILE_IDENTITY = "profile_identity";
	public final String FIELD_PROFILE_NICKNAME = "profile_nickname";
	public final String FIELD_PROFILE_DESCRIPTION = "profile_description";
	public final String FIELD_PROFILE_NAME = "profile_name";
	public final String FIELD_PROFILE_IMAGE = "profile_image";
	public final String FIELD_BOOKMARK = "bookmark";

	private SQLiteDatabase database;
	/**
	 * Holds the most recent cursor from selectDataCursor or any select method. Each call
	 * overwrites it, and closeDB closes only the one held at that moment.
	 */
	private Cursor cursor;

	private String tableName = "";
	private Context context;

	/**
	 * This choice drives the table schema, the columns requested and whether index 13 is read.
	 * Changing it after a table was built changes which schema the next open expects.
	 */
	public static boolean isNewApiUse = true;

	public DBTblFollowApi(Context context, String tableName) {
		this.context = context;
		this.tableName = tableName;
		// The database is opened in the constructor, so a new instance is ready for queries at
		// once.
		createoropenDB();
	}
	
	public boolean isColumnExists(String tableName, String columnName) {
	    Cursor cursor = database.rawQuery("PRAGMA table_info(" + tableName + ")", null);
	    if (cursor != null) {
	        while (cursor.moveToNext()) {
	            String name = cursor.getString(cursor.getColumnIndex("name"));
	            // The comparison ignores case, so Bookmark or BOOKMARK also match.
	            if (columnName.equalsIgnoreCase(name)) {
	                cursor.close();
	                return true;
	            }
	        }
	    }
	    if (cursor != null) {
	        cursor.close();
	    }
	    return false;
	}
	
	public boolean isBookmarkColumn() {
        return isColumnExists(tableName, "bookmark");
	}
	
	public void createoropenDB() {
        if (isNewApiUse) {
            createoropenDBNew();
        } else {
            createoropenDBOld();
        }
	}

    public void createoropenDBOld() {
        database = context.openOrCreateDatabase(databaseName,
                Context.MODE_NO_LOCALIZED_COLLATORS, null);
        try {
            StringBuffer sb = new StringBuffer();
            sb.append("create table if not exists ").append(tableName).append(" ");
            // profile_identity is the primary key, so each profile appears at most once per table.
            sb.append("( profile_identity text primary key, ");
            sb.append("content text, ");
            sb.append("identity text, ");
            sb.append("name text, ");
            sb.append("userNo text, ");
            sb.append("linkType text, ");
            sb.append("createdDate text, ");
            sb.append("url text, ");
            sb.append("profile_nickname text, ");
            sb.append("profile_description text, ");
            sb.append("profile_name text, ");
            sb.append("profile_image text, ");
            sb.append("migrated text");
            sb.append(");");
            database.execSQL(sb.toString());

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    
    public void createoropenDBNew() {
        database = context.openOrCreateDatabase(databaseName,
                Context.MODE_NO_LOCALIZED_COLLATORS, null);
        // A missing column covers two cases: a first run where the table does not exist yet, and a
        // table built with the old schema. In both cases deleteDBNew drops and rebuilds the table
        // with bookmark, so rows stored under the old schema are discarded. Example: on a first
        // run table_info returns no rows, DROP TABLE throws and is caught, then the new table is
        // created.
        if (!isBookmarkColumn()) {
            Timber.d("bookmark column not exists");
            deleteDBNew();
            
            return;
        } 
        
        Timber.d("bookmark column exists");
        // The table already has bookmark at this point, so create if not exists leaves it and its
        // rows unchanged.
        try {
            StringBuffer sb = new StringBuffer();
            sb.append("create table if not exists ").append(tableName).append(" ");
            sb.append("( profile_identity text primary key, ");
            sb.append("content text, ");
            sb.append("identity text, ");
            sb.append("name text, ");
            sb.append("userNo text, ");
            sb.append("linkType text, ");
            sb.append("createdDate text, ");
            sb.append("url text, ");
            sb.append("profile_nickname text, ");
            sb.append("profile_description text, ");
            sb.append("profile_name text, ");
            sb.append("profile_image text, ");
            sb.append("migrated text, ");
            sb.append("bookmark text");
            sb.append(");");
            database.execSQL(sb.toString());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public void turnOffSynchronous() {
        // Does nothing until a database has been opened. The returned cursor is closed at once
        // because nothing is read from it.
        if (this.database != null) {
            this.database.rawQuery("PRAGMA synchronous=OFF", null).close();
        }
    }

	public void deleteDB() {
        if (isNewApiUse) {
            deleteDBNew();
        } 
        else {
            deleteDBOld();
        }
	}
	
    /**
     * Empties the table by dropping it and re-creating it in the old schema, without bookmark. A
     * DROP failure, for example when the table is absent, is only printed. A failure in the create
     * statement below is not caught and reaches the caller.
     */
    public void deleteDBOld() {
        try {
            database.execSQL("DROP TABLE " + tableName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reopens the file with MODE_PRIVATE and replaces the database field before the create
        // runs.
        database = context.openOrCreateDatabase(databaseName,
                Context.MODE_PRIVATE, null);
        StringBuffer sb = new StringBuffer();
        sb.append("create table if not exists ").append(tableName).append(" ");
        sb.append("( profile_identity text primary key, ");
        sb.append("content text, ");
        sb.append("identity text, ");
        sb.append("name text, ");
        sb.append("userNo text, ");
        sb.append("linkType text, ");
        sb.append("createdDate text, ");
        sb.append("url text, ");
        sb.append("profile_nickname text, ");
        sb.append("profile_description text, ");
        sb.append("profile_name text, ");
        sb.append("profile_image text, ");
        sb.append("migrated text");
        sb.append(");");
        database.execSQL(sb.toString());
    }
    
    /**
     * Does the same as deleteDBOld but keeps the current database handle and re-creates the table
     * with bookmark. createoropenDBNew calls it to rebuild a table that lacks that column.
     */
    public void deleteDBNew() {
        try {
            database.execSQL("DROP TABLE " + tableName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        StringBuffer sb = new StringBuffer();
        sb.append("create table if not exists ").append(tableName).append(" ");
        sb.append("( profile_identity text primary key, ");
        sb.append("content text, ");
        sb.append("identity text, ");
        sb.append("name text, ");
        sb.append("userNo text, ");
        sb.append("linkType text, ");
        sb.append("createdDate text, ");
        sb.append("url text, ");
        sb.append("profile_nickname text, ");
        sb.append("profile_description text, ");
        sb.append("profile_name text, ");
        sb.append("profile_image text, ");
        sb.append("migrated text, ");
        sb.append("bookmark text");
        sb.append(");");
        database.execSQL(sb.toString());
    }

	/**
	 * Closes the stored cursor and then the database. Every exception is ignored silently,
	 * including the one from a null database. After this the instance cannot run queries until
	 * createoropenDB opens the database again.
	 */
	public void closeDB() {
		try {
			if (cursor != null)
				cursor.close();
			database.close();
		} catch (Exception e) {
		}
	}

	public void insertDB(FollowListData.LinkList link) {
		// link must not be null. Only non-null fields are put, so missing ones become NULL
		// columns.
		ContentValues values = new ContentValues();
		if (link.content != null)
			values.put(FIELD_CONTENT, link.content);
		if (link.identity != null)
			values.put(FIELD_IDENTITY, link.identity);
		if (link.name != null)
			values.put(FIELD_NAME, link.name);
		if (link.userNo != null)
			values.put(FIELD_USERNO, link.userNo);
		if (link.linkType != null)
			values.put(FIELD_LINKTYPE, link.linkType);
		if (link.createdDate != null)
			values.put(FIELD_CREATED_DATE, link.createdDate);
		if (link.url != null)
			values.put(FIELD_URL, link.url);
		if (link.profile != null) {
			if (link.profile.identity != null)
				values.put(FIELD_PROFILE_IDENTITY, link.profile.identity);
			if (link.profile.nickname != null)
				values.put(FIELD_PROFILE_NICKNAME, link.profile.nickname);
			if (link.profile.description != null)
				values.put(FIELD_PROFILE_DESCRIPTION, link.profile.description);
			if (link.profile.name != null)
				values.put(FIELD_PROFILE_NAME, link.profile.name);
			if (link.profile.image != null)
				values.put(FIELD_PROFILE_IMAGE, link.profile.image);
		}
		if (link.mig != null)
			values.put(FIELD_MIGRATED, link.mig);
		// bookmark is put even when it is null, but only under the new schema, because the old
		// table has no such column.
		if (isNewApiUse) {
		    values.put(FIELD_BOOKMARK, link.bookmark);
		}
		
		// profile_identity is the primary key, and SQLiteDatabase.insert signals a constraint
		// failure by returning -1 instead of throwing. That result is dropped, so inserting an
		// already stored profile keeps the old row unchanged.
		database.insert(tableName, null, values);
		values.clear();

	}

	public ArrayList<FollowListData.LinkList> getSearchResult(String keyword) {
		ArrayList<FollowListData.LinkList> data_list = new ArrayList<>();
		FollowListData.LinkList link;
		// Columns are read by position, so indexes 0 to 13 must follow the column array order in
		// selectDBOld and selectDBNew: content, identity, name, userNo, linkType, createdDate,
		// url, the five profile columns, migrated, then bookmark at 13 in the new list only. No
		// match gives an empty list.
		Cursor cursor = selectDB(keyword);
		for (int i = 0; i < cursor.getCount(); i++) {
			cursor.moveToPosition(i);
			link = new FollowListData.LinkList();
			if (cursor.getString(0) != null)
				link.content = cursor.getString(0);
			if (cursor.getString(1) != null)
				link.identity = cursor.getString(1);
			if (cursor.getString(2) != null)
				link.name = cursor.getString(2);
			if (cursor.getString(3) != null)
				link.userNo = cursor.getString(3);
			if (cursor.getString(4) != null)
				link.linkType = cursor.getString(4);
			if (cursor.getString(5) != null)
				link.createdDate = cursor.getString(5);
			if (cursor.getString(6) != null)
				link.url = cursor.getString(6);
			// A Profile is always attached, even when every profile column is NULL.
			FollowListData.LinkList.Profile profile = new FollowListData.LinkList.Profile();
			if (cursor.getString(7) != null)
				profile.identity = cursor.getString(7);
			if (cursor.getString(8) != null)
				profile.nickname = cursor.getString(8);
			if (cursor.getString(9) != null)
				profile.description = cursor.getString(9);
			if (cursor.getString(10) != null)
				profile.name = cursor.getString(10);
			if (cursor.getString(11) != null)
				profile.image = cursor.getString(11);
			if (cursor.getString(12) != null)
				link.mig = cursor.getString(12);
			
			// Index 13 exists only in the new column list, so the flag is tested before the column
			// is read.
			if (isNewApiUse && cursor.getString(13) != null) {
			    link.bookmark = cursor.getString(13);
			}
			       
			link.profile = profile;
			data_list.add(link);

		}
		cursor.close();
		return data_list;
	}

	public ArrayList<FollowListData.LinkList> getSearchResultById(String keyword) {
		ArrayList<FollowListData.LinkList> data_list = new ArrayList<>();
		FollowListData.LinkList link;
		// Matches profile_identity exactly, and because that column is the primary key the list
		// has at most one entry.
		Cursor cursor = selectDBById(keyword);
		for (int i = 0; i < cursor.getCount(); i++) {
			cursor.moveToPosition(i);
			link = new FollowListData.LinkList();
			if (cursor.getString(0) != null)
				link.content = cursor.getString(0);
			if (cursor.getString(1) != null)
				link.identity = cursor.getString(1);
			if (cursor.getString(2) != null)
				link.name = cursor.getString(2);
			if (cursor.getString(3) != null)
				link.userNo = cursor.getString(3);
			if (cursor.getString(4) != null)
				link.linkType = cursor.getString(4);
			if (cursor.getString(5) != null)
				link.createdDate = cursor.getString(5);
			if (cursor.getString(6) != null)
				link.url = cursor.getString(6);
			FollowListData.LinkList.Profile profile = new FollowListData.LinkList.Profile();
			if (cursor.getString(7) != null)
				profile.identity = cursor.getString(7);
			if (cursor.getString(8) != null)
				profile.nickname = cursor.getString(8);
			if (cursor.getString(9) != null)
				profile.description = cursor.getString(9);
			if (cursor.getString(10) != null)
				profile.name = cursor.getString(10);
			if (cursor.getString(11) != null)
				profile.image = cursor.getString(11);
			if (cursor.getString(12) != null)
				link.mig = cursor.getString(12);
			
			if (isNewApiUse && cursor.getString(13) != null) {
			    link.bookmark = cursor.getString(13);
			}

			link.profile = profile;
			data_list.add(link);

		}
		cursor.close();
		return data_list;
	}

	public void deleteColumn(String s) {
		String[] whereArgs = { s };
		// Removes the row whose profile_identity equals s. No match deletes nothing.
		database.delete(tableName, FIELD_PROFILE_IDENTITY + " = ?", whereArgs);
	}

	public Cursor selectDataCursor() {
		// Returns all columns in table order with no filter. The caller reads the cursor, and it
		// also stays in the cursor field for closeDB.
		cursor = database.query(tableName, null, null, null, null, null, null);
		return cursor;
	}

	public Cursor selectDB(String param) {
	    if (isNewApiUse) {
	        return selectDBNew(param);
	    } else {
	        return selectDBOld(param);
	    }
	}
	
    public Cursor selectDBOld(String param) {
        String[] columns = { FIELD_CONTENT, FIELD_IDENTITY, FIELD_NAME,
                FIELD_USERNO, FIELD_LINKTYPE, FIELD_CREATED_DATE, FIELD_URL,
                FIELD_PROFILE_IDENTITY, FIELD_PROFILE_NICKNAME,
                FIELD_PROFILE_DESCRIPTION, FIELD_PROFILE_NAME,
                FIELD_PROFILE_IMAGE, FIELD_MIGRATED };
        final String SQL_WHERE = FIELD_PROFILE_NICKNAME + " LIKE ? OR "
                + FIELD_PROFILE_NAME + " LIKE ?";
        // Example: param kim gives %kim% for both arguments, matching any nickname or profile name
        // that contains kim. A null param becomes the text null inside the pattern through string
        // concatenation.
        String[] SQL_WHERE_ARGS = { "%" + param +"%", "%" + param + "%" };
        // Sorts by migrated descending first, so NULL migrated values, which SQLite ranks lowest,
        // come last. Ties are ordered by profile_name ascending.
        cursor = database.query(tableName, columns, SQL_WHERE, SQL_WHERE_ARGS,
                null, null, FIELD_MIGRATED + " desc, " + FIELD_PROFILE_NAME
                        + " ASC");

        return cursor;
    }
    
    public Cursor selectDBNew(String param) {
        // Uses the same filter and order as selectDBOld, with bookmark added as column 13.
        String[] columns = { FIELD_CONTENT, FIELD_IDENTITY, FIELD_NAME,
                FIELD_USERNO, FIELD_LINKTYPE, FIELD_CREATED_DATE, FIELD_URL,
                FIELD_PROFILE_IDENTITY, FIELD_PROFILE_NICKNAME,
                FIELD_PROFILE_DESCRIPTION, FIELD_PROFILE_NAME,
                FIELD_PROFILE_IMAGE, FIELD_MIGRATED, FIELD_BOOKMARK };
        final String SQL_WHERE = FIELD_PROFILE_NICKNAME + " LIKE ? OR "
                + FIELD_PROFILE_NAME + " LIKE ?";
        String[] SQL_WHERE_ARGS = { "%" + param +"%", "%" + param + "%" };
        cursor = database.query(tableName, columns, SQL_WHERE, SQL_WHERE_ARGS,
                null, null, FIELD_MIGRATED + " desc, " + FIELD_PROFILE_NAME
                        + " ASC");

        return cursor;
    }
    
    public Cursor selectDBById(String identity) {
        if (isNewApiUse) {
            return selectDBByIdNew(identity);
        } else {
            return selectDBByIdOld(identity);
        }
    } 

	public Cursor selectDBByIdOld(String keyword) {
		String[] columns = { FIELD_CONTENT, FIELD_IDENTITY, FIELD_NAME,
				FIELD_USERNO, FIELD_LINKTYPE, FIELD_CREATED_DATE, FIELD_URL,
				FIELD_PROFILE_IDENTITY, FIELD_PROFILE_NICKNAME,
				FIELD_PROFILE_DESCRIPTION, FIELD_PROFILE_NAME,
				FIELD_PROFILE_IMAGE, FIELD_MIGRATED };
		// Exact match on the primary key.
		String SQL_WHERE = FIELD_PROFILE_IDENTITY + " =?";
		String[] SQL_WHERE_ARGS = { keyword };
		cursor = database.query(tableName, columns, SQL_WHERE, SQL_WHERE_ARGS,
				null, null, null);

		return cursor;
	}
	
	public Cursor selectDBByIdNew(String keyword) {
        String[] columns = { FIELD_CONTENT, FIELD_IDENTITY, FIELD_NAME,
                FIELD_USERNO, FIELD_LINKTYPE, FIELD_CREATED_DATE, FIELD_URL,
                FIELD_PROFILE_IDENTITY, FIELD_PROFILE_NICKNAME,
                FIELD_PROFILE_DESCRIPTION, FIELD_PROFILE_NAME,
                FIELD_PROFILE_IMAGE, FIELD_MIGRATED, FIELD_BOOKMARK };
        String SQL_WHERE = FIELD_PROFILE_IDENTITY + " =?";
        String[] SQL_WHERE_ARGS = { keyword };
        cursor = database.query(tableName, columns, SQL_WHERE, SQL_WHERE_ARGS,
                null, null, null);

        return cursor;
    }
	
	public void updateBookmark(String keyword, boolean isBookMark) {
	    try {
	        // Stores the text true or false, which is what selectDBByBookmark compares against.
	        String bookMarkStr = (isBookMark) ? "true" : "false";
	        // The match is on identity, not on the primary key profile_identity, so every row with
	        // that identity value changes, or none if no row has it. Under the old schema the
	        // missing column makes the update throw, and the exception is only printed.
	        String whereCallback = "identity=?";
	        ContentValues values = new ContentValues();
	        values.put(FIELD_BOOKMARK, bookMarkStr);
	        database.update(tableName, values, whereCallback, new String[] { keyword});
	    } catch (Exception e) {
	        e.printStackTrace();
	    }
	}
	
	public ArrayList<FollowListData.LinkList> getSearchBookmark() {
        ArrayList<FollowListData.LinkList> data_list = new ArrayList<>();
	    // Under the old schema there is no bookmark column, so the method returns an empty list
	    // without querying.
	    if (!isNewApiUse) {
	        return data_list;
	    }
	    
        FollowListData.LinkList link;
        Cursor cursor = selectDBByBookmark();
        for (int i = 0; i < cursor.getCount(); i++) {
            cursor.moveToPosition(i);
            link = new FollowListData.LinkList();
            if (cursor.getString(0) != null)
                link.content = cursor.getString(0);
            if (cursor.getString(1) != null)
                link.identity = cursor.getString(1);
            if (cursor.getString(2) != null)
                link.name = cursor.getString(2);
            if (cursor.getString(3) != null)
                link.userNo = cursor.getString(3);
            if (cursor.getString(4) != null)
                link.linkType = cursor.getString(4);
            if (cursor.getString(5) != null)
                link.createdDate = cursor.getString(5);
            if (cursor.getString(6) != null)
                link.url = cursor.getString(6);
            FollowListData.LinkList.Profile profile = new FollowListData.LinkList.Profile();
            if (cursor.getString(7) != null)
                profile.identity = cursor.getString(7);
            if (cursor.getString(8) != null)
                profile.nickname = cursor.getString(8);
            if (cursor.getString(9) != null)
                profile.description = cursor.getString(9);
            if (cursor.getString(10) != null)
                profile.name = cursor.getString(10);
            if (cursor.getString(11) != null)
                profile.image = cursor.getString(11);
            if (cursor.getString(12) != null)
                link.mig = cursor.getString(12);
            
            if (isNewApiUse && cursor.getString(13) != null) {
                link.bookmark = cursor.getString(13);
            }
                   
            link.profile = profile;
            data_list.add(link);

        }
        cursor.close();
        return data_list;
	}
    	
    public Cursor selectDBByBookmark() {
        String[] columns = { FIELD_CONTENT, FIELD_IDENTITY, FIELD_NAME,
                FIELD_USERNO, FIELD_LINKTYPE, FIELD_CREATED_DATE, FIELD_URL,
                FIELD_PROFILE_IDENTITY, FIELD_PROFILE_NICKNAME,
                FIELD_PROFILE_DESCRIPTION, FIELD_PROFILE_NAME,
                FIELD_PROFILE_IMAGE, FIELD_MIGRATED, FIELD_BOOKMARK };
        // Only rows whose bookmark text is exactly true are returned. Rows with false or NULL are
        // left out.
        String SQL_WHERE = FIELD_BOOKMARK + " =?";
        String[] SQL_WHERE_ARGS = { "true" };
        cursor = database.query(tableName, columns, SQL_WHERE, SQL_WHERE_ARGS,
                null, null, null);

        return cursor;
    }

	public int selectCount() {
	    
		// count(*) returns one row with one column even for an empty table, giving 0.
		String SQL_COUNT = "select count(*) from " + tableName;
		Cursor cursor = database.rawQuery(SQL_COUNT, null);
		int count = 0;

		if (cursor == null) {
			return 0;
		}

		// The guard returns 0 if the result is shaped differently. The cursor is closed before
		// returning.
		if (cursor.getCount() > 0 && cursor.getColumnCount() > 0) {
			cursor.moveToFirst();
			count = cursor.getInt(0);
		}

		cursor.close();

		return count;
	}

}
