/*
 * Reads and edits a user's address book in SQLite: friends in ADDRESS, groups in ADDRESS_GROUP,
 * group membership in MAPPING, and a SECTION table that files friends and groups under numbered
 * sections, plus a per-user sync record. Section counts and section lists are raw SQL strings
 * built in buildSectionQuery, with the open Cursor handed to the caller. Group-member reads use
 * their own parameterised SQL, and the other lookups and deletes go through the four table API
 * objects made in the constructor. The readable database is fetched from the application on first
 * use and kept in a field. List sorting follows a stored setting that getAddressOrder reads and
 * changeAddressOrder flips between nickName and memo.
 */
package com.allerio.apps.popcorn.db.address;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.allerio.apps.popcorn.ChocoApplication;
import com.allerio.apps.popcorn.db.settings.DBTblSettingsApi;
import com.allerio.apps.popcorn.model.addr.AddressSync;
import com.allerio.apps.popcorn.model.addr.GroupItem;
import com.allerio.apps.popcorn.ui.address.AddressSyncCallback;
import com.allerio.apps.popcorn.ui.address.controller.FriendsManager;
import com.allerio.apps.popcorn.utils.StringUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.commons.lang3.StringUtils;

public class AddressDbHandler {
	protected static final String TAG = "AddressDbHandler";
	
	/**
	 * Looked up from the application only while null, so the first raw-query method called sets it
	 * and later calls reuse the same handle.
	 */
	private SQLiteDatabase database;
	private Context context;
	private DBTblGroupApi groupApi;
	private DBTblAddressApi addressApi;
	private DBTblSectionApi sectionApi;
	private DBTblAddressSyncApi addressSyncApi;
	private int syncStatus;
	private boolean isSyncing;
	private int pageSize = 100;
	/**
	 * Set by isSyncedUser to the new record it stores for a user who had no sync row.
	 */
	private AddressSync addressSync;
	
	/**
	 * Builds one table API per table from the same context. The raw-query database handle is not
	 * fetched here but on first use.
	 */
	public AddressDbHandler(Context context) {
		this.context = context;
		groupApi = new DBTblGroupApi(context);
		addressApi = new DBTblAddressApi(context);
		sectionApi = new DBTblSectionApi(context);
		addressSyncApi = new DBTblAddressSyncApi(context);
		syncStatus = 0;
		isSyncing = false;
	}

	/**
	 * Returns true only when a sync row exists for userNo and its stored number equals userNo
	 * exactly, so the call both tests and, on a miss, registers the user.
	 */
	public boolean isSyncedUser(String userNo) {
		AddressSync addressSync = addressSyncApi.getAddressSync(userNo);
		if (addressSync != null && addressSync.getUserNo().equals(userNo)) {
			return true;
		} else {
			// On a miss, a fresh record holding "Y", four empty strings and a final 0 is kept in
			// the field and written through updateOrInsertAddressSync before false is returned.
			this.addressSync = new AddressSync(userNo, "Y", "", "", "", "", 0);
			addressSyncApi.updateOrInsertAddressSync(this.addressSync);
			return false;
		}
	}
		
	/**
	 * The work is handed to FriendsManager's friend sync, which never fails; the callback, if any, hears of its end
	 * on the main thread. The other arguments are ignored.
	 */
	public void syncAddress(String userNo, boolean isExecuteLoadingOsmProxyHost, boolean isSyncFriendCount, AddressSyncCallback callback) {
		// observeOn hands only the completion action to the Android main thread, so
		// callback.finishAddressSync runs on the UI thread and is always given true.
		FriendsManager.friendsSyncs().observeOn(AndroidSchedulers.mainThread()).subscribe(() -> {
			if (callback != null) callback.finishAddressSync(true);
		});
	}
	
	
	/**
	 * Read-only counterpart to isSyncedUser: returns the stored time, or null when the user has no
	 * sync row, and never writes one.
	 */
	public String getLastSyncTime(String userNo) {
		AddressSync addressSync = addressSyncApi.getAddressSync(userNo);
		if (addressSync != null)
			return addressSync.getLastSyncTime();
		else
			return null;
	}
	
	/**
	 * Turns a value into an SQL literal for string-built queries. A null becomes the bare word
	 * null, and anything else is wrapped in single quotes with inner quotes doubled, so O'Neil
	 * becomes 'O''Neil'. Because SQL's = never matches NULL, a null userNo makes every "userNo =
	 * null" condition false and yields no rows.
	 */
	private static String quoteValue(String value) {
		if (value == null)
			return "null";
		return DatabaseUtils.sqlEscapeString(value);
	}
	
