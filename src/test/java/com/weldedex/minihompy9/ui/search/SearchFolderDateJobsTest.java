package com.weldedex.minihompy9.ui.search;

import static com.weldedex.minihompy9.ui.main.page.hompy.HomeRuns.homeTab;
import static com.weldedex.minihompy9.ui.main.page.hompy.HomeRuns.record;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelridor.minihompy.Driver;
import com.pelridor.minihompy.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Job 24: the home's posts by folder and by date, and what the owner does with several of them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SearchFolderDateJobsTest {

    /** Signs in as mina, who gets a second post (a month old) in her "Travel" folder, and opens her home. */
    private static Driver minaHome() throws Exception {
        JsonObject post = new JsonParser().parse("{\"id\": \"5101\", \"homeId\": \"h1001\", \"writer\": \"1001\", \"folderId\": \"f112\","
                + " \"created\": " + (System.currentTimeMillis() - 30 * 86400000L) + ", \"text\": \"Train to the sea, early morning.\"}").getAsJsonObject();
        return homeTab("mina@example.com", "mina1234", store -> store.add("posts", post));
    }

    /** A tap on the n-th tile of a post list (the tile's top view takes the touch). */
    private static void tap(Driver d, String list, int n) {
        RecyclerView rv = (RecyclerView) d.find(list);
        rv.findViewHolderForAdapterPosition(n).itemView.findViewById(R.id.search_by_any_item_dim).performClick();
        d.run("wait 1");
    }

    private static String text(Driver d, String id) {
        return ((TextView) d.find(id)).getText().toString();
    }

    @Test
    public void postsOfAFolderGetAnotherAudienceAndOneIsDeleted() throws Exception {
        try (Driver d = minaHome()) {
            d.run("click my_home_search_folder_btn");
            // the first platform folder holds both posts (its sub-folders' too), newest first
            assertEquals("Minihompy", text(d, "search_by_folder_platform"));
            assertEquals(2, ((RecyclerView) d.find("search_by_folder_list")).getAdapter().getItemCount());
            assertTrue(d.tree(), d.tree().contains("Train to the sea, early morning."));

            d.run("click search_by_folder_summary_check");
            tap(d, "search_by_folder_list", 0);
            tap(d, "search_by_folder_list", 1);
            assertTrue(d.tree(), text(d, "search_by_folder_summary_selected").endsWith("2"));
            d.run("click search_by_folder_handle_auth; click search_by_folder_auth_friend; click search_by_folder_auth_confirm");
            assertEquals(1, record("posts", "id", "5001").get("readAuth").getAsInt());
            assertEquals(1, record("posts", "id", "5101").get("readAuth").getAsInt());

            d.run("wait 1; click search_by_folder_summary_check");
            tap(d, "search_by_folder_list", 1);
            d.run("click search_by_folder_handle_delete; click search_by_folder_delete_confirm");
            assertNull(record("posts", "id", "5001"));
            assertEquals(1, ((RecyclerView) d.find("search_by_folder_list")).getAdapter().getItemCount());
            assertEquals("1", text(d, "search_folder_date_count"));

            // the date page: the posts of the last year
            d.run("click search_folder_date_toggle");
            assertEquals(View.VISIBLE, d.find("search_folder_date_date").getVisibility());
            assertEquals(1, ((RecyclerView) d.find("search_by_date_list")).getAdapter().getItemCount());
            assertTrue(d.tree(), d.tree().contains("Train to the sea, early morning."));
        }
    }

    /** A post moved to a folder inside the one shown stays listed; the folder it left is then empty. */
    @Test
    public void aPostMovesToAnotherFolder() throws Exception {
        try (Driver d = minaHome()) {
            d.run("click my_home_search_folder_btn; click search_by_folder_summary_check");
            tap(d, "search_by_folder_list", 1);
            // the folder picker: the first category (Diary), its second folder (Travel)
            d.run("click search_by_folder_handle_move; item folder_category_list 0; item folder_folder_list 1");
            assertTrue(d.tree(), d.activity() instanceof SearchFolderDateActivity);
            d.run("click search_by_folder_move_confirm");
            assertEquals("f112", record("posts", "id", "5001").get("folderId").getAsString());
            assertEquals(2, ((RecyclerView) d.find("search_by_folder_list")).getAdapter().getItemCount());

            d.run("wait 1; click search_by_folder_category; click 'Diary'; wait 1; click search_by_folder_folder; click 'Daily'");
            assertEquals("Daily", text(d, "search_by_folder_folder"));
            assertEquals(View.VISIBLE, d.find("search_by_folder_empty").getVisibility());
        }
    }

    /** The audience dialog sends nothing until a choice is made; the selection mode ends with back. */
    @Test
    public void audienceNeedsAChoiceAndBackEndsTheSelection() throws Exception {
        try (Driver d = minaHome()) {
            d.run("click my_home_search_folder_btn; click search_by_folder_summary_check");
            tap(d, "search_by_folder_list", 0);
            d.run("click search_by_folder_handle_auth; click search_by_folder_auth_confirm");
            assertTrue(d.tree(), d.dialog() != null || d.tree().contains("search_by_folder_auth_confirm"));
            assertTrue(!record("posts", "id", "5101").has("readAuth"));
            d.run("click search_by_folder_auth_cancel; back");
            assertEquals(View.VISIBLE, d.find("search_by_folder_summary_normal").getVisibility());
            assertTrue(d.activity() instanceof SearchFolderDateActivity);
        }
    }
}
