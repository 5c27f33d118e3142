package com.weldedex.minihompy9.ui.main.page.hompy;

import static com.weldedex.minihompy9.ui.main.page.hompy.HomeRuns.homeTab;
import static com.weldedex.minihompy9.ui.main.page.hompy.HomeRuns.record;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import com.google.gson.JsonObject;
import com.pelridor.minihompy.Driver;
import com.pelridor.minihompy.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Job 19: the home cover from the settings menu: stickers placed and removed, a photo from the gallery, saved. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ComposeHomeCoverJobTest {

    private static ViewGroup stickers(Driver d, int layout) {
        return (ViewGroup) d.activity().findViewById(layout).findViewById(R.id.home_cover_sticker_layout);
    }

    @Test
    public void coverPhotoAndStickersShowOnTheHome() throws Exception {
        try (Driver d = homeTab("mina@example.com", "mina1234")) {
            d.run("click my_home_setting; item select_dialog_listview 1");
            assertTrue(d.tree(), d.activity() instanceof ComposeHomeCoverActivity);
            // the seed's sticker, one of the first category and one of the second
            d.run("item sticker_collection_sticker 1; wait 1; item sticker_collection_category 1; item sticker_collection_sticker 1");
            ViewGroup placed = stickers(d, R.id.compose_home_cover_view);
            assertEquals(3, placed.getChildCount());
            // the last one placed has the focus: its remove control takes it off
            ViewGroup controls = (ViewGroup) ((ViewGroup) placed.getChildAt(2)).getChildAt(1);
            controls.getChildAt(controls.getChildCount() - 1).performClick();
            d.run("wait 1");
            assertEquals(2, placed.getChildCount());

            d.run("click home_cover_select; wait 1; item recyclerViewMedia 0; click btn_complete");
            assertTrue(d.tree(), d.activity() instanceof ComposeHomeCoverActivity);
            d.run("click compose_home_cover_confirm");

            JsonObject home = record("homes", "homeId", "h1001");
            assertEquals(2, home.getAsJsonObject("descriptionDeco").getAsJsonArray("minime").size());
            assertEquals(home.toString(), 1, home.getAsJsonArray("backgroundImg").size());
            // back on the home: the new stickers and cover
            assertEquals(2, stickers(d, R.id.my_home_home_cover).getChildCount());
        }
    }
}
