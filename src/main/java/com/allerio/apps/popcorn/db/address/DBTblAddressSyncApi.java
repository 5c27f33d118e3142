/*
 * Stores one address-book sync record per member number in the ADDRESS_SYNC table, and every read
 * and write goes through the inherited mResolver to a content URI built from the inherited
 * AUTHORITY. getContentValue and the cursor readers convert between AddressSync fields and
 * columns. The query helpers serve the lookup, existence and completion checks.
 * updateOrInsertAddressSync first checks whether a row exists for the member and then chooses
 * update or insert. Exceptions are caught inside each method, so callers see false or null
 * instead.
 */
package com.allerio.apps.popcorn.db.address;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

import com.allerio.apps.popcorn.db.common.DBApi;
import com.allerio.apps.popcorn.model.addr.AddressSync;

import timber.log.Timber;

public class DBTblAddressSyncApi extends DBApi<AddressSync> {

	public static final String TABLE_NAME = "ADDRESS_SYNC";

	public static final String COLUMN_ID = BaseColumns._ID;

	public static final String COLUMN_USERNO = "userno";
	public static final String COLUMN_ISALL = "isAll";
	public static final String COLUMN_SYNCTIME = "syncTime";
	public static final String COLUMN_NEXTVALUE = "nextValue";
	public static final String COLUMN_ENDUPDATEDT = "endUpdateDt";
	public static final String COLUMN_LASTSYNCTIME = "lastSyncTime";
	public static final String COLUMN_LASTCONTACTID = "lastContactId";

	/**
	 * 연락처
	 * @param contex
	 */
	public DBTblAddressSyncApi(Context contex) {
		super(contex);
	}

	@Override
	protected ContentValues getContentValue(AddressSync data) {
		// _ID is not put here, so inserts and updates through these values never set or change the
		// row id.
		ContentValues values = new ContentValues();
		values.put(COLUMN_USERNO, data.getUserNo());
		values.put(COLUMN_ISALL, data.getIsAll());
		values.put(COLUMN_SYNCTIME, data.getSyncTime());
		values.put(COLUMN_NEXTVALUE, data.getNextValue());
		values.put(COLUMN_ENDUPDATEDT, data.getEndUpdateDt());
		values.put(COLUMN_LASTSYNCTIME, data.getLastSyncTime());
		values.put(COLUMN_LASTCONTACTID, data.getLastContactId());

		return values;
	}

	@Override
	public Uri getContentURI() {
		return Uri.parse("content://" + AUTHORITY + "/" + TABLE_NAME);
	}

	@Override
	protected AddressSync getData(Cursor c) {
		AddressSync data = new AddressSync();
		// Each column is looked up by name, so the cursor must include every column read here.
		data.setUserNo(c.getString(c.getColumnIndex(COLUMN_USERNO)));
		data.setIsAll(c.getString(c.getColumnIndex(COLUMN_ISALL)));
		data.setSyncTime(c.getString(c.getColumnIndex(COLUMN_SYNCTIME)));
		data.setNextValue(c.getString(c.getColumnIndex(COLUMN_NEXTVALUE)));
		data.setEndUpdateDt(c.getString(c.getColumnIndex(COLUMN_ENDUPDATEDT)));
		data.setLastSyncTime(c.getString(c.getColumnIndex(COLUMN_LASTSYNCTIME)));
		data.setLastContactId(c.getInt(c.getColumnIndex(COLUMN_LASTCONTACTID)));

		return data;
	}

	@Override
	public String[] getField() {
		return new String[] { COLUMN_ID, COLUMN_USERNO, COLUMN_SYNCTIME, COLUMN_NEXTVALUE, COLUMN_ENDUPDATEDT, COLUMN_LASTSYNCTIME, COLUMN_LASTCONTACTID };
	}

