package com.weldedex.minihompy9.ui.todayhistory;

import static com.weldedex.minihompy9.ui.main.page.hompy.HomeRuns.homeTab;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pelridor.minihompy.Driver;
import java.util.Calendar;
import java.util.TimeZone;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Job 27: the own posts of a day in earlier years, stepping from today to the day of a seed post. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TodayHistoryJobsTest {

    @Test
    public void anEmptyDayThenThePostsOfAnEarlierDay() throws Exception {
        // the seed post "Spring walk" of mina was written on 6 December (2025, Korean time)
        Calendar post = Calendar.getInstance(TimeZone.getTimeZone("Asia/Seoul"));
        post.setTimeInMillis(1765000000000L);
        Calendar today = Calendar.getInstance();
        today.set(Calendar.YEAR, 2020);
        post.set(Calendar.YEAR, 2020);
        int days = today.get(Calendar.DAY_OF_YEAR) - post.get(Calendar.DAY_OF_YEAR);
        try (Driver d = homeTab("mina@example.com", "mina1234")) {
            d.run("click my_home_tab_today");
            if (days != 0) {
                assertTrue(d.tree(), d.tree().contains("No posts on this day in earlier years."));
                assertFalse(d.tree(), d.tree().contains("Spring walk"));
            }
            StringBuilder steps = new StringBuilder();
            for (int i = 0; i < Math.abs(days); i++) steps.append(days > 0 ? "click todayhistory_left_btn; wait 1;" : "click todayhistory_right_btn; wait 1;");
            d.run(steps.toString());
            assertTrue(d.tree(), d.tree().contains("Spring walk"));
        }
    }
}
