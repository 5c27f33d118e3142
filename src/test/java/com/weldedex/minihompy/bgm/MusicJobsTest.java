/*
 * Walks the member's music screens through the Driver on the back end's seeded data: the my-song
 * list and its play buttons, the artist and album pages, and editing the home playlist. Rows are
 * read through rowText from laid-out view holders. The saved playlist is checked directly in the
 * back end store rather than through the screens.
 */
package com.weldedex.minihompy.bgm;

import static com.allerio.apps.popcorn.ui.setting.SettingsRun.SIGN_IN;
import static com.allerio.apps.popcorn.ui.setting.SettingsRun.SIGN_IN_MINA;
import static com.allerio.apps.popcorn.ui.setting.SettingsRun.drawer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pelridor.minihompy.Driver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Job 45: the member's songs (drawer "my song"), by song, artist and album, on the back end stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MusicJobsTest {

    /**
     * Reads a text view in a laid-out row, finding the id by name in the app's package; a row not
     * yet laid out has no view holder and throws.
     */
    static String rowText(RecyclerView list, int row, String id) {
        View item = list.findViewHolderForAdapterPosition(row).itemView;
        return ((TextView) item.findViewById(item.getResources().getIdentifier(id, "id", item.getContext().getPackageName())))
                .getText().toString();
    }

    /** My songs list the member's bought songs; playing the selection with none selected asks for one; all play. */
    @Test
    public void mySongsListTheMembersBoughtSongs() throws Exception {
        try (Driver d = Driver.start(SIGN_IN, null)) {
            d.run(SIGN_IN_MINA + "; " + drawer("mySongLLayout"));
            assertTrue(d.tree(), d.activity() instanceof BGMActivity);
            RecyclerView songs = (RecyclerView) d.find("recycler_view");
            // The seeded member has three bought songs, with River Light first.
            assertEquals(d.tree(), 3, songs.getAdapter().getItemCount());
            assertEquals("River Light", rowText(songs, 0, "songNameView"));

            // With nothing selected, play-selection only shows a toast and stays on the list.
            d.run("click selectPlayLayout");
            assertTrue(d.toasts().toString(), d.toasts().contains("Please select a song."));
            assertTrue(d.tree(), d.activity() instanceof BGMActivity);
            // Select-all first; then play-selection opens the player.
            d.run("click allPlayLayout; click selectPlayLayout");
            assertTrue(d.tree(), d.activity() instanceof BGMPlayerActivity);
        }
    }

    /** Artist and album pages: the member's songs of that artist, and the songs of that album. */
    @Test
    public void artistAndAlbumPagesListTheirSongs() throws Exception {
        try (Driver d = Driver.start(SIGN_IN, null)) {
            // the Artists and Albums pages sit beside Songs in the pager: their tab brings each into view
            d.run(SIGN_IN_MINA + "; " + drawer("mySongLLayout") + "; click 'Artists'; click artistNameView");
            assertTrue(d.tree(), d.activity() instanceof BGMArtistAlbumActivity);
            RecyclerView songs = (RecyclerView) d.find("recycler_view");
            // The artist page lists that artist's two songs, in this order.
            assertEquals(2, songs.getAdapter().getItemCount());
            assertEquals("River Light", rowText(songs, 0, "songNameView"));
            assertEquals("Paper Moon Walk", rowText(songs, 1, "songNameView"));
            d.run("back; click 'Albums'; click albumNameView");
            assertTrue(d.tree(), d.activity() instanceof BGMArtistAlbumActivity);
            // The album page's title view shows Albums, and its count line shows the album's two
            // songs.
            assertEquals("Albums", ((TextView) d.find("nickNameTxtView")).getText().toString());
            assertEquals("2 songs in total", ((TextView) d.find("textSelectedCountView")).getText().toString());
        }
    }

    /** My home's music button → the playlist (empty) → add two of my songs → save for everyone: the back end holds it. */
    @Test
    public void homePlaylistIsSaved() throws Exception {
        try (Driver d = Driver.start(SIGN_IN, null)) {
            d.run(SIGN_IN_MINA + "; click btn_main_hompy_layout; click my_home_bgm_btn");
            assertTrue(d.tree(), d.activity() instanceof BGMPlayListEditActivity);
            // The home playlist starts empty.
            assertEquals(View.VISIBLE, d.find("bgmEmptyLayout").getVisibility());
            // Adds rows 0 and 1 from the song picker and confirms with action_editor, which
            // returns to the edit screen holding two songs.
            d.run("click bgmAddLayout; item recycler_view 0; item recycler_view 1; click action_editor");
            assertTrue(d.tree(), d.activity() instanceof BGMPlayListEditActivity);
            assertEquals("2", ((TextView) d.find("totalCountView")).getText().toString());
            // A second action_editor, then checkLayout1 and confirmView, saves the playlist and
            // returns to the main screen.
            d.run("click action_editor; click checkLayout1; click confirmView");
            com.google.gson.JsonObject row = backend.Backend.current().store.find("homeBgm", "homeId", "h1001");
            // The back end keeps the two picked songs as a JSON array of ids, 7001 then 7002.
            assertEquals("[\"7001\",\"7002\"]", row.get("songs").toString());
            assertTrue(d.tree(), d.activity() instanceof com.allerio.apps.popcorn.MainFragmentActivity);
        }
    }
}
