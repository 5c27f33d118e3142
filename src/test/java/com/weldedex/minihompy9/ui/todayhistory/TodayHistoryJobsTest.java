package com.weldedex.minihompy9.ui.todayhistory;

import static com.weldedex.minihompy9.ui.main.page.hompy.HomeRuns.MINA;
import static com.weldedex.minihompy9.ui.main.page.hompy.HomeRuns.SIGN_IN;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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
            yesterday.set(Calendar.YEAR, 2020);
            yesterday.add(Calendar.DAY_OF_YEAR, -1);
            Calendar written = Calendar.getInstance(TimeZone.getTimeZone("Asia/Seoul"));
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
            assertFalse(d.tree(), d.tree().contains("\"Snowman\""));
            d.run("click todayhistory_left_btn; click todayhistory_left_btn");
            assertTrue(d.tree(), d.tree().contains("\"Snowman\""));
            assertFalse(d.tree(), d.tree().contains("No posts on this day in earlier years."));
        }
    }
}
