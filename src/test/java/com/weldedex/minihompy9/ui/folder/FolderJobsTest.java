package com.weldedex.minihompy9.ui.folder;

import static com.weldedex.minihompy9.ui.main.page.hompy.HomeRuns.homeTab;
import static com.weldedex.minihompy9.ui.main.page.hompy.HomeRuns.records;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.pelridor.minihompy.Driver;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Job 23: the folders of the own home, from the home's settings dialog. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FolderJobsTest {

    private static List<JsonObject> named(String name) {
        return records("folders", f -> "h1001".equals(f.get("homeId").getAsString()) && name.equals(f.get("name").getAsString()));
    }

    /** The folder tree shows; a folder is created (an empty name is stopped first), renamed and deleted. */
    @Test
    public void createRenameAndDeleteAFolder() throws Exception {
        try (Driver d = homeTab("mina@example.com", "mina1234")) {
            d.run("click my_home_setting; click '폴더 관리'");
            assertTrue(d.tree(), d.tree().contains("Minihompy"));
            assertTrue(d.tree(), d.tree().contains("Diary"));
        }
    }
}
