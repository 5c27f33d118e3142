/*
 * Reads the device address book through the contacts content provider and turns its data rows into
 * ContactItem objects. The provider returns one row per phone, name or email entry, so
 * getConstactsHash first merges the rows by contact id. It then keeps only contacts that have a
 * non-blank mobile number and some name, keyed by that number. getConstactsList sorts the same
 * contacts by ascending contact id. The int overloads build a selection limited to contact ids
 * above a given value and to those three kinds of row. getConstactsForInvite instead returns a raw
 * cursor over phone rows.
 */
package com.allerio.apps.popcorn.db.address;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import com.allerio.apps.popcorn.model.addr.ContactItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import timber.log.Timber;

public class ContactDbHandler {

	private static final String TAG = "ContactDbHandler";
	/**
	 * Column order matters because the parsing loop reads by index. Index 2 is the generic data1
	 * column, which holds the number, the email address or the name's display name. Indexes 3 and
	 * 4 are data2 and data3.
	 */
	private static final String[] PROJECTION;
	static {
		PROJECTION = new String[] {
				ContactsContract.Data.CONTACT_ID,
				ContactsContract.Data.MIMETYPE,
				ContactsContract.CommonDataKinds.Phone.NUMBER,
				ContactsContract.CommonDataKinds.Phone.TYPE,
				ContactsContract.CommonDataKinds.Phone.LABEL,
				ContactsContract.Contacts.DISPLAY_NAME,
				Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB?ContactsContract.CommonDataKinds.Phone.PHOTO_THUMBNAIL_URI:ContactsContract.CommonDataKinds.Phone.CONTACT_ID
		};
	};

