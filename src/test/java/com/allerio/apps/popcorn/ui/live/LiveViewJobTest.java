package com.allerio.apps.popcorn.ui.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import backend.Backend;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelridor.minihompy.Driver;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import javax.net.ssl.HttpsURLConnection;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

/** Job 40, watching: joon is live in "Weekend trip"; mina watches from the room, likes, and the ended broadcast closes. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LiveViewJobTest {
    @Before
    public void services() {
        // a device whose shared storage is mounted (the live screens refuse to start without it)
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @Test
    public void watchFromRoom() throws Exception {
        try (Driver d = Driver.start("com.weldedex.minihompy9.ui.account.SignInActivity", null)) {
            Backend b = Backend.current();
            JsonObject cast = post(b, "1002", "/api/movie/liveapi/broadcastStart.json", "roomNo=7003&title=Sea+view&groupType=G");
            String no = cast.getAsJsonObject("resultData").get("broadcastNo").getAsString();
            d.run("click firststart_ok; type signin_email_edit mina@example.com; type signin_pw_edit mina1234; click signin_signin_btn");
            if (d.dialog() != null) d.run("click layout_dialog_root");
            d.run("click btn_main_facechatting_outer_layout; click 'Weekend trip'");
            d.run("click plus_file_area; click chat_bottom_live_btn; wait 1");
            assertTrue(d.toasts().toString(), d.toasts().contains("The live will start soon."));
            assertEquals(LiveViewFActivity.class, d.activity().getClass());
            JsonObject live = b.store.find("broadcasts", "broadcastNo", no);
            assertEquals(1, live.get("viewers").getAsInt());

            d.run("click live_like; wait 1");
            assertEquals(1, live.get("likes").getAsInt());

            assertTrue(d.tree(), d.tree().contains("Sea view"));

            // joon ends his live; mina closes the viewer and is back in the room
            post(b, "1002", "/api/movie/cyworldliveapi/broadcastStop.json", "broadcastId=" + live.get("broadcastID").getAsString());
            assertEquals("D", live.get("status").getAsString());
            d.run("click closeBtn; wait 1");
            assertEquals(com.allerio.apps.popcorn.ui.chat.chatroom.ChatRoomFActivity.class, d.activity().getClass());
        }
    }

    /** A call of another member's app: a session of that member, then the POST. */
    static JsonObject post(Backend b, String member, String path, String form) throws Exception {
        String token = b.store.issueSession(b.store.member(member));
        HttpsURLConnection c = (HttpsURLConnection) new URL("https://www.allerio.com" + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("token", token);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return new JsonParser().parse(s.next()).getAsJsonObject();
        }
    }
}
