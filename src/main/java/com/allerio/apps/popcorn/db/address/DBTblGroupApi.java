/*
 * Reads and writes address-group rows of the ADDRESS_GROUP table through the ContentResolver
 * inherited from DBApi, reaching it by a content URI built from the inherited AUTHORITY.
 * getContentValue and getData translate between GroupItem and table columns, and getField supplies
 * the matching projection. The insert, update, delete and query helpers build where clauses keyed
 * on userNo and groupNo through appendEquals, which keeps each ? placeholder paired with its
 * argument. Most helpers catch exceptions and report failure as false or null. Methods that return
 * a Cursor leave closing it to the caller.
 */
package com.allerio.apps.popcorn.db.address;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

import com.allerio.apps.popcorn.db.common.DBApi;
import com.allerio.apps.popcorn.model.addr.GroupItem;

import java.util.ArrayList;
import java.util.List;

public class DBTblGroupApi extends DBApi<GroupItem> {
	
	public static final String TABLE_NAME = "ADDRESS_GROUP";
	/**
	 * @desc	사용자 번호
	 */
	public static final String COLUMN_USERNO = "userNo";
	/**
	 * @desc	그룹 번호
	 */
	public static final String COLUMN_GROUPNO = "groupNo";
	/**
	 * @desc	그룹 명
	 */
	public static final String COLUMN_GROUPNAME = "groupName";
	/**
	 * @desc	그룹 설명
	 */
	public static final String COLUMN_DESCRIPTION = "description";
	
	/**
	 * @desc	그룹 이미지
	 */
	public static final String COLUMN_THUMBNAIL = "thumbnail";
	/**
	 * @desc	그룹 이미지(원본)
	 */
	public static final String COLUMN_THUMBNAILLARGE = "thumbnailLarge";
	/**
	 * @desc	멤버 수
	 */
	public static final String COLUMN_MEMBERCNT = "memberCnt";
	/**
	 * @desc	삭제 여부
	 */
	public static final String COLUMN_ISDEL = "isDel";
	/**
	 * @desc	수정일
	 */
	public static final String COLUMN_UPDATEDT = "updateDt";
	/**
	 * @desc	친구와 관계코드
	 */
	public static final String COLUMN_RELATIONCODE = "relationCd";	
	
	/**
	 * _id from BaseColumns is included in getField so reads carry the row id, but getContentValue
	 * never writes it.
	 */
	public static final String COLUMN_ID = BaseColumns._ID;
	/**
	 * @desc	편집 상태값
	 */
	public static final String COLUMN_EDITSTATUS = "editStatus";
	
	public DBTblGroupApi(Context context) {
		super(context);		
	}

	@Override
	protected ContentValues getContentValue(GroupItem value) {
		// Builds the column map used for both insert and update. The description and editStatus
		// columns are not put here; editStatus is added separately by insertAddrGroup and by the
		// status-only updateAddrGroup.
		ContentValues cValues = new ContentValues();
		
		cValues.put(COLUMN_USERNO, value.getUserNo());
		cValues.put(COLUMN_GROUPNO, value.getGroupNo());
		cValues.put(COLUMN_GROUPNAME, value.getGroupName());
		
		cValues.put(COLUMN_THUMBNAIL, value.getThumbnail());
		cValues.put(COLUMN_THUMBNAILLARGE, value.getThumbnailLarge());
		
		cValues.put(COLUMN_MEMBERCNT, value.getMemberCnt());
		cValues.put(COLUMN_ISDEL, value.getIsDel());
		cValues.put(COLUMN_UPDATEDT, value.getUpdateDt());
		cValues.put(COLUMN_RELATIONCODE, value.getRelationCd());
		
		return cValues;
	}

	@Override
	public Uri getContentURI() {
		Uri uri = Uri.parse("content://"+ AUTHORITY+ "/"+ TABLE_NAME);
		return uri;
	}

	@Override
	protected GroupItem getData(Cursor cursor) {
		GroupItem obj = new GroupItem();
		// Each column is looked up by name, so the cursor must carry every column getData reads;
		// memberCnt is read as text like the rest.
		obj.setUserNo(cursor.getString(cursor.getColumnIndex(COLUMN_USERNO)));
		obj.setGroupNo(cursor.getString(cursor.getColumnIndex(COLUMN_GROUPNO)));
		obj.setGroupName(cursor.getString(cursor.getColumnIndex(COLUMN_GROUPNAME)));
		
		obj.setThumbnail(cursor.getString(cursor.getColumnIndex(COLUMN_THUMBNAIL)));
		obj.setThumbnailLarge(cursor.getString(cursor.getColumnIndex(COLUMN_THUMBNAILLARGE)));
		
		obj.setMemberCnt(cursor.getString(cursor.getColumnIndex(COLUMN_MEMBERCNT)));
		obj.setIsDel(cursor.getString(cursor.getColumnIndex(COLUMN_ISDEL)));
		obj.setUpdateDt(cursor.getString(cursor.getColumnIndex(COLUMN_UPDATEDT)));
		obj.setRelationCd(cursor.getString(cursor.getColumnIndex(COLUMN_RELATIONCODE)));
		return obj;
	}

