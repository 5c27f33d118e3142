/*
 * Holds an ordered list of BGM items, each a string-to-string map, plus one info item and
 * response, owner and album metadata. The list is filled from JSON arrays; entries whose LINK_CODE
 * is empty are skipped and counted in excludeNum, and header values such as MR_YN and EXPIRE_DATE
 * are read from the info item. The whole set can be written to a Parcel and rebuilt from it, or
 * parked in CyBGMDataSetHolder under a key. isUssableBGM combines the info item with the
 * expiry-date parser to decide whether the set can be played now.
 */
package com.weldedex.minihompy.bgm.service;

import android.os.Parcel;
import android.os.Parcelable;

import com.weldedex.minihompy.home.data.Owner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.StringTokenizer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class CyBGMDataSet implements Parcelable {

	public static final int TYPE_MY_BGM = 0;
	public static final int TYPE_UNLIMITED_BGM = 2;

	/**
	 * getItemList returns this reference and setItemList replaces it, so callers share the same
	 * ArrayList and its BGMItem objects.
	 */
	protected ArrayList<BGMItem> itemList = new ArrayList<BGMItem>();

	private boolean mySong = false;
	private boolean todayHistory = false;
	/**
	 * Starts as "200"; getIntResponseNo parses it and falls back to 0 when it is null or not a
	 * number.
	 */
	private String  responseNo = "200";
	private String  responseErrorMsg = "";
	private String  tid = null;
	private String  hpId = null;
	private String  hpName = null;
	private String  hpGb = null;
	private String  extraData = "";
	/**
	 * These three fields are parcelled, but the getters of the same names read MR_YN, EXPIRE_DATE
	 * and USE_PRODUCT from infoItem instead.
	 */
	protected String mr_yn = "";
	protected String pexpire_date = "";
	protected String use_product = "";
	protected int noLicenseNum = 0;
	/**
	 * Created empty so that the info getters return empty strings or false before any info has
	 * been loaded.
	 */
	private BGMItem infoItem = createItem();

	private AlbumItem albumItem;
	private int playerType;

	public int getPlayerType() {
		return playerType;
	}

	public void setPlayerType(int playerType) {
		this.playerType = playerType;
	}

	public void setAlbumItem(AlbumItem albumItem) {
		this.albumItem = albumItem;
	}

	public AlbumItem getAlbumItem() {
		return albumItem;
	}

	public CyBGMDataSet() {
		excludeNum = 0;
	}

	@Override
	public boolean equals(Object o) {
		if (o == this) {
			return true;
		}

		if ((o == null) || (o.getClass() != this.getClass())) {
			return false;
		}

		CyBGMDataSet cyBGMDataSet = (CyBGMDataSet) o;

		if(itemList.size() != cyBGMDataSet.itemList.size()) {
			return false;
		}

		for(int i=0; i<itemList.size(); i++) {
			String hpId = itemList.get(i).get("HP_ID");
			String linkCode = itemList.get(i).get("LINK_CODE");

			for(int j=0; j<cyBGMDataSet.itemList.size(); j++) {
				String hpId2 = cyBGMDataSet.itemList.get(j).get("HP_ID");;
				String linkCode2 = cyBGMDataSet.itemList.get(j).get("LINK_CODE");;

				if(!hpId.equals(hpId2)) {
					return false;
				}else {
					if(!linkCode.equals(linkCode2)) {
						if(j ==  cyBGMDataSet.itemList.size()-1 && !linkCode.equals(linkCode2)) {
							return false;
						}
					} else {
						break;
					}
				}
			}
		}

		return true;
	}

	@Override
	public int hashCode() {
		// Adds a fixed offset to the list's hashCode, which combines the elements' hashCodes in
		// list order; BGMItem does not override hashCode, so the value depends on which item
		// objects are held.
		int RESULT = 20141107 + ((itemList==null)?0:itemList.hashCode());

		return RESULT;
	}

	/**
	 * <p>Parcelable을 상속하기 위해 필수적으로 구현해야 함 스태틱 필드로 만들어야 함</p>
	 */
	public static final Creator<CyBGMDataSet> CREATOR = new Creator<CyBGMDataSet>() {

		@Override
		public CyBGMDataSet[] newArray(int size) {
			return newDataSetArray(size);
		}

		@Override
		public CyBGMDataSet createFromParcel(Parcel in) {
			return toDataSet(in);
		}

		public CyBGMDataSet toDataSet(Parcel in) {
			return new CyBGMDataSet(in);
		}

		public CyBGMDataSet[] newDataSetArray(int size) {
			return new CyBGMDataSet[size];
		}

	};

	/**
	 *  Parcel오브젝트로부터 값을 읽어온다.
	 * @param in Parcelable interface를 implements한 객체의 Parcel형태를 역직렬화한 오브젝트
	 */
	protected CyBGMDataSet(Parcel in) {

		// Reads in exactly the order writeToParcel writes: the item list, two flag bytes, ten
		// strings, noLicenseNum, infoItem, excludeNum, owner, totalBuyItemCount, albumItem and
		// playerType. A new field must be added at the same position in both methods.
		itemList = in.createTypedArrayList(BGMItem.CREATOR);

		mySong = (in.readByte() != 0);

		todayHistory = (in.readByte() != 0);

		responseNo = in.readString();
		responseErrorMsg = in.readString();

		tid = in.readString();

		hpId = in.readString();

		hpName = in.readString();

		hpGb = in.readString();

		extraData = in.readString();

		mr_yn =in.readString();

		pexpire_date = in.readString();

		use_product = in.readString();

		noLicenseNum = in.readInt();

		// Replaces the empty infoItem made by the field initializer, which runs before this
		// constructor body.
		infoItem = in.readParcelable(BGMItem.class.getClassLoader());

		// excludeNum still holds its default 0 here, so += leaves it equal to the parcelled value.
		excludeNum += in.readInt();

		owner = in.readParcelable(Owner.class.getClassLoader());

		totalBuyItemCount = in.readString();

		albumItem = in.readParcelable(AlbumItem.class.getClassLoader());

		playerType = in.readInt();

	}

	/**
	 * 오브젝트를 딜리버리할때 사용함,파셀을 작성함.
	 * @param dest Parcelable interface를 implements한 객체를 직렬화한 오브젝트
	 * @param flags Parcelable object of how writeToParcel() should perform. 0 | 1
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {

		// writeTypedList writes each BGMItem through BGMItem.writeToParcel, which pairs with
		// createTypedArrayList and BGMItem.CREATOR on the read side.
		dest.writeTypedList(itemList);

		dest.writeByte((byte) (mySong ? 1 : 0));

		dest.writeByte((byte) (todayHistory ? 1 : 0));

		dest.writeString(responseNo);
		dest.writeString(responseErrorMsg);

		dest.writeString(tid);

		dest.writeString(hpId);

		dest.writeString(hpName);

		dest.writeString(hpGb);

		dest.writeString(extraData);

		dest.writeString(mr_yn);

		dest.writeString(pexpire_date);

		dest.writeString(use_product);

		dest.writeInt(noLicenseNum);

		dest.writeParcelable(infoItem, flags);

		dest.writeInt(excludeNum);

		dest.writeParcelable(owner, flags);

		dest.writeString(totalBuyItemCount);

		dest.writeParcelable(albumItem, flags);

		dest.writeInt(playerType);
	}

	@Override
	public int describeContents() {
		return 0;
	}



	/**
	 *
	 * 인자로 받은 CyBGMDataSet를 전역 Map에 캐싱하고, 이걸 가져올 수 있는 key를 반환함
	 * @param dataSet CyBGMDataSet
	 * @return CyBGMDataSet를 구별지을 수 있는 key
	 */
	public static String saveDataByHolder(CyBGMDataSet dataSet) {

		// A null data set returns an empty key. Otherwise the entry stays in the static map until
		// loadDataByHolder pops it with that key.
		return CyBGMDataSetHolder.putDataHolder(dataSet);

	}

	/**
	 *
	 * 이전에 저장한 CyBGMDataSet를 반환함.
	 * @param hashCode saveDataByHolder로 이전에 입력한 key
	 * @return CyBGMDataSet
	 */
	public static CyBGMDataSet loadDataByHolder(String hashCode) {

		if ( hashCode == null )
			return null;

		// Popping removes the entry, so a second load with the same key returns null. The cast
		// throws ClassCastException if the key holds an object of another type.
		Object obj = CyBGMDataSetHolder.popDataHolder(hashCode);


		return (CyBGMDataSet) obj;

	}



	/**
	 *
	 * @return BGMItem
	 */
	public BGMItem createItem() {
		BGMItem item = new BGMItem();

		return item;
	}

	/**
	 *
	 * @param item BGMItem
	 */
	public void addItem(BGMItem item) {
		itemList.add(item);
	}

	public void addItemNoDuplication(BGMItem item) {
		boolean isDuplicated = false;
		// Does a linear scan and appends the item only if no held item has an equal LINK_CODE. For
		// example, with codes [10, 20] an item with 20 is dropped and one with 30 is appended.
		// Held items need a non-null LINK_CODE because equals is called on them.
		for(int i=0; i < this.itemList.size(); i++) {
			String linkCode = this.itemList.get(i).get("LINK_CODE");

			if(linkCode.equals(item.get("LINK_CODE"))) {
				isDuplicated = true;
				break;
			}
		}

		if(!isDuplicated) {
			this.itemList.add(item);
		}
	}

	/**
	 *
	 * @param data CyBGMDataSet
	 */
	public void append(CyBGMDataSet data) {
		// Appends data's item references, so both sets then share the same BGMItem objects, and
		// takes over data's tid, which getTid has already turned from null into empty.
		if ( data != null ) {
			ArrayList<BGMItem> items = data.getItemList();
			if ( items != null )
				this.itemList.addAll(items);
			setTid(data.getTid());
		}
	}

	/**
	 *
	 * @param index position
	 */
	public void deleteItem(int index) {
		// deleteItem, detachItem and removeItem ignore an index outside 0..size-1; detachItem then
		// returns null and removeItem returns false.
		if ( index >= 0 && index < itemList.size() )
			itemList.remove(index);
	}

	/**
	 *
	 * @return int size
	 */
	public int getItemCount() {
		return itemList.size();
	}

	/**
	 *
	 * @return ArrayList<BGMItem>
	 */
	public ArrayList<BGMItem> getItemList() {
		return itemList;
	}

	public void setItemList(ArrayList<BGMItem> list) {
		itemList = list;
	}

	/**
	 *
	 * @param index position
	 * @return BGMItem
	 */
	public BGMItem getItem(int index) {
		// Returns null instead of throwing for an index outside 0..size-1.
		if ( index >= 0 && index < itemList.size() )
			return itemList.get(index);

		else
			return null;

	}

	/**
	 *
	 * @param index position
	 * @return BGMItem
	 */
	public BGMItem detachItem(int index) {
		if ( index >= 0 && index < itemList.size() )
			return itemList.remove(index);

		return null;
	}

	/**
	 *
	 * @param index int
	 * @return boolean
	 */
	public boolean removeItem(int index) {
		if ( index >= 0 && index < itemList.size() ) {
			itemList.remove(index);
			return true;
		}

		return false;
	}

	/**
	 *
	 * @return String
	 */
	public String getGrade_yn() {
		// The info getters read infoItem and turn a missing key into an empty string.
		return nullToEmpty(infoItem.get("GRADE_YN"));
	}

	public String getMr_yn() {
		return nullToEmpty(infoItem.get("MR_YN"));
	}

	public String getPexpire_date() {
		return nullToEmpty(infoItem.get("EXPIRE_DATE"));
	}

	public String getUse_product() {
		return nullToEmpty(infoItem.get("USE_PRODUCT"));
	}

	/**
	 *
	 * @return boolean
	 */
	public boolean getRandom() {
		// Accepts either "1" or "Y" as true; any other value or a missing key gives false.
		return "1".equals(infoItem.get("RANDOM_YN")) || "Y".equals(infoItem.get("RANDOM_YN"));
	}

	/**
	 *
	 * @param errorCodeMsg String
	 */
	public void setResponseNo(String errorCodeMsg) {
		this.responseNo = errorCodeMsg;
	}

	/**
	 *
	 * @return String
	 */
	public String getResponseNo() {
		return this.responseNo;
	}

	/**
	 *
	 * @return int
	 */
	public int getIntResponseNo() {
		int errorCode = 0;
		try {
			// For example, "200" gives 200, while an empty or non-numeric value throws
			// NumberFormatException and leaves the default 0.
			errorCode = Integer.valueOf(nullToEmpty(this.responseNo));
		} catch(NumberFormatException e) {
		}
		return errorCode;
	}

	/**
	 *
	 * @param errorCodeMsg String
	 */
	public void setResponseErrorMsg(String errorCodeMsg) {
		this.responseErrorMsg = errorCodeMsg;
	}

	/**
	 *
	 * @return String
	 */
	public String getResponseErrorMsg() {
		return nullToEmpty(this.responseErrorMsg);
	}

	/**
	 *
	 * @return String
	 */
	public String getTid() {
		// The header getters never return null: tid, hpId, hpName and hpGb start null and come
		// back as empty strings until they are set.
		return nullToEmpty(tid);
	}

	/**
	 *
	 * @param tid String
	 */
	public void setTid(String tid) {
		this.tid = tid;
	}

	/**
	 *
	 * @return String
	 */
	public String getHpId() {
		return nullToEmpty(hpId);
	}

	/**
	 *
	 * @param hpId String
	 */
	public void setHpId(String hpId) {
		this.hpId = hpId;
	}

	/**
	 *
	 * @return String
	 */
	public String getHpName() {
		return nullToEmpty(hpName);
	}

	/**
	 *
	 * @param hpName String
	 */
	public void setHpName(String hpName) {
		this.hpName = hpName;
	}

	/**
	 *
	 * @return String
	 */
	public String getHpGb() {
		return nullToEmpty(hpGb);
	}

	/**
	 *
	 * @param hpGb String
	 */
	public void setHpGb(String hpGb) {
		this.hpGb = hpGb;
	}

	/**
	 *
	 * @param index position
	 * @return boolean
	 */
	public boolean getCheckLicense(int index) {
		// Has no bounds check, unlike getItem, so an out-of-range index throws
		// IndexOutOfBoundsException. Only the exact value "Y" counts as licensed.
		if("Y".equals(itemList.get(index).get("SERVICE_YN")))
			return true;
		else
			return false;
	}

	/**
	 *
	 * @param item BGMItem
	 * @return boolean
	 */
	public static boolean getCheckLicense(BGMItem item) {
		if("Y".equals(item.get("SERVICE_YN")))
			return true;
		else
			return false;
	}

	/**
	 *
	 * @return int the position
	 */
	public int getFirstEnablePlayIndex() {
		// Returns 0 both when item 0 is the first licensed item and when no item is licensed or
		// the list is empty. For example, SERVICE_YN values [N, Y, Y] give 1 and [N, N] give 0.
		for(int i = 0; i < itemList.size() ; i++) {
			if(getCheckLicense(i)) {
				return i;
			}
		}

		return 0 ;
	}


	public int getNoLicenseNum() {
		return noLicenseNum;
	}

	public void setNoLicenseNumCount() {
		// Counts up by one per call; apart from this, only the Parcel constructor assigns
		// noLicenseNum.
		noLicenseNum++;
	}

	public boolean isMySong() {
		return mySong;
	}

	public void setMySong(boolean isMySong) {
		this.mySong = isMySong;
	}

	public boolean isTodayHistory() {
		return todayHistory;
	}

	public void setTodayHistory(boolean isTodayHistory) {
		this.todayHistory = isTodayHistory;
	}

	/**
	 * One entry, stored as a map from field name to string value and parcelled as that single map.
	 */
	public static class BGMItem implements Parcelable {

		protected HashMap<String, String> itemMap = new HashMap<String, String>();

		public static final Creator<CyBGMDataSet.BGMItem> CREATOR = new Creator<CyBGMDataSet.BGMItem>() {

			@Override
			public BGMItem[] newArray(int size) {
				return newBGMItemArray(size);
			}

			@Override
			public BGMItem createFromParcel(Parcel in) {
				return toBGMItem(in);
			}

			public BGMItem toBGMItem(Parcel in) {
				return new BGMItem(in);
			}

			public BGMItem[] newBGMItemArray(int size) {
				return new BGMItem[size];
			}

		};

		public BGMItem() {
		}

		public BGMItem(Parcel in) {
			in.readMap(itemMap, null);

		}

		public boolean exists(String key) {
			return itemMap.containsKey(key);
		}

		public String get(String key) {
			return itemMap.get(key);
		}

		public void set(String key, String value) {
			itemMap.put(key, value);
		}

		/**
		 * Returns the live map, so changes made through it alter the item itself.
		 */
		public HashMap<String, String>  getItemMap() {
			return itemMap;
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeMap(itemMap);
		}

	}

	/**
	 * Counts JSON entries skipped because their LINK_CODE is empty. The set* loaders reset it to 0
	 * and the add* loaders keep adding to it.
	 */
	private int excludeNum;
	private Owner owner;
	private String totalBuyItemCount;

	/**
	 * Copies every key of each JSON object into a new BGMItem, with optString turning non-string
	 * values into text. For example, an array with one entry whose LINK_CODE is empty and one
	 * whose LINK_CODE is "7" adds one item and raises excludeNum by 1.
	 */
	private void addItemsFromJson(JSONArray ary) {
		if ( ary == null )
			return;

		try {
			for ( int i = 0; i < ary.length(); i++ ) {

				JSONObject obj = ary.getJSONObject(i);
				Iterator iterator = obj.keys();

				// obj.get throws JSONException when LINK_CODE is absent, and so does getJSONObject
				// for a non-object element; the catch then ends the whole loop, so earlier items
				// stay added and later ones are not read.
				if ( "".equals(obj.get("LINK_CODE")) ) {
					excludeNum++;
					continue;
				}

				BGMItem item = createItem();

				String key = null;

				while ( iterator.hasNext() ) {

					key = (String)iterator.next();
					String value = obj.optString(key);
					item.set(key, value);

				}

				itemList.add(item);

			}
		} catch ( JSONException e ) {
			e.printStackTrace();
		}
	}

	/**
	 *
	 * @param jsonAry JSONArray
	 */
	public void setItemJSONArray(JSONArray jsonAry) {
		// Clears the list and excludeNum first, so the result reflects only jsonAry, and a null
		// array leaves the set empty.
		itemList.clear();
		excludeNum = 0;
		addItemsFromJson(jsonAry);
	}

	/**
	 *
	 * @param jsonAry JSONArray
	 * @param tid String
	 * @param hp_id String
	 * @param hp_name String
	 */
	public void setItemJSONArrayAddTid(JSONArray jsonAry, String tid, String hp_id, String hp_name) {
		// Resets the list and excludeNum before the null check, so a null array also leaves the
		// set empty rather than untouched.
		itemList.clear();
		excludeNum = 0;

		if ( jsonAry == null )
			return;

		try {
			for ( int i = 0; i < jsonAry.length(); i++ ) {

				JSONObject obj = jsonAry.getJSONObject(i);
				Iterator iterator = obj.keys();

				if ( "".equals(obj.get("LINK_CODE")) ) {
					excludeNum++;
					continue;
				}

				BGMItem item = createItem();

				String key = null;

				while ( iterator.hasNext() ) {

					key = (String)iterator.next();
					String value = obj.optString(key);
					item.set(key, value);

				}

				// Set after the JSON copy, so these arguments override any same-named keys from
				// the JSON.
				item.set("TID", tid);
				item.set("HP_ID", hp_id);
				item.set("HP_NAME", hp_name);

				itemList.add(item);

			}
		} catch ( JSONException e ) {
			e.printStackTrace();
		}
	}

	/**
	 *
	 * @param jsonAry JSONArray
	 */
	public void addItemJSONArray(JSONArray jsonAry) {
		addItemsFromJson(jsonAry);
	}

	/**
	 *
	 * @param jsonAry JSONArray
	 * @param tid String
	 * @param hp_id String
	 * @param hp_name String
	 */
	public void addItemJSONArrayAddTid(JSONArray jsonAry, String tid, String hp_id, String hp_name) {

		// The appending form of setItemJSONArrayAddTid: it keeps the existing items and adds to
		// excludeNum.
		if ( jsonAry == null )
			return;

		try {
			for ( int i = 0; i < jsonAry.length(); i++ ) {

				JSONObject obj = jsonAry.getJSONObject(i);
				Iterator iterator = obj.keys();

				if ( "".equals(obj.get("LINK_CODE")) ) {
					excludeNum++;
					continue;
				}

				BGMItem item = createItem();

				String key = null;

				while ( iterator.hasNext() ) {

					key = (String)iterator.next();
					String value = obj.optString(key);
					item.set(key, value);

				}

				item.set("TID", tid);
				item.set("HP_ID", hp_id);
				item.set("HP_NAME", hp_name);

				itemList.add(item);

			}
		} catch ( JSONException e ) {
			e.printStackTrace();
		}
	}

	/**
	 *
	 * @param obj JSONObject
	 */
	public void setInfoItemJSONObject(JSONObject obj) {


		// Merges into the current infoItem instead of replacing it, so keys absent from obj keep
		// their earlier values, and a null obj changes nothing.
		if ( obj == null )
			return;

		Iterator iterator = obj.keys();
		String key = null;

		while ( iterator.hasNext() ) {

			key = (String)iterator.next();
			String value = obj.optString(key);
			infoItem.set(key, value);

		}

	}

	public void setInfoItem(BGMItem item) {
		infoItem = item;
	}

	public BGMItem getInfoItem() {
		return infoItem;
	}

	/**
	 *
	 * @return int
	 */
	public int getExcludeNum() {
		return this.excludeNum;
	}

	private String nullToEmpty(String str) {
		return ((str) == null ? "" : str);
	}

	/**
	 * Expects "YYYY-MM-DD hh:mm:ss". Splitting on '-' gives YYYY, MM and "DD hh:mm:ss", whose
	 * first two characters are the day. Splitting on ':' gives "YYYY-MM-DD hh", whose last two
	 * characters are the hour, then mm and ss. Null input returns 0 at once. Empty input skips
	 * both loops, leaves every field null, makes Integer.valueOf throw NumberFormatException, and
	 * returns 0.
	 */
	public static long getExpireDateTimeInMillis(String expireDateTime) {
		if ( expireDateTime == null )
			return 0l;

		StringTokenizer ymdTokens = new StringTokenizer(expireDateTime, "-", false);

		String year = null, month = null, day = null;
		String hour = null, min = null, sec = null;

		// Each loop must consume all of its tokens in one pass. Input with fewer separators makes
		// nextToken throw NoSuchElementException, which neither catch handles.
		while ( ymdTokens.hasMoreTokens() ) {
			year = ymdTokens.nextToken();

			month = ymdTokens.nextToken();

			String dayAndTime = ymdTokens.nextToken();
			day = dayAndTime.substring(0, 2);
		}

		StringTokenizer hmsTokens = new StringTokenizer(expireDateTime, ":", false);

		while ( hmsTokens.hasMoreTokens() ) {
			String s = hmsTokens.nextToken();
			hour = s.substring(s.length() - 2);

			min = hmsTokens.nextToken();

			sec = hmsTokens.nextToken();
		}

		// The Calendar starts at the current time in the default time zone, and set does not touch
		// milliseconds, so the result keeps the current millisecond value; Calendar months are
		// zero-based, hence month - 1 below.
		Calendar calendar = Calendar.getInstance();
		long expireMillis = 0;

		try {
			calendar.set(Integer.valueOf(year), Integer.valueOf(month) - 1, Integer.valueOf(day), Integer.valueOf(hour),
					Integer.valueOf(min), Integer.valueOf(sec));
			expireMillis = calendar.getTimeInMillis();
		} catch ( NullPointerException e ) {
			Timber.w(e.toString());
		} catch ( NumberFormatException e ) {
			Timber.w(e.toString());
		}

		return expireMillis;
	}


	public boolean isUssableBGM() {

		// Only sets whose MR_YN is exactly "Y" can expire. They stay usable while now is at or
		// before EXPIRE_DATE, so a missing or unparsable date, which parses to 0, makes them
		// unusable.
		if ( getMr_yn().equals("Y") ) {
			return Calendar.getInstance().getTimeInMillis() <= getExpireDateTimeInMillis(getPexpire_date());
		} else {
			return true;
		}

	}

	public void setOwner(Owner owner) {
		this.owner = owner;
	}

	public Owner getOwner() {
		return owner;
	}

	public void setTotalBuyItemCount(String totalBuyItemCount) {
		this.totalBuyItemCount = totalBuyItemCount;
	}

	public String getTotalBuyItemCount() {
		return totalBuyItemCount;
	}

	/**
	 * Album metadata; writeToParcel and the Parcel constructor must keep the same five-field
	 * order.
	 */
	public static class AlbumItem implements Parcelable {
		public String releaseCountry;
		public String artistName;
		public long releaseDate;
		public String albumName;
		public String coverartFront;

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			try {
				dest.writeString(releaseCountry);
				dest.writeString(artistName);
				dest.writeLong(releaseDate);
				dest.writeString(albumName);
				dest.writeString(coverartFront);
			} catch ( Exception e ) {
				Timber.w(e, e.getMessage());
			}
		}

		/**
		 * <p>Parcelable을 상속하기 위해 필수적으로 구현해야 함 스태틱 필드로 만들어야 함</p>
		 */
		public static final Creator<CyBGMDataSet.AlbumItem> CREATOR = new Creator<CyBGMDataSet.AlbumItem>() {

			@Override
			public AlbumItem[] newArray(int size) {
				return newAlbumItemArray(size);
			}

			@Override
			public AlbumItem createFromParcel(Parcel in) {
				return toAlbumItem(in);
			}

			public AlbumItem toAlbumItem(Parcel in) {
				return new AlbumItem(in);
			}

			public AlbumItem[] newAlbumItemArray(int size) {
				return new AlbumItem[size];
			}

		};

		public AlbumItem() {
		}

		/**
		 *  Parcel오브젝트로부터 값을 읽어온다.
		 * @param in Parcelable interface를 implements한 객체의 Parcel형태를 역직렬화한 오브젝트
		 */
		protected AlbumItem(Parcel in) {
			// A read failure is logged and swallowed, and the fields not yet read keep their
			// defaults of null or 0.
			try {
				releaseCountry = in.readString();
				artistName = in.readString();
				releaseDate = in.readLong();
				albumName = in.readString();
				coverartFront = in.readString();
			} catch ( Exception e ) {
				Timber.w(e, e.getMessage());
			}
		}
	}

}
