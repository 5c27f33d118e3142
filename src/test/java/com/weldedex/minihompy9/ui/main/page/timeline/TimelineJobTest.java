/*
 * Runs the timeline tab after sign-in through a Driver started on the sign-in screen, and checks
 * both the view tree and the store. signIn builds the step script from a seed nickname. row and
 * hasText find a list row by any exact text in its subtree. picture and shown turn an uploaded
 * image and the drawn screen into hex colour strings that can be compared with assertEquals. The
 * public helpers are also used by NewsJobsTest.
 */
package com.weldedex.minihompy9.ui.main.page.timeline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;
import backend.Backend;
import backend.Store;
import com.google.gson.JsonPrimitive;
import com.pelridor.minihompy.Driver;
import com.pelridor.minihompy.R;
import java.util.Base64;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Job 10: the timeline tab after sign-in, on the back end stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TimelineJobTest {

    public static final String SIGN_IN_SCREEN = "com.weldedex.minihompy9.ui.account.SignInActivity";

    /** Signs in as a member of the sample seed (password: nickname + 1234) and closes the timeline's one-time guide. */
    public static String signIn(String member) {
        return "click firststart_ok; type signin_email_edit " + member + "@example.com; type signin_pw_edit " + member + "1234;"
                + " click signin_signin_btn; click layout_dialog_root";
    }

    /** The shown row of the list whose texts hold the text. */
    public static View row(Driver d, String listId, String text) {
        // Works on any ViewGroup and looks only at its current children. With no match, the
        // AssertionError carries the tree dump, so a failure shows what was on screen.
        ViewGroup list = (ViewGroup) d.find(listId);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (hasText(list.getChildAt(i), text)) return list.getChildAt(i);
        }
        throw new AssertionError("no row shows \"" + text + "\"\n" + d.tree());
    }

    /** The colour of an image that the back end serves at the address (one solid colour). */
    public static String picture(String url) {
        // Finds the upload record by url, base64-decodes its data field to image bytes and reads
        // pixel (0, 0); one pixel stands for the whole image only because it is one solid colour.
        byte[] png = Base64.getDecoder().decode(Store.str(Backend.current().store.find("uploads", "url", url), "data"));
        // toHexString of the ARGB int: opaque red 0xFFFF0000 gives "ffff0000", the same form that
        // shown returns.
        return Integer.toHexString(BitmapFactory.decodeByteArray(png, 0, png.length).getPixel(0, 0));
    }

    /** The colour that the view's window shows at the view's middle. */
    public static String shown(View v) {
        View window = v.getRootView();
        // The whole root view is drawn into the bitmap, so the colour read includes anything drawn
        // over the view, as it appears on screen.
        Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(screen));
        int[] at = new int[2];
        v.getLocationInWindow(at);
        // getLocationInWindow gives the top-left corner in window coordinates; adding half the
        // size picks the centre: a 100x80 view at (20, 300) samples (70, 340).
        return Integer.toHexString(screen.getPixel(at[0] + v.getWidth() / 2, at[1] + v.getHeight() / 2));
    }

    private static boolean hasText(View v, String text) {
        // Depth-first over the subtree; only an exact whole-text match counts.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (hasText(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }

    @Test
    public void aLikeStaysAndAGroupNeedsChoosingBeforeItFilters() throws Exception {
        try (Driver d = Driver.start(SIGN_IN_SCREEN, null)) {
            d.run(signIn("mina"));
            assertTrue(d.tree(), d.tree().contains("\"Rain at night\"") && d.tree().contains("\"Coffee\""));
            // loaded: the refresh circle has shrunk and gone
            assertFalse(d.tree(), d.tree().contains("CircleImageView"));

            // OK with no group ticked: the filter goes back to ilchons
            d.run("click timeline_radio_type_group; click popup_positive");
            // Confirming with no group ticked gives this toast and sets the filter back to the
            // ilchon radio button.
            assertTrue(d.toasts().toString(), d.toasts().contains("Please select a group."));
            assertTrue(((RadioButton) d.find("timeline_radio_type_ilchon")).isChecked());

            // "Family" (joon): only joon's posts; the video's picture, which the ilchon list showed in that row, shows
            // on the screen in the seed image's colour
            d.run("click timeline_radio_type_group; item popup_body_list 0; click popup_positive");
            String tree = d.tree();
            assertTrue(tree, tree.contains("\"Rain at night\"") && !tree.contains("\"Coffee\"") && !tree.contains("\"Spring walk\""));
            View thumb = row(d, "timeline_list_view", "Rain at night").findViewById(R.id.timeline_list_item_thumb);
            // The expected colour comes from post 5004's thumb url. Comparing it with the colour
            // drawn at the thumb's centre proves that the image was drawn into that row, not just
            // that the row exists.
            assertEquals(tree, picture(Store.str(Backend.current().store.find("posts", "id", "5004"), "thumb")), shown(thumb));

            // Taps the like button inside item 2; post 5002's likes array in the store must then
            // hold member 1001.
            d.run("item timeline_list_view 2 timeline_list_item_like");
            assertTrue(Backend.current().store.find("posts", "id", "5002").getAsJsonArray("likes").contains(new JsonPrimitive("1001")));

            // back on ilchons: the like read back from the back end
            d.run("click timeline_radio_type_ilchon");
            assertTrue(d.tree(), d.tree().contains("\"Coffee\""));
            ((RecyclerView) d.find("timeline_list_view")).scrollToPosition(3);
            // After scrolling to position 3 and a screen step, the "New song" row is among the
            // attached children that row searches.
            d.screen();
            View song = row(d, "timeline_list_view", "New song");
            // The like count label and the selected like image are both read back after the filter
            // switch reloads the list.
            assertEquals("1", ((TextView) song.findViewById(R.id.timeline_list_item_like_label)).getText().toString());
            assertTrue(song.findViewById(R.id.timeline_list_item_like_image).isSelected());
        }
    }

    @Test
    public void aMemberWithNoPostsSeesTheEmptyState() throws Exception {
        try (Driver d = Driver.start(SIGN_IN_SCREEN, null)) {
            // Every post is removed before sign-in, so the timeline loads empty and shows
            // no_more_timeline.
            Backend.current().store.remove("posts", p -> true);
            d.run(signIn("mina"));
            assertTrue(d.tree(), d.find("no_more_timeline").isShown());
            assertFalse(d.tree(), d.tree().contains("Spring walk"));
        }
    }
}
