/*
 * Stores address-book entries (AddressItem) in a content-provider table and keeps a second
 * provider path that links each address number to groups. Writes go through insertAddress, which
 * deletes entries flagged "D" or "Y" with one IN clause, bulk-inserts the rest, rewrites each
 * entry's group links and then hands the whole list to DBTblSectionApi. getContentValue, getData
 * and getField must cover the same columns, because rows are written by one and read back by
 * another. The query methods return open cursors that the caller must close. The isThere… helpers
 * close their own cursors. Exceptions are caught and turned into false, 0 or null.
 */
package com.allerio.apps.popcorn.db.address;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;

import com.allerio.apps.popcorn.db.common.DBApi;
import com.allerio.apps.popcorn.model.addr.AddressItem;
import com.allerio.apps.popcorn.model.addr.GroupItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import timber.log.Timber;

public class DBTblAddressApi extends DBApi<AddressItem> {
	
	public static final String TAG = "DBTblAddressApi";
	public static final String TABLE_NAME = "ADDRESS";
	public static final String TABLE_NAME_JOIN = "ADDRESS_GROUP";

	public static final String COLUMN_ID = "_id";
	public static final String COLUMN_USERNO = "userNo";
	public static final String COLUMN_ADDRNO = "addrNo";
	public static final String COLUMN_FRIENDUSERNO = "friendUserNo";
	public static final String COLUMN_FIRSTNAME = "firstName";
	public static final String COLUMN_SECONDNAME = "secondName";
	public static final String COLUMN_FULLNAME = "fullName";
	public static final String COLUMN_COUNTRYTELNO = "countryTelNo";
	public static final String COLUMN_HPNO = "hpNo";
	public static final String COLUMN_HPNOE164 = "hpNoE164";
	public static final String COLUMN_EMAIL = "email";
	public static final String COLUMN_ISFAVORITE = "isFavorite";
	public static final String COLUMN_ISNEW = "isNew";
	public static final String COLUMN_ISBLOCK = "isBlock";
	public static final String COLUMN_ISMULTI = "isMulti";
	public static final String COLUMN_UPDATEDT = "updateDt";
	public static final String COLUMN_INDEXCHAR = "indexChar";
	public static final String COLUMN_NICKNAME = "nickName";
	public static final String COLUMN_DESCRIPTION = "description";
	public static final String COLUMN_THUMBNAIL = "thumbnail";
	public static final String COLUMN_THUMBNAILLARGE = "thumbnailLarge";
	public static final String COLUMN_MEMO = "memo";
	public static final String COLUMN_BADGE = "accountBadgeUrl";
	public static final String COLUMN_RELATIONCODE = "relationCd";
	public static final String COLUMN_EDITSTATUS = "editStatus";
	public static final String COLUMN_CONTACTID = "contactId";
	public static final String COLUMN_ISCHECKED = "isChecked";


	/**
	 * Kept so insertAddress and insertAddrMapping can build DBTblSectionApi and DBTblGroupApi
	 * helpers on the same context.
	 */
	private Context context;

	public DBTblAddressApi(Context ctx){
		super(ctx);
		context = ctx;
	}
	

