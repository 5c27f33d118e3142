/*
 * Tests the news screen, notices, push handling and the popup notice after sign-in. Tests put
 * records into the store through store() and ilchonRequest, either before sign-in or during the
 * steps. They sign in with TimelineJobTest.signIn and open drawer entries with SettingsRun.drawer.
 * Then they check the current activity, the view tree, the toasts and the store. The push test
 * sends an intent to the app's messaging service and reads the posted notification through
 * Robolectric's shadows. It then sends that notification's pending intent to reach the news
 * screen.
 */
package com.weldedex.minihompy9.ui.news;

import static com.allerio.apps.popcorn.ui.setting.SettingsRun.drawer;
import static com.weldedex.minihompy9.ui.main.page.timeline.TimelineJobTest.SIGN_IN_SCREEN;
import static com.weldedex.minihompy9.ui.main.page.timeline.TimelineJobTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import backend.Backend;
import backend.Store;
import com.allerio.apps.popcorn.common.ConstApi;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.gson.JsonObject;
import com.pelridor.minihompy.Driver;
import com.weldedex.minihompy9.ui.detail.DetailPostActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Job 42: news made by other members' acts, answering an ilchon request from the news, notices, push, the popup notice. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class NewsJobsTest {

    private static Store store() {
        // Looked up on each call, so writes the app made during the test are visible.
        return Backend.current().store;
    }

    /** An ilchon request of member from to member to, made now (less ago ms). */
    private static JsonObject ilchonRequest(String from, String to, long ago) {
        JsonObject r = new JsonObject();
        r.addProperty("from", from);
        r.addProperty("to", to);
        // created is now minus ago, so a larger ago makes an older request: 60_000 is one minute
        // earlier. The very object added is returned, so a test can later remove it by reference.
        r.addProperty("created", System.currentTimeMillis() - ago);
        store().add("ilchonRequests", r);
        return r;
    }

    /**
     * The README row of job 42 (news): sora's news (the likes on her post, her friend's birthday); the ilchon switch
     * keeps the ilchon news only, of which she has none (the empty text), and back; a like opens her post.
     */
    @Test
    public void newsOfOtherMembersActsAndTheIlchonFilter() throws Exception {
        try (Driver d = Driver.start(SIGN_IN_SCREEN, null)) {
            // drawer gives the steps that open a drawer entry; they are joined to the sign-in
            // script with "; ".
            d.run(signIn("sora") + "; " + drawer("newsLLayout"));
            assertTrue(d.tree(), d.activity() instanceof NewsActivity);
            assertTrue(d.tree(), d.tree().contains("mina liked your post \"Coffee\".") && d.tree().contains("Today is joon's birthday."));
            d.run("click news_filter_switch");
            assertFalse(d.tree(), d.tree().contains("Today is joon's birthday."));
            // The visibility is compared exactly, so the empty text must be VISIBLE while filtered
            // and GONE after switching back, not merely hidden.
            assertEquals(View.VISIBLE, d.find("news_empty_text").getVisibility());
            d.run("click news_filter_switch");
            assertTrue(d.tree(), d.tree().contains("Today is joon's birthday."));
            assertEquals(View.GONE, d.find("news_empty_text").getVisibility());
            // The quoted click target has escaped inner quotes and names the whole news text.
            d.run("click 'mina liked your post \"Coffee\".'");
            assertTrue(d.tree(), d.activity() instanceof DetailPostActivity);
            assertTrue(d.tree(), d.tree().contains("Found a quiet cafe near the office."));
        }
    }

    /** The drawer's news badge counts the unread news; a comment joon writes now shows first; once read, the badge goes. */
    @Test
    public void badgeCountsUnreadNewsAndTheNewestComesFirst() throws Exception {
        try (Driver d = Driver.start(SIGN_IN_SCREEN, null)) {
            // A comment by 1002 on post 5001, with parentId "0" and created now, so it is the
            // newest news for the post's writer; it is stored before sign-in.
            JsonObject c = new JsonObject();
            c.addProperty("id", "7999");
            c.addProperty("postId", "5001");
            c.addProperty("writer", "1002");
            c.addProperty("text", "Lovely!");
            c.addProperty("created", System.currentTimeMillis());
            c.addProperty("parentId", "0");
            store().add("comments", c);
            d.run(signIn("mina"));
            TextView badge = (TextView) d.find("newsBadgeTxtView");
            assertEquals(View.VISIBLE, badge.getVisibility());
            // Seven unread items, counting the comment added above; the rest come from the seed.
            assertEquals("7", badge.getText().toString());
            d.run(drawer("newsLLayout"));
            RecyclerView list = (RecyclerView) d.find("news_list");
            TextView first = list.getChildAt(0).findViewById(com.pelridor.minihompy.R.id.news_item_body);
            assertEquals("joon commented on \"Spring walk\".", first.getText().toString());
            // Opening the list writes member 1001 into the newsRead object; after going back, the
            // badge is GONE.
            assertTrue(store().object("newsRead").has("1001"));
            d.run("back");
            assertEquals(View.GONE, d.find("newsBadgeTxtView").getVisibility());
        }
    }

    /**
     * Sora and yuna asked joon to be ilchon; yuna takes hers back while joon reads: accepting hers is refused (the row
     * stays, no ilchon); accepting sora's makes them ilchon and her row goes.
     */
    @Test
    public void acceptIlchonFromNews() throws Exception {
        try (Driver d = Driver.start(SIGN_IN_SCREEN, null)) {
            // sora's request is made now and yuna's a minute earlier, so with the newest first
            // sora's row is index 0 and yuna's index 1, the indexes the accept taps use.
            ilchonRequest("1003", "1002", 0);
            JsonObject yuna = ilchonRequest("1004", "1002", 60_000);
            d.run(signIn("joon") + "; " + drawer("newsLLayout"));
            assertTrue(d.tree(), d.tree().contains("sora sent you an ilchon request.") && d.tree().contains("yuna sent you an ilchon request."));
            // Removed by reference (==), so only yuna's record goes while her row is still on
            // screen.
            store().remove("ilchonRequests", x -> x == yuna);
            d.run("item news_list 1 news_item_accept_btn");
            // Accepting a request that is gone shows no success toast, keeps the row and, as
            // checked below, makes no ilchon for 1004.
            assertFalse(d.toasts().toString(), d.toasts().contains("You are now ilchon."));
            assertTrue(d.tree(), d.tree().contains("yuna sent you an ilchon request."));
            d.run("item news_list 0 news_item_accept_btn");
            assertTrue(d.toasts().toString(), d.toasts().contains("You are now ilchon."));
            assertFalse(d.tree(), d.tree().contains("sora sent you an ilchon request."));
            // Accepting sora's request removes it, and no request to 1002 is left.
            assertTrue(store().all("ilchonRequests", x -> "1002".equals(Store.str(x, "to"))).isEmpty());
            // The new ilchon has the requester 1003 as a and 1002 as b, and exactly one such
            // record exists.
            assertEquals(1, store().all("ilchons", x -> "1003".equals(Store.str(x, "a")) && "1002".equals(Store.str(x, "b"))).size());
            assertTrue(store().all("ilchons", x -> "1004".equals(Store.str(x, "a"))).isEmpty());
        }
    }

    /** The README row of job 42 (notices): drawer → notices, the back end's notice posts newest first; one opens. */
    @Test
    public void notices() throws Exception {
        try (Driver d = Driver.start(SIGN_IN_SCREEN, null)) {
            d.run(signIn("mina") + "; " + drawer("mainLLayout"));
            assertTrue(d.tree(), d.activity() instanceof NoticeActivity);
            String tree = d.tree();
            int shop = tree.indexOf("Shop opens");
            int welcome = tree.indexOf("Welcome to the new app");
            // indexOf positions in the tree dump give the order on screen: "Shop opens" must be
            // there and must come before "Welcome to the new app".
            assertTrue(tree, shop >= 0 && welcome > shop);
            d.run("click 'Shop opens'");
            assertTrue(d.tree(), d.activity() instanceof DetailPostActivity);
            assertTrue(d.tree(), d.tree().contains("Avatars, acticons and presents are in the shop."));
        }
    }

    /** Push: sora's ilchon request reaches joon from the home sender; its notification opens the ilchon news. */
    @Test
    public void pushNotificationOpensIlchonNews() throws Exception {
        try (Driver d = Driver.start(SIGN_IN_SCREEN, null)) {
            d.run(signIn("joon"));
            // The request is added after sign-in, just before the push comes in.
            ilchonRequest("1003", "1002", 0);
            // the push server and Firebase hand the message to the app's messaging service
            Context app = RuntimeEnvironment.getApplication();
            // The intent uses the messaging event action and the app's own package, with the
            // message as extras; the JSON in body_p holds the text that the notification must
            // show.
            app.startService(new Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT).setPackage(app.getPackageName())
                    .putExtra("from", ConstApi.GCM.GCM_SENDER_ID_CY).putExtra("cmn", "cy_h1002")
                    .putExtra("body_p", "{\"subcode\":43,\"nickname\":\"sora\",\"message\":\"sora sent you an ilchon request.\","
                            + "\"more_than_six\":\"F\",\"target_cmn\":\"h1003\"}"));
            // The screen step runs before the notification manager is read.
            d.run("screen");
            NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            // get(0) takes the first notification posted; if none was posted, it throws
            // IndexOutOfBoundsException.
            Notification n = Shadows.shadowOf(nm).getAllNotifications().get(0);
            assertEquals("sora sent you an ilchon request.", Shadows.shadowOf(n).getContentText().toString());
            // the user taps the notification
            n.contentIntent.send();
            d.run("screen");
            assertTrue(d.tree(), d.activity() instanceof NewsActivity);
            assertTrue(((android.widget.CompoundButton) d.find("news_filter_switch")).isChecked());
            assertTrue(d.tree(), d.tree().contains("sora sent you an ilchon request."));
        }
    }

    /** After sign-in, the back end's popup notice shows over the app; closed with "don't show again", its id is kept. */
    @Test
    public void popupNoticeAfterSignIn() throws Exception {
        try (Driver d = Driver.start(SIGN_IN_SCREEN, null)) {
            JsonObject p = new JsonObject();
            p.addProperty("identity", "9501");
            p.addProperty("title", "Shop opens: see the new avatars");
            p.addProperty("popupType", 0);
            p.addProperty("urlType", 0);
            p.addProperty("homeId", "notice");
            p.addProperty("postId", "9002");
            p.addProperty("state", true);
            store().add("popups", p);
            // The script stops at the sign-in tap and has no layout_dialog_root tap, so the popup
            // notice activity must be the current one.
            d.run("click firststart_ok; type signin_email_edit mina@example.com; type signin_pw_edit mina1234; click signin_signin_btn");
            assertTrue(d.tree(), d.activity() instanceof com.weldedex.minihompy.root.NoticeLayerActivity);
            assertEquals("Shop opens: see the new avatars", ((TextView) d.find("titleText")).getText().toString());
            d.run("click buttonCheck; click buttonClose");
            Context ctx = RuntimeEnvironment.getApplication();
            // After buttonCheck and close, the preference popupId holds the notice's identity; ""
            // is the default if nothing was saved.
            assertEquals("9501", com.weldedex.lib.util.PreferenceUtil.getInstance(ctx).getString(ctx, "popupId", ""));
        }
    }
}