	// isSection: section count query, otherwise the list query for the given section
	private String buildSectionQuery(String userNo, String nickName, boolean isSection, int sectionId, boolean isBlock, boolean isFavorite, ArrayList<String> excludeUserNoList) {
		// From here on userNo holds the quoted literal and is appended straight into the SQL. No
		// bind arguments are used, and both callers pass null for them.
		userNo = quoteValue(userNo);
		String isBlockStr;
		String queryNickName = nickName;
		// The search text is quoted the same way, and each underscore gets a backslash. The LIKE
		// clauses below, with ESCAPE '\', then treat it as a literal character rather than the
		// one-character wildcard, so a_b becomes 'a\_b'. The same literal is also reused in the
		// exact = comparisons.
		if (StringUtils.isNotEmpty(queryNickName))
			queryNickName = DatabaseUtils.sqlEscapeString(queryNickName).replace("_", "\\_");
		StringBuffer queryBuf = new StringBuffer();
		
		if (isBlock)
			isBlockStr = "Y";
		else
			isBlockStr = "N";
	
		// Read once per build. It is concatenated rather than bound because SQL parameters carry
		// values, not column names.
		String currentOrder = getAddressOrder();
		// Count mode. Each part here yields exactly one row of section id and COUNT_FIELD, since
		// count without GROUP BY always returns one row, with a count of 0 when nothing matches.
		if (isSection) {
			// Section 0 gathers the counts for the whole list inside asq, so one outer ORDER BY on
			// the section id sorts them and puts the -1 search row first.
			if (sectionId == 0) {
				queryBuf.append("SELECT asq.* FROM (");
				// With search text, a leading row with section id -1 sums two exact-match counts.
				// The first counts groups in section 2 whose name equals the text. The second
				// counts section 3 friends with the requested block flag whose nickName or memo
				// equals it. For example, 1 such group and 4 such friends give the row (-1, 5).
				if (StringUtils.isNotEmpty(queryNickName)) {
					queryBuf.append("SELECT ");
					queryBuf.append(-1);
					queryBuf.append(" AS ");
					queryBuf.append("sectionId");
					queryBuf.append(", SUM(COUNT_FIELD) FROM (");
					queryBuf.append(" SELECT s2.* FROM (");
					queryBuf.append(" SELECT ");
					queryBuf.append(-1);
					queryBuf.append(" AS ");
					queryBuf.append("sectionId");
					queryBuf.append(", count(s.");
					queryBuf.append("sectionId");
					queryBuf.append(") AS COUNT_FIELD");
					queryBuf.append(" FROM ");
					queryBuf.append("SECTION");
					queryBuf.append(" as s, ");
					queryBuf.append("ADDRESS_GROUP");
					queryBuf.append(" as g ");
					queryBuf.append(" WHERE s.");
					queryBuf.append("userNo");
					queryBuf.append(" = ");
					queryBuf.append(userNo);
					queryBuf.append(" AND s.");
					queryBuf.append("sectionId");
					queryBuf.append(" = ");
					queryBuf.append(2);
					queryBuf.append(" AND s.");
					queryBuf.append("groupNo");
					queryBuf.append(" = g.");
					queryBuf.append("groupNo");
					if (StringUtils.isNotEmpty(queryNickName)) {
						queryBuf.append(" AND g.");
						queryBuf.append("groupName");
						queryBuf.append("=");
						queryBuf.append(queryNickName);
					}
					queryBuf.append(") s2");
					queryBuf.append(" UNION ALL");
					queryBuf.append(" SELECT s3.* FROM (");
					queryBuf.append(" SELECT ");
					queryBuf.append(-1);
					queryBuf.append(" AS ");
					queryBuf.append("sectionId");
					queryBuf.append(", count(s.");
					queryBuf.append("sectionId");
					queryBuf.append(") AS COUNT_FIELD");
					queryBuf.append(" FROM ");
					queryBuf.append("SECTION");
					queryBuf.append(" as s, ");
					queryBuf.append("ADDRESS");
					queryBuf.append(" as a");
					queryBuf.append(" WHERE s.");
					queryBuf.append("userNo");
					queryBuf.append(" = ");
					queryBuf.append(userNo);
					queryBuf.append(" AND s.");
					queryBuf.append("sectionId");
					queryBuf.append(" = ");
					queryBuf.append(3);
					queryBuf.append(" AND s.");
					queryBuf.append("addrNo");
					queryBuf.append(" = a.");
					queryBuf.append("addrNo");
					queryBuf.append(" AND a.");
					queryBuf.append("isBlock");
					queryBuf.append(" = '");
					queryBuf.append(isBlockStr);
					queryBuf.append("'");
					if (StringUtils.isNotEmpty(queryNickName)) {
						queryBuf.append(" AND (a.");
						queryBuf.append("nickName");
						queryBuf.append("=");
						queryBuf.append(queryNickName);
						queryBuf.append(" OR a.");
						queryBuf.append("memo");
						queryBuf.append("=");
						queryBuf.append(queryNickName);
						queryBuf.append(")");
					}
					if (excludeUserNoList != null && excludeUserNoList.size() > 0) {
						queryBuf.append(" AND ");
						queryBuf.append("friendUserNo");
						queryBuf.append(" NOT IN (");
						queryBuf.append(StringUtil.listToString(excludeUserNoList));
						queryBuf.append(")");
					}
					queryBuf.append(" ) s3");
					queryBuf.append(" ) sss");
					queryBuf.append(" UNION ALL");
				}
				
				// Sections 0 and 1 are counted only for a plain, non-favorite listing. A search or
				// favorites view leaves them out, so its counts start at section 2, after any -1
				// row.
				if (StringUtils.isEmpty(queryNickName) && !isFavorite) {
					queryBuf.append(" SELECT s0.* FROM (");
					queryBuf.append(" SELECT s.");
					queryBuf.append("sectionId");
					queryBuf.append(", count(s.");
					queryBuf.append("sectionId");
					queryBuf.append(") AS COUNT_FIELD");
					queryBuf.append(" FROM ");
					queryBuf.append("SECTION");
					queryBuf.append(" as s, ");
					queryBuf.append("ADDRESS");
					queryBuf.append(" as a");
					queryBuf.append(" WHERE s.");
					queryBuf.append("userNo");
					queryBuf.append(" = ");
					queryBuf.append(userNo);
					queryBuf.append(" AND s.");
					queryBuf.append("sectionId");
					queryBuf.append(" = ");
					queryBuf.append(0);
					queryBuf.append(" AND s.");
					queryBuf.append("addrNo");
					queryBuf.append(" = a.");
					queryBuf.append("addrNo");
					queryBuf.append(" AND a.");
					queryBuf.append("isBlock");
					queryBuf.append(" = '");
					queryBuf.append(isBlockStr);
					queryBuf.append("'");
					if (excludeUserNoList != null && excludeUserNoList.size() > 0) {
						queryBuf.append(" AND ");
						queryBuf.append("friendUserNo");
						queryBuf.append(" NOT IN (");
						queryBuf.append(StringUtil.listToString(excludeUserNoList));
						queryBuf.append(")");
					}
					queryBuf.append(") s0");
				}
				
				// Each optional part supplies the UNION ALL that follows it. The section 2 part
				// that always comes next therefore joins cleanly in every mix of search text and
				// favorites, including favorites without search, where it opens asq directly.
				if (StringUtils.isEmpty(queryNickName) && !isFavorite) {
					queryBuf.append(" UNION ALL");
					queryBuf.append(" SELECT s1.* FROM (");
					queryBuf.append(" SELECT s.");
					queryBuf.append("sectionId");
					queryBuf.append(", count(s.");
					queryBuf.append("sectionId");
					queryBuf.append(") AS COUNT_FIELD");
					queryBuf.append(" FROM ");
					queryBuf.append("SECTION");
					queryBuf.append(" as s, ");
					queryBuf.append("ADDRESS");
					queryBuf.append(" as a");
					queryBuf.append(" WHERE s.");
					queryBuf.append("userNo");
					queryBuf.append(" = ");
					queryBuf.append(userNo);
					queryBuf.append(" AND s.");
					queryBuf.append("sectionId");
					queryBuf.append(" = ");
					queryBuf.append(1);
					queryBuf.append(" AND s.");
					queryBuf.append("addrNo");
					queryBuf.append(" = a.");
					queryBuf.append("addrNo");
					queryBuf.append(" AND a.");
					queryBuf.append("isBlock");
					queryBuf.append(" = '");
					queryBuf.append(isBlockStr);
					queryBuf.append("'");
					if (excludeUserNoList != null && excludeUserNoList.size() > 0) {
						queryBuf.append(" AND ");
						queryBuf.append("friendUserNo");
						queryBuf.append(" NOT IN (");
						queryBuf.append(StringUtil.listToString(excludeUserNoList));
						queryBuf.append(")");
					}
					queryBuf.append(") s1");
					queryBuf.append(" UNION ALL");
				}
				
				// Section 2 counts groups, joined on groupNo, with no block or exclude condition.
				// When searching, it counts names containing the text, which includes the exact
				// matches also summed in the -1 row.
				queryBuf.append(" SELECT s2.* FROM (");
				queryBuf.append(" SELECT s.");
				queryBuf.append("sectionId");
				queryBuf.append(", count(s.");
				queryBuf.append("sectionId");
				queryBuf.append(") AS COUNT_FIELD");
				queryBuf.append(" FROM ");
				queryBuf.append("SECTION");
				queryBuf.append(" as s, ");
				queryBuf.append("ADDRESS_GROUP");
				queryBuf.append(" as g ");
				queryBuf.append(" WHERE s.");
				queryBuf.append("userNo");
				queryBuf.append(" = ");
				queryBuf.append(userNo);
				queryBuf.append(" AND s.");
				queryBuf.append("sectionId");
				queryBuf.append(" = ");
				queryBuf.append(2);
				queryBuf.append(" AND s.");
				queryBuf.append("groupNo");
				queryBuf.append(" = g.");
				queryBuf.append("groupNo");
				
				if (StringUtils.isNotEmpty(queryNickName)) {
					queryBuf.append(" AND g.");
					queryBuf.append("groupName");
					queryBuf.append(" LIKE '%'||");
					queryBuf.append(queryNickName);
					queryBuf.append("||'%' ESCAPE '\\'");
				}
				queryBuf.append(") s2");
				queryBuf.append(" UNION ALL");
				
				// Section 3 counts friends with the requested block flag, matching nickName or
				// memo by substring when searching. Friends whose friendUserNo is in
				// excludeUserNoList are dropped, and StringUtil.listToString supplies the body of
				// the NOT IN list.
				queryBuf.append(" SELECT s3.* FROM (");
				queryBuf.append(" SELECT s.");
				queryBuf.append("sectionId");
				queryBuf.append(", count(s.");
				queryBuf.append("sectionId");
				queryBuf.append(") AS COUNT_FIELD ");
				queryBuf.append(" FROM ");
				queryBuf.append("SECTION");
				queryBuf.append(" as s, ");
				queryBuf.append("ADDRESS");
				queryBuf.append(" as a");
				queryBuf.append(" WHERE s.");
				queryBuf.append("userNo");
				queryBuf.append(" = ");
				queryBuf.append(userNo);
				queryBuf.append(" AND s.");
				queryBuf.append("sectionId");
				queryBuf.append(" = ");
				queryBuf.append(3);
				queryBuf.append(" AND s.");
				queryBuf.append("addrNo");
				queryBuf.append(" = a.");
				queryBuf.append("addrNo");
				queryBuf.append(" AND a.");
				queryBuf.append("isBlock");
				queryBuf.append(" = '");
				queryBuf.append(isBlockStr);
				queryBuf.append("'");
				if (StringUtils.isNotEmpty(queryNickName)) {
					queryBuf.append(" AND (a.");
					queryBuf.append("nickName");
					queryBuf.append(" LIKE '%'||");
					queryBuf.append(queryNickName);
					queryBuf.append("||'%' ESCAPE '\\'");
					queryBuf.append(" OR a.");
					queryBuf.append("memo");
					queryBuf.append(" like '%'||");
					queryBuf.append(queryNickName);
					queryBuf.append("||'%' ESCAPE '\\')");
				}
				if (excludeUserNoList != null && excludeUserNoList.size() > 0) {
					queryBuf.append(" AND ");
					queryBuf.append("friendUserNo");
					queryBuf.append(" NOT IN (");
					queryBuf.append(StringUtil.listToString(excludeUserNoList));
					queryBuf.append(")");
				}
				queryBuf.append(" ) s3");
				// Closing asq and sorting on the outer select gives one ordered result. The parts
				// inside are joined only with UNION ALL, which keeps duplicates and does not sort.
				queryBuf.append(" ) asq ORDER BY asq.");
				queryBuf.append("sectionId");
			} else if (sectionId == 1) {
				if (StringUtils.isNotEmpty(queryNickName)) {
					queryBuf.append("SELECT ");
					queryBuf.append(-1);
					queryBuf.append(" AS ");
					queryBuf.append("sectionId");
					queryBuf.append(", count(s.");
					queryBuf.append("sectionId");
					queryBuf.append(") AS COUNT_FIELD");
					queryBuf.append(" FROM ");
					queryBuf.append("SECTION");
					queryBuf.append(" as s, ");
					queryBuf.append("ADDRESS");
					queryBuf.append(" as a");
					queryBuf.append(" WHERE s.");
					queryBuf.append("userNo");
					queryBuf.append(" = ");
					queryBuf.append(userNo);
					queryBuf.append(" AND s.");
					queryBuf.append("sectionId");
					queryBuf.append(" = ");
					queryBuf.append(3);
					queryBuf.append(" AND s.");
					queryBuf.append("addrNo");
					queryBuf.append(" = a.");
					queryBuf.append("addrNo");
					queryBuf.append(" AND a.");
					queryBuf.append("isBlock");
					queryBuf.append(" = '");
					queryBuf.append(isBlockStr);
					queryBuf.append("'");
					if (StringUtils.isNotEmpty(queryNickName)) {
						queryBuf.append(" AND (a.");
						queryBuf.append("nickName");
						queryBuf.append("=");
						queryBuf.append(queryNickName);
						queryBuf.append(" OR a.");
						queryBuf.append("memo");
						queryBuf.append("=");
						queryBuf.append(queryNickName);
						queryBuf.append(")");
					}
					queryBuf.append(" UNION ALL");
				}
				// The id column comes from the SECTION rows, which this branch restricts to
				// section 3.
				queryBuf.append(" SELECT s.");
				queryBuf.append("sectionId");
				queryBuf.append(", count(s.");
				queryBuf.append("sectionId");
				queryBuf.append(") AS COUNT_FIELD ");
				queryBuf.append(" FROM ");
				queryBuf.append("SECTION");
				queryBuf.append(" as s, ");
				queryBuf.append("ADDRESS");
				queryBuf.append(" as a");
				queryBuf.append(" WHERE s.");
				queryBuf.append("userNo");
				queryBuf.append(" = ");
				queryBuf.append(userNo);
				queryBuf.append(" AND s.");
				queryBuf.append("sectionId");
				queryBuf.append(" = ");
				queryBuf.append(3);
				queryBuf.append(" AND s.");
				queryBuf.append("addrNo");
				queryBuf.append(" = a.");
				queryBuf.append("addrNo");
				queryBuf.append(" AND a.");
				queryBuf.append("isBlock");
				queryBuf.append(" = '");
				queryBuf.append(isBlockStr);
				queryBuf.append("'");
				if (StringUtils.isNotEmpty(queryNickName)) {
					queryBuf.append(" AND (a.");
					queryBuf.append("nickName");
					queryBuf.append(" LIKE '%'||");
					queryBuf.append(queryNickName);
					queryBuf.append("||'%' ESCAPE '\\'");
					queryBuf.append(" OR a.");
					queryBuf.append("memo");
					queryBuf.append(" like '%'||");
					queryBuf.append(queryNickName);
					queryBuf.append("||'%' ESCAPE '\\')");
				}
			} else if (sectionId == 3) {
				// nickName carries the group number here
				queryBuf.append("SELECT ");
				// The first column is the literal 3 rather than a SECTION value. Membership comes
				// from MAPPING rows for this user and group, so no SECTION join and no block flag
				// apply.
				queryBuf.append(3);
				queryBuf.append(", count(a.");
				queryBuf.append("addrNo");
				queryBuf.append(")");
				queryBuf.append(" FROM ");
				queryBuf.append("ADDRESS");
				queryBuf.append(" AS a, ");
				queryBuf.append("MAPPING");
				queryBuf.append(" AS m");
				queryBuf.append(" WHERE m.");
				queryBuf.append("userNo");
				queryBuf.append(" = ");
				queryBuf.append(userNo);
				queryBuf.append(" AND m.");
				queryBuf.append("groupNo");
				queryBuf.append(" = ");
				queryBuf.append(queryNickName);
				queryBuf.append(" AND m.");
				queryBuf.append("addrNo");
				queryBuf.append(" = a.");
				queryBuf.append("addrNo");
			}
		} else if (sectionId != 0 && sectionId != 1) {
			if (sectionId == 3) {
				// Columns get the same aliases as the section 0 and 1 lists (pic, badge, title1 to
				// title3, favorite), but this select has no type or memo column.
				queryBuf.append("SELECT a.");
				queryBuf.append("_id");
				queryBuf.append(",");
				queryBuf.append(" a.").append("addrNo").append(" AS ").append("addrNo").append(",");
				queryBuf.append(" a.").append("friendUserNo").append(" AS ").append("friendUserNo").append(",");
				queryBuf.append(" a.").append("thumbnail").append(" AS ").append("pic").append(",");
				queryBuf.append(" a.").append("accountBadgeUrl").append(" AS ").append("badge").append(",");
				queryBuf.append(" a.").append("relationCd").append(" AS ").append("relationCd").append(",");
				queryBuf.append(" a.").append("nickName").append(" AS ").append("title1").append(",");
				queryBuf.append(" a.").append("description").append(" AS ").append("title2").append(",");
				queryBuf.append(" a.").append("memo").append(" AS ").append("title3").append(",");
				queryBuf.append(" a.").append("isFavorite").append(" AS ").append("favorite");
			
				queryBuf.append(" FROM ");
				queryBuf.append("ADDRESS");
				queryBuf.append(" AS a, ");
				queryBuf.append("MAPPING");
				queryBuf.append(" AS m");
				queryBuf.append(" WHERE m.");
				queryBuf.append("userNo");
				queryBuf.append(" = ");
				queryBuf.append(userNo);
				queryBuf.append(" AND m.");
				queryBuf.append("groupNo");
				queryBuf.append(" = ");
				queryBuf.append(queryNickName);
				queryBuf.append(" AND m.");
				queryBuf.append("addrNo");
				queryBuf.append(" = a.");
				queryBuf.append("addrNo");
				queryBuf.append(" ORDER BY a.");
				queryBuf.append(currentOrder);
				queryBuf.append(" COLLATE LOCALIZED ASC");
			}
		} else {
			// List mode for sections 0 and 1. With search text, exact matches are selected first
			// with a negated type, and the substring matches follow after UNION ALL. A row
			// matching both ways therefore appears in both parts, once with each sign.
			if (StringUtils.isNotEmpty(queryNickName)) {
				// exact matches first, negative type marks them
				queryBuf.append(" SELECT zzz.* FROM (");
				// Section 0 also lists groups, so its friend select (asq) and group select (gsq)
				// are each wrapped in a subquery. A compound SELECT takes ORDER BY only at its
				// end, and the wrapping lets each part keep its own sort before abc orders the
				// whole by type.
				if (sectionId == 0) {
					queryBuf.append("SELECT abc.* FROM (");
					queryBuf.append(" SELECT asq.* FROM (");
				}
				queryBuf.append(" SELECT s.");
				queryBuf.append("sectionId");
				// Multiplying the section id by -1 gives exact matches types such as -3 for
				// friends and -2 for groups. These sit below every non-negative type, so an
				// ascending sort on type puts them first.
				queryBuf.append("*");
				queryBuf.append(-1);
				queryBuf.append(" AS ");
				queryBuf.append("type");
				queryBuf.append(", a.");
				queryBuf.append("_id");
				queryBuf.append(" AS ");
				queryBuf.append("_id");
				queryBuf.append(", a.");
				queryBuf.append("addrNo");
				queryBuf.append(" AS ");
				queryBuf.append("addrNo");
				queryBuf.append(", a.");
				queryBuf.append("friendUserNo");
				queryBuf.append(" AS ");
				queryBuf.append("friendUserNo");
				queryBuf.append(", a.");
				queryBuf.append("thumbnail");
				queryBuf.append(" AS ");
				queryBuf.append("pic");
				queryBuf.append(", a.");
				queryBuf.append("accountBadgeUrl");
				queryBuf.append(" AS ");
				queryBuf.append("badge");
				queryBuf.append(", a.");
				queryBuf.append("relationCd");
				queryBuf.append(" AS ");
				queryBuf.append("relationCd");
				queryBuf.append(", a.");
				queryBuf.append("nickName");
				queryBuf.append(" AS ");
				queryBuf.append("title1");
				queryBuf.append(", a.");
				queryBuf.append("description");
				queryBuf.append(" AS ");
				queryBuf.append("title2");
				queryBuf.append(", a.");
				queryBuf.append("memo");
				queryBuf.append(" AS ");
				queryBuf.append("title3");
				queryBuf.append(", a.");
				queryBuf.append("isFavorite");
				queryBuf.append(" AS ");
				queryBuf.append("favorite");
				queryBuf.append(", a.");
				queryBuf.append("memo");
				queryBuf.append(" AS ");
				queryBuf.append("memo");
				
				queryBuf.append(" FROM ");
				queryBuf.append("SECTION");
				queryBuf.append(" as s, ");
				queryBuf.append("ADDRESS");
				queryBuf.append(" as a");
				
				queryBuf.append(" WHERE s.");
				queryBuf.append("userNo");
				queryBuf.append(" = ");
				queryBuf.append(userNo);
				
				// Favorites take friends from sections 3 and 2. Because this block runs only with
				// search text, every other case here takes section 3 alone.
				if (isFavorite) {
					queryBuf.append(" AND (s.");
					queryBuf.append("sectionId");
					queryBuf.append(" = ");
					queryBuf.append(3);
					queryBuf.append(" OR s.");
					queryBuf.append("sectionId");
					queryBuf.append(" = ");
					queryBuf.append(2);
					queryBuf.append(")");
				} else if (sectionId == 0 && !StringUtils.isNotEmpty(queryNickName)) {
					queryBuf.append(" AND s.");
					queryBuf.append("sectionId");
					queryBuf.append(" != ");
					queryBuf.append(2);
				} else {
					queryBuf.append(" AND s.");
					queryBuf.append("sectionId");
					queryBuf.append(" = ");
					queryBuf.append(3);
				}
				
				queryBuf.append(" AND s.");
				queryBuf.append("addrNo");
				queryBuf.append(" = a.");
				queryBuf.append("addrNo");
				queryBuf.append(" AND a.");
				queryBuf.append("isBlock");
				queryBuf.append(" = '");
				queryBuf.append(isBlockStr);
				queryBuf.append("'");
				
				if (StringUtils.isNotEmpty(queryNickName)) {
					queryBuf.append(" AND (a.");
					queryBuf.append("nickName");
					queryBuf.append("=");
					queryBuf.append(queryNickName);
					queryBuf.append(" OR a.");
					queryBuf.append("memo");
					queryBuf.append("=");
					queryBuf.append(queryNickName);
					queryBuf.append(")");
				}
				
				// Drops friends whose friendUserNo is listed. A null or empty list adds no
				// condition.
				if (excludeUserNoList != null && excludeUserNoList.size() > 0) {
					queryBuf.append(" AND ");
					queryBuf.append("friendUserNo");
					queryBuf.append(" NOT IN (");
					queryBuf.append(StringUtil.listToString(excludeUserNoList));
					queryBuf.append(")");
				}
			
				// Friends sort by the stored order column under COLLATE LOCALIZED, Android's
				// collation for the device locale.
				queryBuf.append(" ORDER BY a.");
				queryBuf.append(currentOrder);
				queryBuf.append(" COLLATE LOCALIZED ASC");
				
				if (sectionId == 0) {
					queryBuf.append(") asq");
					queryBuf.append(" UNION ALL");
					
					// The group select must yield twelve columns in the same order as the friend
					// select, so the UNION ALL lines values up under the right names. groupNo
					// fills the addrNo slot, memberCnt fills both title2 and memo, and fields
					// groups lack are empty strings.
					queryBuf.append(" SELECT gsq.* FROM (");
					queryBuf.append(" SELECT s.");
					queryBuf.append("sectionId");
					queryBuf.append("*");
					queryBuf.append(-1);
					queryBuf.append(" AS ");
					queryBuf.append("type");
					queryBuf.append(", g.");
					queryBuf.append("_id");
					queryBuf.append(" AS ");
					queryBuf.append("_id");
					queryBuf.append(", g.");
					queryBuf.append("groupNo");
					queryBuf.append(" AS ");
					queryBuf.append("addrNo");
					queryBuf.append(", ");
					queryBuf.append("''");
					queryBuf.append(" AS ");
					queryBuf.append("friendUserNo");
					queryBuf.append(", g.");
					queryBuf.append("thumbnail");
					queryBuf.append(" AS ");
					queryBuf.append("pic");
					queryBuf.append(", ");
					queryBuf.append("''");
					queryBuf.append(" AS ");
					queryBuf.append("badge");
					queryBuf.append(", g.");
					queryBuf.append("relationCd");
					queryBuf.append(" AS ");
					queryBuf.append("relationCd");
					queryBuf.append(", g.");
					queryBuf.append("groupName");
					queryBuf.append(" AS ");
					queryBuf.append("title1");
					queryBuf.append(", g.");
					queryBuf.append("memberCnt");
					queryBuf.append(" AS ");
					queryBuf.append("title2");
					queryBuf.append(", ");
					queryBuf.append("''");
					queryBuf.append(" AS ");
					queryBuf.append("title3");
					
					queryBuf.append(", ");
					queryBuf.append("''");
					queryBuf.append(" AS ");
					queryBuf.append("favorite");
					
					queryBuf.append(", g.");
					queryBuf.append("memberCnt");
					queryBuf.append(" AS ");
					queryBuf.append("memo");
					queryBuf.append(" FROM ");
					queryBuf.append("SECTION");
					queryBuf.append(" as s, ");
					queryBuf.append("ADDRESS_GROUP");
					queryBuf.append(" as g");
					queryBuf.append(" WHERE s.");
					queryBuf.append("userNo");
					queryBuf.append(" = ");
					queryBuf.append(userNo);
					queryBuf.append(" AND s.");
					queryBuf.append("sectionId");
					queryBuf.append(" = ");
					queryBuf.append(2);
					queryBuf.append(" AND s.");
					queryBuf.append("groupNo");
					queryBuf.append(" = g.");
					queryBuf.append("groupNo");
					
					if (StringUtils.isNotEmpty(queryNickName)) {
						queryBuf.append(" AND g.");
						queryBuf.append("groupName");
						queryBuf.append("=");
						queryBuf.append(queryNickName);
					}
					queryBuf.append(" ORDER BY g.");
					queryBuf.append("groupName");
					queryBuf.append(" COLLATE LOCALIZED ASC ) gsq");
					
					// Sorting abc by type places exact friend matches (-3) before exact group
					// matches (-2).
					queryBuf.append(" ) abc ORDER BY abc.");
					queryBuf.append("type");
				}
				// The exact-match block closes as zzz and is joined to the substring select below,
				// which is always built.
				queryBuf.append(" ) zzz");
				queryBuf.append(" UNION ALL");
			}
			
			// Same wrapping as in the exact-match part: section 0 lists friends and then groups
			// under abc.
			if (sectionId == 0) {
				queryBuf.append(" SELECT abc.* FROM (");
				queryBuf.append(" SELECT asq.* FROM (");
			}
			// Here the type is the section id itself, never negated.
			queryBuf.append(" SELECT s.");
			queryBuf.append("sectionId");
			queryBuf.append(" AS ");
			queryBuf.append("type");
			queryBuf.append(", a.");
			queryBuf.append("_id");
			queryBuf.append(" AS ");
			queryBuf.append("_id");
			queryBuf.append(", a.");
			queryBuf.append("addrNo");
			queryBuf.append(" AS ");
			queryBuf.append("addrNo");
			queryBuf.append(", a.");
			queryBuf.append("friendUserNo");
			queryBuf.append(" AS ");
			queryBuf.append("friendUserNo");
			queryBuf.append(", a.");
			queryBuf.append("thumbnail");
			queryBuf.append(" AS ");
			queryBuf.append("pic");
			queryBuf.append(", a.");
			queryBuf.append("accountBadgeUrl");
			queryBuf.append(" AS ");
			queryBuf.append("badge");
			queryBuf.append(", a.");
			queryBuf.append("relationCd");
			queryBuf.append(" AS ");
			queryBuf.append("relationCd");
			queryBuf.append(", a.");
			queryBuf.append("nickName");
			queryBuf.append(" AS ");
			queryBuf.append("title1");
			queryBuf.append(", a.");
			queryBuf.append("description");
			queryBuf.append(" AS ");
			queryBuf.append("title2");
			queryBuf.append(", a.");
			queryBuf.append("memo");
			queryBuf.append(" AS ");
			queryBuf.append("title3");
			queryBuf.append(", a.");
			queryBuf.append("isFavorite");
			queryBuf.append(" AS ");
			queryBuf.append("favorite");
			queryBuf.append(", a.");
			queryBuf.append("memo");
			queryBuf.append(" AS ");
			queryBuf.append("memo");
			
			queryBuf.append(" FROM ");
			queryBuf.append("SECTION");
			queryBuf.append(" as s, ");
			queryBuf.append("ADDRESS");
			queryBuf.append(" as a");
			queryBuf.append(" WHERE s.");
			queryBuf.append("userNo");
			queryBuf.append(" = ");
			queryBuf.append(userNo);
			
			// Favorites draw from sections 3 and 2. A plain section 0 listing takes every section
			// except 2, which the group select below covers. Section 1 and any search take section
			// 3 only.
			if (isFavorite) {
				queryBuf.append(" AND (s.");
				queryBuf.append("sectionId");
				queryBuf.append(" = ");
				queryBuf.append(3);
				queryBuf.append(" OR s.");
				queryBuf.append("sectionId");
				queryBuf.append(" = ");
				queryBuf.append(2);
				queryBuf.append(")");
			} else if (sectionId == 0 && !StringUtils.isNotEmpty(queryNickName)) {
				queryBuf.append(" AND s.");
				queryBuf.append("sectionId");
				queryBuf.append(" != ");
				queryBuf.append(2);
			} else {
				queryBuf.append(" AND s.");
				queryBuf.append("sectionId");
				queryBuf.append(" = ");
				queryBuf.append(3);
			}
			
			queryBuf.append(" AND s.");
			queryBuf.append("addrNo");
			queryBuf.append(" = a.");
			queryBuf.append("addrNo");
			queryBuf.append(" AND a.");
			queryBuf.append("isBlock");
			queryBuf.append(" = '");
			queryBuf.append(isBlockStr);
			queryBuf.append("'");
			
			// Substring match on nickName or memo: '%'||'kim'||'%' builds the pattern %kim%, and
			// ESCAPE '\' honours the escaped underscores.
			if (StringUtils.isNotEmpty(queryNickName)) {
				queryBuf.append(" AND (a.");
				queryBuf.append("nickName");
				queryBuf.append(" LIKE '%'||");
				queryBuf.append(queryNickName);
				queryBuf.append("||'%' ESCAPE '\\'");
				queryBuf.append(" OR a.");
				queryBuf.append("memo");
				queryBuf.append(" LIKE '%'||");
				queryBuf.append(queryNickName);
				queryBuf.append("||'%' ESCAPE '\\')");
			}
			
			if (excludeUserNoList != null && excludeUserNoList.size() > 0) {
				queryBuf.append(" AND ");
				queryBuf.append("friendUserNo");
				queryBuf.append(" NOT IN (");
				queryBuf.append(StringUtil.listToString(excludeUserNoList));
				queryBuf.append(")");
			}
		
			queryBuf.append(" ORDER BY a.");
			queryBuf.append(currentOrder);
			queryBuf.append(" COLLATE LOCALIZED ASC");
				
			if (sectionId == 0) {
				queryBuf.append(") asq");
				queryBuf.append(" UNION ALL");
				
				// Group rows come from section 2, filtered only by user and, when searching, by a
				// name containing the text.
				queryBuf.append(" SELECT gsq.* FROM (");
				queryBuf.append(" SELECT s.");
				queryBuf.append("sectionId");
				queryBuf.append(" AS ");
				queryBuf.append("type");
				queryBuf.append(", g.");
				queryBuf.append("_id");
				queryBuf.append(" AS ");
				queryBuf.append("_id");
				queryBuf.append(", g.");
				queryBuf.append("groupNo");
				queryBuf.append(" AS ");
				queryBuf.append("addrNo");
				queryBuf.append(", ");
				queryBuf.append("''");
				queryBuf.append(" AS ");
				queryBuf.append("friendUserNo");
				queryBuf.append(", g.");
				queryBuf.append("thumbnail");
				queryBuf.append(" AS ");
				queryBuf.append("pic");
				queryBuf.append(", ");
				queryBuf.append("''");
				queryBuf.append(" AS ");
				queryBuf.append("badge");
				queryBuf.append(", g.");
				queryBuf.append("relationCd");
				queryBuf.append(" AS ");
				queryBuf.append("relationCd");
				queryBuf.append(", g.");
				queryBuf.append("groupName");
				queryBuf.append(" AS ");
				queryBuf.append("title1");
				queryBuf.append(", g.");
				queryBuf.append("memberCnt");
				queryBuf.append(" AS ");
				queryBuf.append("title2");
				queryBuf.append(", ");
				queryBuf.append("''");
				queryBuf.append(" AS ");
				queryBuf.append("title3");
				
				queryBuf.append(", ");
				queryBuf.append("''");
				queryBuf.append(" AS ");
				queryBuf.append("favorite");
	
				queryBuf.append(", g.");
				queryBuf.append("memberCnt");
				queryBuf.append(" AS ");
				queryBuf.append("memo");
				queryBuf.append(" FROM ");
				queryBuf.append("SECTION");
				queryBuf.append(" as s, ");
				queryBuf.append("ADDRESS_GROUP");
				queryBuf.append(" as g");
				queryBuf.append(" WHERE s.");
				queryBuf.append("userNo");
				queryBuf.append(" = ");
				queryBuf.append(userNo);
				queryBuf.append(" AND s.");
				queryBuf.append("sectionId");
				queryBuf.append(" = ");
				queryBuf.append(2);
				queryBuf.append(" AND s.");
				queryBuf.append("groupNo");
				queryBuf.append(" = g.");
				queryBuf.append("groupNo");
				
				if (StringUtils.isNotEmpty(queryNickName)) {
					queryBuf.append(" AND g.");
					queryBuf.append("groupName");
					queryBuf.append(" LIKE '%'||");
					queryBuf.append(queryNickName);
					queryBuf.append("||'%' ESCAPE '\\'");
				}
				queryBuf.append(" ORDER BY g.");
				queryBuf.append("groupName");
				queryBuf.append(" COLLATE LOCALIZED ASC ) gsq");
                
				// For a plain section 0 listing, the types come out as 0, 1, 2 and 3, with friends
				// of sections 0, 1 and 3 placed around the groups of section 2.
				queryBuf.append(" ) abc ORDER BY abc.");
				queryBuf.append("type");
			}
		}
		
		return queryBuf.toString();
	}		

