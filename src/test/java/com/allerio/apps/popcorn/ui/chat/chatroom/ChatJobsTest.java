/*
 * Runs the chat flow from sign-in: room list, a room's history, sending, receiving over the chat
 * socket, and the room info screen. Each step is checked on screen and in the back end's
 * chatMessages and chatRooms collections. CHAT_TAB is the shared script the other chat tests use
 * to reach the chat tab as member 1001. post acts as another member's app: it issues that member a
 * session in the store and sends a form POST over HTTPS. Messages therefore enter through the
 * server path the app uses and reach the open room over the socket.
 */
package com.allerio.apps.popcorn.ui.chat.chatroom;

import static com.weldedex.minihompy9.ui.main.page.timeline.TimelineJobTest.picture;
import static com.weldedex.minihompy9.ui.main.page.timeline.TimelineJobTest.row;
import static com.weldedex.minihompy9.ui.main.page.timeline.TimelineJobTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import backend.Backend;
import backend.Store;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelridor.minihompy.Driver;
import com.pelridor.minihompy.R;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import javax.net.ssl.HttpsURLConnection;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Job 38: chat rooms and messages, from the sign-in screen, on the back end stand-in and its chat socket. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ChatJobsTest {
    /** Signs in as mina, closes the main screen's first-run guide and opens the chat tab. */
    public static final String CHAT_TAB = "click firststart_ok; type signin_email_edit mina@example.com;"
            + " type signin_pw_edit mina1234; click signin_signin_btn; click layout_dialog_root;"
            + " click btn_main_facechatting_outer_layout";

    /**
     * Job 38: the chat tab's rooms, a room's history, a blank text that is not sent, a text that is, a message from
     * joon that arrives over the chat socket, the room's members and its notifications turned off.
     */
    @Test
    public void roomListOpenSendReceiveAndRoomInfo() throws Exception {
        // Started by class name string, as the other chat tests do, from the sign-in screen.
        try (Driver d = Driver.start("com.weldedex.minihompy9.ui.account.SignInActivity", null)) {
            d.run(CHAT_TAB);
            String list = d.tree();
            assertTrue(list, list.contains("Weekend trip") && list.contains("Count me in."));
            assertTrue(list, list.contains("Thanks for the coffee tip."));
            // joon's room shows his picture; a group room's count stands apart from its date
            String joon = Store.str(Backend.current().store.member("1002"), "image");
            // picture() of member 1002's stored image must equal shown() of the row's thumb, so
            // the row shows that member's own picture, not a default.
            assertEquals(list, picture(joon), shown(row(d, "chat_roomlist_list", "joon").findViewById(R.id.chat_roomlist_item_thumb)));
            View trip = row(d, "chat_roomlist_list", "Weekend trip");
            // The count's right edge must lie left of the date's left edge, so the two views never
            // overlap in a group room's row.
            assertTrue(list, trip.findViewById(R.id.chat_roomlist_item_count).getRight() < trip.findViewById(R.id.chat_roomlist_item_date).getLeft());

            d.run("click 'Weekend trip'");
            assertEquals(ChatRoomFActivity.class, d.activity().getClass());
            assertTrue(d.tree(), d.tree().contains("Shall we go to the sea?"));
            // joon's message shows his picture, as large as the placeholder of sora's (she has none)
            View face = row(d, "chat_list_listview", "Shall we go to the sea?").findViewById(R.id.chat_profile_img);
            assertEquals(d.tree(), picture(joon), shown(face));
            // Equal widths mean the placeholder for a member without an image is laid out at the
            // size of a real picture.
            assertEquals(d.tree(), row(d, "chat_list_listview", "Count me in.").findViewById(R.id.chat_profile_img).getWidth(), face.getWidth());

            Backend b = Backend.current();
            // The count is taken before sending a text of only spaces. It must stay the same
            // afterwards, so blank text is never stored.
            int before = b.store.list("chatMessages").size();
            d.run("type chat_edit '   '; click chat_send_btn");
            assertEquals(before, b.store.list("chatMessages").size());

            d.run("type chat_edit See you at the station; click chat_send_btn");
            assertTrue(d.tree(), d.tree().contains("See you at the station"));
            JsonObject mine = b.store.find("chatMessages", "message", "See you at the station");
            assertNotNull(mine);
            assertEquals("1001", mine.get("from").getAsString());
            // The stored message belongs to the signed-in member 1001 and to room 7003, the room
            // opened by its title above.
            assertEquals("7003", mine.get("roomno").getAsString());

            // joon writes in the room from his own app: the message comes to the open room over the chat socket
            JsonObject sent = post(b, "1002", "https://api.allerio.com/message/savesend",
                    "roomno=7003&msgtype=N&message=" + URLEncoder.encode("Bring snacks", "UTF-8"));
            // A result of 200 in the JSON body means the server took the message. 'wait 1' gives
            // the socket time to deliver it to the open room.
            assertEquals(200, sent.get("result").getAsInt());
            d.run("wait 1");
            assertTrue(d.tree(), d.tree().contains("Bring snacks"));

            d.run("click choco_actionbar_button_2");
            assertEquals(ChatRoomInfoFActivity.class, d.activity().getClass());
            assertTrue(d.tree(), d.tree().contains("joon") && d.tree().contains("sora"));
            d.run("click panel_alarm_btn");
            JsonObject room = b.store.find("chatRooms", "roomno", "7003");
            // The alarm button turns notifications off by adding 1001 to the room's notiOff array,
            // and the off icon becomes visible.
            assertTrue(room.toString(), room.getAsJsonArray("notiOff").toString().contains("1001"));
            assertEquals(android.view.View.VISIBLE, d.find("panel_alarm_icon_off").getVisibility());

            // a message that comes while the room info is open shows in the room on the way back
            post(b, "1002", "https://api.allerio.com/message/savesend", "roomno=7003&msgtype=N&message=" + URLEncoder.encode("Bring a towel", "UTF-8"));
            // The message arrives while the info screen is in front. Going back must show it, so
            // the room has to pick it up on return, not only while open.
            d.run("wait 1; back; wait 1");
            assertTrue(d.tree(), d.activity() instanceof ChatRoomFActivity && d.tree().contains("Bring a towel"));
        }
    }

    /** A call of another member's app: a session of that member, then the POST to the URL. */
    public static JsonObject post(Backend b, String member, String url, String form) throws Exception {
        // A fresh token is issued for the given member, so the request runs as that member rather
        // than as the signed-in one.
        String token = b.store.issueSession(b.store.member(member));
        HttpsURLConnection c = (HttpsURLConnection) new URL(url).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("token", token);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        // The body is written and the stream closed before the response is read. getInputStream
        // throws on an error status, so a refused call fails the test as an exception.
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        // The \A delimiter makes next() return the whole body as one token, which is parsed as a
        // JSON object. An empty body makes next() throw.
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return new JsonParser().parse(s.next()).getAsJsonObject();
        }
    }
}