	@Override
	protected ContentValues getContentValue(AddressItem addrItem) {

		// Every column in getField except _id is put here, so _id is never taken from the item.
		// Adding a column means adding it here, in getData and in getField together.
		ContentValues cnValues = new ContentValues();

		cnValues.put(COLUMN_USERNO, addrItem.getUserNo());
		cnValues.put(COLUMN_ADDRNO, addrItem.getAddrNo());
		cnValues.put(COLUMN_FRIENDUSERNO, addrItem.getFriendUserNo());
		cnValues.put(COLUMN_FIRSTNAME, addrItem.getFirstName());
		cnValues.put(COLUMN_SECONDNAME, addrItem.getSecondName());
		cnValues.put(COLUMN_FULLNAME, addrItem.getFullName());
		cnValues.put(COLUMN_COUNTRYTELNO, addrItem.getCountryTelNo());
		cnValues.put(COLUMN_HPNO, addrItem.getHpNo());
		cnValues.put(COLUMN_EMAIL, addrItem.getEmail());
		cnValues.put(COLUMN_ISFAVORITE, addrItem.getIsFavorite());
		cnValues.put(COLUMN_ISNEW, addrItem.getIsNew());
		cnValues.put(COLUMN_ISBLOCK, addrItem.getIsBlock());
		cnValues.put(COLUMN_ISMULTI, addrItem.getIsMulti());
		cnValues.put(COLUMN_UPDATEDT, addrItem.getUpdateDt());
		cnValues.put(COLUMN_INDEXCHAR, addrItem.getIndexChar());
		cnValues.put(COLUMN_NICKNAME, addrItem.getNickName());
		cnValues.put(COLUMN_DESCRIPTION, addrItem.getDescription());
		cnValues.put(COLUMN_THUMBNAIL, addrItem.getThumbnail());
		cnValues.put(COLUMN_THUMBNAILLARGE, addrItem.getThumbnailLarge());
		cnValues.put(COLUMN_MEMO, addrItem.getMemo());
		cnValues.put(COLUMN_HPNOE164, addrItem.getHpNoE164());
		cnValues.put(COLUMN_BADGE, addrItem.getAccountBadgeUrl());
		cnValues.put(COLUMN_RELATIONCODE, addrItem.getRelationCd());

		return cnValues;
        
	}

	@Override
	public Uri getContentURI() {
		return  Uri.parse("content://" + AUTHORITY + "/" + TABLE_NAME); 
	} 

	private Uri getMappingUri(){
        // Group-link rows sit under their own MAPPING path of the same authority.
        // insertAddrMapping, deleteAddrMapping and queryAddrMapping use it.
        return  Uri.parse("content://" + AUTHORITY + "/MAPPING");
	}

	@Override
	protected AddressItem getData(Cursor cursor) {
		
		// Each column is looked up by name in the cursor's current row, so the query projection
		// must include all of them, as getField() or a null projection does. Flag columns such as
		// isBlock come back as strings.
		AddressItem addrItem = new AddressItem();
		
		addrItem.setUserNo(cursor.getString(cursor.getColumnIndex(COLUMN_USERNO)));
		addrItem.setAddrNo(cursor.getString(cursor.getColumnIndex(COLUMN_ADDRNO)));
        addrItem.setFriendUserNo(cursor.getString(cursor.getColumnIndex(COLUMN_FRIENDUSERNO)));
        addrItem.setFirstName(cursor.getString(cursor.getColumnIndex(COLUMN_FIRSTNAME)));
        addrItem.setSecondName(cursor.getString(cursor.getColumnIndex(COLUMN_SECONDNAME)));
        addrItem.setFullName(cursor.getString(cursor.getColumnIndex(COLUMN_FULLNAME)));
        addrItem.setCountryTelNo(cursor.getString(cursor.getColumnIndex(COLUMN_COUNTRYTELNO)));
        addrItem.setHpNo(cursor.getString(cursor.getColumnIndex(COLUMN_HPNO)));
        addrItem.setEmail(cursor.getString(cursor.getColumnIndex(COLUMN_EMAIL)));
        addrItem.setIsFavorite(cursor.getString(cursor.getColumnIndex(COLUMN_ISFAVORITE)));
        addrItem.setIsNew(cursor.getString(cursor.getColumnIndex(COLUMN_ISNEW)));
        addrItem.setIsBlock(cursor.getString(cursor.getColumnIndex(COLUMN_ISBLOCK)));
        addrItem.setIsMulti(cursor.getString(cursor.getColumnIndex(COLUMN_ISMULTI)));
        addrItem.setUpdateDt(cursor.getString(cursor.getColumnIndex(COLUMN_UPDATEDT)));
        addrItem.setIndexChar(cursor.getString(cursor.getColumnIndex(COLUMN_INDEXCHAR)));
        addrItem.setNickName(cursor.getString(cursor.getColumnIndex(COLUMN_NICKNAME)));
        addrItem.setDescription(cursor.getString(cursor.getColumnIndex(COLUMN_DESCRIPTION)));
        addrItem.setThumbnail(cursor.getString(cursor.getColumnIndex(COLUMN_THUMBNAIL)));
        addrItem.setThumbnailLarge(cursor.getString(cursor.getColumnIndex(COLUMN_THUMBNAILLARGE)));
        addrItem.setMemo(cursor.getString(cursor.getColumnIndex(COLUMN_MEMO)));
		addrItem.setHpNoE164(cursor.getString(cursor.getColumnIndex(COLUMN_HPNOE164)));
        addrItem.setAccountBadgeUrl(cursor.getString(cursor.getColumnIndex(COLUMN_BADGE)));
        addrItem.setRelationCd(cursor.getString(cursor.getColumnIndex(COLUMN_RELATIONCODE)));

		return addrItem;
	}