	/**
	 * Runs the built SQL with no exclude list and returns the open Cursor, which the caller must
	 * close. With isSection true the rows are counts; otherwise they are friend and group rows.
	 */
	public Cursor getAllSectionList(String userNo, String nickName, boolean isSection, int sectionId, boolean isBlock, boolean isFavorite) {
		if (database == null)
			database = ChocoApplication.getInstance().getReadableDataBases();
		
		String queryBufStr = buildSectionQuery(userNo, nickName, isSection, sectionId, isBlock, isFavorite, null);
	 	
		return database.rawQuery(queryBufStr, null);
	}
	
	/**
	 * Same as the overload above, but friends whose friendUserNo is in excludeUserNoList are left
	 * out of the friend selects that apply the list.
	 */
	public Cursor getAllSectionList(String userNo, String nickName, boolean isSection, int sectionId, boolean isBlock, boolean isFavorite, ArrayList<String> excludeUserNoList) {
		if (database == null)
			database = ChocoApplication.getInstance().getReadableDataBases();
		
		String queryBufStr = buildSectionQuery(userNo, nickName, isSection, sectionId, isBlock, isFavorite, excludeUserNoList);
	 	
		return database.rawQuery(queryBufStr, null);
	}
	
	/**
	 * A null userNo returns 0 without touching the table.
	 */
	public int getAllFriendCount(String userNo, boolean isBlock) {
		if (userNo == null) return 0;
		return addressApi.getAllFriendCount(userNo, isBlock);
	}
	
