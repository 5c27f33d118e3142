/*
 * These tests drive the app with a Driver script under Robolectric against the in-process Backend,
 * whose store they read and sometimes alter, and they check a post's detail screens. The cases
 * cover replies on a video post, a post held back by its status, the likers list with its ilchon
 * request popups, a failed likers page asked for again, copying a share link and the photo shown
 * full screen. Each test starts from the sign-in screen inside try-with-resources and signs in
 * with TimelineJobTest's signIn. It then asserts on the view tree, the toasts, the current
 * activity or the store's records. Two tests change the back end before the taps: one replaces a
 * route with a handler that serves a canned page and then a failure, the other changes a stored
 * post's status.
 */
package com.weldedex.minihompy9.ui.detail;

import static com.weldedex.minihompy9.ui.main.page.timeline.TimelineJobTest.SIGN_IN_SCREEN;
import static com.weldedex.minihompy9.ui.main.page.timeline.TimelineJobTest.row;
import static com.weldedex.minihompy9.ui.main.page.timeline.TimelineJobTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import backend.Backend;
import backend.Res;
import backend.Store;
import com.google.gson.JsonObject;
import com.pelridor.minihompy.Driver;
import com.pelridor.minihompy.R;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Jobs 12, 14, 15 and 16: a video post, who liked a post, sharing a post's link and a post's photo full screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FeedJobsTest {

    @Test
    public void aVideoPostOpensAndTakesAReplyButNoEmptyOne() throws Exception {
        // Try-with-resources closes the driver even when an assertion throws partway through.
        try (Driver d = Driver.start(SIGN_IN_SCREEN, null)) {
            // The first comment_send click comes while the edit box is still empty, so the toast
            // and the missing comment record checked below both come from that one click.
            d.run(signIn("mina") + "; click 'Rain at night'; click comment_send");
            assertTrue(d.tree(), d.activity() instanceof DetailAireActivity);
            assertEquals("joon", ((TextView) d.find("detail_profile_nick")).getText().toString());
            assertTrue(d.tree(), d.tree().contains("\"A short clip from the window.\""));
            assertTrue(d.toasts().toString(), d.toasts().contains("Please enter a comment."));
            // No comments record for post 5004 shows that the empty send stored nothing.
            assertEquals(null, Backend.current().store.find("comments", "postId", "5004"));

            // The second send carries text, so now a comments record for post 5004 must exist. Its
            // text is checked with contains rather than equals, which allows other text around the
            // typed words.
            d.run("type comment_edit Nice rain; click comment_send");
            JsonObject reply = Backend.current().store.find("comments", "postId", "5004");
            assertNotNull(d.tree(), reply);
            assertEquals("1001", Store.str(reply, "writer"));
            assertTrue(Store.str(reply, "text"), Store.str(reply, "text").contains("Nice rain"));
        }
    }

    @Test
    public void aVideoStillBeingEncodedIsNotShown() throws Exception {
        try (Driver d = Driver.start(SIGN_IN_SCREEN, null)) {
            // The stored post's status is changed before signing in, so the tap on the timeline
            // sees "E". The app then toasts "Processing" and stays off the detail screen.
            Backend.current().store.find("posts", "id", "5004").addProperty("status", "E");
            d.run(signIn("mina") + "; click 'Rain at night'");
            assertTrue(d.toasts().toString(), d.toasts().contains("Processing"));
            assertFalse(d.tree(), d.activity() instanceof DetailAireActivity);
        }
    }

    @Test
    public void theLikersAreListedOnlyANonIlchonIsOfferedAndAWaitingRequestIsKept() throws Exception {
        try (Driver d = Driver.start(SIGN_IN_SCREEN, null)) {
            // sora's own post, liked by mina (her ilchon) and joon (no relation)
            d.run(signIn("sora") + "; click 'Coffee'; click detail_reaction_item_like_all_btn");
            // The activity is compared by its full class name as a string.
            assertEquals("com.weldedex.minihompy.detail.SympathyListActivity", d.activity().getClass().getName());
            assertEquals("2", ((TextView) d.find("totalCntTxtView")).getText().toString());
            // TimelineJobTest's row finds a list row by nickname. The add-friend icon must be
            // hidden on mina's row and shown on joon's.
            assertFalse(row(d, "sympathyListView", "mina").findViewById(R.id.addFriendImgView).isShown());
            assertTrue(row(d, "sympathyListView", "joon").findViewById(R.id.addFriendImgView).isShown());

            // Row index 1 is addressed here as joon's row, the one whose icon was shown. The
            // positive button sends the request.
            d.run("item sympathyListView 1 addFriendImgView; click popup_positive");
            assertTrue(d.toasts().toString(), d.toasts().contains("Ilchon request sent, and you are now following."));
            // asked again: the app reads the waiting request (/friendstatus T) and offers to cancel it; No keeps it
            d.run("item sympathyListView 1 addFriendImgView");
            assertTrue(d.tree(), d.tree().contains("Cancel your ilchon request to joon?"));
            d.run("click popup_negative");
            // After No, the ilchonRequests record from 1003 to 1002 must still be in the store.
            assertFalse(Backend.current().store.all("ilchonRequests",
                    r -> "1003".equals(Store.str(r, "from")) && "1002".equals(Store.str(r, "to"))).isEmpty());

            // Tapping the liker's profile image opens HompyActivityKT, checked by its simple name.
            d.run("item sympathyListView 1 profileImageView");
            assertEquals("HompyActivityKT", d.activity().getClass().getSimpleName());
        }
    }

    /** Job 14: a page of likers that fails to come is asked for again when the list is dragged at its end once more. */
    @Test
    public void aPageOfLikersThatFailedIsAskedForAgain() throws Exception {
        try (Driver d = Driver.start(SIGN_IN_SCREEN, null)) {
            // the likers come a page at a time: mina and joon of 3, then the next page fails once
            List<String> asked = new CopyOnWriteArrayList<>();
            // The handler counts its calls. The first returns mina and joon with a totalCount of
            // 3, the second fails with status 500, and any later call throws Backend.Pass.
            Backend.current().route("GET /home/{homeId}/post/{postId}/like", req -> {
                // Each call's lastdate is recorded, and "-" stands where the request carries none.
                asked.add(req.param("lastdate", "-"));
                // A totalCount of 3 with only two likers leaves one more to fetch, so dragging at
                // the list's end asks for a further page.
                if (asked.size() == 1) return "{\"totalCount\":3,\"likeList\":[" + liker("h1001", "mina", "20190302") + "," + liker("h1002", "joon", "20190301") + "]}";
                if (asked.size() == 2) throw new Backend.Fail(Res.status(500, "{}"));
                throw new Backend.Pass();
            });
            d.run(signIn("sora") + "; click 'Coffee'; click detail_reaction_item_like_all_btn");
            // Two drags are made: the first reaches the page that fails, and the second must ask
            // for it again.
            for (int i = 0; i < 2; i++) {
                View list = d.find("sympathyListView");
                long t = SystemClock.uptimeMillis();
                // DOWN at y 200, MOVE to y 0 and UP a second later drag the content upward, which
                // scrolls the list toward its end.
                list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 200, 0));
                list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 0, 0));
                list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 100, 0, 0));
                // Waiting lets the request and its answer settle before the next drag.
                d.run("wait 1");
            }
            assertTrue(asked.toString(), asked.size() > 2);
            // The first request has no lastdate. The next two both carry 20190301, the createdDate
            // of joon, the last liker on page one, so the retry asks with the same cursor as the
            // failed call.
            assertEquals(Arrays.asList("-", "20190301", "20190301"), asked.subList(0, 3));
        }
    }

    /**
     * Builds one liker's JSON for post 5003 with likerId and homeId both set to the given home id
     * and an empty image. For example, liker("h1002", "joon", "20190301") yields joon dated
     * 20190301.
     */
    private static String liker(String homeId, String nickname, String date) {
        return "{\"postId\":\"5003\",\"createdDate\":\"" + date + "\",\"likerId\":\"" + homeId + "\",\"homeId\":\"" + homeId
                + "\",\"liker\":{\"nickname\":\"" + nickname + "\",\"image\":\"\"}}";
    }

    @Test
    public void aLinkIsCopiedAfterAnAppThatIsNotInstalled() throws Exception {
        try (Driver d = Driver.start(SIGN_IN_SCREEN, null)) {
            // Choosing LINE brings up the popup saying the app is not installed.
            d.run(signIn("mina") + "; click 'New song'; click detail_reaction_item_share_btn; click shareLine");
            assertTrue(d.tree(), d.tree().contains("LINE is not installed."));
            d.run("click popup_positive; click shareUrlCopy");
            assertTrue(d.toasts().toString(), d.toasts().contains("The link has been copied."));
            ClipboardManager clip = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
            String link = clip.getPrimaryClip().getItemAt(0).getText().toString();
            assertTrue(link, link.startsWith("http://tinyurl.com/"));
            // The code after the link's last slash is looked up in the store's shortUrls. That
            // record's url must name contentNo=5002, the post that was opened.
            JsonObject shortUrl = Backend.current().store.find("shortUrls", "code", link.substring(link.lastIndexOf('/') + 1));
            assertTrue(String.valueOf(shortUrl), Store.str(shortUrl, "url").contains("contentNo=5002"));
        }
    }

    /** Job 16: the post's photo, which the thumbnail server scales from the image the back end holds, fills the zoom at its shape. */
    @Test
    public void aPostsPhotoOpensFullScreenAndCloses() throws Exception {
        try (Driver d = Driver.start(SIGN_IN_SCREEN, null)) {
            d.run(signIn("mina") + "; click 'Coffee'; click detail_image_item_content");
            assertEquals("com.common.imagezoom.ImageZoomActivity", d.activity().getClass().getName());
            assertEquals("1/1", ((TextView) d.find("imageCount")).getText().toString());
            Drawable shown = ((ImageView) d.find("zoomImage")).getDrawable();
            assertTrue(d.tree(), shown instanceof BitmapDrawable);
            // Reads post 5003's first image URL, then the uploads record with that URL, whose data
            // field holds the image bytes in Base64.
            String url = Backend.current().store.find("posts", "id", "5003").getAsJsonArray("images").get(0).getAsString();
            byte[] stored = Base64.getDecoder().decode(Store.str(Backend.current().store.find("uploads", "url", url), "data"));
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            // With inJustDecodeBounds set, decoding fills only outWidth and outHeight and builds
            // no bitmap.
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(stored, 0, stored.length, bounds);
            // Only the shapes are compared, within 0.01, since the shown bitmap is scaled. For
            // example, 800x600 stored and 480x360 shown both give 1.333.
            assertEquals((double) bounds.outWidth / bounds.outHeight, (double) shown.getIntrinsicWidth() / shown.getIntrinsicHeight(), 0.01);
            // the picture lies fitted in the middle of the page, which its view fills
            ImageView zoom = (ImageView) d.find("zoomImage");
            RectF picture = new RectF(0, 0, shown.getIntrinsicWidth(), shown.getIntrinsicHeight());
            // mapRect passes the drawable's bounds through the image matrix, giving where the
            // picture lies within the view.
            zoom.getImageMatrix().mapRect(picture);
            int[] at = new int[2];
            zoom.getLocationInWindow(at);
            View page = d.find("imagePager");
            int[] pageAt = new int[2];
            page.getLocationInWindow(pageAt);
            // Adding the view's window location turns the picture's centre into window
            // coordinates. It must match the pager's centre within 1 pixel.
            assertEquals(pageAt[0] + page.getWidth() / 2f, at[0] + picture.centerX(), 1);
            assertEquals(pageAt[1] + page.getHeight() / 2f, at[1] + picture.centerY(), 1);
            // A width equal to the page's width means the picture is fitted to the page's width.
            assertEquals(page.getWidth(), picture.width(), 1);
            // Closing the zoom returns to DetailPostActivity.
            d.run("click closeImage");
            assertTrue(d.tree(), d.activity() instanceof DetailPostActivity);
        }
    }
}
