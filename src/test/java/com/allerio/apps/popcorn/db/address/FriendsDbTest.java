/*
 * Tests the local friends tables: DBTblFollowApi over the following and follower tables,
 * DBTblRecomApi over recommendations, and DBTblAddressApi's group mappings. Each test builds rows
 * with the link or recommend helpers, writes them through the table's insert, then checks search
 * order, de-duplication by profile id, bookmark flags, rebuilding of an older table, and deletes.
 * Each follow and recommendation table object is closed with closeDB at the end of its test. The
 * address table needs DBProvider registered first, which its test does before any call.
 */
package com.allerio.apps.popcorn.db.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import com.allerio.apps.popcorn.db.common.DBProvider;
import com.allerio.apps.popcorn.model.addr.GroupItem;
import com.weldedex.minihompy.ilchon.data.FollowListData;
import com.weldedex.minihompy.ilchon.data.RecomData;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The local friends database (Friends.db) that follow sync and the relation lists read, and the address book's group mappings. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the tables need only a Context
public class FriendsDbTest {

    /**
     * The application Robolectric sets up for the test; the tables open Friends.db through it, as
     * the rebuild test does directly.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Fills only what the searches, ordering and de-duplication read: the row identity, the
     * migrated flag ("Y" or "N"), and the profile's id, nickname and name. The profile id is the
     * key a second insert collides on.
     */
    private static FollowListData.LinkList link(String profileId, String identity, String nickname,
                                                String name, String migrated) {
        FollowListData.LinkList link = new FollowListData.LinkList();
        link.identity = identity;
        link.mig = migrated;
        link.profile = new FollowListData.LinkList.Profile();
        link.profile.identity = profileId;
        link.profile.nickname = nickname;
        link.profile.name = name;
        return link;
    }

    /**
     * Keeps the result order, so one assertEquals can check both which rows a search found and
     * their order.
     */
    private static List<String> profileIds(List<FollowListData.LinkList> links) {
        List<String> ids = new ArrayList<>();
        for (FollowListData.LinkList link : links) {
            ids.add(link.profile.identity);
        }
        return ids;
    }

    @Test
    public void searchMatchesNicknameOrNameMigratedFirstThenByName() {
        DBTblFollowApi following = new DBTblFollowApi(context, DBTblFollowApi.TABLE_NAME_FOLLOWING);
        // Nicknames and names are chosen so "sky" hits p1 and p2 by nickname and p3 by name
        // ("Skyler"), while p4 matches neither.
        following.insertDB(link("p1", "u1", "sky", "Kim Dana", "N"));
        following.insertDB(link("p2", "u2", "blue sky", "Ahn Bora", "N"));
        following.insertDB(link("p3", "u3", "rain", "Skyler", "Y"));
        following.insertDB(link("p4", "u4", "sun", "Lee", "Y"));
        // a second row with the same profile id is dropped
        following.insertDB(link("p1", "u9", "sky again", "Zed", "Y"));

        // Four rows, not five: the later p1 insert was dropped rather than replacing the earlier
        // row, since the lookup below still finds identity u1.
        assertEquals(4, following.selectCount());
        // Worked order: p3 comes first as the only migrated ("Y") match, then the unmigrated
        // matches by name, "Ahn Bora" (p2) before "Kim Dana" (p1). The match ignores case here,
        // since "sky" finds "Skyler".
        assertEquals(java.util.Arrays.asList("p3", "p2", "p1"), profileIds(following.getSearchResult("sky")));
        List<FollowListData.LinkList> byId = following.getSearchResultById("p1");
        assertEquals("u1", byId.get(0).identity);
        // A row inserted without a bookmark reads back with bookmark as the string "false", not
        // null.
        assertEquals("false", byId.get(0).bookmark);

        // deleteColumn takes a profile id on this table; afterwards the lookup returns an empty
        // list rather than null.
        following.deleteColumn("p1");
        assertTrue(following.getSearchResultById("p1").isEmpty());
        following.closeDB();
    }

