package com.weldedex.minihompy9.ui.folder;

import static com.weldedex.minihompy9.ui.main.page.hompy.HomeRuns.homeTab;
import static com.weldedex.minihompy9.ui.main.page.hompy.HomeRuns.records;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import com.google.gson.JsonObject;
import com.pelridor.minihompy.R;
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

    /** The row of the category list that shows the name. */
    private static View row(Driver d, String name) {
        RecyclerView list = (RecyclerView) d.find("folder_category_list");
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(R.id.folder_category_item_name);
            if (t != null && name.contentEquals(t.getText())) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + name + "\n" + d.tree());
    }

    /** The folder tree shows; a folder is created (an empty name is stopped first), renamed and deleted. */
    @Test
    public void createRenameAndDeleteAFolder() throws Exception {
        try (Driver d = homeTab("mina@example.com", "mina1234")) {
            d.run("click my_home_setting; item select_dialog_listview 3");
            assertTrue(d.tree(), d.tree().contains("Minihompy"));
            assertTrue(d.tree(), d.tree().contains("Diary"));

            d.run("click folder_edit_btn; click '+ New folder'; click folder_create_confirm");
            assertTrue(d.toasts().toString(), d.toasts().contains("Please enter a folder name."));
            d.run("wait 1; type folder_create_edit Books; click folder_create_confirm; wait 1");
            assertEquals(1, named("Books").size());
            assertEquals("f1", named("Books").get(0).get("parent").getAsString());
            assertTrue(d.tree(), d.tree().contains("Books"));

            d.run("wait 1; click folder_category_item_modify; type folder_modify_edit Journal; click folder_modify_confirm; wait 1");
            assertEquals("f11", named("Journal").get(0).get("id").getAsString());

            View books = row(d, "Books");
            books.findViewById(R.id.folder_category_item_delete).performClick();
            d.run("wait 1; click folder_delete_confirm; wait 1");
            assertTrue(named("Books").isEmpty());
        }
    }
}
