/*
 * Runs the today-history screen under Robolectric on a 360x640dp xhdpi screen with native
 * graphics. Each test starts a Driver, adds its own record to the running back end's store, drives
 * the app with click scripts and checks the dumped view tree. The store write comes after
 * Driver.start and before the clicks that open the screen, so the screen's first load already sees
 * it. Every assertion passes d.tree() as its message, so a failure prints the whole tree.
 */
package com.weldedex.minihompy9.ui.todayhistory;

import static com.allerio.apps.popcorn.ui.setting.SettingsRun.drawer;
import static com.weldedex.minihompy9.ui.main.page.hompy.HomeRuns.MINA;
import static com.weldedex.minihompy9.ui.main.page.hompy.HomeRuns.SIGN_IN;
import static com.weldedex.minihompy9.ui.main.page.timeline.TimelineJobTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;
import backend.Backend;
import com.google.gson.JsonObject;
import com.pelridor.minihompy.Driver;
import java.util.Calendar;
import java.util.TimeZone;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Job 27 as its README row runs it: today, the next day by mistake (no posts), back to yesterday and its post of 2016. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TodayHistoryJobsTest {

    @Test
    public void aPostOfYesterdayInAnEarlierYear() throws Exception {
        try (Driver d = Driver.start(SIGN_IN, null)) {
            // input of the test's own: a post of mina written on yesterday's month and day in 2016 (Korean time, as the
            // back end reads it; the app counts days in a leap year)
            Calendar yesterday = Calendar.getInstance();
            // Moving to 2020 before stepping back makes the day follow leap-year rules: on March 1
            // this gives 2020-02-29, where the current year could give February 28, and on January
            // 1 it gives 2019-12-31.
            yesterday.set(Calendar.YEAR, 2020);
            yesterday.add(Calendar.DAY_OF_YEAR, -1);
            Calendar written = Calendar.getInstance(TimeZone.getTimeZone("Asia/Seoul"));
            // Month and day come from the default-zone calendar and are set at noon Seoul time in
            // 2016, itself a leap year, so February 29 exists; seconds and milliseconds keep the
            // current time's values.
            written.set(2016, yesterday.get(Calendar.MONTH), yesterday.get(Calendar.DAY_OF_MONTH), 12, 0);
            JsonObject post = new JsonObject();
            post.addProperty("id", "5102");
            post.addProperty("homeId", "h1001");
            post.addProperty("writer", "1001");
            post.addProperty("title", "Snowman");
            post.addProperty("text", "The first snowman of the year.");
            post.addProperty("created", written.getTimeInMillis());
            Backend.current().store.add("posts", post);

            d.run(MINA + "click my_home_tab_today; click todayhistory_right_btn");
            // The quotes match the title as a whole string in the tree, so the day after today
            // must not show the post.
            assertFalse(d.tree(), d.tree().contains("\"Snowman\""));
            // The first click goes back to today and the second reaches yesterday.
            d.run("click todayhistory_left_btn; click todayhistory_left_btn");
            assertTrue(d.tree(), d.tree().contains("\"Snowman\""));
            assertFalse(d.tree(), d.tree().contains("No posts on this day in earlier years."));
        }
    }

    /** The screen opened from a news of March 7 steps from March 7: the right arrow shows March 8. */
    @Test
    public void theArrowsStepFromTheDateOpened() throws Exception {
        try (Driver d = Driver.start(SIGN_IN, null)) {
            Calendar created = Calendar.getInstance();
            created.set(2025, Calendar.MARCH, 7, 12, 0);
            JsonObject news = new JsonObject();
            news.addProperty("id", "8101");
            news.addProperty("receiver", "1001");
            news.addProperty("sender", "1001");
            // The news is addressed to member 1001 and dated noon, March 7, 2025, in the default
            // time zone.
            news.addProperty("type", "TODAY_HISTORY");
            news.addProperty("created", created.getTimeInMillis());
            Backend.current().store.add("news", news);

            // Signs in, opens the drawer's news list and taps the news item by its shown text.
            d.run(signIn("mina") + "; " + drawer("newsLLayout") + "; click 'Your posts from 3/7 in past years.'");
            // The date shows month and day as two digits with Korean markers, so 3/7 gives "03월
            // 07일".
            assertEquals(d.tree(), "03월 07일", ((TextView) d.find("todayhistory_selectdate_text")).getText().toString());
            d.run("click todayhistory_right_btn");
            assertEquals(d.tree(), "03월 08일", ((TextView) d.find("todayhistory_selectdate_text")).getText().toString());
        }
    }
}
