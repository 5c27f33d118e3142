package com.weldedex.minihompy9.ui.ilchonlist;

import static com.weldedex.minihompy9.ui.main.page.hompy.HomeRuns.homeTab;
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

/** Job 26: the ilchon list of the own home, and its settings page that keeps an ilchon out of the list. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class IlchonListJobsTest {

    private static int hidden() {
        return records("ilchonHidden", h -> "h1001".equals(h.get("homeId").getAsString())
                && "h1002".equals(h.get("friendId").getAsString())).size();
    }

    @Test
    public void hideAnIlchonFromTheListAndShowItAgain() throws Exception {
        try (Driver d = homeTab("mina@example.com", "mina1234")) {
            d.run("click my_home_tab_ilchon");
            assertTrue(d.tree(), d.tree().contains("Lee Joon(joon)"));
            assertTrue(d.tree(), d.tree().contains("Park Sora(sora)"));

            // the switch turned off hides joon (DELETE .../auth); the list of the home no longer shows him
            d.run("click ilchonlist_title_menu; click ilchonlist_switch");
            assertEquals(1, hidden());
            d.run("back");
            assertFalse(d.tree(), d.tree().contains("Lee Joon(joon)"));
            assertTrue(d.tree(), d.tree().contains("Park Sora(sora)"));

            // the settings page still lists him, switched off; on again shows him (POST .../auth)
            d.run("click ilchonlist_title_menu");
            assertFalse(((Checkable) d.find("ilchonlist_switch")).isChecked());
            d.run("wait 1; click ilchonlist_switch");
            assertEquals(0, hidden());
        }
    }
}