	public GroupItem getGroupItem(String userNo, String groupNo) {
		return groupApi.getGroupItem(userNo, groupNo);
	}
	
	/**
	 * Deletes the group row matching both the user and group numbers. Both values are quoted into
	 * the where clause, so no bind arguments are passed.
	 */
	public boolean deleteGroup(String userNo, String groupNo) {
		StringBuffer where = new StringBuffer()
			.append("userNo").append("=").append(quoteValue(userNo))
			.append(" and ").append("groupNo").append("=").append(quoteValue(groupNo));
		
		return groupApi.deleteAddrGroup(where.toString(), null);
	}
	
	public boolean updateBlock(String userNo, String addrNo, boolean isBlock) {
		return addressApi.updateBlock(userNo, addrNo, isBlock);
	}
	
	/**
	 * Lists each member's addrNo, nickName and thumbnail by joining MAPPING to ADDRESS. Both
	 * numbers are bound, and String.valueOf turns a null into the text "null", which is then
	 * compared as a string. The sort column cannot be bound, so it is concatenated from
	 * getAddressOrder.
	 */
	public Cursor getFriendListInGroup(String userNo, String groupNo) {
		String sql = "Select a.addrNo" +
				", a.nickName" + 
				", a.thumbnail" +
				" FROM MAPPING AS m, " +
				"ADDRESS AS a" + 
				" WHERE m.userNo" + 
				" = ?" +
				" AND m.groupNo = ?" +
				" AND m.addrNo = a.addrNo" +
				" ORDER BY a." + getAddressOrder() + 
				" COLLATE LOCALIZED ASC";
		
		if (database == null)
			database = ChocoApplication.getInstance().getReadableDataBases();
		
		return database.rawQuery(sql, new String[] {String.valueOf(userNo), String.valueOf(groupNo)});
	}	
	