	@Override
	public String[] getField() {
		// Projection of _id plus exactly the columns getData reads.
		return new String[]{
				COLUMN_ID,
				COLUMN_USERNO,
				COLUMN_ADDRNO,
				COLUMN_FRIENDUSERNO,
				COLUMN_FIRSTNAME,
				COLUMN_SECONDNAME,
				COLUMN_FULLNAME,
				COLUMN_COUNTRYTELNO,
				COLUMN_HPNO,
				COLUMN_EMAIL,
				COLUMN_ISFAVORITE,
				COLUMN_ISNEW,
				COLUMN_ISBLOCK,
				COLUMN_ISMULTI,
				COLUMN_UPDATEDT,
				COLUMN_INDEXCHAR,
				COLUMN_NICKNAME,
				COLUMN_DESCRIPTION,
				COLUMN_THUMBNAIL,
				COLUMN_THUMBNAILLARGE,
				COLUMN_MEMO,
				COLUMN_HPNOE164,
				COLUMN_BADGE,
				COLUMN_RELATIONCODE,

		};
	}


	/**
	 * 주소록 저장
	 */
	public boolean insertAddress(List<AddressItem> addrItems, boolean isAll, String seletedUserNo){
		// A null list returns false. An empty list returns true without touching the provider.
		if(addrItems == null) return false;
		
		boolean result = false;
		try{

			if(addrItems.size() > 0){

				ContentResolver mResolver = this.mResolver;
				List<ContentValues> contentValues = new ArrayList<>();
				
				int deleteCount = 0;
				int count = 0;
				AddressItem addrItem = null;
				StringBuffer deleteBuffer = new StringBuffer();
				String[] deleteArgs = null;
				
				// Splits the list into two groups: items whose isBlock is "D" or "Y" go into one
				// delete clause, and all other items become rows to insert. Example: addrNo 10
				// (Y), 11 (N), 12 (D) gives "userNo=? and addrNo IN ('10', '12')", with the userNo
				// of item 10 bound, and only item 11 is inserted.
				for(int i=0; i<addrItems.size(); i++){
					addrItem = addrItems.get(i);
					if(addrItem.getIsBlock().equals("D")|| addrItem.getIsBlock().equals("Y")){
						//삭제
						if(deleteCount == 0){
							// The first flagged item opens the clause and supplies the only bound
							// argument, its userNo. Each later flagged item adds just ", " and its
							// addrNo.
							deleteBuffer.append(COLUMN_USERNO);
							deleteBuffer.append("=?");
							deleteArgs = new String[]{ addrItem.getUserNo() };
							deleteBuffer.append(" and ");

							deleteBuffer.append(COLUMN_ADDRNO);
							deleteBuffer.append(" IN (");
						}else{
							deleteBuffer.append(", ");
						}
						
						// addrNo values are quoted and escaped with sqlEscapeString and written
						// straight into the IN list rather than bound as arguments.
						deleteBuffer.append(DatabaseUtils.sqlEscapeString(String.valueOf(addrItem.getAddrNo())));
						deleteCount++;
					}else{
						contentValues.add(getContentValue(addrItem));
					}
				}

				boolean isDeleted = false;
				if(deleteCount > 0){
					// Closes the IN list opened in the loop; it runs only when at least one item
					// was flagged.
					deleteBuffer.append(")");
					count = mResolver.delete(getContentURI(), deleteBuffer.toString(), deleteArgs);
					// addrItem here is the last item the loop visited, so the logged nickName
					// belongs to that item.
					Timber.w("deleteCount : " + count + ", nickName : " + addrItem.getNickName());
					isDeleted = count > 0;
				}

				int result1 = 0;
				if(contentValues.size() > 0 ){
					ContentValues[] values = contentValues.toArray(new ContentValues[contentValues.size()]);
					// result1 stays 0 when every item was flagged for deletion.
					result1 = mResolver.bulkInsert(getContentURI(), values); 
				}
				

				// Group links and sections are updated only if something was inserted or deleted;
				// otherwise result is still false and that is returned. Items with groups get
				// their links replaced, and items without groups lose their links for
				// seletedUserNo. A failed insertAddrMapping stops this loop, but sections are
				// still processed.
				if(result1 > 0 || isDeleted){
					for(int i=0; i<addrItems.size(); i++){
						addrItem = addrItems.get(i);
						List<GroupItem> groupItems = addrItem.getGroupList();
						if(groupItems != null && groupItems.size() > 0){
							if(!insertAddrMapping(seletedUserNo, addrItem.getAddrNo(), groupItems))
								break;
						}else{
							deleteAddrMappingByUserNo(seletedUserNo, addrItem.getAddrNo());
						}
					}
					
					DBTblSectionApi sectionApi = new DBTblSectionApi(context);
					// The section step's result becomes the method's result. Links and sections
					// are keyed by seletedUserNo, not by each item's own userNo.
					return sectionApi.insertOrDeleteAddressSection(addrItems, isAll, seletedUserNo);
				}
			}else{
				result = true;
			}
		} catch(Exception e){
			// Any exception thrown in the steps above is printed, and the method returns false.
			e.printStackTrace();
		}finally{
		}
		
		return result;
	}

