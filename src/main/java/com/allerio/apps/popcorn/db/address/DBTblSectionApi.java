/*
 * Maintains SECTION rows that file a user's addresses and groups under numbered sections, using
 * the ContentResolver and AUTHORITY inherited from DBApi. The two insertOrDelete methods sort
 * incoming items into rows to add and keys to remove, then pass both to insertValuesAndDelete,
 * which bulk-inserts first and deletes second. Address items can also trigger immediate single-row
 * deletes through deleteSectionItem while the lists are being built. Where clauses come from
 * appendEquals, which keeps placeholders and bind arguments paired, and the boolean results come
 * from the delete step, not the bulk insert.
 */
package com.allerio.apps.popcorn.db.address;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

import com.allerio.apps.popcorn.db.common.DBApi;
import com.allerio.apps.popcorn.model.addr.AddressItem;
import com.allerio.apps.popcorn.model.addr.GroupItem;
import com.allerio.apps.popcorn.model.addr.SectionItem;

import java.util.ArrayList;
import java.util.List;

public class DBTblSectionApi extends DBApi<SectionItem> {

	public static final String TABLE_NAME = "SECTION";

	public static final String COLUMN_SECTION_ID = "sectionId";

	public static final String COLUMN_ADDRNO = "addrNo";

	public static final String COLUMN_GROUPNO = "groupNo";

	public static final String COLUMN_USERNO = "userNo";

	/**
	 * _id is only requested through getField; getContentValue does not write it.
	 */
	public static final String COLUMN_ID = BaseColumns._ID;

	public static final String ALIAS_ID = "_id";
	public static final String ALIAS_RELATIONCODE = "relationCd";
	public static final String ALIAS_TYPE = "type";
	public static final String ALIAS_FRIENDUSERNO = "friendUserNo";
	public static final String ALIAS_MEMO = "memo";
	public static final String ALIAS_PIC = "pic";
	public static final String ALIAS_FAVORITE = "favorite";
	public static final String ALIAS_BADGE = "badge";
	public static final String ALIAS_TITLE1 = "title1";
	public static final String ALIAS_TITLE2 = "title2";
	public static final String ALIAS_TITLE3 = "title3";
	public static final String ALIAS_ADDRNO = "addrNo";
		
	public DBTblSectionApi(Context context) {
		super(context);
	}

	@Override
	protected ContentValues getContentValue(SectionItem value) {
		// Builds a row from the four key columns of a SectionItem.
		ContentValues cValues = new ContentValues();
		
		cValues.put(COLUMN_SECTION_ID, value.getSectionId());
		cValues.put(COLUMN_USERNO, value.getUserNo());
		cValues.put(COLUMN_GROUPNO, value.getGroupNo());
		cValues.put(COLUMN_ADDRNO, value.getAddrNo());
		
		return cValues;
	}

	@Override
	public Uri getContentURI() {
		return Uri.parse("content://"+ AUTHORITY+ "/"+ TABLE_NAME);
	}

	@Override
	protected SectionItem getData(Cursor cursor) {
		SectionItem obj = new SectionItem();
		// sectionId is read as an int, the other keys as text.
		obj.setSectionId(cursor.getInt(cursor.getColumnIndex(COLUMN_SECTION_ID)));
		obj.setUserNo(cursor.getString(cursor.getColumnIndex(COLUMN_USERNO)));
		obj.setGroupNo(cursor.getString(cursor.getColumnIndex(COLUMN_GROUPNO)));
		obj.setAddrNo(cursor.getString(cursor.getColumnIndex(COLUMN_ADDRNO)));
		return obj;
	}

	@Override
	public String[] getField() {
		return new String[] { COLUMN_ID
			, COLUMN_USERNO
			, COLUMN_SECTION_ID
			, COLUMN_GROUPNO
			, COLUMN_ADDRNO
		};
	}
	
