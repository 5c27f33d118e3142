/*
 * These tests cover the find-people screen, reached from the contacts page, plus one direct test
 * of the older PeopleSearchAdapter. findPeople starts a Driver at SignInActivity and signs mina in
 * with RelationsJobsTest.signIn. It then taps through to FindActivity and returns the driver still
 * open, and each test closes it with try-with-resources. The Driver tests type a query, tap search
 * and check the toasts, the rows, the relation marker, whether views are shown and which hompy a
 * row opens. The adapter test builds the adapter from made-up profiles and records the
 * notifications it sends when a second page is added.
 */
package com.weldedex.minihompy9.ui.findpeople;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pelridor.minihompy.Driver;
import com.pelridor.minihompy.R;
import com.weldedex.minihompy.peoplesearch.PeopleSearchAdapter;
import com.weldedex.minihompy.peoplesearch.data.PeopleSearchData;
import com.weldedex.minihompy9.ui.account.SignInActivity;
import com.weldedex.minihompy9.ui.main.page.hompy.HompyActivityKT;
import com.weldedex.minihompy9.ui.main.page.relation.RelationsJobsTest;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import backend.Backend;

/** Job 36: find people, from the friends tab's contacts page, on the back end stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FindActivityTest {

    /**
     * The returned driver is still open, and the caller owns it and closes it.
     */
    static Driver findPeople() throws Exception {
        Driver d = Driver.start(SignInActivity.class.getName(), null);
        d.run(RelationsJobsTest.signIn("mina@example.com", "mina1234")
                + "; click btn_main_address_layout; click btn_cancel; click 'Contacts'; click relation_merge_find_btn");
        assertTrue(d.tree(), d.activity() instanceof FindActivity);
        return d;
    }

    @Test
    public void job36_aQueryListsTheMatchingMemberWithTheRelation() throws Exception {
        try (Driver d = findPeople()) {
            // A one-letter query is refused with the find_edit_error string. Only the latest toast
            // is compared, since earlier ones may still be listed.
            d.run("type find_edit x; click find_search_btn");
            assertEquals(RuntimeEnvironment.getApplication().getString(R.string.find_edit_error), d.toasts().get(d.toasts().size() - 1));
            d.run("type find_edit sora; click find_search_btn");
            assertTrue(d.tree(), d.tree().contains("Park Sora(sora)"));
            // A match on sora shows the ilchon relation marker on her row.
            assertTrue(d.tree(), d.find("find_result_item_relation_ilchon").isShown());
            d.run("click find_result_item_name");
            assertTrue(d.tree(), d.activity() instanceof HompyActivityKT);
            // The opened hompy's Param, read from the intent's EXTRA_PARAM, must carry home id
            // h1003.
            assertEquals("h1003", d.activity().getIntent().<HompyActivityKT.Param>getParcelableExtra(HompyActivityKT.EXTRA_PARAM).getHomeId());
        }
    }

    @Test
    public void job36_theResultsEndAtTheScreensBottom() throws Exception {
        try (Driver d = findPeople()) {
            d.run("type find_edit sora; click find_search_btn");
            // Two parents up from the result list is the content view. Its bottom must equal
            // find_expandable's height, so the results reach the bottom of that area.
            View content = (View) d.find("find_result_list").getParent().getParent();
            assertEquals(d.tree(), d.find("find_expandable").getHeight(), content.getBottom());
        }
    }

    @Test
    public void job36_aMemberWhoClosedSearchIsNotFound() throws Exception {
        try (Driver d = findPeople()) {
            // sora's setting "allow search" is off (her settings screen writes it so): no match
            Backend.current().store.find("memberSettings", "member", "1003").addProperty("searchOpen", "N");
            d.run("type find_edit sora; click find_search_btn");
            assertTrue(d.tree(), d.find("find_result_empty").isShown());
            assertFalse(d.tree(), d.find("find_result_list").isShown());
            d.run("type find_edit joon; click find_search_btn");
            assertTrue(d.tree(), d.tree().contains("Lee Joon(joon)"));
        }
    }

    /** The older people search (PeopleSearchActivity) adds its next page of 10 below the 10 rows shown. */
    @Test
    public void job36_aFurtherPageOfTheOlderSearchIsInsertedBelowTheRowsShown() {
        // The adapter starts with 10 profiles, h2000 to h2009.
        PeopleSearchAdapter adapter = new PeopleSearchAdapter(RuntimeEnvironment.getApplication(), profiles(0, 10));
        List<String> notified = new ArrayList<>();
        // Only inserted and changed-with-payload ranges are recorded. The single "inserted 10+10"
        // entry therefore shows one insert at position 10 and no changed-range call.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notified.add("inserted " + positionStart + "+" + itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                notified.add("changed " + positionStart + "+" + itemCount);
            }
        });

        adapter.addDatas(profiles(10, 10));

        assertEquals(20, adapter.getItemCount());
        assertEquals("[inserted 10+10]", notified.toString());
    }

    /**
     * Builds count profiles from index first, each with identity h(2000+i) and nickname member i.
     * For example, profiles(10, 10) gives h2010 to h2019.
     */
    private static List<PeopleSearchData.ProfileList> profiles(int first, int count) {
        List<PeopleSearchData.ProfileList> list = new ArrayList<>();
        for (int i = first; i < first + count; i++) {
            PeopleSearchData.ProfileList profile = new PeopleSearchData.ProfileList();
            profile.identity = "h" + (2000 + i);
            profile.nickname = "member" + i;
            list.add(profile);
        }
        return list;
    }
}
