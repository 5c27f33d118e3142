/*
 * Opens posts from the timeline as different sample members and checks the post screen against the
 * back end's store. Comments and likes are counted in the store by post id, while labels and the
 * view tree show what the screen rendered. comments filters the stored comments by postId, and
 * text reads a TextView's text by id. The ilchon test takes one member through posts whose writers
 * stand in different relations to them, and reads the popup through popupShows after a
 * three-second wait.
 */
package com.weldedex.minihompy9.ui.detail;

import static com.weldedex.minihompy9.ui.main.page.timeline.TimelineJobTest.SIGN_IN_SCREEN;
import static com.weldedex.minihompy9.ui.main.page.timeline.TimelineJobTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;
import backend.Backend;
import backend.Store;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.pelridor.minihompy.Driver;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Jobs 11 and 13: a post opened from the timeline, its comments and its like; the post screen's ilchon popup. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DetailPostJobTest {

    static List<JsonObject> comments(String postId) {
        // Every stored comment is filtered by postId, so a post with no comments gives an empty
        // list.
        return Backend.current().store.all("comments", c -> postId.equals(Store.str(c, "postId")));
    }

    static String text(Driver d, String id) {
        return ((TextView) d.find(id)).getText().toString();
    }

    @Test
    public void aPostOpensWithItsWriterFolderAndCommentsAndAnEmptyCommentIsStopped() throws Exception {
        try (Driver d = Driver.start(SIGN_IN_SCREEN, null)) {
            // Send is pressed with the comment field still empty, right after the post opens.
            d.run(signIn("mina") + "; click 'Spring walk'; click comment_send");
            assertTrue(d.tree(), d.activity() instanceof DetailPostActivity);
            assertEquals("mina", text(d, "detail_profile_nick"));
            String tree = d.tree();
            // The folder path is shown with " > " separators, together with the post's two
            // existing comments.
            assertTrue(tree, tree.contains("Minihompy > Diary > Daily") && tree.contains("\"So pretty!\"") && tree.contains("\"Where is this?\""));
            assertTrue(d.toasts().toString(), d.toasts().contains("Please enter a comment."));
            // There are still two comments, so the empty send stored nothing.
            assertEquals(2, comments("5001").size());
        }
    }

    @Test
    public void aCommentStaysWhenItsDeletionIsDeclinedAndALikeComesAndGoes() throws Exception {
        try (Driver d = Driver.start(SIGN_IN_SCREEN, null)) {
            // The comment is sent, its delete is then opened, and popup_negative declines it.
            d.run(signIn("mina") + "; click 'New song'; type comment_edit Great track; click comment_send;"
                    + " click detail_reply_item_delete; click popup_negative");
            // One comment means the sent one was stored and survived the declined delete.
            assertEquals(1, comments("5002").size());
            assertEquals("1001", Store.str(comments("5002").get(0), "writer"));
            assertTrue(Store.str(comments("5002").get(0), "text").contains("Great track"));
            assertTrue(d.tree(), d.tree().contains("Great track"));

            // The likes array is fetched once, before any click, and the checks after each click
            // still pass, so the stored array itself is changed by the likes.
            JsonArray likes = Backend.current().store.find("posts", "id", "5002").getAsJsonArray("likes");
            d.run("click detail_reaction_item_like_btn");
            // The first click adds member 1001 and the label reads 1, and a second click removes
            // 1001 again.
            assertEquals("Likes 1", text(d, "detail_reaction_item_like_count"));
            assertTrue(likes.contains(new JsonPrimitive("1001")));
            d.run("click detail_reaction_item_like_btn");
            assertEquals("Likes 0", text(d, "detail_reaction_item_like_count"));
            assertFalse(likes.contains(new JsonPrimitive("1001")));
        }
    }

    /** The "Become ilchon?" popup rises (scale 0 to 1) two seconds after the post shows, for a writer who is no ilchon. */
    static boolean popupShows(Driver d) {
        // 0.5 sits halfway between the popup's start scale of 0 and its end scale of 1, so an open
        // popup reads above it.
        return d.find("detail_relation_popup").getScaleY() > 0.5f;
    }

    @Test
    public void theIlchonPopupShowsOnlyForAWriterWhoIsNoIlchonAndNotYetAsked() throws Exception {
        try (Driver d = Driver.start(SIGN_IN_SCREEN, null)) {
            // joon and sora: no relation (N)
            d.run(signIn("joon") + "; click timeline_radio_type_hot_people; click 'Coffee'; wait 3");
            assertTrue(d.tree(), popupShows(d));
            // Follow followed by confirm stores an ilchon request from 1002 to 1003.
            d.run("click detail_popup_follow_btn; click popup_positive");
            assertFalse(Backend.current().store.all("ilchonRequests",
                    r -> "1002".equals(Store.str(r, "from")) && "1003".equals(Store.str(r, "to"))).isEmpty());

            // asked (T): the post no longer offers it
            d.run("back; click 'Coffee'; wait 3");
            assertEquals("sora", text(d, "detail_profile_nick"));
            assertFalse(popupShows(d));
            // an ilchon's post (A), then the member's own
            d.run("back; click 'Spring walk'; wait 3");
            // The writer of this post is already an ilchon of 1002, so no popup appears.
            assertEquals("mina", text(d, "detail_profile_nick"));
            assertFalse(popupShows(d));
            d.run("back; click 'New song'; wait 3");
            // This post is the member's own, so no popup appears here either.
            assertEquals("joon", text(d, "detail_profile_nick"));
            assertFalse(popupShows(d));
        }
    }
}