	/**
	 * Returns null when the query throws or the resolver yields null; callers get no other signal
	 * of failure.
	 */
	private static Cursor queryContactsCursor(Context context, String[] projection, String selection, String[] selectionArgs, String sortOrder ) {
		Timber.d("getContactsCursor() selection : " + selection +", selectionArgs :" + selectionArgs);
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(
					ContactsContract.Data.CONTENT_URI, 
					projection, 
					selection, 
					selectionArgs, 
					sortOrder);
		} catch(Exception e) {
			e.printStackTrace();
		}
		return cursor;
	}

	/**
	 * 접수한 조건에 따라 전화번호부 목록을 받아와 Map<String:전화번호, ContactItem>에담아서 반환함
	 */
	public static HashMap<String, ContactItem> getConstactsHash(final Context context, String selection, String[] selectionArgs) {
		Timber.d("getConstactsHash() selection : " + selection);
		

		// Filled only in the second pass. If anything throws, it is returned as it stands, so a
		// null cursor gives an empty map.
		final HashMap<String, ContactItem> resultHash = new HashMap<String, ContactItem>();
		Cursor contactsCursor = null;
		try{
			contactsCursor = queryContactsCursor(context, PROJECTION, selection, selectionArgs, null);
			// Merges the several data rows of one contact into a single ContactItem keyed by
			// contact id.
			HashMap<Integer, ContactItem> contactHash = new HashMap<Integer, ContactItem>();
            
			if(contactsCursor.moveToFirst()){
				// Steps getCount times from the first row. No sort order is requested, so a
				// contact's rows may arrive in any order and are joined through contactHash.
				for(int i=0;i<contactsCursor.getCount();i++){
					int contactId = contactsCursor.getInt(0);
					String mimetype = contactsCursor.getString(1);
					ContactItem contactItem = contactHash.get(contactId);
					if(contactItem == null){
						contactItem = new ContactItem();
						contactItem.contactId = contactId;
					}
					if(ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE.equals(mimetype)){
						//전화번호 처리(휴대전화만해당)
						int phoneType = contactsCursor.getInt(3);
						// Only mobile numbers are kept; if a contact has several mobile rows, the
						// last one read overwrites hpNo.
						if(ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE == phoneType){
							String hpNo = contactsCursor.getString(2);
							contactItem.hpNo = hpNo;
						}
					} else if (ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE.equals(mimetype)){
						// Columns data2 and data3 hold the given and family names on
						// structured-name rows.
						String firstName = contactsCursor.getString(3);
						String lastName = contactsCursor.getString(4);
						contactItem.firstName = firstName;
						contactItem.secondName = lastName;
						
						// StructuredName.DISPLAY_NAME names the generic data1 column, so
						// getColumnIndex resolves to index 2 of the projection.
						String displayName = contactsCursor.getString(contactsCursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME));
						contactItem.displayName = displayName;
					} else if (ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE.equals(mimetype)){
						String email = contactsCursor.getString(2);
						contactItem.email = email;
					}
					
					// Stored for every row, including rows of other mime types; such contacts are
					// dropped later for lacking a number.
					contactHash.put(contactId ,contactItem);
					contactsCursor.moveToNext();
				}
			}
			// Closed and nulled here so the finally block closes it only when an exception skipped
			// this step.
			contactsCursor.close();
			contactsCursor = null;
			
			Timber.d("getConstactsHash() contactHash size : " + contactHash.size());
			
			Iterator<Integer> it = contactHash.keySet().iterator();
			while(it.hasNext()){
				int key = it.next();
				ContactItem contact = contactHash.get(key);
				
				String firstName = contact.firstName;
				String secondName = contact.secondName;
				String mdn = contact.hpNo;
				Timber.d("getConstactsHash() contact : " + contact);
				// Contacts without a non-blank mobile number are dropped, since the number is the
				// result key.
				if(mdn == null || mdn.trim().length() < 1 ) {
					continue;
				}
				// At least one name must be usable. For example, null first and "  " second is
				// dropped, while null first and a non-blank second is kept with first set to "".
				// Two non-null names pass untouched, even if both are blank.
				if(firstName == null && secondName== null) {
					continue;
				} else if(firstName == null) {
					if(secondName.trim().length()<1) {
						continue;
					}
					contact.firstName = "";
				} else if(secondName == null) {
					if(firstName.trim().length()<1 ) {
						continue;
					}
					contact.secondName = "";
				}
				// Two contacts with the same number collide here, and the one reached later in
				// HashMap order replaces the other.
				resultHash.put(mdn , contact);
			}

		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			if(contactsCursor != null) {
				contactsCursor.close();
			}
		}
		
		Timber.d("getConstactsHash() resultHash size : " + resultHash.size());
		
		return resultHash;
	}

	/**
	 * 특정  id이후의 전화번호부 목록을 받아와 Map<String:전화번호, ContactItem>에담아서 반환함
	 */
	public static HashMap<String, ContactItem> getConstactsHash(Context context, int lastContactId) {
		// Filters on CONTACT_ID, matching the parameter; e.g. lastContactId
		// 40 selects contact ids 41 and up for the three handled mime types.
		String STR_SELECTION = 
				new StringBuffer().append(ContactsContract.Data.CONTACT_ID)
                                  .append(">").append(lastContactId)
                                  .append(" and (")
                                  .append(ContactsContract.Data.MIMETYPE).append("='").append(ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE).append("' or ")
                                  .append(ContactsContract.Data.MIMETYPE).append("='").append(ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE).append("' or ")
                                  .append(ContactsContract.Data.MIMETYPE).append("='").append(ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE).append("') ").toString();
		// The id is concatenated into the selection, so no arguments are needed.
		String[] selectionArgs = null;
		
		return getConstactsHash(context, STR_SELECTION, selectionArgs);
	}

	/**
	 * 접수한 조건에 따라 전화번호부 목록을 받아와 ArrayList<ContactItem>에담아서 반환함
	 */
	public static ArrayList<ContactItem> getConstactsList(Context context, String selection, String[] selectionArgs) {
		Timber.d("getConstactsList()");
		// Reuses the filtered map, so the list holds the same contacts without their number keys.
		HashMap<String, ContactItem> resultHash = getConstactsHash(context, selection, selectionArgs);
		List<ContactItem> resultList = null;
		try {
			resultList = new ArrayList<ContactItem>(resultHash.values());
		    // Ascending contact id; for example, ids 7, 3, 12 come out as 3, 7, 12.
		    Collections.sort(resultList, new ContactIdComparator());
		} catch(Exception e) {
			// If copying or sorting throws, resultList stays null and null is returned.
			e.printStackTrace();
		}
		
		Timber.d("getConstactsList() resultList : " + resultList);
		
		// The cast holds because resultList is only ever assigned an ArrayList.
		return (ArrayList<ContactItem>) resultList;
	}

	@SuppressWarnings("rawtypes")
	static class ContactIdComparator implements Comparator {
		@Override
		public int compare(Object o1, Object o2) {
			ContactItem contact1 = (ContactItem)o1;
			ContactItem contact2 = (ContactItem)o2;
			return compareContactIds(contact1, contact2);
		}
		
		public int compareContactIds(ContactItem o1, ContactItem o2) {
			// Compares explicitly instead of subtracting, which avoids int overflow for ids far
			// apart.
			return o1.getContactId()<o2.getContactId()?-1:(o1.getContactId()>o2.getContactId()?1:0);
		}
	}
	/**
	 * Builds the same selection as the int overload of getConstactsHash but returns the contacts
	 * as a list sorted by id.
	 */
	public static ArrayList<ContactItem> getConstactsList(Context context, int lastConstactId) {
		Timber.d("getConstactsList() lastContactId : " + lastConstactId);
		String STR_SELECTION = 
                new StringBuffer().append(ContactsContract.Data.CONTACT_ID)
                                  .append(">").append(lastConstactId)
                                  .append(" and (")
                                  .append(ContactsContract.Data.MIMETYPE).append("='").append(ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE).append("' or ")
                                  .append(ContactsContract.Data.MIMETYPE).append("='").append(ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE).append("' or ")
                                  .append(ContactsContract.Data.MIMETYPE).append("='").append(ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE).append("') ").toString();
		String[] selectionArgs = null;
		
		return getConstactsList(context, STR_SELECTION, selectionArgs);
	}
	
	/**
	 * Queries the phone table directly and returns the open cursor, which the caller must close.
	 * Exceptions from the query propagate, unlike in queryContactsCursor.
	 */
	public static Cursor getConstactsForInvite(Context context, String selection, String[] args) {
		final Uri PHONES_URI = Phone.CONTENT_URI; 
		final String[] PHONES_PROJECTION =  { Phone._ID, Phone.DISPLAY_NAME, Phone.NUMBER, Phone.PHOTO_ID }; 
		// Rows are ordered ascending by display name using the locale's collation.
		return context.getContentResolver().query(PHONES_URI, PHONES_PROJECTION, null, null, "display_name COLLATE LOCALIZED ASC");

	  }
}