	public boolean deleteAddress(String where, String[] vals){
        boolean result = false;
		try{
            int deleteCount = 0;
			ContentResolver mResolver = this.mResolver;
			deleteCount = mResolver.delete(getContentURI(), where, vals);
			// A delete that matches zero rows still counts as success; false comes only from an
			// exception.
			result = (deleteCount >= 0);
		} catch(Exception e){
			e.printStackTrace();
		}finally{
		}
		
		return result;
	}
	
	public boolean deleteAddressByAddrNo(String userNo, String addrNo){
		
		StringBuffer where = new StringBuffer();
		where.append(COLUMN_USERNO);
		where.append("=?");
		where.append(" and ");
		where.append(COLUMN_ADDRNO);
		where.append("=?");
		
		// Removes the single row for this userNo and addrNo pair through deleteAddress.
		return deleteAddress(where.toString(), new String[]{ userNo, addrNo });
	}

	public Cursor queryAddress(String[] projection, String whereClause, String[] selectionArg,
							   String sortOrderField, boolean isAsc){
		Cursor cursor = null;
		
		// a sort order is only passed on when a sort field is given
		String sortOrder = null;
		// The sort field is applied ascending when isAsc is true and descending otherwise. Without
		// a sort field, the provider's default order is used.
		if(sortOrderField != null){ 
			sortOrder = sortOrderField + (isAsc ? " ASC" : " DESC");
		}
		
		try{

			ContentResolver mResolver = this.mResolver;
			cursor = mResolver.query(
					getContentURI(),
					projection,
					whereClause,
					selectionArg,
					sortOrder );
			
		} catch(Exception e){
			e.printStackTrace();
		}

		// Null when the query threw; otherwise an open cursor the caller must close.
		return cursor;
	}

	public Cursor queryAddress(String[] projection, String whereClause, String[] selectionArg,
							   String sortOrderField, boolean isAsc, boolean isHeader){
		Cursor cursor = null;

		String sortOrder = null;
		if(sortOrderField != null){
			sortOrder = sortOrderField + (isAsc ? " ASC" : " DESC");
		}

		Uri.Builder b = getContentURI().buildUpon();
		b.appendQueryParameter("HEARDER", isHeader ? "Y" : "N");

		Uri mUri = b.build();

		try{

			ContentResolver mResolver = this.mResolver;
			cursor = mResolver.query(
					mUri,
					projection,
					whereClause,
					selectionArg,
					sortOrder );

		} catch(Exception e){
			e.printStackTrace();
		}

		return cursor;
	}
	
	public Cursor queryAddressByAddrNo(String addrNo){
		// A null addrNo returns null without querying.
		if(addrNo == null) return null;

		StringBuffer where = new StringBuffer();
		where.append(COLUMN_ADDRNO);
		where.append("=?");
		
		// Matches on addrNo only, so rows of any userNo are returned. The projection is null and
		// there is no sort field.
		return queryAddress(null, where.toString(), new String[]{ addrNo }, null, true);
	}