	@Override
	public String[] getField() {
		// Projection for reads that feed getData: the columns written by getContentValue plus _id.
		return new String[] {COLUMN_ID
				, COLUMN_USERNO
				, COLUMN_GROUPNO
				, COLUMN_GROUPNAME
				
				, COLUMN_THUMBNAIL
				, COLUMN_THUMBNAILLARGE
				
				, COLUMN_MEMBERCNT
				, COLUMN_ISDEL
				, COLUMN_UPDATEDT
				, COLUMN_RELATIONCODE
				};
	}
	
	/**
	 * @desc GroupItem 객체 => AddrMapping 테이블의 ContentValue 로 반환
	 * @param value
	 * @param addrNo
	 * @return
	 */
	public ContentValues getContentValueForAddrMapping(GroupItem value, String addrNo) {
		// Only the two group keys plus addrNo are put, producing a row that links one address to
		// this group.
		ContentValues cValues = new ContentValues();
		
		cValues.put(COLUMN_GROUPNO, value.getGroupNo());
		cValues.put(COLUMN_USERNO, value.getUserNo());
		cValues.put("addrNo", addrNo);
		return cValues;
	}
	
	public boolean insertAddrGroup(GroupItem value, boolean isEdited) {
		boolean iResult = false;
		Uri uResult = null;
		try { 
			// A null item or any thrown exception yields false; success means the resolver
			// returned a non-null row URI.
			if(value == null) { return false; }	
			ContentValues cValues = getContentValue(value);
			// isEdited marks the new row with editStatus N; when false, the column is left out of
			// the insert.
			if(isEdited) {
				cValues.put(COLUMN_EDITSTATUS, "N");
			}
			uResult = mResolver.insert(getContentURI(), cValues);
			if(uResult != null) {
				iResult = true;
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return iResult;
	}
	
	public Cursor queryAddrGroup(String[] projection, String selection, String[] selectionArgs, String sortColumn, boolean isAscending) {
		Cursor cursor = null;
		// A sort order is built only when sortColumn is set, ascending or descending by isAscending.
		// Otherwise null is passed and the provider's default order is kept.
		String sOrder = (sortColumn != null) ? sortColumn + " " + (isAscending ? "ASC" : "DESC") : null;
		try { 
			// Exceptions are printed and null is returned; a non-null cursor must be closed by the
			// caller.
			cursor = mResolver.query(getContentURI(), projection, selection , selectionArgs, sOrder);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cursor;
	}
	
	public boolean insertOrDeleteAddrGroup(String userNo, List<GroupItem> listItem, boolean isEdited) {
		boolean bReulst = false;
		// Each item is stamped with userNo before its own insert or delete, so the caller's items
		// are changed in place.
		if(listItem == null) { return false; }
		try { 
			int nSize = listItem.size();
			if(nSize > 0) {
				for(GroupItem item:listItem) {
					item.setUserNo(userNo);
					// isDel Y removes the group row matched by userNo and groupNo; any other
					// value, including null, inserts the item.
					if("Y".equals(item.getIsDel())) {
						bReulst = deleteAddrGroup(item);
					}
					else {
						bReulst = insertAddrGroup(item, isEdited);
					}
					// Processing stops at the first failure and earlier items stay applied. For
					// example, with three items where the second insert fails, the first is
					// stored, the third is never tried, and false is returned.
					if(bReulst == false) {
						break;
					}
				}
			}
			else {
				// An empty list counts as success with no resolver calls.
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			bReulst = false;
		}
		return bReulst;
	}
	
	public boolean updateAddrGroup(GroupItem value) {
		boolean bReturn = false;
		int nResult = -1;
		
		// Updates the row matching userNo and groupNo with every column getContentValue writes. A
		// null value returns false without a query; any count of zero or more, including no
		// matching row, returns true; exceptions are swallowed and give false.
		if(value == null) { return false; }
		try { 
			StringBuffer sbWhere = new StringBuffer();			
			List<String> args = new ArrayList<String>();
			appendEquals(sbWhere, DBTblGroupApi.COLUMN_USERNO, value.getUserNo(), args);
			sbWhere.append(" and ");
			appendEquals(sbWhere, DBTblGroupApi.COLUMN_GROUPNO, value.getGroupNo(), args);
			ContentValues cValues = getContentValue(value);
			nResult = mResolver.update(getContentURI(), cValues, sbWhere.toString(), args.toArray(new String[args.size()]));
			if(nResult >= 0) {
				bReturn = true;
			}
			
		} catch (Exception e) {
		}
		return bReturn;
	}
	
	public boolean updateAddrGroup(String status) {
		boolean bReturn = false;
		int nResult = -1;
		
		if(status == null) { return false; }
		try { 
			// No where clause is passed, so editStatus is set to status on every row this URI
			// reaches; a null status returns false first.
			ContentValues cValues = new ContentValues();
			cValues.put(COLUMN_EDITSTATUS, status);
			
			nResult = mResolver.update(getContentURI(), cValues, null, null);
			if(nResult >= 0) {
				bReturn = true;
			}
			
		} catch (Exception e) {
		}
		return bReturn;
	}
	
	public boolean deleteAddrGroup(String where, String[] args) {
		boolean iResult = false;
		try {
			int result;
			result = mResolver.delete(getContentURI(), where, args);
			// A count of zero still returns true, so true only means the delete ran without an
			// exception.
			if(result >= 0) {
				iResult = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return iResult;
	}
		
	public boolean deleteAddrGroup(GroupItem value) {
		StringBuffer sbWhere = new StringBuffer();
		List<String> args = new ArrayList<String>();
		// value must not be null: it is dereferenced here, outside any try block, before the
		// delete runs.
		appendEquals(sbWhere, COLUMN_USERNO, value.getUserNo(), args);
		sbWhere.append(" and ");
		appendEquals(sbWhere, COLUMN_GROUPNO, value.getGroupNo(), args);
		return deleteAddrGroup(sbWhere.toString(), args.toArray(new String[args.size()]));
	}
	
	public boolean deleteAddrGroupByGroupNo(String userNo, String groupNo) {
		StringBuffer sbWhere = new StringBuffer();
		List<String> args = new ArrayList<String>();
		// Same userNo and groupNo condition as deleteAddrGroup(GroupItem), taking the keys
		// directly.
		appendEquals(sbWhere, COLUMN_USERNO, userNo, args);
		sbWhere.append(" and ");
		appendEquals(sbWhere, COLUMN_GROUPNO, groupNo, args);
		return deleteAddrGroup(sbWhere.toString(), args.toArray(new String[args.size()]));
	}
	
	public Cursor queryAddrGroup(String userNo, String groupNo) {
		// A null groupNo returns null with no query; a null userNo is still accepted and written
		// inline by appendEquals.
		if(groupNo == null) { return null; }
		StringBuffer sbWhere = new StringBuffer();
		List<String> args = new ArrayList<String>();
		appendEquals(sbWhere, COLUMN_USERNO, userNo, args);
		sbWhere.append(" and ");
		appendEquals(sbWhere, COLUMN_GROUPNO, groupNo, args);
		// Returns all columns in the provider's default order; the caller owns the returned
		// cursor.
		return queryAddrGroup(null, sbWhere.toString(), args.toArray(new String[args.size()]), null, true);
	}
	
	public boolean isThereAddrGroup(String userNo, String groupNo) {
		boolean bReturn = false;
		Cursor cursor = null;
		try {
			cursor = queryAddrGroup(userNo, groupNo);
			// True only when at least one row matches; a null cursor or an exception gives false,
			// and a non-null cursor is closed in finally.
			if(cursor != null) {
				if(cursor.getCount() > 0) {
					bReturn = true;
				}
			}
		} catch (Exception e) {
		} finally {
			if(cursor != null) {
				cursor.close();
			}
		}
		
		return bReturn;
	}
	
	public GroupItem getGroupItem(String userNo, String groupNo) {
		GroupItem gItem = null;
		Cursor cursor = null;
		try {
			StringBuffer sbWhere = new StringBuffer();
			List<String> args = new ArrayList<String>();
			appendEquals(sbWhere, COLUMN_USERNO, userNo, args);
			sbWhere.append(" and ");
			appendEquals(sbWhere, COLUMN_GROUPNO, groupNo, args);
			cursor = mResolver.query(getContentURI(), getField(), sbWhere.toString(), args.toArray(new String[args.size()]), null);
			if(cursor != null) {
				// The result of moveToFirst is not checked: with no matching row, reading the
				// cursor throws, the exception is printed, and null is returned. With several
				// matches only the first row is used.
				cursor.moveToFirst();
				gItem = getData(cursor);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(cursor != null) {
				cursor.close();
			}
		}
		return gItem;
	}
	
	public Cursor getGroupList(String userNo) {
		if(userNo == null) { return null; }
		StringBuffer sbWhere = new StringBuffer();
		List<String> args = new ArrayList<String>();
		appendEquals(sbWhere, COLUMN_USERNO, userNo, args);
		// Rows for one user sorted by groupName ascending; a null userNo returns null, and the
		// caller closes the cursor.
		return queryAddrGroup(null, sbWhere.toString(), args.toArray(new String[args.size()]), COLUMN_GROUPNAME, true);
	}
	
	/**
	 * Appends column=? and queues value as its bind argument, or writes column=null inline with no
	 * argument, so args stays aligned with the ? placeholders. For example, userNo u1 and groupNo
	 * null give userNo=? and groupNo=null with args [u1].
	 */
	private static void appendEquals(StringBuffer sb, String column, String value, List<String> args) {
		if(value == null) {
			sb.append(column).append("=null");
		}
		else {
			sb.append(column).append("=?");
			args.add(value);
		}
	}
}
