/*
 * Tests what the owner of a home does with posts on the folder and date search pages.
 * minaWithATravelPost starts the Driver and adds a second post of member 1001 in folder f112,
 * dated thirty days back. The HomeRuns.MINA script then signs in and opens the home tab, and
 * further steps are added directly after it. The assertions read posts back through record, count
 * adapter items through rows and check the view tree.
 */
package com.weldedex.minihompy9.ui.search;

import static com.weldedex.minihompy9.ui.main.page.hompy.HomeRuns.MINA;
import static com.weldedex.minihompy9.ui.main.page.hompy.HomeRuns.SIGN_IN;
import static com.weldedex.minihompy9.ui.main.page.hompy.HomeRuns.record;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import backend.Backend;
import com.google.gson.JsonParser;
import com.pelridor.minihompy.Driver;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Job 24 (folder and date) as its README row runs it, and what the owner does with several posts. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SearchFolderDateJobsTest {

    /** Mina's app, with a second post of hers (a month old) in her "Travel" folder: input of the test's own. */
    private static Driver minaWithATravelPost() throws Exception {
        Driver d = Driver.start(SIGN_IN, null);
        // 30 * 86400000L is thirty days in milliseconds (2,592,000,000); the L keeps the product
        // in long, since it is more than an int holds. The post is added before sign-in, so the
        // lists load it.
        Backend.current().store.add("posts", new JsonParser().parse("{\"id\": \"5101\", \"homeId\": \"h1001\", \"writer\": \"1001\","
                + " \"folderId\": \"f112\", \"created\": " + (System.currentTimeMillis() - 30 * 86400000L)
                + ", \"text\": \"Train to the sea, early morning.\"}").getAsJsonObject());
        return d;
    }

    private static int rows(Driver d, String list) {
        // Counts the adapter's items, not the attached children, so rows off screen count too.
        return ((RecyclerView) d.find(list)).getAdapter().getItemCount();
    }

    /** A post's audience: confirmed without a choice first (nothing is sent), then ilchons; then the last year's posts. */
    @Test
    public void audienceOfAPostAndTheDatePage() throws Exception {
        try (Driver d = minaWithATravelPost()) {
            // MINA ends with "; ", so these steps follow it directly; the audience is confirmed
            // once before any choice is made.
            d.run(MINA + "click my_home_search_folder_btn; click search_by_folder_summary_check;"
                    + " item search_by_folder_list 0 search_by_any_item_dim; click search_by_folder_handle_auth; click search_by_folder_auth_confirm");
            // the first platform folder holds both posts (its sub-folders' too), newest first
            assertEquals("Minihompy", ((TextView) d.find("search_by_folder_platform")).getText().toString());
            assertEquals(2, rows(d, "search_by_folder_list"));
            // After that confirm the dialog is still open, and post 5101 has no readAuth field.
            assertTrue(d.tree(), d.dialog() != null);
            assertFalse(record("posts", "id", "5101").has("readAuth"));

            d.run("click search_by_folder_auth_friend; click search_by_folder_auth_confirm; click search_folder_date_toggle");
            // The friend choice stores readAuth 1 on post 5101 only; post 5001 stays without the
            // field.
            assertEquals(1, record("posts", "id", "5101").get("readAuth").getAsInt());
            assertFalse(record("posts", "id", "5001").has("readAuth"));
            // the date page: the posts of the last year (the seed's own post is older)
            assertEquals(View.VISIBLE, d.find("search_folder_date_date").getVisibility());
            // Only post 5101, thirty days old, is in the last year; the seed post is older.
            assertEquals(1, rows(d, "search_by_date_list"));
            assertTrue(d.tree(), d.tree().contains("Train to the sea, early morning."));
        }
    }

    /** A post moved to a folder inside the one shown stays listed; a post deleted leaves the list and the count. */
    @Test
    public void aPostMovesToAnotherFolderAndOneIsDeleted() throws Exception {
        try (Driver d = minaWithATravelPost()) {
            // the folder picker: the first category (Diary), its second folder (Travel)
            d.run(MINA + "click my_home_search_folder_btn; click search_by_folder_summary_check; item search_by_folder_list 1 search_by_any_item_dim;"
                    + " click search_by_folder_handle_move; item folder_category_list 0; item folder_folder_list 1; click search_by_folder_move_confirm");
            // After the move, post 5001 is in f112, the same folder as 5101. The list still has 2
            // rows because the shown folder includes its sub-folders' posts.
            assertEquals("f112", record("posts", "id", "5001").get("folderId").getAsString());
            assertEquals(2, rows(d, "search_by_folder_list"));

            d.run("click search_by_folder_summary_check; item search_by_folder_list 1 search_by_any_item_dim;"
                    + " click search_by_folder_handle_delete; click search_by_folder_delete_confirm");
            assertNull(record("posts", "id", "5001"));
            assertEquals(1, rows(d, "search_by_folder_list"));
            // The page's count label drops to "1" with the delete.
            assertEquals("1", ((TextView) d.find("search_folder_date_count")).getText().toString());
        }
    }
}