	/**
	 * Same join as getFriendListInGroup, unsorted, returning only friendUserNo for each member of
	 * the group.
	 */
	public Cursor getFriendUserNoInGroup(String userNo, String groupNo) {
		String sql = "Select a.friendUserNo" +
				" FROM MAPPING AS m, " +
				"ADDRESS AS a" + 
				" WHERE m.userNo" + 
				" = ?" +
				" AND m.groupNo = ?" +
				" AND m.addrNo = a.addrNo";
		
		if (database == null)
			database = ChocoApplication.getInstance().getReadableDataBases();
		
		return database.rawQuery(sql, new String[] {String.valueOf(userNo), String.valueOf(groupNo)});
	}	
	
	/**
	 * Selects hpNo for the user's friends that have a non-empty number. Rows whose hpNo is NULL
	 * are also left out, since NULL != '' is not true in SQL.
	 */
	public Cursor getAddressHpNo(String userNo) {
		String[] param = new String[] {"hpNo"};
		StringBuffer query = new StringBuffer()
			.append("userNo").append(" = ").append(quoteValue(userNo))
			.append(" and ").append("hpNo").append(" != ").append("''");
		
		return addressApi.queryAddress(param, query.toString(), null, null, true);
	}
	
	// 친구 userNo 목록 가져오기
	public ArrayList<String> getAllFriendUserNo(String userNo) {
		// Empty, never null, when the query gives no cursor or no rows. Duplicate numbers are kept
		// in cursor order.
		ArrayList<String> friendUserNoList = new ArrayList<String>();
		String[] param = new String[] {"friendUserNo"};
		
		StringBuffer query = new StringBuffer()
			.append("userNo").append("=").append(quoteValue(userNo));
		
		Cursor cursor = addressApi.queryAddress(param, query.toString(), null, null, true);		
		if (cursor != null) {
			try {
				int recordCount = cursor.getCount();
				if (recordCount > 0) {
					cursor.moveToFirst();
					do {
						// Column 0 is friendUserNo, the only column requested.
						String friendUserNo = cursor.getString(0);
						friendUserNoList.add(friendUserNo);
					} while (cursor.moveToNext());
				}
			} finally {
				// Runs even if reading a row throws, so the cursor is always closed.
				if (cursor != null) cursor.close();
			}
		}
		
		return friendUserNoList;
	}

