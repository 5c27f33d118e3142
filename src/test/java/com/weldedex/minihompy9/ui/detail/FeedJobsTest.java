package com.weldedex.minihompy9.ui.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;
import backend.Backend;
import backend.Store;
import com.google.gson.JsonObject;
import com.pelridor.minihompy.Driver;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

/** Jobs 12, 14, 15 and 16: a video post, who liked a post, sharing a post's link and a post's photo full screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FeedJobsTest {

    @Before
    public void allowPhoneStateAndStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        ShadowChoreographer.setPaused(false);
    }

    /** Signs in and opens the timeline's post at the row (newest first: 0 video, 1 photo, 2 text, 3 own post). */
    static Driver open(int row, String title) throws Exception {
        Driver d = DetailPostJobTest.signIn();
        ((RecyclerView) d.find("timeline_list_view")).scrollToPosition(row);
        d.run("wait 0.1; click '" + title + "'; wait 1");
        return d;
    }

    @Test
    public void aVideoPostOpensAndTakesAReply() throws Exception {
        try (Driver d = open(0, "Rain at night")) {
            assertTrue(d.tree(), d.activity() instanceof DetailAireActivity);
            assertEquals("joon", ((TextView) d.find("detail_profile_nick")).getText().toString());
            assertTrue(d.tree(), d.tree().contains("\"A short clip from the window.\""));

            d.run("type comment_edit Nice rain; click comment_send; wait 1");
            JsonObject reply = Backend.current().store.find("comments", "postId", "5004");
            assertNotNull(d.tree(), reply);
            assertEquals("1001", Store.str(reply, "writer"));
            assertTrue(Store.str(reply, "text"), Store.str(reply, "text").contains("Nice rain"));
        }
    }

    @Test
    public void aVideoStillBeingEncodedIsNotShown() throws Exception {
        try (Driver d = DetailPostJobTest.signIn()) {
            Backend.current().store.find("posts", "id", "5004").addProperty("status", "E");
            d.run("click 'Rain at night'; wait 1");
            assertTrue(d.toasts().toString(), d.toasts().contains("Processing"));
            assertTrue(d.tree(), !(d.activity() instanceof DetailAireActivity));
        }
    }

    @Test
    public void thePostsLikersAreListedAndOpenTheirHome() throws Exception {
        try (Driver d = open(3, "Spring walk")) {
            assertEquals("Likes 1", ((TextView) d.find("detail_reaction_item_like_count")).getText().toString());
            d.run("click detail_reaction_item_like_all_btn; wait 0.5");
            assertEquals("com.weldedex.minihompy.detail.SympathyListActivity", d.activity().getClass().getName());
            assertEquals("1", ((TextView) d.find("totalCntTxtView")).getText().toString());
            ((RecyclerView) d.find("sympathyListView")).getChildAt(0).findViewById(com.pelridor.minihompy.R.id.profileImageView).performClick();
            d.run("wait 1");
            assertTrue(d.tree(), d.activity().getClass().getSimpleName().startsWith("Hompy"));
        }
    }

    @Test
    public void aCopiedLinkIsAShortAddressOfThePost() throws Exception {
        try (Driver d = open(2, "New song")) {
            d.run("click detail_reaction_item_share_btn; click shareUrlCopy; wait 0.5");
            ClipboardManager clip = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
            String link = clip.getPrimaryClip().getItemAt(0).getText().toString();
            assertTrue(link, link.startsWith("http://tinyurl.com/"));
            JsonObject shortUrl = Backend.current().store.find("shortUrls", "code", link.substring(link.lastIndexOf('/') + 1));
            assertTrue(String.valueOf(shortUrl), Store.str(shortUrl, "url").contains("contentNo=5002"));
        }
    }

    @Test
    public void aPostsPhotoOpensFullScreen() throws Exception {
        try (Driver d = open(1, "Coffee")) {
            d.run("click detail_image_item_content; wait 0.5");
            assertEquals("com.common.imagezoom.ImageZoomActivity", d.activity().getClass().getName());
            assertEquals("1/1", ((TextView) d.find("imageCount")).getText().toString());
        }
    }
}
