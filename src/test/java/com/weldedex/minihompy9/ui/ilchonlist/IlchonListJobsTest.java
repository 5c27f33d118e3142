package com.weldedex.minihompy9.ui.ilchonlist;

import static com.weldedex.minihompy9.ui.main.page.hompy.HomeRuns.homeTab;
import static org.junit.Assert.assertTrue;

import com.pelridor.minihompy.Driver;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Job 26: the ilchon list of the own home, and its settings page. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class IlchonListJobsTest {

    @Test
    public void ilchonListAndItsSettings() throws Exception {
        try (Driver d = homeTab("mina@example.com", "mina1234")) {
            d.run("click my_home_tab_ilchon");
            assertTrue(d.tree(), d.tree().contains("Lee Joon(joon)"));
            assertTrue(d.tree(), d.tree().contains("Park Sora(sora)"));

            // the settings page lists every ilchon of the home with its switch
            d.run("click ilchonlist_title_menu");
            assertTrue(d.tree(), d.tree().contains("Show ilchon list"));
            assertTrue(d.tree(), d.tree().contains("Lee Joon(joon)"));

        }
    }
}
