/*
 * Opens face chat in room 7003, takes the first seat, tries to start a second face chat, then
 * hangs up. After each step it checks the room's faceChat object and faceyn field in the store.
 * The waits let the app's background calls to the back end and the relay finish before the store
 * is read.
 */
package com.allerio.apps.popcorn.ui.chat.chatroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import backend.Backend;
import com.google.gson.JsonObject;
import com.pelridor.minihompy.Driver;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Job 39: face chat in a room, through the back end's relay address to the relay stand-in, and hang-up. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FaceChatJobTest {
    /**
     * The room's face chat button shows the face area; its first seat asks the back end for the relay (/vc/getvcsInfo),
     * the engine connects and creates the conference there, the member is seated (/vc/position); the face chat button
     * again keeps it, and the exit hangs up.
     */
    @Test
    public void faceChatConnectAndHangUp() throws Exception {
        try (Driver d = Driver.start("com.weldedex.minihompy9.ui.account.SignInActivity", null)) {
            d.run(ChatJobsTest.CHAT_TAB);
            d.run("click 'Weekend trip'; click plus_file_area; click chat_bottom_facechat_btn");
            assertEquals(View.VISIBLE, d.find("chat_face_area").getVisibility());
            assertTrue(d.tree(), d.tree().contains("face_btn_start_text \"Face chat\""));

            d.run("click face_btn_start_1; wait 3");
            JsonObject room = Backend.current().store.find("chatRooms", "roomno", "7003");
            // faceChat is keyed by member id, and member 1001 sits at pos 1, the seat tapped.
            assertEquals(room.toString(), 1, room.getAsJsonObject("faceChat").getAsJsonObject("1001").get("pos").getAsInt());
            assertEquals("Y", room.get("faceyn").getAsString());
            assertEquals(View.VISIBLE, d.find("chat_face_area").getVisibility());
            // An empty toast list means the connect path showed no error.
            assertTrue(d.toasts().toString(), d.toasts().isEmpty());

            // the face chat button again: the one going on is kept
            d.run("click plus_file_area; click chat_bottom_facechat_btn");
            // A second start only toasts this message. The faceChat object still holds one entry,
            // so the running call is neither replaced nor doubled.
            assertEquals("[A face chat is already in progress.]", d.toasts().toString());
            // These checks reuse the room object found above, so they depend on it reflecting
            // later changes.
            assertEquals(1, room.getAsJsonObject("faceChat").size());

            d.run("click face_exit_text_left; wait 2");
            // Hanging up empties faceChat, sets faceyn to "N" and brings the start label back.
            assertEquals(room.toString(), 0, room.getAsJsonObject("faceChat").size());
            assertEquals("N", room.get("faceyn").getAsString());
            assertTrue(d.tree(), d.tree().contains("face_btn_start_text \"Face chat\""));
        }
    }
}
