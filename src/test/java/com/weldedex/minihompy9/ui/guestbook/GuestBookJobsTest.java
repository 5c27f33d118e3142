package com.weldedex.minihompy9.ui.guestbook;

import static com.weldedex.minihompy9.ui.main.page.hompy.HomeRuns.homeTab;
import static com.weldedex.minihompy9.ui.main.page.hompy.HomeRuns.records;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.ActionMenuView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import com.google.gson.JsonObject;
import com.pelridor.minihompy.Driver;
import com.pelridor.minihompy.R;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Job 25: the guestbook of a home, as a visitor (write, make secret) and as its owner (delete). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class GuestBookJobsTest {

    private static List<JsonObject> entries(String homeId, String text) {
        return records("guestbook", g -> homeId.equals(g.get("homeId").getAsString()) && text.equals(g.get("text").getAsString()));
    }

    /** The row of the list whose text shows, or null. */
    private static View row(Driver d, String text) {
        RecyclerView list = (RecyclerView) d.find("guestbook_list");
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (text.contentEquals(((TextView) row.findViewById(R.id.guestbook_item_content)).getText())) return row;
        }
        return null;
    }

    /** A visitor reads the entries (a secret one of another stays hidden), writes one and makes it secret. */
    @Test
    public void visitorWritesAnEntryAndMakesItSecret() throws Exception {
        try (Driver d = homeTab("joon@example.com", "joon1234")) {
            d.run("click my_home_tab_ilchon; item ilchonlist_list 0; click my_home_tab_guest");
            assertTrue(d.tree(), d.tree().contains("Nice photos, Mina!"));
            assertTrue(d.tree(), d.tree().contains("This is a secret entry."));
            assertFalse(d.tree(), d.tree().contains("Coffee next week?"));

            // an empty entry can't be sent
            assertFalse(d.find("guestbook_input_btn").isEnabled());
            d.run("type guestbook_edit Hello from Joon; click guestbook_input_btn; wait 1");
            assertEquals(1, entries("h1001", "Hello from Joon").size());
            assertEquals("h1002", entries("h1001", "Hello from Joon").get(0).get("writer").getAsString());
            assertTrue(d.toasts().toString(), d.toasts().contains("Your guestbook entry has been posted."));

            View row = row(d, "Hello from Joon");
            ActionMenuView menu = row.findViewById(R.id.guestbook_item_more);
            menu.getMenu().performIdentifierAction(R.id.secret, 0);
            d.run("wait 1");
            assertEquals("0", entries("h1001", "Hello from Joon").get(0).get("secret").getAsString());
        }
    }

    /** The owner deletes an entry of a visitor, with its replies. */
    @Test
    public void ownerDeletesAnEntry() throws Exception {
        try (Driver d = homeTab("mina@example.com", "mina1234")) {
            d.run("click my_home_tab_guest");
            assertTrue(d.tree(), d.tree().contains("Coffee next week?"));
            ActionMenuView menu = row(d, "Nice photos, Mina!").findViewById(R.id.guestbook_item_more);
            menu.getMenu().performIdentifierAction(R.id.delete, 0);
            d.run("wait 1");
            assertTrue(entries("h1001", "Nice photos, Mina!").isEmpty());
            assertTrue(entries("h1001", "Thanks, Joon.").isEmpty());
            assertFalse(d.tree(), d.tree().contains("Nice photos, Mina!"));
        }
    }
}