	public boolean insertOrDeleteAddressSection(List<AddressItem> listItem, boolean isAllEdit, String userNo) {
		boolean bReulst = false;
		// A null list returns false and an empty list returns true without touching the table; any
		// exception is swallowed and gives false.
		if(listItem == null) { return false; }
		try { 
			int nSize = listItem.size();
			if(nSize > 0) {
				ArrayList<ContentValues> cValuesList = new ArrayList<ContentValues>();
				ArrayList<String> addrNoList = new ArrayList<String>();
				for(AddressItem item : listItem) {
					// Items without addrNo are skipped entirely.
					if(item.getAddrNo() != null) {
						// With isAllEdit every item is refreshed regardless of isBlock; otherwise
						// only items with isBlock N are, and the rest have all their rows for
						// userNo removed after the insert.
						if(isAllEdit || "N".equals(item.getIsBlock())) {
							SectionItem sItem = new SectionItem();
							// 새친구인지
							if("Y".equals(item.getIsNew())) {
								// isNew Y queues a section 0 row. Queued rows take userNo from
								// each item, while the later delete step uses the userNo argument.
								ContentValues cValues = new ContentValues();								
								cValues.put(COLUMN_SECTION_ID, 0);
								cValues.put(COLUMN_USERNO, item.getUserNo());
								cValues.put(COLUMN_ADDRNO, item.getAddrNo());
								cValuesList.add(cValues);
							}
							else {
								// Outside full edit, a section 0 row for this address is deleted
								// at once, not batched with the bulk insert.
								if(isAllEdit == false) {
									sItem.setSectionId(0);
									sItem.setAddrNo(item.getAddrNo());
									sItem.setUserNo(item.getUserNo());
									deleteSectionItem(sItem);
								}
							}
							
							// 즐겨찾기 친구인지
							if("Y".equals(item.getIsFavorite())) {
								// isFavorite Y queues a section 1 row; otherwise, outside full
								// edit, the section 1 row is deleted at once. sItem is reused, so
								// its section id is reset before each delete.
								ContentValues cValues = new ContentValues();								
								cValues.put(COLUMN_SECTION_ID, 1);
								cValues.put(COLUMN_USERNO, item.getUserNo());
								cValues.put(COLUMN_ADDRNO, item.getAddrNo());
								cValuesList.add(cValues);
							}
							else {
								if(isAllEdit == false) {
									sItem.setSectionId(1);
									sItem.setAddrNo(item.getAddrNo());
									sItem.setUserNo(item.getUserNo());
									deleteSectionItem(sItem);
								}
							}
							
							// 모든 주소록 항목
							ContentValues cValues = new ContentValues();								
							// Every kept address gets a section 3 row. For example, with isAllEdit
							// false, an item with isNew Y, isFavorite N and isBlock N queues rows
							// for sections 0 and 3 and deletes its section 1 row.
							cValues.put(COLUMN_SECTION_ID, 3);
							cValues.put(COLUMN_USERNO, item.getUserNo());
							cValues.put(COLUMN_ADDRNO, item.getAddrNo());
							cValuesList.add(cValues);
						}
						else {
							// Blocked addresses, outside full edit, are only collected here for a
							// later delete across all sections.
							addrNoList.add(item.getAddrNo());
						}
					}
				}
				// The result is that of the delete step; the bulk insert's count is not checked.
				bReulst = insertValuesAndDelete(COLUMN_ADDRNO, cValuesList, addrNoList, userNo);
			}
			else {
				bReulst = true;
			}
			
		} catch (Exception e) {
		}
		return bReulst;
	}
	
	public boolean insertOrDeleteGroupSection(List<GroupItem> listItem, String userNo) {
		boolean bReulst = false;
		if(listItem == null) { return false; }
		try { 
			int nSize = listItem.size();
			if(nSize > 0) {
				ArrayList<ContentValues> cValuesList = new ArrayList<ContentValues>();
				ArrayList<String> groupNoList = new ArrayList<String>();			
				for(GroupItem item : listItem) {
					// userNo is written onto each item in place and into its queued row.
					item.setUserNo(userNo);
					if(item.getGroupNo() != null) {
						// isDel Y schedules the group's rows for removal; otherwise a section 2
						// row is queued.
						if("Y".equals(item.getIsDel())) {
							groupNoList.add(item.getGroupNo());
						}
						else {
							ContentValues cValues = new ContentValues();		
							cValues.put(COLUMN_SECTION_ID, 2);
							cValues.put(COLUMN_USERNO, item.getUserNo());
							cValues.put(COLUMN_GROUPNO, item.getGroupNo());
							cValuesList.add(cValues);
						}
					}
				}
				bReulst = insertValuesAndDelete(COLUMN_GROUPNO, cValuesList, groupNoList, userNo);
			}
			else {
				bReulst = true;
			}
			
		} catch (Exception e) {
		}
		return bReulst;
	}
	
