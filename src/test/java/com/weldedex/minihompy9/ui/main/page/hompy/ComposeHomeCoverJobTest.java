/*
 * Drives the home cover editor from the own home's settings menu. Stickers from two categories are
 * placed and one is removed, a photo is picked in the gallery, and the result is saved. The
 * sticker layout's child count is checked before and after the removal and again on the home. The
 * saved homes record of h1001 is then read for its stickers and its background image. The gallery
 * must return to the cover editor before the confirm click, which is why that return is asserted
 * first.
 */
package com.weldedex.minihompy9.ui.main.page.hompy;

import static com.weldedex.minihompy9.ui.main.page.hompy.HomeRuns.MINA;
import static com.weldedex.minihompy9.ui.main.page.hompy.HomeRuns.SIGN_IN;
import static com.weldedex.minihompy9.ui.main.page.hompy.HomeRuns.record;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import com.google.gson.JsonObject;
import com.pelridor.minihompy.Driver;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Job 19 as its README row runs it: stickers placed (one by mistake, removed again), a gallery photo, saved. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ComposeHomeCoverJobTest {

    @Test
    public void coverPhotoAndStickers() throws Exception {
        try (Driver d = Driver.start(SIGN_IN, null)) {
            // the seed's sticker, one of the first category and one of the second, which is taken off again
            d.run(MINA + "click my_home_setting; item select_dialog_listview 1; item sticker_collection_sticker 1;"
                    + " item sticker_collection_category 1; item sticker_collection_sticker 1");
            // Three children: the seed's sticker plus the two just placed.
            assertEquals(3, ((ViewGroup) d.find("home_cover_sticker_layout")).getChildCount());
            d.run("click 'Remove sticker'");
            assertEquals(2, ((ViewGroup) d.find("home_cover_sticker_layout")).getChildCount());

            // a photo of the device's gallery
            d.run("click home_cover_select; item recyclerViewMedia 0; click btn_complete");
            assertTrue(d.tree(), d.activity() instanceof ComposeHomeCoverActivity);
            d.run("click compose_home_cover_confirm");

            JsonObject home = record("homes", "homeId", "h1001");
            // The saved stickers sit under descriptionDeco's minime array, and its two entries
            // match the two left on screen.
            assertEquals(2, home.getAsJsonObject("descriptionDeco").getAsJsonArray("minime").size());
            assertEquals(home.toString(), 1, home.getAsJsonArray("backgroundImg").size());
            // the uploaded photo's address, which the home's cover loads
            String cover = home.getAsJsonArray("backgroundImg").get(0).getAsJsonObject().get("image").getAsString();
            // Only the prefix of the stored image address is checked.
            assertTrue(cover, cover.startsWith("https://cyupload6.weldedex.com/common/vm_file_down.asp?redirect="));
            // back on the home: the new stickers
            assertEquals(2, ((ViewGroup) d.find("home_cover_sticker_layout")).getChildCount());
        }
    }
}
