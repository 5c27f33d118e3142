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

/** Jobs 11 and 13: a post opened from the timeline, its comments and its like, on the back end stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DetailPostJobTest {

    @Before
    public void allowPhoneState() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    static List<JsonObject> comments(String postId) {
        return Backend.current().store.all("comments", c -> postId.equals(Store.str(c, "postId")));
    }

    @Test
    public void aPostShowsItsTextTagsFolderWriterAndComments() throws Exception {
        try (Driver d = TimelineJobTest.signIn()) {
            d.run("click 'Spring walk'");
            assertTrue(d.tree(), d.activity() instanceof DetailPostActivity);
            String tree = d.tree();
            for (String shown : new String[] {"Spring walk", "Cherry blossoms by the river today.", "So pretty!", "Where is this?", "mina"}) {
                assertTrue(shown + "\n" + tree, tree.contains(shown));
            }
        }
    }

    @Test
    public void aCommentIsWrittenAndDeletedAndAnEmptyOneIsStopped() throws Exception {
        try (Driver d = TimelineJobTest.signIn()) {
            d.run("click 'New song'");
            assertTrue(d.tree(), d.activity() instanceof DetailPostActivity);

            d.run("click comment_send");
            assertTrue(d.toasts().toString(), d.toasts().toString().contains("comment"));
            assertEquals(0, comments("5002").size());

            d.run("type comment_edit Great track; click comment_send");
            assertEquals(1, comments("5002").size());
            assertEquals("1001", Store.str(comments("5002").get(0), "writer"));
            assertTrue(d.tree(), d.tree().contains("Great track"));

            d.run("click detail_reply_item_delete");
            if (d.dialog() != null) d.run("click 'OK'");
            assertEquals(0, comments("5002").size());
            assertFalse(d.tree(), d.tree().contains("Great track"));
        }
    }

    @Test
    public void aLikeAndAnUnlikeChangeTheCount() throws Exception {
        try (Driver d = TimelineJobTest.signIn()) {
            d.run("click 'New song'; click detail_reaction_item_like_btn");
            JsonObject post = Backend.current().store.find("posts", "id", "5002");
            assertTrue(post.getAsJsonArray("likes").contains(new JsonPrimitive("1001")));
            assertTrue(d.tree(), d.tree().contains("Likes 1"));
            d.run("click detail_reaction_item_like_btn");
            assertFalse(post.getAsJsonArray("likes").contains(new JsonPrimitive("1001")));
            assertTrue(d.tree(), d.tree().contains("Likes 0"));
        }
    }
}
