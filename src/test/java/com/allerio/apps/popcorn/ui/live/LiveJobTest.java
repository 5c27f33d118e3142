package com.allerio.apps.popcorn.ui.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import backend.Backend;
import com.allerio.apps.popcorn.ui.chat.chatroom.JobWorkRunner;
import com.pelridor.minihompy.Driver;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

/** Job 40: live, from a chat room's live button, on the back end stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = JobWorkRunner.class)
public class LiveJobTest {
    @Before
    public void services() {
        JobWorkRunner.bindServices();
        // a device whose shared storage is mounted (the live screens refuse to start without it)
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @Test
    public void liveFromRoom() throws Exception {
        try (Driver d = Driver.start("com.weldedex.minihompy9.ui.account.SignInActivity", null)) {
            d.run("click firststart_ok; type signin_email_edit mina@example.com; type signin_pw_edit mina1234; click signin_signin_btn");
            if (d.dialog() != null) d.run("click layout_dialog_root");
            d.run("click btn_main_facechatting_outer_layout; click 'Weekend trip'; click top_group_live_btn");
            assertEquals(LiveFActivity.class, d.activity().getClass());
            System.out.println("LIVE-OPEN toasts=" + d.toasts() + "\n" + d.tree());

            d.run("click menu_record_start; wait 2");
            System.out.println("LIVE-STARTED toasts=" + d.toasts() + "\n" + d.tree());
            Backend b = Backend.current();
            com.google.gson.JsonObject cast = b.store.find("broadcasts", "userNo", "1001");
            assertTrue(String.valueOf(cast), cast != null && "A".equals(cast.get("status").getAsString()) && "7003".equals(cast.get("roomNo").getAsString()));

            d.run("back");
            System.out.println("LIVE-BACK " + d.activity().getClass() + " toasts=" + d.toasts() + "\n" + d.tree());
            d.run("click 'OK'; wait 1");
            System.out.println("LIVE-STOPPED " + d.activity().getClass() + " toasts=" + d.toasts() + "\n" + d.tree());
            assertEquals("D", cast.get("status").getAsString());
        }
    }
}