	// addrNo, isFavorite 반환 (홈피에서 사용)
	public HashMap<String, String> getFavoriteInfoAtHompy(String userNo) {
		// Looks up rows whose friendUserNo equals the given number. Both values go under fixed
		// keys, so with several rows each overwrites the one before and the map holds the last
		// row's values. With no row, the map stays empty.
		HashMap<String, String> resultSet = new HashMap<String, String>();
		String[] param = new String[] {"addrNo", "isFavorite"};

		String query = "friendUserNo = " + quoteValue(userNo);

		Cursor cursor = addressApi.queryAddress(param, query, null, null, false);
		if (cursor != null) {
			try {
				int recordCount = cursor.getCount();
				if (recordCount > 0) {
					cursor.moveToFirst();
					do {
						resultSet.put("addrNo", cursor.getString(0));
						resultSet.put("isFavorite", cursor.getString(1));
					} while (cursor.moveToNext());
				}
			} finally {
				if (cursor != null) cursor.close();
			}
		}

		return resultSet;
	}

	// 친구 삭제
	public boolean deleteAddressByAddrNo(String addrNo) {
		// Works for the user number held by the application, not a parameter. It deletes the
		// friend row, then its MAPPING rows, then its SECTION rows. The first step that fails
		// makes the method return false, and steps already done are not undone here.
		String myUserNo = ChocoApplication.getInstance().getUserNo();
		if (addressApi.deleteAddressByAddrNo(myUserNo, addrNo)) {
			StringBuffer where = new StringBuffer()
				.append("userNo").append("=").append(quoteValue(myUserNo))
				.append(" and ").append("addrNo").append("=").append(quoteValue(addrNo));
			
			if (addressApi.deleteAddrMapping(where.toString(), null)) {
				if (sectionApi.deleteSection(myUserNo, "addrNo", addrNo)) {					
				} else {
					return false;
				}
			} else {
				return false;
			}
		} else {
			return false;
		}
		
		return true;
	}
	