    public boolean isThereAddress(String addrNo){
        Cursor cursor = null;
        boolean result = false;
        try{
            cursor = queryAddressByAddrNo(addrNo);
            // True when at least one row has this addrNo. A null addrNo yields a null cursor and
            // so false. The cursor is always closed here.
            if(cursor != null && cursor.getCount() > 0)
            	result = true;
        }catch(Exception ex){
            ex.printStackTrace();
        }finally{
            if(cursor != null ) cursor.close();
        }

        return result;
    }
	
	public boolean insertAddrMapping(String userNo, String addrNo, List<GroupItem> groupItems){
		// A null list returns false. An empty list returns true and leaves existing links
		// untouched.
		if(groupItems == null) return false;
		
		boolean result = false;
		try{

			if(groupItems.size() > 0){

				ContentResolver mResolver = this.mResolver;
				ContentValues[] contentValues = new ContentValues[groupItems.size()];
				GroupItem groupItem = null;
				
				DBTblGroupApi groupApi = new DBTblGroupApi(context);
				for(int i=0; i<groupItems.size(); i++){
					groupItem = groupItems.get(i);
					// Each group's row is built by DBTblGroupApi from the group and this addrNo.
					contentValues[i] = groupApi.getContentValueForAddrMapping(groupItem, addrNo);
				}
				
				// Existing links for this userNo and addrNo are deleted first, so the bulk insert
				// replaces the set instead of adding to it.
				deleteAddrMappingByUserNo(userNo, addrNo);
				
				int result1 = mResolver.bulkInsert(getMappingUri(), contentValues); 
				// Any non-negative count from bulkInsert counts as success.
				result = result1 >= 0;
			}else{
				result = true;
			}
		} catch(Exception e){
			e.printStackTrace();
		}finally{
		}
		
		return result;
	}
	
	public boolean deleteAddrMapping(String where, String[] vals){
		boolean result = false;
		try{

			ContentResolver mResolver = this.mResolver;
			int result1 = mResolver.delete(getMappingUri(), where, vals);
			// As with deleteAddress, deleting zero rows counts as success.
			result = result1 >= 0;
		} catch(Exception e){
			e.printStackTrace();
		}finally{
		}
		
		return result;
	}
	
	public boolean deleteAddrMappingByUserNo( String userNo, String addrNo ){

        StringBuffer where = new StringBuffer();
        where.append(COLUMN_USERNO);
        where.append("=?");
        where.append(" and ");
        where.append(COLUMN_ADDRNO);
        where.append("=?");
		
		return deleteAddrMapping(where.toString(), new String[]{ userNo, addrNo });
	}
	
	public Cursor queryAddrMapping(String[] projection, String whereClause, String[] selectionArg,
										String sortOrderField, boolean isAsc){
		Cursor cursor = null;
		
		String sortOrder = null;
		if(sortOrderField != null){ 
			// Same ascending or descending rule as queryAddress, applied to the MAPPING path.
			sortOrder = sortOrderField + (isAsc ? " ASC" : " DESC");
		}
		
		try{

			ContentResolver mResolver = this.mResolver;
			cursor = mResolver.query(
					getMappingUri(),
					projection, 
					whereClause, 
					selectionArg,
					sortOrder );
			
		} catch(Exception e){
			e.printStackTrace();
		}
		
		return cursor;
	}
	
	public Cursor queryAddrMappingByUserNo(String userNo, String addrNo){
		// A null addrNo returns null without querying. The clause matches both userNo and addrNo.
		if(addrNo == null) return null;
		
		StringBuffer where = new StringBuffer();
		where.append(COLUMN_USERNO);
		where.append("=?");
		where.append(" and ");
		where.append(COLUMN_ADDRNO);
		where.append("=?");
		
		return queryAddrMapping(null, where.toString(), new String[]{ userNo, addrNo }, null, true);
	}

