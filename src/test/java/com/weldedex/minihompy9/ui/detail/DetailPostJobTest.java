package com.weldedex.minihompy9.ui.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import backend.Backend;
import backend.Store;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.pelridor.minihompy.Driver;
import com.weldedex.minihompy9.ui.main.page.timeline.TimelineJobTest;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

/** Jobs 11 and 13: a post opened from the timeline, its comments and its like, on the back end stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DetailPostJobTest {

    @Before
    public void allowPhoneState() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        ShadowChoreographer.setPaused(false);
    }

    /** Signs in; the post screen's like button then animates for as long as it shows (DetailPostReactionViewHolder), so
     * from here frames come with the clock, as on a device, not all at once. */
    static Driver signIn() throws Exception {
        Driver d = TimelineJobTest.signIn();
        ShadowChoreographer.setPaused(true);
        return d;
    }

    /** A user's pace: the app throttles taps and builds the post's rows on its own clock (real time), then shows them. */
    static void pause(Driver d) throws InterruptedException {
        Thread.sleep(1200);
        d.run("wait 0.3");
    }

    static List<JsonObject> comments(String postId) {
        return Backend.current().store.all("comments", c -> postId.equals(Store.str(c, "postId")));
    }

    @Test
    public void aPostOpensFromTheTimelineWithItsWriter() throws Exception {
        try (Driver d = signIn()) {
            ((android.support.v7.widget.RecyclerView) d.find("timeline_list_view")).scrollToPosition(4);
            d.run("wait 0.1; click 'Spring walk'; wait 0.3");
            pause(d);
            assertTrue(d.tree(), d.activity() instanceof DetailPostActivity);
            assertEquals("mina", ((android.widget.TextView) d.find("detail_profile_nick")).getText().toString());
        }
    }

    @Test
    public void aCommentIsWrittenAndAnEmptyOneIsStopped() throws Exception {
        try (Driver d = signIn()) {
            ((android.support.v7.widget.RecyclerView) d.find("timeline_list_view")).scrollToPosition(2);
            d.run("wait 0.1; click 'New song'; wait 0.3");
            pause(d);
            assertTrue(d.tree(), d.activity() instanceof DetailPostActivity);

            d.run("click comment_send");
            assertTrue(d.toasts().toString(), d.toasts().toString().contains("comment"));
            assertEquals(0, comments("5002").size());

            pause(d);
            d.run("type comment_edit Great track; click comment_send; wait 0.3");
            pause(d);
            assertEquals(1, comments("5002").size());
            assertEquals("1001", Store.str(comments("5002").get(0), "writer"));
            assertTrue(Store.str(comments("5002").get(0), "text").contains("Great track"));
        }
    }

    @Test
    public void aLikeAndAnUnlikeChangeTheCount() throws Exception {
        try (Driver d = signIn()) {
            ((android.support.v7.widget.RecyclerView) d.find("timeline_list_view")).scrollToPosition(2);
            d.run("wait 0.1; click 'New song'; wait 1");
            android.widget.TextView count = (android.widget.TextView) d.find("detail_reaction_item_like_count");
            assertEquals("Likes 0", count.getText().toString());

            d.run("click detail_reaction_item_like_btn; wait 1");
            assertEquals("Likes 1", ((android.widget.TextView) d.find("detail_reaction_item_like_count")).getText().toString());
            JsonObject post = Backend.current().store.find("posts", "id", "5002");
            assertTrue(post.getAsJsonArray("likes").contains(new JsonPrimitive("1001")));

            d.run("click detail_reaction_item_like_btn; wait 1");
            assertEquals("Likes 0", ((android.widget.TextView) d.find("detail_reaction_item_like_count")).getText().toString());
            assertFalse(post.getAsJsonArray("likes").contains(new JsonPrimitive("1001")));
        }
    }
}
