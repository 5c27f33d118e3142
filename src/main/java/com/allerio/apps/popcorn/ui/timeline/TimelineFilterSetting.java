/*
 * Holds the timeline filter as a bit mask of options plus a sort order code, both saved in the app
 * settings store under fixed keys. FilterOptionSet.getInstance lazily creates one shared set
 * loaded from settings. The toggle and set methods change bits, and passing persistent writes the
 * mask through at once. makeBackup and restoreBackup copy the mask and sort order into and out of
 * one static backup set, so edits can be undone. Selected group codes are kept apart as a single
 * comma-separated string shared by all options.
 */
package com.allerio.apps.popcorn.ui.timeline;

import android.content.Context;

import com.allerio.apps.popcorn.ChocoApplication;
import com.allerio.apps.popcorn.db.settings.DBTblSettingsApi;

import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class TimelineFilterSetting {
	

	public static final String TIMELINE_FILTER_SORT_ORDER_TRENDING = "A"; // 인기(누적사용자) 
	public static final String TIMELINE_FILTER_SORT_ORDER_REGISTER = "R"; // 최신글 순 

	public static final String TIMELINE_FILTER_GROUP_NAME_ALL = "A"; // 전체 
	public static final String TIMELINE_FILTER_GROUP_NAME_FOLLOWING = "L"; // 팔로잉
	public static final String TIMELINE_FILTER_GROUP_NAME_HOT_PEOPLE = "H"; // 핫피플
	public static final String TIMELINE_FILTER_GROUP_NAME_BEST_FRIEND = "F"; // 베스트프랜드 
	public static final String TIMELINE_FILTER_GROUP_NAME_GROUP = "G"; // 그룹
	
	/**
	 * Created on first use with a zero mask and trending order, so restoring before any backup
	 * resets the target to those defaults.
	 */
	private static FilterOptionSet backupSet;
	
	public static void makeBackup(Context context, FilterOptionSet filterOptionSet) {
		if (backupSet == null) {
			backupSet = new FilterOptionSet(context, null);
		}
		
		backupSet.copy(filterOptionSet);
	}
	public static void restoreBackup(Context context, FilterOptionSet filterOptionSet) {
		if (backupSet == null) {
			backupSet = new FilterOptionSet(context, null);
		}
		
		filterOptionSet.copy(backupSet);
	}
	
	public static class FilterOptionSet {
		public static final int FILTER_VIEW_OPTION_TYPE_LIST = 0; // list 형식
		public static final int FILTER_VIEW_OPTION_TYPE_GRID = 1; // gird 2x 형식

		public static final int FILTER_OPTION_ILCHON = 0; // 일촌
		public static final int FILTER_OPTION_FOLLOWING = 1; // 팔로잉 
		public static final int FILTER_OPTION_HOT_PEOPLE = 2; // 핫피플
		public static final int FILTER_OPTION_GROUP = 4; // 그룹 
		
		/**
		 * Five is one more than the four options; ILCHON has no bit, so isAllOptionSelected tests
		 * the three bit options.
		 */
		public static final int MAX_FILTER_OPTIONS = 5; // 일촌/팔로잉/핫피플/그룹 

		
		public static final int FILTER_UPDATE_MODE_BY_NO_CHANGES = 0;	// 변경사항이 없으므로 업데이트 할 필요 없음.
		public static final int FILTER_UPDATE_MODE_FROM_OUTSIDE_BY_FORCE = 1;	// 외부 상황에 의해서 강제로 업데이트 필요. 최소한의 정보만 가지고 업데이트 해야 함.
		public static final int FILTER_UPDATE_MODE_BY_SELF = 2;	// 본인이 업데이트 필요한 상황이므로 모든 정보를 가지고 업데이트 해야 함.

	    
	    private static FilterOptionSet instance;

	     
	    private Context context;
	    private DBTblSettingsApi settings;
	    
	    /**
	     * Bit mask of FOLLOWING 1, HOT_PEOPLE 2 and GROUP 4; ILCHON has code 0, so it owns no bit
	     * and isExistiLchon reports it when the mask is 0.
	     */
	    private int options = 0;
	    private int viewType = FILTER_VIEW_OPTION_TYPE_LIST; // 0:-list, 1:grid
	    private String sortOrder = TIMELINE_FILTER_SORT_ORDER_TRENDING;  // 정렬순서
			  
		/**
		 * Loads the mask and sort order from settings straight away; getInstance builds the shared
		 * set this way.
		 */
		public FilterOptionSet(Context context) {
			this.settings = ChocoApplication.getInstance().getChocoSettings();
			this.reload();
		}

		/**
		 * Reads nothing from settings; with a null source, the field defaults of mask 0 and
		 * trending order remain.
		 */
		public FilterOptionSet(Context context, FilterOptionSet filterOptionSet) {
			this.context = context;
			this.settings = ChocoApplication.getInstance().getChocoSettings();
			
			if (filterOptionSet != null) {
				copy(filterOptionSet);
			}
		}
		
		/**
		 * Copies only the mask and sort order; viewType is left as it is and nothing is saved.
		 */
		public void copy(FilterOptionSet filterOptionSet) {
			this.options = filterOptionSet.options;
			this.sortOrder = filterOptionSet.sortOrder;
		}
		
		public void setDefaultOptions() {
			reset(true);
			setSortOrder(TIMELINE_FILTER_SORT_ORDER_TRENDING, true);
		}
		
		/**
		 * Returns one lazily created set that every caller shares, so changes made through it are
		 * seen everywhere.
		 */
		public static FilterOptionSet getInstance(Context context) {
			if (instance == null) {
				instance = new FilterOptionSet(context);
			}
			
			return instance;
		}
		

		public void reset(boolean persistent) {
			options = 0;
			
			if (persistent) {
				saveOptions();
			}
		}
		
		/**
		 * XOR-like flip of the given bits: mask 5 toggled with GROUP 4 gives 1. With the ILCHON
		 * code 0 the mask stays unchanged and only the optional save happens.
		 */
		private void toggleOption(int optionCode, boolean persistent) {
			if ((options & optionCode) != 0) {
				options &= (~optionCode); 
			} else {
				options |= optionCode; 
			}
			
			if (persistent) {
				saveOptions();
			}
		}
		
		private void setOption(int optionCode, boolean persistent) {
			options |= optionCode; 
			
			if (persistent) {
				saveOptions();
			}
		}
		
		private void saveOptions() {
			settings.putInt("KEY_TIMELINE_FILTER_OPTION_WELDEDEX", options);
		}
				
		public int getOptionValue() {
			return options;
		}
		  
		public void reload() {
			options    = settings.getInt("KEY_TIMELINE_FILTER_OPTION_WELDEDEX", 0);
			// The stored sort order can come back null or empty; isSortOrderTrending treats both
			// as trending.
			sortOrder  = settings.getString("KEY_TIMELINE_FILTER_OPTION_SORT_ORDER");
		}
		
		
		public boolean isExistiLchon() {
			// True only when no bit is set, so selecting any other option turns ILCHON off.
			return (options == 0);
		}
		  
		public boolean isExistFollowing() {
			return ((options & FILTER_OPTION_FOLLOWING) != 0);
		}
		  
		public boolean isExistHotPeople() {
			return ((options & FILTER_OPTION_HOT_PEOPLE) != 0);
		}
		  
		public boolean isExistGroup() {
			return ((options & FILTER_OPTION_GROUP) != 0);
		}
		  
		public void toggleiLchon(boolean persistent) {
			toggleOption(FILTER_OPTION_ILCHON, persistent);
		}
		  
		public void toggleFollowing(boolean persistent) {
			toggleOption(FILTER_OPTION_FOLLOWING, persistent);
		}
		  
		public void toggleHotPeople(boolean persistent) {
			toggleOption(FILTER_OPTION_HOT_PEOPLE, persistent);
		}
		  
		public void toggleGroup(boolean persistent) {
			toggleOption(FILTER_OPTION_GROUP, persistent);
		}

		public void setiLchon(boolean persistent) {
			setOption(FILTER_OPTION_ILCHON, persistent);
		}
		  
		public void setFollowing(boolean persistent) {
			setOption(FILTER_OPTION_FOLLOWING, persistent);		
		}
		  
		public void setHotPeople(boolean persistent) {
			setOption(FILTER_OPTION_HOT_PEOPLE, persistent);		
		}
		  
		public void setGroup(boolean persistent) {
			setOption(FILTER_OPTION_GROUP, persistent);
		}

		public boolean getGroup() {
			return isExistGroup();
		}
		
		
		/**
		 * Population count of the mask: for 7 the first step gives 6, the second gives 3, and
		 * multiplying the byte sums by 0x01010101 then shifting by 24 leaves 3.
		 */
		private int bitCount() {
			int bitCount = 0;
			int tmpOptions = this.options;
			// counts the set bits of the options using parallel bit arithmetic
			   tmpOptions = tmpOptions - ((tmpOptions >>> 1) & 0x55555555);
			   tmpOptions = (tmpOptions & 0x33333333) + ((tmpOptions >>> 2) & 0x33333333);
			   bitCount = (((tmpOptions + (tmpOptions >>> 4)) & 0x0F0F0F0F) * 0x01010101) >>> 24;
			return bitCount;
		}
		
		public boolean isMultipleOption() {
			// For example, FOLLOWING plus GROUP is mask 5, which has two bits, so this returns
			// true.
			return (bitCount() > 1);
		}
		
		public int getSelectedOptionCount() {
			return bitCount();
		}
		
		public boolean isAllOptionSelected() {
			// Mask 7 has all three bits and returns true; ILCHON cannot take part because it has
			// no bit.
			int allBits = FILTER_OPTION_FOLLOWING | FILTER_OPTION_HOT_PEOPLE | FILTER_OPTION_GROUP;
			return ((options & allBits) == allBits);
		}
		
		public boolean isExistOptionAt(int position) {
			if (position < 0) {
				return false;
			}
			
			// Positions 0, 1 and 2 map to bits 1, 2 and 4, that is FOLLOWING, HOT_PEOPLE and
			// GROUP; Java uses only the low five bits of the shift distance, so position 32 tests
			// bit 1 again.
			int p = 1 << position;
			return ((options & p) != 0);
		}
		

		public boolean isSortOrderTrending() {
			// StringUtils.isEmpty also accepts null, so an unset order counts as trending.
			return (StringUtils.isEmpty(sortOrder) || sortOrder.equals(TIMELINE_FILTER_SORT_ORDER_TRENDING));
		}
		
		public void setSortOrder(String sortOrder, boolean persistent) {
			this.sortOrder = sortOrder;
			
			if (persistent) {
				settings.putString("KEY_TIMELINE_FILTER_OPTION_SORT_ORDER", this.sortOrder);
			}
		}

		
		/// 그룹리스트 보관은 옵션 별로 하지 않고 모두 통합 보관 
		
		public void saveGroupList(String strGroupCodeList) {
			ChocoApplication.getInstance().getChocoSettings().putString("KEY_TIMELINE_GROUP_LIST", strGroupCodeList);
		}
		
		public String loadGroupListRaw() {
			return ChocoApplication.getInstance().getChocoSettings().getString("KEY_TIMELINE_GROUP_LIST");
		}
		
		public List<String> loadGroupList() {
			// Returns null rather than an empty list when nothing is stored; otherwise a
			// fixed-size list from Arrays.asList, and split drops trailing empty entries, so
			// "a,b," gives [a, b].
			List<String> list = null;
			String rawData = loadGroupListRaw();
			if (StringUtils.isNotEmpty(rawData)) {
				list = Arrays.asList(rawData.split(","));
			}
			
			return list;
		}
		
		public String toString() {
			// Prints the mask in decimal, for example "5" for FOLLOWING plus GROUP.
			return String.valueOf(options);
		}

		
	}
	
	/**
	 * Plain holder pairing a group type with a group code; both are null with the empty
	 * constructor.
	 */
	public static class GroupCodePair {
		public String mGroupType;
		public String mGroupCode;

		public GroupCodePair() {
			this.mGroupType = null;
			this.mGroupCode = null;
		}

		public GroupCodePair(String groupType, String groupCode) {
			this.mGroupType = groupType;
			this.mGroupCode = groupCode;
		}
	}

}
