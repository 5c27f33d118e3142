/*
 * These tests cover the ilchon list of mina's home and its settings list, where each ilchon has a
 * switch that hides or shows them. They use HomeRuns' SIGN_IN screen and its MINA script prefix,
 * and read the store's ilchonHidden records through records. One test toggles switches and checks
 * the records and the home list. Another makes the DELETE on an ilchon's auth fail and checks that
 * the switch shows the server's state. The last routes the friend list to generated pages and
 * fails each list's second page once, then checks that the page is asked for again.
 */
package com.weldedex.minihompy9.ui.ilchonlist;

import static com.weldedex.minihompy9.ui.main.page.hompy.HomeRuns.MINA;
import static com.weldedex.minihompy9.ui.main.page.hompy.HomeRuns.SIGN_IN;
import static com.weldedex.minihompy9.ui.main.page.hompy.HomeRuns.records;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.Checkable;
import backend.Backend;
import backend.Res;
import com.pelridor.minihompy.Driver;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Job 26 as its README row runs it: sora hidden by mistake and shown again, joon kept out of the home's list. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class IlchonListJobsTest {

    /**
     * Counts ilchonHidden records with home h1001 and the given friend: 1 while that friend is
     * hidden and 0 once shown again.
     */
    private static int hidden(String friendId) {
        return records("ilchonHidden", h -> "h1001".equals(h.get("homeId").getAsString())
                && friendId.equals(h.get("friendId").getAsString())).size();
    }

    @Test
    public void hideAnIlchonFromTheList() throws Exception {
        try (Driver d = Driver.start(SIGN_IN, null)) {
            // Row 1 of the settings list is sora, h1003, whose switch the next lines turn off and
            // on again.
            d.run(MINA + "click my_home_tab_ilchon; click ilchonlist_title_menu; item ilchonlist_list 1 ilchonlist_switch");
            assertEquals(1, hidden("h1003"));
            d.run("item ilchonlist_list 1 ilchonlist_switch");
            assertEquals(0, hidden("h1003"));
            // After hiding joon, back returns to the home's list, where joon must be absent and
            // sora present.
            d.run("item ilchonlist_list 0 ilchonlist_switch; back");
            assertEquals(1, hidden("h1002"));
            assertFalse(d.tree(), d.tree().contains("Lee Joon(joon)"));
            assertTrue(d.tree(), d.tree().contains("Park Sora(sora)"));
            // the settings page still lists him, switched off
            d.run("click ilchonlist_title_menu");
            assertFalse(((Checkable) d.find("ilchonlist_switch")).isChecked());
        }
    }

    /** Job 26: a switch whose request fails goes back to the state the server keeps. */
    @Test
    public void aSwitchWhoseRequestFailedShowsTheKeptState() throws Exception {
        try (Driver d = Driver.start(SIGN_IN, null)) {
            // Every DELETE on this auth route fails with status 500.
            Backend.current().route("DELETE api.weldedex.co.kr/home/{homeId}/friend/{friendId}/auth", req -> {
                throw new Backend.Fail(Res.status(500, "{}"));
            });
            d.run(MINA + "click my_home_tab_ilchon; click ilchonlist_title_menu; item ilchonlist_list 0 ilchonlist_switch");
            // No hidden record is made for joon, and his switch must end checked, the state it had
            // before the tap.
            assertEquals(0, hidden("h1002"));
            assertTrue("joon's switch shows him hidden", ((Checkable) d.find("ilchonlist_switch")).isChecked());
        }
    }

    /** Job 26: a page of the home's list and of its settings list that failed to come is asked for again on the next scroll down. */
    @Test
    public void aPageThatFailedIsAskedForAgain() throws Exception {
        try (Driver d = Driver.start(SIGN_IN, null)) {
            List<String> asked = new CopyOnWriteArrayList<>();
            Backend.current().route("GET api.weldedex.co.kr/home/{homeId}/friend", req -> {
                // The key joins viewOption and lastid, one prefix per list, so "N20" and "Y20"
                // each name a list's page from offset 20.
                String key = req.param("viewOption") + req.param("lastid");
                boolean first = !asked.contains(key);
                asked.add(key);
                // Only the first request for a key ending in 20 fails. A repeat of that key gets
                // its page.
                if (first && key.endsWith("20")) throw new Backend.Fail(Res.status(500, "{}"));
                // A missing lastid counts as 0, which serves the first page.
                return page(req.intParam("lastid", 0));
            });
            d.run(MINA + "click my_home_tab_ilchon");
            scrollDownTwice(d);
            d.run("click ilchonlist_title_menu");
            scrollDownTwice(d);
            // Each list's second page must be asked for exactly twice: once failing, and once
            // again after the repeated scroll down.
            assertEquals(Arrays.asList(2, 2), Arrays.asList(Collections.frequency(asked, "N20"), Collections.frequency(asked, "Y20")));
        }
    }

    /** Scrolls the list to its end, then a little up and down again. */
    private static void scrollDownTwice(Driver d) {
        RecyclerView list = (RecyclerView) d.find("ilchonlist_list");
        // Scrolling 5000 down reaches the list's end. Moving up 100 and down 100 afterwards
        // reaches the end a second time, which is where the retry is expected.
        list.scrollBy(0, 5000);
        d.run("wait 1");
        list.scrollBy(0, -100);
        list.scrollBy(0, 100);
        d.run("wait 1");
    }

    /** Page of 20 made-up ilchons from that offset, of 40. */
    private static String page(int from) {
        // friendList and profileList are built side by side with the same ids h9 followed by the
        // index. A totalCount of 40 means two pages of 20; page(20), for example, gives h920 to
        // h939.
        StringBuilder friends = new StringBuilder(), profiles = new StringBuilder();
        for (int i = from; i < from + 20; i++) {
            // The first entry gets no separator, so neither JSON array starts with a comma.
            String sep = i == from ? "" : ",";
            friends.append(sep).append("{\"friendId\":\"h9").append(i).append("\",\"friendTitle\":\"Ilchon\",\"auth\":\"1\",\"myTitle\":\"Ilchon\"}");
            profiles.append(sep).append("{\"identity\":\"h9").append(i).append("\",\"image\":\"\",\"name\":\"Friend ").append(i)
                    .append("\",\"nickname\":\"f").append(i).append("\",\"description\":\"\"}");
        }
        return "{\"totalCount\":40,\"friendList\":[" + friends + "],\"profileList\":[" + profiles + "]}";
    }
}
