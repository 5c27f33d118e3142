package com.weldedex.minihompy9.ui.main.page.hompy;

import static com.weldedex.minihompy9.ui.main.page.hompy.HomeRuns.homeTab;
import static com.weldedex.minihompy9.ui.main.page.hompy.HomeRuns.record;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
            assertEquals("3", text(d, "home_cover_today"));
            assertEquals("1", text(d, "total_count"));
            assertEquals(View.VISIBLE, d.find("my_home_setting").getVisibility());
            assertEquals(View.GONE, d.find("my_home_back").getVisibility());
            // the owner's own visits are not counted
            assertEquals(3, record("homes", "homeId", "h1001").get("todayVisit").getAsInt());

            d.run("click my_home_setting; item select_dialog_listview 6; wait 1");
            assertEquals("N", record("homes", "homeId", "h1001").get("guestBookYN").getAsString());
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

            // joon is mina's favorite in the seed: the popup offers to remove it (after a confirm), then to add it again
            d.run("click home_cover_profile_bg");
            assertEquals("joon(Lee Joon)", text(d, "home_profile_name"));
            assertTrue(d.find("home_profile_follow_img").isSelected());
            d.run("click home_profile_follow_btn; click popup_positive");
            assertFalse(d.find("home_profile_follow_img").isSelected());
            assertTrue(HomeRuns.records("follows", f -> "1001".equals(f.get("from").getAsString()) && "1002".equals(f.get("to").getAsString())).isEmpty());
            d.run("wait 1; click home_profile_follow_btn");
            assertTrue(d.find("home_profile_follow_img").isSelected());
            assertEquals(1, HomeRuns.records("follows", f -> "1001".equals(f.get("from").getAsString()) && "1002".equals(f.get("to").getAsString())).size());
        }
    }

    /** Job 20: a new quote from the settings dialog, posted for everyone; the home shows it. */
    @Test
    public void newQuoteShowsOnTheHome() throws Exception {
        try (Driver d = homeTab("mina@example.com", "mina1234")) {
            d.run("click my_home_setting; item select_dialog_listview 0; type home_cover_quote_layout A quiet winter; click compose_home_quote_confirm;"
                    + " click compose_home_quote_auth_public; click compose_home_quote_auth_confirm");
            assertEquals("A quiet winter", record("homes", "homeId", "h1001").getAsJsonObject("descriptionDeco").get("description").getAsString());
            assertEquals("A quiet winter", text(d, "home_cover_quote_layout"));
        }
    }

    /** Job 21: the nickname from the profile popup; an empty one is stopped by the screen, a new one is saved. */
    @Test
    public void nicknameFromTheProfilePopup() throws Exception {
        try (Driver d = homeTab("mina@example.com", "mina1234")) {
            d.run("click home_cover_profile_bg; click home_profile_name_edit_btn");
            d.type("nickNameEditText", "");
            d.run("click saveButton");
            assertEquals("mina", record("members", "id", "1001").get("nickname").getAsString());
            d.run("type nickNameEditText minari; click saveButton");
            assertEquals("minari", record("members", "id", "1001").get("nickname").getAsString());
        }
    }
}
