package com.weldedex.minihompy9.ui.main.page.hompy;

import static com.weldedex.minihompy9.ui.main.page.hompy.HomeRuns.homeTab;
import static com.weldedex.minihompy9.ui.main.page.hompy.HomeRuns.record;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;
import com.pelridor.minihompy.Driver;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Jobs 17 and 18: the member's own home tab, and a friend's home reached from the home's ilchon list. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeJobsTest {

    private static String text(Driver d, String id) {
        return ((TextView) d.find(id)).getText().toString();
    }

    /** Job 17: cover, quote, visit count and posts of the own home; the settings dialog closes the guestbook. */
    @Test
    public void ownHomeShowsCoverPostsAndClosesGuestbook() throws Exception {
        try (Driver d = homeTab("mina@example.com", "mina1234")) {
            assertEquals("mina", text(d, "home_cover_name"));
            assertEquals("Hello from Mina's home", text(d, "home_cover_quote_layout"));
            assertEquals("Today 3", text(d, "home_cover_today"));
            assertEquals("1", text(d, "total_count"));
            assertEquals(View.VISIBLE, d.find("my_home_setting").getVisibility());
            assertEquals(View.GONE, d.find("my_home_back").getVisibility());
            // the owner's own visits are not counted
            assertEquals(3, record("homes", "homeId", "h1001").get("todayVisit").getAsInt());

            d.run("click my_home_setting; click '방명록 비공개'");
            assertEquals("N", record("homes", "homeId", "h1001").get("guestBookYN").getAsString());
            assertEquals(View.VISIBLE, d.find("my_home_tab_guest_lock").getVisibility());
        }
    }

    /** Job 18: a friend's home from the ilchon list counts the visit; its profile popup adds it as favorite. */
    @Test
    public void friendHomeCountsVisitAndBecomesFavorite() throws Exception {
        try (Driver d = homeTab("mina@example.com", "mina1234")) {
            d.run("click my_home_tab_ilchon; item ilchonlist_list 0");
            assertEquals("joon", text(d, "home_cover_name"));
            assertEquals(View.VISIBLE, d.find("my_home_back").getVisibility());
            assertEquals(View.GONE, d.find("my_home_setting").getVisibility());
            assertEquals(2, record("homes", "homeId", "h1002").get("todayVisit").getAsInt());

            d.run("click home_cover_profile_bg");
            assertEquals("joon(Lee Joon)", text(d, "home_profile_name"));
            d.run("click home_profile_follow_btn");
            assertTrue(d.toasts().toString(), d.find("home_profile_follow_img").isSelected());
        }
    }

    /** Job 20: a new quote from the settings dialog, posted for everyone; the home shows it. */
    @Test
    public void newQuoteShowsOnTheHome() throws Exception {
        try (Driver d = homeTab("mina@example.com", "mina1234")) {
            d.run("click my_home_setting; click '홈 문구 설정'; type home_cover_quote_layout A quiet winter; click compose_home_quote_confirm;"
                    + " click compose_home_quote_auth_public; click compose_home_quote_auth_confirm");
            assertEquals("A quiet winter", record("homes", "homeId", "h1001").getAsJsonObject("descriptionDeco").get("description").getAsString());
            assertEquals("A quiet winter", text(d, "home_cover_quote_layout"));
        }
    }

    /** Job 21: the nickname from the profile popup; an empty one is stopped by the screen, a new one is saved. */
    @Test
    public void nicknameFromTheProfilePopup() throws Exception {
        try (Driver d = homeTab("mina@example.com", "mina1234")) {
            d.run("click home_cover_profile_bg; click home_profile_name_edit_btn; type nickNameEditText ; click saveButton");
            assertEquals("mina", record("members", "id", "1001").get("nickname").getAsString());
            d.run("type nickNameEditText minari; click saveButton");
            assertEquals("minari", record("members", "id", "1001").get("nickname").getAsString());
        }
    }
}
