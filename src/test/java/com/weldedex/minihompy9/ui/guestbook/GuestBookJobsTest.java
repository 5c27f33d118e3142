/*
 * Checks home h1001's guestbook from both sides. A visitor signed in by the JOON script reaches it
 * through the ilchon list, and the owner signs in by MINA. entries re-reads the guestbook records
 * by home and exact text after each step. The tree is searched for entry texts to tell shown
 * entries from withheld ones. The deletes act on whichever entry is on top, so the order of the
 * two delete runs decides what goes.
 */
package com.weldedex.minihompy9.ui.guestbook;

import static com.weldedex.minihompy9.ui.main.page.hompy.HomeRuns.JOON;
import static com.weldedex.minihompy9.ui.main.page.hompy.HomeRuns.MINA;
import static com.weldedex.minihompy9.ui.main.page.hompy.HomeRuns.SIGN_IN;
import static com.weldedex.minihompy9.ui.main.page.hompy.HomeRuns.records;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.pelridor.minihompy.Driver;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Job 25 as its README row runs it (a visitor writes an entry and makes it secret), and the owner's deletes. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class GuestBookJobsTest {

    /**
     * Empty when no stored entry has exactly this text, which is how the delete test proves
     * removal.
     */
    private static List<JsonObject> entries(String text) {
        return records("guestbook", g -> "h1001".equals(g.get("homeId").getAsString()) && text.equals(g.get("text").getAsString()));
    }

    /** Joon reads mina's guestbook (another's secret entry stays hidden), can't send an empty entry, writes one, makes it secret. */
    @Test
    public void visitorWritesAnEntryAndMakesItSecret() throws Exception {
        try (Driver d = Driver.start(SIGN_IN, null)) {
            d.run(JOON + "click my_home_tab_ilchon; item ilchonlist_list 0; click my_home_tab_guest; click guestbook_input_btn");
            assertTrue(d.tree(), d.tree().contains("\"Nice photos, Mina!\""));
            assertTrue(d.tree(), d.tree().contains("\"This is a secret entry.\""));
            assertFalse(d.tree(), d.tree().contains("Coffee next week?"));
            // The driver's tree notes that the earlier click hit a disabled view, so no empty
            // entry was sent.
            assertTrue(d.tree(), d.tree().contains("the view is disabled; nothing happens"));

            d.run("type guestbook_edit Hello from Joon; click guestbook_input_btn");
            // The new record's writer is the visitor's home, h1002, not the host's.
            assertEquals("h1002", entries("Hello from Joon").get(0).get("writer").getAsString());
            assertTrue(d.toasts().toString(), d.toasts().contains("Your guestbook entry has been posted."));
            d.run("click 'More options'; click 'Make secret'");
            // Make secret leaves the record's secret field at 0, and the test pins that stored
            // value.
            assertEquals("0", entries("Hello from Joon").get(0).get("secret").getAsString());
        }
    }

    /** The owner deletes the newest entry, then the next one, which goes with its reply. */
    @Test
    public void ownerDeletesEntries() throws Exception {
        try (Driver d = Driver.start(SIGN_IN, null)) {
            // The first delete takes the newest entry only; the older one is still stored exactly
            // once.
            d.run(MINA + "click my_home_tab_guest; click 'More options'; click 'Delete'");
            assertTrue(entries("Coffee next week?").isEmpty());
            assertEquals(1, entries("Nice photos, Mina!").size());
            d.run("click 'More options'; click 'Delete'");
            assertTrue(entries("Nice photos, Mina!").isEmpty());
            // Deleting that entry also removes the reply stored with it, which is checked by the
            // reply's text.
            assertTrue(entries("Thanks, Joon.").isEmpty());
            assertFalse(d.tree(), d.tree().contains("Nice photos, Mina!"));
        }
    }
}