	private boolean insertValuesAndDelete(String fieldName, ArrayList<ContentValues> cValuesList, ArrayList<String> idList, String userNo) {
		// Inserts run before deletes, so if the same key is in both lists, its rows end up
		// deleted.
		ContentValues[] addArray = new ContentValues[cValuesList.size()];
		for(int j =0; j < cValuesList.size(); j++) {
			addArray[j] = cValuesList.get(j);
		}
		// bulkInsert runs even with an empty array, and its returned count is ignored.
		mResolver.bulkInsert(getContentURI(), addArray);
		
		return deleteSectionIn(fieldName, idList, userNo);
	}
	
	public boolean deleteSection(String where, String[] args) {
		boolean iResult = false;
		try {
			int result;
			result = mResolver.delete(getContentURI(), where, args);
			// Zero deleted rows still returns true; only an exception gives false.
			if(result >= 0) {
				iResult = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return iResult;
	}
	
	private boolean deleteSectionIn(String fieldName, ArrayList<String> idList, String userNo) {
		boolean bReturn = false;
		// A null or empty idList deletes nothing and returns true.
		if(idList != null && idList.size() > 0) {
			StringBuffer ssIn = new StringBuffer();
			StringBuilder temp = new StringBuilder();
			List<String> args = new ArrayList<String>();
			appendEquals(ssIn, COLUMN_USERNO, userNo, args);
			boolean isFirst = true;
			for(String str : idList) {
				// Builds one ? per id, comma separated, then closes the parenthesis. For example,
				// userNo u1 and ids [a, b] give userNo=? and addrNo in (?, ?) with args [u1, a,
				// b].
				if(isFirst == false) {
					temp.append(", ");
				}
				else {
					isFirst = false;
				}
				temp.append("?");
				args.add(str);
			}
			temp.append(")");
			
			// fieldName is concatenated into the SQL as is, so callers pass a column constant.
			ssIn.append(" and ").append(fieldName).append(" in (").append(temp);
			
			bReturn = deleteSection(ssIn.toString(), args.toArray(new String[args.size()]));
		}
		else {
			bReturn = true;
		}
		return bReturn;
	}
	
	private boolean deleteSectionItem(SectionItem value) {
		StringBuffer sbWhere = new StringBuffer();
		List<String> args = new ArrayList<String>();
		// For an address item with groupNo unset this produces sectionId=? and userNo=? and
		// (addrNo=? or groupNo=null) with args [sectionId, userNo, addrNo]; sectionId is bound as
		// text.
		appendEquals(sbWhere, COLUMN_SECTION_ID, String.valueOf(value.getSectionId()), args);
		sbWhere.append(" and ");
		appendEquals(sbWhere, COLUMN_USERNO, value.getUserNo(), args);
		sbWhere.append(" and (");
		appendEquals(sbWhere, COLUMN_ADDRNO, value.getAddrNo(), args);
		sbWhere.append(" or ");
		appendEquals(sbWhere, COLUMN_GROUPNO, value.getGroupNo(), args);
		sbWhere.append(")");
		return deleteSection(sbWhere.toString(), args.toArray(new String[args.size()]));
	}
	
	public boolean deleteSection(String userNo, String fieldName, String fieldValue) {
		// Deletes rows for one user where fieldName equals fieldValue; fieldName is concatenated
		// as is.
		StringBuffer sbWhere = new StringBuffer();
		List<String> args = new ArrayList<String>();
		appendEquals(sbWhere, COLUMN_USERNO, userNo, args);
		sbWhere.append(" and ");
		appendEquals(sbWhere, fieldName, fieldValue, args);
		return deleteSection(sbWhere.toString(), args.toArray(new String[args.size()]));
	}
	
	/**
	 * A null value is written inline as column=null with no argument, so args stays in step with
	 * the ? placeholders, as in the group table's helper.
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
