/*
 * Runs the live-watching job end to end: the driver signs in, a broadcast by member 1002 is
 * started by posting straight to the back end, and the driver opens it from the room's chat.
 * Assertions read both the printed view tree from d.tree() and the shared back-end store, so each
 * screen step is checked against what the store recorded. The order matters: the broadcast must
 * exist before the room's live button is tapped, and it is stopped before the back key is pressed.
 */
package com.allerio.apps.popcorn.ui.live;

import static com.weldedex.minihompy9.ui.main.page.timeline.TimelineJobTest.picture;
import static com.weldedex.minihompy9.ui.main.page.timeline.TimelineJobTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import backend.Backend;
import backend.Store;
import com.allerio.apps.popcorn.ui.chat.chatroom.ChatJobsTest;
import com.allerio.apps.popcorn.ui.chat.chatroom.ChatRoomFActivity;
import com.google.gson.JsonObject;
import com.pelridor.minihompy.Driver;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Job 40, watching: joon is live in "Weekend trip"; mina watches from the room, writes in the live's chat (a room's live
 * offers no like), and leaves the viewer once the broadcast has ended.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LiveViewJobTest {
    @Test
    public void watchFromRoom() throws Exception {
        try (Driver d = Driver.start("com.weldedex.minihompy9.ui.account.SignInActivity", null)) {
            // joon goes live in the room from his own app
            Backend b = Backend.current();
            // The post is made as member 1002, not as the signed-in driver; its JSON reply carries
            // the new broadcast's number under resultData, which the store lookup below keys on.
            JsonObject cast = ChatJobsTest.post(b, "1002", "https://www.allerio.com/api/movie/liveapi/broadcastStart.json",
                    "roomNo=7003&title=Sea+view&groupType=G");
            String no = cast.getAsJsonObject("resultData").get("broadcastNo").getAsString();
            // CHAT_TAB is a step string shared from the chat tests; the trailing wait 1 lets the
            // viewer activity come up before its class is asserted.
            d.run(ChatJobsTest.CHAT_TAB + "; click 'Weekend trip'; click plus_file_area; click chat_bottom_live_btn; wait 1");
            assertEquals(LiveViewFActivity.class, d.activity().getClass());
            assertTrue(d.tree(), d.tree().contains("Sea view"));
            // The thumbnail must show member 1002's stored image; the two sides are compared
            // through picture() and shown() from the timeline tests.
            assertEquals(d.tree(), picture(Store.str(b.store.member("1002"), "image")), shown(d.find("live_thumbnail_view")));
            JsonObject live = b.store.find("broadcasts", "broadcastNo", no);
            // Opening the viewer alone must have raised the stored viewer count to exactly 1.
            assertEquals(1, live.get("viewers").getAsInt());

            // the live's chat: a blank text is not sent, a text is, to the room
            int before = b.store.list("chatMessages").size();
            // Two spaces are typed and sent; the message count taken just before must not change,
            // so whitespace-only text is never stored.
            d.run("type chat_edit '  '; click chat_send_btn");
            assertEquals(before, b.store.list("chatMessages").size());
            d.run("type chat_edit Lovely view; click chat_send_btn");
            // The sent message is found by its text, and its roomno must be 7003, the room the
            // broadcast was started in.
            assertEquals("7003", b.store.find("chatMessages", "message", "Lovely view").get("roomno").getAsString());

            // a room's live is watched as a group live (not an open one): the viewer hides its like and share
            assertFalse(d.tree(), d.tree().contains("@id/live_like"));
            assertFalse(d.tree(), d.tree().contains("@id/live_share"));

            // joon ends his live; mina leaves the viewer and is back in the room
            ChatJobsTest.post(b, "1002", "https://www.allerio.com/api/movie/cyworldliveapi/broadcastStop.json",
                    "broadcastId=" + live.get("broadcastID").getAsString());
            // The stop uses another API path and names the broadcast by the row's broadcastID, not
            // by broadcastNo; the row fetched earlier is read again and must now hold status D.
            assertEquals("D", live.get("status").getAsString());
            // while the chat field has the keyboard the viewer hides Close (the chat takes the screen): the back key leaves
            assertFalse(d.tree(), d.tree().contains("@id/closeBtn"));
            // One back press after the stop must land in ChatRoomFActivity; the wait 1 lets the
            // switch of activities finish.
            d.run("back; wait 1");
            assertEquals(ChatRoomFActivity.class, d.activity().getClass());
        }
    }
}
