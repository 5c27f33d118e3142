package com.allerio.apps.popcorn.ui.chat.chatroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.sqlite.SQLiteDebug;
import android.os.Looper;
import backend.Backend;
import com.google.gson.JsonObject;
import com.allerio.apps.popcorn.ChocoApplication;
import com.allerio.apps.popcorn.MainFragmentActivity;
import com.allerio.apps.popcorn.ui.chat.invite.ChatInviteActivity;
import com.pelridor.minihompy.Driver;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Job 38: leaving a room from its info panel, after a confirm, and inviting a member to a room from it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RoomLeaveJobTest {
    /** The info panel's leave asks first; OK leaves: the back end's room loses mina and the room leaves her list. */
    @Test
    public void leaveRoom() throws Exception {
        try (Driver d = Driver.start("com.weldedex.minihompy9.ui.account.SignInActivity", null)) {
            d.run(ChatJobsTest.CHAT_TAB);
            d.run("click 'Weekend trip'; click choco_actionbar_button_2; click panel_exit_btn");
            assertEquals(ChatRoomFActivity.class, d.activity().getClass());
            assertNotNull(d.dialog());
            assertTrue(d.tree(), d.tree().contains("This user has left the chat."));
            JsonObject room = Backend.current().store.find("chatRooms", "roomno", "7003");
            assertTrue(room.toString(), room.getAsJsonArray("members").toString().contains("1001"));

            d.run("click popup_positive; wait 1");
            assertFalse(room.toString(), room.getAsJsonArray("members").toString().contains("1001"));
            assertEquals(MainFragmentActivity.class, d.activity().getClass());
            assertFalse(d.tree(), d.tree().contains("Weekend trip"));
            assertTrue(d.tree(), d.tree().contains("Thanks for the coffee tip."));
        }
    }

    /** The info panel's invite opens the invite screen for the room; the member picked is invited to it. */
    @Test
    public void inviteAMember() throws Exception {
        try (Driver d = Driver.start("com.weldedex.minihompy9.ui.account.SignInActivity", null)) {
            d.run(ChatJobsTest.CHAT_TAB);
            d.run("click 'joon'; click choco_actionbar_button_2; click panel_invite_btn");
            assertEquals(ChatInviteActivity.class, d.activity().getClass());
            // sora's row: her select button (joon is in the room already)
            d.run("item recycler_view 1 select_btn");
            assertTrue(d.tree(), d.tree().contains("\"Park Sora\""));
            d.run("click choco_actionbar_textview_2");
            assertEquals(ChatRoomFActivity.class, d.activity().getClass());
            JsonObject room = Backend.current().store.find("chatRooms", "roomno", "7001");
            assertTrue(room.toString(), room.getAsJsonArray("members").toString().contains("1003"));
        }
    }

    /** The invite screen reads the following list from the friends database and closes it, on each following sync too. */
    @Test
    public void theInviteScreenClosesTheFriendsDatabaseAfterReading() throws Exception {
        try (Driver d = Driver.start("com.weldedex.minihompy9.ui.account.SignInActivity", null)) {
            d.run(ChatJobsTest.CHAT_TAB);
            d.run("click 'joon'; click choco_actionbar_button_2; click panel_invite_btn");
            assertEquals(ChatInviteActivity.class, d.activity().getClass());
            int open = openFriendsDatabases();
            for (int i = 0; i < 3; i++) {
                ChocoApplication.getInstance().sendFollowingSyncBroadcast();
            }
            shadowOf(Looper.getMainLooper()).idle();
            int after = openFriendsDatabases();
            assertTrue(open + " open before the syncs, " + after + " after", after <= open);
        }
    }

    /** The app's open handles on its friends database, as the system's database dump lists them. */
    private static int openFriendsDatabases() {
        StringBuilder dump = new StringBuilder();
        SQLiteDebug.dump(line -> dump.append(line).append('\n'), new String[0]);
        int count = 0;
        for (String line : dump.toString().split("\n")) {
            if (line.startsWith("Connection pool for ") && line.endsWith("/Friends.db:")) {
                count++;
            }
        }
        return count;
    }
}
