package com.weldedex.minihompy9.ui.main.page.timeline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import backend.Backend;
import backend.Store;
import com.allerio.apps.popcorn.MainFragmentActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.pelridor.minihompy.Driver;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Job 10: the timeline tab after sign-in, on the back end stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TimelineJobTest {

    public static final String SIGN_IN = "click firststart_ok; type signin_email_edit mina@example.com; type signin_pw_edit mina1234;"
            + " click signin_signin_btn";

    @Before
    public void allowPhoneState() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    /** The app starts as a new process would: no token or user cached in its static fields from an earlier test. */
    public static void freshProcess() {
        com.allerio.apps.popcorn.command.login.TokenHelper.clearTokenCache();
        com.weldedex.minihompy.user.UserManager.setLogoutData(RuntimeEnvironment.getApplication());
    }

    /** Signs in as the seed's first member and closes the timeline's one-time guide. */
    public static Driver signIn() throws Exception {
        freshProcess();
        Driver d = Driver.start("com.weldedex.minihompy9.ui.account.SignInActivity", null);
        d.run(SIGN_IN);
        assertTrue(d.tree(), d.activity() instanceof MainFragmentActivity);
        if (d.dialog() != null) d.run("click layout_dialog_root");
        return d;
    }

    /** The row of the timeline (or any list) whose title shows the text. */
    public static View row(Driver d, String listId, String title) {
        RecyclerView list = (RecyclerView) d.find(listId);
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (hasText(child, title)) return child;
        }
        throw new AssertionError("no row shows \"" + title + "\"\n" + d.tree());
    }

    public static boolean hasText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (hasText(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }

    static JsonObject post(String id) {
        return Backend.current().store.find("posts", "id", id);
    }

    @Test
    public void theTimelineShowsTheMembersAndFriendsPostsAndALikeStays() throws Exception {
        try (Driver d = signIn()) {
            String tree = d.tree();
            assertTrue(tree, tree.contains("\"Rain at night\"") && tree.contains("\"Coffee\""));
            ((RecyclerView) d.find("timeline_list_view")).scrollToPosition(2);
            d.run("wait 0.1");

            View song = row(d, "timeline_list_view", "New song");
            TextView count = song.findViewById(com.pelridor.minihompy.R.id.timeline_list_item_like_label);
            assertEquals("0", count.getText().toString());
            song.findViewById(com.pelridor.minihompy.R.id.timeline_list_item_like).performClick();
            d.run("wait 1");
            assertTrue(post("5002").getAsJsonArray("likes").contains(new JsonPrimitive("1001")));

            // a reload (pull to refresh) reads the like back from the back end
            ((TimelineFragment) ((MainFragmentActivity) d.activity()).getSupportFragmentManager()
                    .findFragmentById(com.pelridor.minihompy.R.id.container)).refresh();
            d.run("wait 1");
            ((RecyclerView) d.find("timeline_list_view")).scrollToPosition(2);
            d.run("wait 0.1");
            song = row(d, "timeline_list_view", "New song");
            assertEquals("1", ((TextView) song.findViewById(com.pelridor.minihompy.R.id.timeline_list_item_like_label)).getText().toString());
            assertTrue(song.findViewById(com.pelridor.minihompy.R.id.timeline_list_item_like_image).isSelected());

            // the member's own post is further down
            ((RecyclerView) d.find("timeline_list_view")).scrollToPosition(4);
            d.run("wait 0.1");
            assertTrue(d.tree(), d.tree().contains("\"Spring walk\""));
        }
    }

    @Test
    public void aMemberWithNoPostsSeesTheEmptyState() throws Exception {
        freshProcess();
        try (Driver d = Driver.start("com.weldedex.minihompy9.ui.account.SignInActivity", null)) {
            Store store = Backend.current().store;
            store.remove("posts", p -> true);
            d.run(SIGN_IN);
            if (d.dialog() != null) d.run("click layout_dialog_root");
            assertTrue(d.tree(), d.find("no_more_timeline").isShown());
            assertFalse(d.tree(), d.tree().contains("Spring walk"));
        }
    }
}