    public Cursor queryAddrMappingByAddrNo(String userNo, String addrNo){
        if(addrNo == null) return null;

        StringBuffer where = new StringBuffer();
        where.append(COLUMN_USERNO);
        where.append("=?");
        where.append(" and ");
        where.append(COLUMN_ADDRNO);
        where.append("=?");

        // Builds the same clause and query as queryAddrMappingByUserNo.
        return queryAddrMapping(null, where.toString(), new String[]{ userNo, addrNo }, null, true);
    }

	public boolean isThereAddrMapping(String userNo, String addrNo){
		Cursor cursor = null;
		boolean result = false;
		try{
			cursor = queryAddrMappingByUserNo( userNo, addrNo);
			// True when at least one link exists for this userNo and addrNo. Exceptions are
			// swallowed without logging and give false.
			if(cursor != null && cursor.getCount() > 0) 
				result = true;
		}catch(Exception ex){
		}finally{
			if(cursor != null) cursor.close();
		}
		
		return result;
	}
	
	public HashMap<String, String> getAddrMappingHashByAddrNo(String addrNo){

		Cursor cursor = null;
		HashMap<String, String> lookup = new HashMap<>();
		try{
			String[] projection = new String[]{
					"groupNo"
			};
			
			StringBuilder where = new StringBuilder(); 
			where.append(COLUMN_ADDRNO);
			where.append("=?");
			
			// Matches on addrNo alone, across every userNo, and returns only the groupNo column.
			cursor = queryAddrMapping(projection, where.toString(), new String[]{ addrNo }, null, true);
			// The map is used as a set: each groupNo is both key and value, so repeats collapse.
			// For example, rows 3, 5, 3 give {3=3, 5=5}. No rows gives an empty map.
			if(cursor.moveToFirst()){
				for(int i=0; i<cursor.getCount(); i++){
					// Column 0 is groupNo, the only projected column.
					lookup.put(cursor.getString(0), cursor.getString(0));
					cursor.moveToNext();
				}
			}
		}catch(Exception ex){
            ex.printStackTrace();
            // Any exception, including one from a null cursor, returns null instead of an empty
            // map.
            return null;
		}finally{
			if(cursor != null) cursor.close();
		}
		
		return lookup;
	}

    public int getAllFriendCount(String userNo, boolean isBlock){
        Cursor cursor = null;
        int resultValue = 0;
        // Only rows whose isBlock equals exactly "Y" (isBlock true) or exactly "N" are counted.
        // Rows holding "D" or any other value fall into neither count.
        String block = "N";
        if(isBlock)
            block = "Y";
        StringBuffer where = new StringBuffer();
        where.append(COLUMN_USERNO);
        where.append("=?");
        where.append(" and ");
        where.append(COLUMN_ISBLOCK);
        where.append("='");
        where.append(block);
        where.append("'");

        // Only addrNo is projected, since just the row count is used.
        String[] projection = new String[] { COLUMN_ADDRNO };
        try{
            ContentResolver mResolver = this.mResolver;
            cursor = mResolver.query(
                    getContentURI(),
                    projection,
                    where.toString(),
                    new String[]{ userNo },
                    null);

            resultValue = cursor != null ? cursor.getCount() : 0;
        }catch(Exception ex){
            // Failures are logged, and the count stays 0.
            Timber.e(ex);
        }finally{
            if(cursor != null) cursor.close();
        }
        return resultValue;
    }
    
    

    public boolean updateBlock(String userNo, String addrNo, boolean isBlock){
    	try{
    		boolean result = false;
    		try{
                ContentResolver mResolver = this.mResolver;
                StringBuffer where = new StringBuffer();
                where.append(COLUMN_USERNO);
                where.append("=?");
                where.append(" and ");
                where.append(COLUMN_ADDRNO);
                where.append("=?");

                ContentValues cnValues = new ContentValues();
                // Writes only the isBlock flag, "Y" or "N", on the row for this userNo and addrNo.
                cnValues.put(COLUMN_ISBLOCK, isBlock ? "Y" : "N" );

                int result1 = mResolver.update(getContentURI(), cnValues, where.toString(), new String[]{ userNo, addrNo } );
                // True whenever the update returns, even if no row matched. False comes only from
                // an exception.
                result = result1 >= 0;

    		} catch(Exception e){
    			e.printStackTrace();
    		}finally{

    		}
    		
    		return result;
    	}finally{
    	}
    }

}
