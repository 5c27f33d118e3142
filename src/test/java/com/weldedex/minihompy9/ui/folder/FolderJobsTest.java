/*
 * Tests folder creation, rename and deletion from the own home's settings menu, checking each step
 * on screen and in the folders records. named filters those records to home h1001 and one exact
 * name, and it re-reads the store on every call, so each assertion sees the writes of the step
 * just run. The single test keeps a fixed order: an empty create is refused, Books is created, the
 * first category is renamed, and then the new folder is deleted.
 */
package com.weldedex.minihompy9.ui.folder;

import static com.weldedex.minihompy9.ui.main.page.hompy.HomeRuns.MINA;
import static com.weldedex.minihompy9.ui.main.page.hompy.HomeRuns.SIGN_IN;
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

/** Job 23 as its README row runs it: a folder created (an empty name stopped first), then renamed and deleted. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FolderJobsTest {

    /**
     * The match is exact and case-sensitive, and an absent name gives an empty list rather than
     * null.
     */
    private static List<JsonObject> named(String name) {
        return records("folders", f -> "h1001".equals(f.get("homeId").getAsString()) && name.equals(f.get("name").getAsString()));
    }

    @Test
    public void createRenameAndDeleteAFolder() throws Exception {
        try (Driver d = Driver.start(SIGN_IN, null)) {
            d.run(MINA + "click my_home_setting; item select_dialog_listview 3; click folder_edit_btn; click '+ New folder';"
                    + " click folder_create_confirm");
            assertTrue(d.toasts().toString(), d.toasts().contains("Please enter a folder name."));
            d.run("type folder_create_edit Books; click folder_create_confirm");
            assertEquals(1, named("Books").size());
            // The new folder is stored with f1 as its parent.
            assertEquals("f1", named("Books").get(0).get("parent").getAsString());
            assertTrue(d.tree(), d.tree().contains("\"Books\""));

            // the first category (Diary) renamed, the new one (second) deleted
            d.run("click folder_category_item_modify; type folder_modify_edit Journal; click folder_modify_confirm");
            // The rename keeps the record's id: the folder now named Journal is still f11, so the
            // edit is made in place and no second folder appears.
            assertEquals("f11", named("Journal").get(0).get("id").getAsString());
            // Row 1 of the category list is the newly created folder, which follows the renamed
            // first one. Its own delete button and then the confirm remove it.
            d.run("item folder_category_list 1 folder_category_item_delete; click folder_delete_confirm");
            assertTrue(named("Books").isEmpty());
            assertTrue(d.tree(), !d.tree().contains("\"Books\""));
        }
    }
}
