package com.weldedex.minihompy9.ui.main.page.hompy;

import static com.weldedex.minihompy9.ui.main.page.hompy.HomeRuns.MINA;
import static com.weldedex.minihompy9.ui.main.page.hompy.HomeRuns.SIGN_IN;
import static com.weldedex.minihompy9.ui.main.page.hompy.HomeRuns.record;
import static com.weldedex.minihompy9.ui.main.page.hompy.HomeRuns.records;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import backend.Backend;
import com.pelridor.minihompy.Driver;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Jobs 17, 18, 20 and 21 as their README rows run them: the own home, a friend's home, the quote, the nickname. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeJobsTest {

    private static String text(Driver d, String id) {
        return ((TextView) d.find(id)).getText().toString();
    }

    private static int favorites(String to) {
        return records("follows", f -> "1001".equals(f.get("from").getAsString()) && to.equals(f.get("to").getAsString())).size();
    }

    /** Job 17: cover, quote, visits and posts of the own home; the guestbook closed by mistake and opened again. */
    @Test
    public void ownHome() throws Exception {
        try (Driver d = Driver.start(SIGN_IN, null)) {
            d.run(MINA + "click my_home_setting; item select_dialog_listview 6");
            assertEquals("mina", text(d, "home_cover_name"));
            assertEquals("Hello from Mina's home", text(d, "home_cover_quote_layout"));
            // the owner's own visits are not counted
            assertEquals("3", text(d, "home_cover_today"));
            assertEquals("1", text(d, "total_count"));
            assertEquals("N", record("homes", "homeId", "h1001").get("guestBookYN").getAsString());
            assertEquals(View.VISIBLE, d.find("my_home_tab_guest_lock").getVisibility());

            d.run("click my_home_setting; item select_dialog_listview 6");
            assertEquals("Y", record("homes", "homeId", "h1001").get("guestBookYN").getAsString());
            assertEquals(View.GONE, d.find("my_home_tab_guest_lock").getVisibility());
        }
    }

    /** The own home's ilchon switch sends its flag alone: no postingYN, which would post the home's quote again. */
    @Test
    public void ilchonSwitchAsksForNoPost() throws Exception {
        try (Driver d = Driver.start(SIGN_IN, null)) {
            List<String> posting = new CopyOnWriteArrayList<>();
            Backend.current().route("PUT /home/{homeId}/deco", req -> {
                posting.add(String.valueOf(req.param("postingYN")));
                throw new Backend.Pass();
            });
            d.run(MINA + "click my_home_setting; item select_dialog_listview 4");
            assertEquals("N", record("homes", "homeId", "h1001").get("ilChonYN").getAsString());
            assertEquals(View.VISIBLE, d.find("my_home_tab_ilchon_lock").getVisibility());
            assertEquals(Arrays.asList("null"), posting);
        }
    }

    /** Job 18: sora's home from the ilchon list counts the visit, keeps its closed guestbook shut, becomes a favorite. */
    @Test
    public void friendHome() throws Exception {
        try (Driver d = Driver.start(SIGN_IN, null)) {
            d.run(MINA + "click my_home_tab_ilchon; item ilchonlist_list 1; click my_home_tab_guest");
            assertTrue(d.tree(), d.activity() instanceof HompyActivityKT);
            assertEquals("sora", text(d, "home_cover_name"));
            assertEquals(View.VISIBLE, d.find("my_home_back").getVisibility());
            assertEquals(View.GONE, d.find("my_home_setting").getVisibility());
            assertEquals(1, record("homes", "homeId", "h1003").get("todayVisit").getAsInt());
            assertTrue(d.toasts().toString(), d.toasts().contains(d.activity().getString(com.pelridor.minihompy.R.string.my_home_ilchon_not_allowed)));

            d.run("click home_cover_profile_bg; click home_profile_follow_btn");
            assertTrue(d.find("home_profile_follow_img").isSelected());
            assertEquals(1, favorites("1003"));
        }
    }

    /** Joon's home plays his playlist's first song; taking a favorite away asks first. */
    @Test
    public void friendHomeBgmAndFavoriteRemoval() throws Exception {
        try (Driver d = Driver.start(SIGN_IN, null)) {
            d.run(MINA + "click my_home_tab_ilchon; item ilchonlist_list 0");
            assertEquals("Paper Moon Walk - The Ferns", text(d, "my_home_bgm_text"));
            d.run("click home_cover_profile_bg");
            assertEquals("joon(Lee Joon)", text(d, "home_profile_name"));
            assertTrue(d.find("home_profile_follow_img").isSelected());
            d.run("click home_profile_follow_btn");
            assertEquals(1, favorites("1002"));
            d.run("click popup_positive");
            assertFalse(d.find("home_profile_follow_img").isSelected());
            assertEquals(0, favorites("1002"));
        }
    }

    /** Job 20: a new quote; its audience confirmed without a choice first (nothing happens), then for everyone. */
    @Test
    public void newQuote() throws Exception {
        try (Driver d = Driver.start(SIGN_IN, null)) {
            d.run(MINA + "click my_home_setting; item select_dialog_listview 0; type home_cover_quote_layout A quiet winter;"
                    + " click compose_home_quote_confirm; click compose_home_quote_auth_confirm");
            assertTrue(d.tree(), d.activity() instanceof ComposeHomeQuoteActivity);
            assertEquals("Hello from Mina's home", record("homes", "homeId", "h1001").getAsJsonObject("descriptionDeco").get("description").getAsString());
            d.run("click compose_home_quote_auth_public; click compose_home_quote_auth_confirm");
            assertEquals("A quiet winter", record("homes", "homeId", "h1001").getAsJsonObject("descriptionDeco").get("description").getAsString());
            assertEquals("4", record("homes", "homeId", "h1001").get("descAuth").getAsString());
            assertEquals("A quiet winter", text(d, "home_cover_quote_layout"));
        }
    }

    /** Job 20's reload of the own home after the new quote keeps one post list, not one more per load. */
    @Test
    public void reloadKeepsOneList() throws Exception {
        try (Driver d = Driver.start(SIGN_IN, null)) {
            d.run(MINA + "click my_home_setting; item select_dialog_listview 0; type home_cover_quote_layout A quiet winter;"
                    + " click compose_home_quote_confirm; click compose_home_quote_auth_public; click compose_home_quote_auth_confirm");
            assertEquals("A quiet winter", text(d, "home_cover_quote_layout"));
            assertEquals(1, ((ViewGroup) d.find("list_container")).getChildCount());
        }
    }

    /** Job 21: the nickname from the profile popup; an empty one is stopped, a new one is saved and shown. */
    @Test
    public void nickname() throws Exception {
        try (Driver d = Driver.start(SIGN_IN, null)) {
            d.run(MINA + "click home_cover_profile_bg; click home_profile_name_edit_btn; type nickNameEditText ''; click saveButton");
            assertEquals("mina", record("members", "id", "1001").get("nickname").getAsString());
            d.run("type nickNameEditText minari; click saveButton");
            assertEquals("minari", record("members", "id", "1001").get("nickname").getAsString());
            // back under the profile popup, and on the cover
            assertEquals("minari(Kim Mina)", text(d, "home_profile_name"));
            assertEquals("minari", text(d, "home_cover_name"));
        }
    }
}
