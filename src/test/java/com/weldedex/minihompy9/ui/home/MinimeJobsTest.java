/*
 * Tests the minime list under the own home's more tab against member 1001's customMinimes records.
 * One test clears a name, which is refused with the stored name kept, and then renames the first
 * minime. The other test opens a detail dialog, deletes both minimes one at a time, and follows
 * the empty state's button out of the app. minas re-reads the records on each call, and the tests
 * take its index 0 to be row 0 of the list.
 */
package com.weldedex.minihompy9.ui.home;

import static com.weldedex.minihompy9.ui.main.page.hompy.HomeRuns.MINA;
import static com.weldedex.minihompy9.ui.main.page.hompy.HomeRuns.SIGN_IN;
import static com.weldedex.minihompy9.ui.main.page.hompy.HomeRuns.records;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import com.google.gson.JsonObject;
import com.pelridor.minihompy.Driver;
import com.pelridor.minihompy.R;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Job 22 as its README row runs it: a minime of the member renamed (an empty name changes nothing); shown, deleted. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MinimeJobsTest {

    private static List<JsonObject> minas() {
        return records("customMinimes", c -> "1001".equals(c.get("member").getAsString()));
    }

    @Test
    public void aMinimeIsRenamed() throws Exception {
        try (Driver d = Driver.start(SIGN_IN, null)) {
            // The empty name is typed as '' so that the popup body is cleared before the confirm.
            d.run(MINA + "click my_home_tab_more; click hompy_more_minime; item recycler_view 0 item_menu; click edit; type popup_body '';"
                    + " click popup_positive");
            assertTrue(d.tree(), d.activity() instanceof MinimiActivity);
            // Two records remain and the first keeps its old name, so the empty rename wrote
            // nothing.
            assertEquals(2, minas().size());
            assertEquals("Mina in a winter coat", minas().get(0).get("name").getAsString());
            d.run("item recycler_view 0 item_menu; click edit; type popup_body Mina in the snow; click popup_positive");
            assertEquals("Mina in the snow", minas().get(0).get("name").getAsString());
            assertTrue(d.tree(), d.tree().contains("\"Mina in the snow\""));
        }
    }

    /** A tap shows a minime (its detail in the app's player dialog); with the last one deleted, the maker app is offered. */
    @Test
    public void minimesAreShownAndDeletedThenTheMakerIsOffered() throws Exception {
        try (Driver d = Driver.start(SIGN_IN, null)) {
            d.run(MINA + "click my_home_tab_more; click hompy_more_minime; item recycler_view 0");
            assertTrue(d.tree(), d.dialog() != null);
            // back closes the detail dialog, and then the second row is deleted through its menu
            // and the confirm popup.
            d.run("back; item recycler_view 1 item_menu; click delete; click popup_positive");
            assertEquals(1, minas().size());
            assertFalse(d.tree(), d.tree().contains("\"Mina at the beach\""));
            // After the last delete, the run closes the screen with btnClose and opens the list
            // again from the more tab; the reopened list shows the empty layout.
            d.run("item recycler_view 0 item_menu; click delete; click popup_positive; click btnClose; click my_home_tab_more;"
                    + " click hompy_more_minime");
            assertEquals(0, minas().size());
            assertEquals(View.VISIBLE, d.find("nodata_myview_layout").getVisibility());
            // the maker is another app (not installed here): the code opens its store page
            d.run("click launch_minime_button");
            // The maker's package name comes from a string resource. The tree must report an
            // activity started outside the app whose data carries id= followed by that name.
            String maker = d.activity().getString(R.string.package_name_minime_maker);
            assertTrue(d.tree(), d.tree().contains("started outside the app") && d.tree().contains("id=" + maker));
        }
    }
}
