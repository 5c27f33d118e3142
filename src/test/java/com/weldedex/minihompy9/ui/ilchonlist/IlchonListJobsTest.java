/*
 * Toggles which friends home h1001 lists, from the settings page of its ilchon tab, and checks
 * both the ilchonHidden records and the home's list. Each switch flip writes or removes one record
 * for its row's friend. Here row 0 holds h1002 and row 1 holds h1003.
 */
package com.weldedex.minihompy9.ui.ilchonlist;

import static com.weldedex.minihompy9.ui.main.page.hompy.HomeRuns.MINA;
import static com.weldedex.minihompy9.ui.main.page.hompy.HomeRuns.SIGN_IN;
import static com.weldedex.minihompy9.ui.main.page.hompy.HomeRuns.records;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Checkable;
import com.pelridor.minihompy.Driver;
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
     * Counts the records instead of testing for one, so a second write for the same friend would
     * show as 2.
     */
    private static int hidden(String friendId) {
        return records("ilchonHidden", h -> "h1001".equals(h.get("homeId").getAsString())
                && friendId.equals(h.get("friendId").getAsString())).size();
    }

    @Test
    public void hideAnIlchonFromTheList() throws Exception {
        try (Driver d = Driver.start(SIGN_IN, null)) {
            d.run(MINA + "click my_home_tab_ilchon; click ilchonlist_title_menu; item ilchonlist_list 1 ilchonlist_switch");
            assertEquals(1, hidden("h1003"));
            // Flipping the same switch back removes the record, and the count returns to 0.
            d.run("item ilchonlist_list 1 ilchonlist_switch");
            assertEquals(0, hidden("h1003"));
            // back leaves the settings page, so the home's own list shows with h1002 left out and
            // h1003 kept.
            d.run("item ilchonlist_list 0 ilchonlist_switch; back");
            assertEquals(1, hidden("h1002"));
            assertFalse(d.tree(), d.tree().contains("Lee Joon(joon)"));
            assertTrue(d.tree(), d.tree().contains("Park Sora(sora)"));
            // the settings page still lists him, switched off
            d.run("click ilchonlist_title_menu");
            // The found switch is row 0's, so it is off here: the friend is still listed on this
            // page but hidden from the home.
            assertFalse(((Checkable) d.find("ilchonlist_switch")).isChecked());
        }
    }
}