    @Test
    public void bookmarksAreSetAndClearedByIdentity() {
        // The follower table has the same API as following but is a separate table, so rows here
        // don't show up in following searches.
        DBTblFollowApi follower = new DBTblFollowApi(context, DBTblFollowApi.TABLE_NAME_FOLLOWER);
        follower.insertDB(link("p1", "u1", "a", "A", "N"));
        follower.insertDB(link("p2", "u2", "b", "B", "N"));

        // updateBookmark is keyed on the row identity (u2), while the result is checked by profile
        // id (p2), proving both belong to the same row.
        follower.updateBookmark("u2", true);
        List<FollowListData.LinkList> marked = follower.getSearchBookmark();
        assertEquals(1, marked.size());
        assertEquals("p2", marked.get(0).profile.identity);
        // The flag is stored and read back as the string "true".
        assertEquals("true", marked.get(0).bookmark);

        // Clearing the flag drops the row from getSearchBookmark, which lists only rows marked
        // true.
        follower.updateBookmark("u2", false);
        assertTrue(follower.getSearchBookmark().isEmpty());
        follower.closeDB();
    }

    @Test
    public void tableFromBeforeBookmarksIsRebuiltEmpty() {
        // Builds the following table with the same columns but no bookmark column, then closes the
        // handle so the table class opens the file fresh.
        SQLiteDatabase old = context.openOrCreateDatabase("Friends.db", Context.MODE_PRIVATE, null);
        old.execSQL("create table following (profile_identity text primary key, content text, identity text,"
                + " name text, userNo text, linkType text, createdDate text, url text, profile_nickname text,"
                + " profile_description text, profile_name text, profile_image text, migrated text)");
        // One row, so the assertions below can tell a rebuild from a migration.
        old.execSQL("insert into following (profile_identity, identity) values ('p1', 'u1')");
        old.close();

        DBTblFollowApi following = new DBTblFollowApi(context, DBTblFollowApi.TABLE_NAME_FOLLOWING);
        // Opening the table found the missing column and added it; the old row is gone (count 0),
        // so the table was rebuilt, not altered in place.
        assertTrue(following.isBookmarkColumn());
        assertEquals(0, following.selectCount());
        following.closeDB();
    }

    @Test
    public void recommendationsMatchedByContactsComeFirstAndDeleteByIdentity() {
        DBTblRecomApi recom = new DBTblRecomApi(context);
        // Two names contain "Bada", one synced ("Y") and one not, so the search below has two
        // results to order.
        recom.insertDB(recommend("010-1", "u1", "Bada", "N"));
        recom.insertDB(recommend("010-2", "u2", "Bada Kim", "Y"));
        recom.insertDB(recommend("010-3", "u3", "Choi", "Y"));

        // Matches on the profile name. u2 comes first because its sync flag is "Y", then u1 with
        // "N", even though u1 was inserted first.
        List<RecomData.Recommendlist> found = recom.getSearchResult("Bada");
        assertEquals(2, found.size());
        assertEquals("u2", found.get(0).identity);
        assertEquals("Y", found.get(0).syncYesNo);
        assertEquals("u1", found.get(1).identity);

        // On this table deleteColumn takes an identity, not a phone number.
        recom.deleteColumn("u2");
        // A null identity deletes nothing: afterwards one "Bada" row (u1) and the "Choi" row
        // remain.
        recom.deleteColumn(null);
        assertEquals(1, recom.getSearchResult("Bada").size());
        assertFalse(recom.getSearchResult("Choi").isEmpty());
        recom.closeDB();
    }

    @Test
    public void addressGroupMappingIsFoundByUserAndAddress() {
        // DBTblAddressApi needs DBProvider created and registered under DBProvider.AUTHORITY
        // before any call, so this comes first.
        Robolectric.buildContentProvider(DBProvider.class).create(DBProvider.AUTHORITY);
        // A group item carrying user number 1001 and group number 7001.
        GroupItem family = new GroupItem();
        family.setUserNo("1001");
        family.setGroupNo("7001");
        DBTblAddressApi address = new DBTblAddressApi(context);
        // Maps address 8001 of user 1001 to that group; the call returns true when the mapping is
        // stored.
        assertTrue(address.insertAddrMapping("1001", "8001", java.util.Collections.singletonList(family)));

        assertTrue(address.isThereAddrMapping("1001", "8001"));
        // The lookup is keyed on both user and address: the same address under user 1002 is not
        // found.
        assertFalse(address.isThereAddrMapping("1002", "8001"));
    }

    /**
     * Fills the phone number, identity, sync flag and profile name, which are the fields the
     * recommendation search matches and orders on.
     */
    private static RecomData.Recommendlist recommend(String hpno, String identity, String name, String sync) {
        RecomData.Recommendlist item = new RecomData.Recommendlist();
        item.hpno = hpno;
        item.identity = identity;
        item.syncYesNo = sync;
        item.profile = new RecomData.Recommendlist.Profile();
        item.profile.name = name;
        return item;
    }
}
