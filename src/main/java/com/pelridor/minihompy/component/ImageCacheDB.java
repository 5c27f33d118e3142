/*
 * An SQLite table maps an image URL to a cache file name of the form "<id>.png", and ids are
 * reused once MAX_ID_NUM is reached. The connection m_db, the id counter and the open flag are
 * static, so every instance shares them. open() must run before any query, insert or delete, and
 * create() and update() call the helper's onCreate and onUpgrade directly on that shared
 * connection. insertImgPath picks the next id, deletes any row already holding it and inserts the
 * URL; the getters look up a URL by exact match.
 */
package com.pelridor.minihompy.component;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ImageCacheDB {
	
	public static String ID = "ID";
	public static String URLDATA = "URLData";
	public static String IMGFILENAME = "ImageName";
	public static final String TABLE_NAME = "imagename_table";
	
	public static final String DATABASE_NAME = "imagecache";
	public static final int DATABASE_VERSION = 2;
	public static final int DATABASE_VERSION_OLD = 1;
	
	public static final int MAX_ID_NUM = 200;

	/**
	 * Last id handed out. It is static and starts at 0, so numbering restarts at 1 in each
	 * process, and deleteTitle clears rows left over with those ids.
	 */
	public static int ID_Index = 0;
	
	public static SQLiteDatabase m_db =null;
	private Context m_Context = null;
	private ImageCache m_ImageCacheDB = null;
	public static boolean m_isDBopen = false;
	
	private String sql = null;
	
	public ImageCacheDB(Context ctx)
	{
		m_Context = ctx;
		m_ImageCacheDB = new ImageCache(m_Context);
	}
	
	/**
	 * An SQLException is swallowed; m_isDBopen then stays as it was and m_db keeps its earlier
	 * value.
	 */
	public ImageCacheDB open() throws SQLException
	{
		try {
			m_db = m_ImageCacheDB.getWritableDatabase();	
			m_isDBopen = true;
		}
		catch (SQLException e)
		{
		}
		return this;
	}
	
	public ImageCacheDB update() throws SQLException 
	{
		
		try{
			// Drops and recreates the table whatever version is stored, so every cached mapping is
			// removed.
			m_ImageCacheDB.onUpgrade(m_db, DATABASE_VERSION_OLD, DATABASE_VERSION);
				
		}catch (SQLException e) {
		}

		return this;
	}
	
	public ImageCacheDB create() throws SQLException
	{
		
		try{
			m_ImageCacheDB.onCreate(m_db);
	
		}catch (SQLException e) {
		}
		return this;
	}
	
	/**
	 * Returns the new row id from SQLiteDatabase.insert, or -1 when the insert fails.
	 */
	public long insertImgPath(String URL) throws SQLException
	{
		Cursor mCursor = null;
		int DB_index = 0;
		try{	
			mCursor = getAllFileName();
			DB_index= mCursor.getCount();
			
			// Up to MAX_ID_NUM rows, the branch below is decided by the counter, not the row
			// count; above it, the row count itself forces the wrap branch.
			if (DB_index <= MAX_ID_NUM)
			{
				DB_index = ID_Index;
			}

		}catch (SQLException e) {
		}finally {
			if (mCursor != null) {
				mCursor.close();	
			}	
		}

		System.out.println("Insert logic : " + ID_Index);
		
		ContentValues initialValues = new ContentValues();
		String temp_file_name = null;
		
		// IDs wrap around once MAX_ID_NUM entries exist; the old row with the reused ID is replaced
		if (DB_index >= MAX_ID_NUM) {
			// Example: with ID_Index at 200 the counter becomes 201 % 200 = 1, so the file is
			// "1.png" and row 1 is replaced; ids run from 1 to 200 before wrapping.
			ID_Index++;
			ID_Index %= MAX_ID_NUM; 
			
			temp_file_name = Integer.toString(ID_Index) + ".png";
			deleteTitle(ID_Index);
		
		} else {
			ID_Index++;
			temp_file_name = Integer.toString(ID_Index) + ".png";
			// Deleting first keeps the insert from failing on the ID primary key when a row with
			// this id already exists.
			deleteTitle(ID_Index);
		}
		
		
		System.out.println("Insert logic_1 : " + ID_Index);
		
		initialValues.put(ID, ID_Index);
		initialValues.put(URLDATA, URL);
		initialValues.put(IMGFILENAME, temp_file_name);
		
		return m_db.insert(TABLE_NAME, null, initialValues);
	}
	
	/**
	 * Returns the file name of the first row whose URL matches exactly, or null when none matches
	 * or the query throws an SQLException.
	 */
	public String getFileName(String URL) throws SQLException
	{
		Cursor mCursor = null;
		String temp_FileName = null;
		
		try{
			mCursor = m_db.query(TABLE_NAME, new String[] { ID, URLDATA, IMGFILENAME },
	                URLDATA + "=?",
					new String[] { URL },
	                null, null, null, null);
		
			if (mCursor != null) {
				mCursor.moveToFirst();
			}
			
			if (mCursor.getCount() > 0) {
				temp_FileName = mCursor.getString(mCursor.getColumnIndex(IMGFILENAME)).toString();
			} 
		}catch (SQLException e) {
		}finally {
			if (mCursor != null) {
				mCursor.close();
			}	
		}
		
		return temp_FileName;
	}
	
	/**
	 * The cursor is returned open and the caller must close it; it is null when the query fails.
	 */
	public Cursor getAllFileName() throws SQLException
	{
		Cursor mCursor = null;
		try{
			
			mCursor = m_db.query(TABLE_NAME, new String[] { ID, URLDATA, IMGFILENAME },
					null,
					null,
					null, null, null, null);
		
			if (mCursor != null) {
				mCursor.moveToFirst();
			}
		}catch (SQLException e) {
			if (mCursor != null) {
				mCursor.close();
				mCursor = null;
			}	
		}
		
		return mCursor;
	}
	
	/**
	 * Same lookup as getFileName, but it returns the ID column as text.
	 */
	public String getIDName(String URL) throws SQLException
	{
		Cursor mCursor = null;
		String temp_IDName = null;
		
		try{
			mCursor = m_db.query(TABLE_NAME, new String[] { ID, URLDATA, IMGFILENAME },
					URLDATA + "=?",
					new String[] { URL },
					null, null, null, null);
		
			if (mCursor != null) {
				mCursor.moveToFirst();
			}
			
			if (mCursor.getCount() > 0) {
				temp_IDName = mCursor.getString(mCursor.getColumnIndex(ID)).toString();
			} 
		}catch (SQLException e) {
		}finally {
			if (mCursor != null) {
				mCursor.close();
			}	
		}
		
		return temp_IDName;
	}
	
	/**
	 * The URL column of a match equals the argument, so a non-null result only confirms that the
	 * URL is cached.
	 */
	public String getURLName(String URL) throws SQLException
	{
		Cursor mCursor = null;
		String temp_URLName = null;
		
		try{
			mCursor = m_db.query(TABLE_NAME, new String[] { ID, URLDATA, IMGFILENAME },
					URLDATA + "=?",
					new String[] { URL },
					null, null, null, null);
			
			if (mCursor != null) {
				mCursor.moveToFirst();
			}
			
			if (mCursor.getCount() > 0) {
				temp_URLName = mCursor.getString(mCursor.getColumnIndex(URLDATA)).toString();
			} 
		}catch (SQLException e) {
		}finally {
			if (mCursor != null) {
				mCursor.close();
			}	
		}
		return temp_URLName;
	}
	
	/**
	 * True when at least one row with this id was removed.
	 */
	public boolean deleteTitle(long Id)
	{
		return m_db.delete(TABLE_NAME, ID + "=" + Id, null) > 0;
	}
	
	/**
	 * m_db is not cleared here, so open() must be called again before the next query or insert.
	 */
	public void close()
	{
		m_ImageCacheDB.close();
		m_isDBopen = false;
	}
	
	public class ImageCache extends SQLiteOpenHelper
	{
		public ImageCache (Context context)
		{
			// Passing DATABASE_VERSION makes the helper run onUpgrade on an existing version-1
			// file when the database is first opened.
			super(context,DATABASE_NAME,null,DATABASE_VERSION);
			m_Context = context;
		}
		
		public ImageCache(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
			super(context, name, factory, version);
			m_Context = context;
		}
		
		@Override
		public void onCreate(SQLiteDatabase db) {
			
			sql = new String();
			// ID is an INTEGER PRIMARY KEY, so each id can hold only one row.
			sql = "CREATE TABLE " +TABLE_NAME +" ("
				+ID+" INTEGER PRIMARY KEY, "
				+URLDATA+" TEXT, "
				+IMGFILENAME+" TEXT);";
		
			try{
			
				db.execSQL(sql);		
			}catch (SQLException e) {
			}
			
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			try{
				// Dropping the table discards all mappings; the image files they name are not
				// touched here.
				db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
				onCreate(db);
			}catch (SQLException e) {
			}
		}
	}
}
