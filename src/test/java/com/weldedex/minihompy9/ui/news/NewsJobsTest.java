package com.weldedex.minihompy9.ui.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import backend.Backend;
import backend.Store;
import com.allerio.apps.popcorn.CyFirebaseMessagingService;
import com.allerio.apps.popcorn.common.ConstApi;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;
import com.pelridor.minihompy.Driver;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

/** Job 42: news made by other members' acts, answering an ilchon request from the news, notices, the news badge. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class NewsJobsTest {

    /** Each test is a new start of the app: the member cached in UserManager's static field goes with the process. */
    @Before
    public void newProcess() {
        ReflectionHelpers.setStaticField(com.weldedex.minihompy.user.UserManager.class, "user", null);
        ReflectionHelpers.setStaticField(com.weldedex.lib.util.PreferenceUtil.class, "instance", null);
        // INTERNET is a normal permission, granted at install on a device
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.INTERNET);
    }

    /** Taps an item of the main screen's drawer (its menu button has no art to tap, the drawer slides in). */
    static void drawer(Driver d, String id) {
        android.app.Activity a = d.activity();
        assertTrue(d.tree(), a instanceof com.allerio.apps.popcorn.MainFragmentActivity);
        a.findViewById(a.getResources().getIdentifier(id, "id", a.getPackageName())).performClick();
        d.run("screen");
    }

    static Driver signedIn(String email, String password) throws Exception {
        Driver d = Driver.start("com.weldedex.minihompy9.ui.account.SignInActivity", null);
        d.run("click firststart_ok; type signin_email_edit " + email + "; type signin_pw_edit " + password + "; click signin_signin_btn");
        return d;
    }

    private static Store store() {
        return Backend.current().store;
    }

    /** Drawer → news: the likes and comments on mina's post and her friend's birthday; the news is read now. */
    @Test
    public void newsShowsOtherMembersActs() throws Exception {
        try (Driver d = signedIn("mina@example.com", "mina1234")) {
            drawer(d, "newsLLayout");
            assertTrue(d.tree(), d.activity() instanceof NewsActivity);
            String tree = d.tree();
            assertTrue(tree, tree.contains("joon liked your post \"Spring walk\"."));
            assertTrue(tree, tree.contains("sora commented on \"Spring walk\"."));
            assertTrue(tree, tree.contains("Today is joon's birthday."));
            assertEquals(View.GONE, d.find("news_empty_text").getVisibility());
            assertTrue(store().object("newsRead").has("1001"));
        }
    }

    /** A comment that joon writes now shows in mina's news, above the older ones. */
    @Test
    public void newCommentShowsFirst() throws Exception {
        try (Driver d = signedIn("mina@example.com", "mina1234")) {
            JsonObject c = new JsonObject();
            c.addProperty("id", "7999");
            c.addProperty("postId", "5001");
            c.addProperty("writer", "1002");
            c.addProperty("text", "Lovely!");
            c.addProperty("created", System.currentTimeMillis());
            c.addProperty("parentId", "0");
            store().add("comments", c);
            drawer(d, "newsLLayout");
            RecyclerView list = (RecyclerView) d.find("news_list");
            TextView first = list.getChildAt(0).findViewById(com.pelridor.minihompy.R.id.news_item_body);
            assertEquals("joon commented on \"Spring walk\".", first.getText().toString());
        }
    }

    /** Sora asked joon to be ilchon: joon accepts from the news; the request row goes and they are ilchon. */
    @Test
    public void acceptIlchonFromNews() throws Exception {
        try (Driver d = signedIn("joon@example.com", "joon1234")) {
            JsonObject r = new JsonObject();
            r.addProperty("from", "1003");
            r.addProperty("to", "1002");
            r.addProperty("created", System.currentTimeMillis());
            store().add("ilchonRequests", r);
            drawer(d, "newsLLayout");
            assertTrue(d.tree(), d.tree().contains("sora sent you an ilchon request."));
            d.run("click news_item_accept_btn");
            assertTrue(d.toasts().toString(), d.toasts().contains("You are now ilchon."));
            assertFalse(d.tree(), d.tree().contains("sora sent you an ilchon request."));
            assertTrue(store().all("ilchonRequests", x -> "1002".equals(Store.str(x, "to"))).isEmpty());
            assertEquals(1, store().all("ilchons", x -> "1003".equals(Store.str(x, "a")) && "1002".equals(Store.str(x, "b"))).size());
        }
    }

    /** A request that sora took back in the meantime: the back end refuses, the row stays and no ilchon is made. */
    @Test
    public void withdrawnRequestStays() throws Exception {
        try (Driver d = signedIn("joon@example.com", "joon1234")) {
            JsonObject r = new JsonObject();
            r.addProperty("from", "1003");
            r.addProperty("to", "1002");
            r.addProperty("created", System.currentTimeMillis());
            store().add("ilchonRequests", r);
            drawer(d, "newsLLayout");
            store().remove("ilchonRequests", x -> x == r);
            d.run("click news_item_accept_btn");
            assertFalse(d.toasts().toString(), d.toasts().contains("You are now ilchon."));
            assertTrue(d.tree(), d.tree().contains("sora sent you an ilchon request."));
            assertTrue(store().all("ilchons", x -> "1003".equals(Store.str(x, "a"))).isEmpty());
        }
    }

    /** The ilchon switch keeps the ilchon news only; sora has no news but her friend's birthday, so it shows empty. */
    @Test
    public void ilchonFilterAndEmptyState() throws Exception {
        try (Driver d = signedIn("sora@example.com", "sora1234")) {
            drawer(d, "newsLLayout");
            assertTrue(d.tree(), d.tree().contains("Today is joon's birthday."));
            d.run("click news_filter_switch");
            assertFalse(d.tree(), d.tree().contains("Today is joon's birthday."));
            assertEquals(View.VISIBLE, d.find("news_empty_text").getVisibility());
        }
    }

    /** Drawer → notices: the back end's notice posts, newest first. */
    @Test
    public void notices() throws Exception {
        try (Driver d = signedIn("mina@example.com", "mina1234")) {
            drawer(d, "mainLLayout");
            assertTrue(d.tree(), d.activity() instanceof NoticeActivity);
            String tree = d.tree();
            int shop = tree.indexOf("Shop opens");
            int welcome = tree.indexOf("Welcome to the new app");
            assertTrue(tree, shop >= 0 && welcome > shop);
        }
    }

    /** The drawer's news badge counts the unread news and clears once the news was read. */
    @Test
    public void newsBadge() throws Exception {
        try (Driver d = signedIn("mina@example.com", "mina1234")) {
            TextView badge = (TextView) d.find("newsBadgeTxtView");
            assertEquals(View.VISIBLE, badge.getVisibility());
            assertEquals("6", badge.getText().toString());
            drawer(d, "newsLLayout");
            d.run("back");
            assertEquals(View.GONE, d.find("newsBadgeTxtView").getVisibility());
        }
    }

    /** Push: sora's ilchon request reaches joon from the home sender; its notification opens the ilchon news. */
    @Test
    public void pushNotificationOpensIlchonNews() throws Exception {
        try (Driver d = signedIn("joon@example.com", "joon1234")) {
            JsonObject r = new JsonObject();
            r.addProperty("from", "1003");
            r.addProperty("to", "1002");
            r.addProperty("created", System.currentTimeMillis());
            store().add("ilchonRequests", r);
            Bundle data = new Bundle();
            data.putString("from", ConstApi.GCM.GCM_SENDER_ID_CY);
            data.putString("cmn", "cy_h1002");
            data.putString("body_p", "{\"subcode\":43,\"nickname\":\"sora\",\"message\":\"sora sent you an ilchon request.\","
                    + "\"more_than_six\":\"F\",\"target_cmn\":\"h1003\"}");
            Robolectric.setupService(CyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(data));
            d.screen();
            NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
            Notification n = Shadows.shadowOf(nm).getAllNotifications().get(0);
            assertEquals("sora sent you an ilchon request.", Shadows.shadowOf(n).getContentText().toString());
            n.contentIntent.send();
            d.screen();
            assertTrue(d.tree(), d.activity() instanceof NewsActivity);
            assertTrue(((android.widget.CompoundButton) d.find("news_filter_switch")).isChecked());
            assertTrue(d.tree(), d.tree().contains("sora sent you an ilchon request."));
        }
    }

    /** After sign-in, the back end's popup notice shows over the app; closed with "don't show again", its id is kept. */
    @Test
    public void popupNoticeAfterSignIn() throws Exception {
        try (Driver d = Driver.start("com.weldedex.minihompy9.ui.account.SignInActivity", null)) {
            JsonObject p = new JsonObject();
            p.addProperty("identity", "9501");
            p.addProperty("title", "Shop opens: see the new avatars");
            p.addProperty("popupType", 0);
            p.addProperty("urlType", 0);
            p.addProperty("homeId", "notice");
            p.addProperty("postId", "9002");
            p.addProperty("state", true);
            store().add("popups", p);
            d.run("click firststart_ok; type signin_email_edit mina@example.com; type signin_pw_edit mina1234; click signin_signin_btn");
            assertTrue(d.tree(), d.activity() instanceof com.weldedex.minihompy.root.NoticeLayerActivity);
            assertEquals("Shop opens: see the new avatars", ((TextView) d.find("titleText")).getText().toString());
            d.run("click buttonCheck; click buttonClose");
            Context ctx = RuntimeEnvironment.getApplication();
            assertEquals("9501", com.weldedex.lib.util.PreferenceUtil.getInstance(ctx).getString(ctx, "popupId", ""));
        }
    }
}