	public boolean deleteAddressSync(String user) {
		if (user == null)
			return false;

		boolean result = false;
		try {
			// The member number is bound as a selection argument, not spliced into the SQL text.
			String userno = COLUMN_USERNO + "=?";
			// delete 결과값은 삭제된 행수를 의미한다.
			int update = mResolver.delete(getContentURI(), userno, new String[] { user });

			// Any non-negative row count is a success, so a delete that matches no row (0 rows)
			// still returns true. Only a thrown exception gives false.
			if (update >= 0) {
				result = true;
			}
		}  catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	public Cursor queryAddressSync(String where, String[] values) {
		Cursor c = null;
		try {
			// A null projection requests all columns, which getAddressSync needs because it reads
			// isAll. Any exception is swallowed and c stays null, so callers must handle a null
			// cursor and close a non-null one.
			c = mResolver.query(getContentURI(), null, where, values, null);

		} catch (Exception e){}
		
		return c;
	}

	public Cursor queryAddressSyncByUserNo(String user) {
		if (user == null)
			return null;

		// The caller owns the returned cursor and must close it, as isThereAddressSync does.
		Cursor c = queryAddressSync(COLUMN_USERNO + "=?", new String[] { user });

		return c;
	}

	/**
	 * 로컬 저장소에서 주소록 동기화 정보 조회
	 * 
	 * @param userno
	 *            회원번호
	 * @return 동기화 정보, 없으면 null
	 */
	public AddressSync getAddressSync(String userno) {

		if (userno == null)
			return null;

		AddressSync item = null;
		Cursor cursor = null;

		try {
			// If the query failed, the cursor is null and moveToFirst throws. The catch then
			// leaves item null. Only the first matching row is read, so extra rows for the same
			// member are ignored.
			cursor = queryAddressSync(COLUMN_USERNO + "=?", new String[] { userno });

			if (cursor.moveToFirst()) {
				item = new AddressSync(cursor.getString(cursor.getColumnIndex(COLUMN_USERNO)),
						cursor.getString(cursor.getColumnIndex(COLUMN_ISALL)),
						cursor.getString(cursor.getColumnIndex(COLUMN_SYNCTIME)),
						cursor.getString(cursor.getColumnIndex(COLUMN_NEXTVALUE)),
						cursor.getString(cursor.getColumnIndex(COLUMN_ENDUPDATEDT)),
						cursor.getString(cursor.getColumnIndex(COLUMN_LASTSYNCTIME)),
						cursor.getInt(cursor.getColumnIndex(COLUMN_LASTCONTACTID)));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return item;
	}

	public boolean insertAddressSync(AddressSync item) {
		if (item == null) {
			return false;
		}

		boolean result = false;
		try {
			ContentValues values = getContentValue(item);
			Uri uri = this.mResolver.insert(getContentURI(), values);

			// insert returns the new row's URI. A null URI, or an exception swallowed silently
			// here, gives false.
			if (uri != null) {
				result = true;
			}
		} catch (Exception e) {
		}

		return result;
	}

	public boolean updateAddressSync(AddressSync item) {
		if (item == null) {
			return false;
		}

		boolean result = false;
		try {
			String where = COLUMN_USERNO + "=?";
			ContentValues values = getContentValue(item);
			// update 결과값은 업데이트 된 결과 행수를 의미한다.
			int update = mResolver.update(getContentURI(), values, where, new String[] { item.getUserNo() });

			// As with delete, 0 matched rows still returns true, so updating a member that has no
			// row does not create one.
			if (update >= 0) {
				result = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	public boolean updateOrInsertAddressSync(AddressSync item) {
		if (item == null) {
			return false;
		}

		String user = item.getUserNo();
		// The existence check and the write are two separate resolver round trips.
		boolean addSyncInfo = this.isThereAddressSync(user);
		return addSyncInfo ? updateAddressSync(item) : insertAddressSync(item);
	}

	public boolean isAddressSyncCompleted(String user) {
		boolean rtn = false;

		Cursor cursor = null;
		try {
			// 연락처 db가 있으면 동기화 완료된 경우 cursor가 존재할 것이다.
			StringBuffer sb = new StringBuffer();
			// Builds userno=? and isAll='N'. Example: member 123 counts as completed only if its
			// row has isAll equal to N. A row with Y or NULL does not match.
			sb.append(COLUMN_USERNO).append("=?").append(" and ").append(COLUMN_ISALL).append("=").append("'").append("N").append("'");
			cursor = queryAddressSync(sb.toString(), new String[] { user });

			// A failed query leaves the cursor null, and that reads as not completed.
			if (cursor != null && cursor.getCount() > 0) {
				rtn = true;
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return rtn;
	}

	public boolean isThereAddressSync(String userno) {
		boolean result = false;

		Cursor cursor = null;
		try {
			// A null member number returns a null cursor without querying, so the result is false.
			cursor = queryAddressSyncByUserNo(userno);
			if (cursor != null && cursor.getCount() > 0) {
				result = true;
			}

		} catch (Exception e) {
			Timber.w(e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return result;
	}

}