	// 그룹 삭제(그룹, 섹션, 그룹에 속한 매핑 삭제)
	public boolean deleteGroupByGroupNo(String groupNo) {
		// For the application's user, deletes in order the group row, its SECTION rows and its
		// MAPPING rows. The first failing step returns false, and earlier deletions stay done.
		String myUserNo = ChocoApplication.getInstance().getUserNo();
		if (groupApi.deleteAddrGroupByGroupNo(myUserNo, groupNo)) {
			if (sectionApi.deleteSection(myUserNo, "groupNo", groupNo)) {
				StringBuffer where = new StringBuffer()
					.append("userNo").append("=").append(quoteValue(myUserNo))
					.append(" and ").append("groupNo").append("=").append(quoteValue(groupNo));
				
				if (addressApi.deleteAddrMapping(where.toString(), null)) {
				} else {
					return false;
				}
			} else {
				return false;
			}
		} else {
			return false;
		}
		
		return true;
	}

	/**
	 * Returns the ADDRESS column that lists sort by. When the setting is empty, nickName is stored
	 * and returned, so later reads find it set. The value is placed unquoted into ORDER BY
	 * a.<value>, so it must name an ADDRESS column; changeAddressOrder only ever writes nickName
	 * or memo.
	 */
	public String getAddressOrder() {
		DBTblSettingsApi settingsApi = ChocoApplication.getInstance().getChocoSettings();
		String orderValue = settingsApi.getString("KEY_ADDRESS_ORDER");
		if (StringUtils.isEmpty(orderValue)) {
			settingsApi.putString("KEY_ADDRESS_ORDER", "nickName");
			orderValue = "nickName";
		}

		return orderValue;
	}	
	
	/**
	 * Flips the stored order: nickName becomes memo, and an empty value or any other value becomes
	 * nickName. Queries built after the call sort by the new column.
	 */
	public void changeAddressOrder() {
		DBTblSettingsApi settingsApi = ChocoApplication.getInstance().getChocoSettings();
		String orderValue = settingsApi.getString("KEY_ADDRESS_ORDER");
		if (StringUtils.isEmpty(orderValue)) {
			settingsApi.putString("KEY_ADDRESS_ORDER", "nickName");
		} else if ("nickName".equals(orderValue)) {
			settingsApi.putString("KEY_ADDRESS_ORDER", "memo");
		} else {
			settingsApi.putString("KEY_ADDRESS_ORDER", "nickName");
		}
	}
}
