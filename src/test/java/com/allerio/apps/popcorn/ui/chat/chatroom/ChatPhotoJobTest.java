/*
 * Sends a gallery photo in room 7003 through the plus area. It then checks that the message is
 * stored, linked to an uploaded file, and shown both at once and after the room is reopened. It
 * reuses ChatJobsTest.CHAT_TAB to sign in and reach the chat tab.
 */
package com.allerio.apps.popcorn.ui.chat.chatroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import backend.Backend;
import com.google.gson.JsonObject;
import com.pelridor.minihompy.Driver;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Job 38: a photo from the device's gallery sent in a room, through the plus area's photo button. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ChatPhotoJobTest {
    /** Plus, photo, the gallery's first photo, done: the back end holds the photo message and the room shows it. */
    @Test
    public void sendAPhoto() throws Exception {
        try (Driver d = Driver.start("com.weldedex.minihompy9.ui.account.SignInActivity", null)) {
            d.run(ChatJobsTest.CHAT_TAB);
            d.run("click 'Weekend trip'; click plus_file_area");
            // the plus area opens on the screen, below the room's messages
            int[] at = new int[2];
            d.find("chat_bottom_photo_btn").getLocationInWindow(at);
            // The button's bottom is its window top plus its height, and it must not pass the
            // decor view's height. A top at 1200 with a height of 100 reaches 1300, which fails
            // against a 1280-high window.
            assertTrue(d.tree(), at[1] + d.find("chat_bottom_photo_btn").getHeight() <= d.activity().getWindow().getDecorView().getHeight());
            d.run("click chat_bottom_photo_btn; wait 1; item recyclerViewMedia 0; click btn_complete; wait 1");
            assertEquals(ChatRoomFActivity.class, d.activity().getClass());
            Backend b = Backend.current();
            // The photo message is found by its msgtype "G", and it must belong to 1001 in room
            // 7003.
            JsonObject photo = b.store.find("chatMessages", "msgtype", "G");
            assertNotNull(photo);
            assertEquals("1001", photo.get("from").getAsString());
            assertEquals("7003", photo.get("roomno").getAsString());
            // the message carries the uploaded file: its number and the address it is served at
            JsonObject file = b.store.find("chatFiles", "fileNo", photo.get("movieseq").getAsString());
            assertEquals("1001", file.get("member").getAsString());
            // thumbpath must end in /chat/<movieseq>.jpg, so the served address is built from the
            // same file number.
            assertTrue(photo.toString(), photo.get("thumbpath").getAsString().endsWith("/chat/" + photo.get("movieseq").getAsString() + ".jpg"));
            assertTrue(d.tree(), d.tree().contains("@id/chat_msg_thumb"));

            // the room opened again reads its history from the back end: the photo is in it
            d.run("back; click 'Weekend trip'; wait 1");
            assertEquals(ChatRoomFActivity.class, d.activity().getClass());
            assertTrue(d.tree(), d.tree().contains("@id/chat_msg_thumb"));
        }
    }
}
