package com.allerio.apps.popcorn.ui.chat.chatroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import backend.Backend;
import com.pelridor.minihompy.Driver;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Job 39: face chat in a room, through the back end's relay address to the relay stand-in, and hang-up. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = JobWorkRunner.class)
public class FaceChatJobTest {
    @Before
    public void services() {
        JobWorkRunner.bindServices();
    }

    @Test
    public void faceChatConnectAndHangUp() throws Exception {
        try (Driver d = Driver.start("com.weldedex.minihompy9.ui.account.SignInActivity", null)) {
            ChatJobsTest.chatTab(d);
            d.run("click 'Weekend trip'; click plus_file_area; click chat_bottom_facechat_btn; wait 1");
            System.out.println("FACE-AREA toasts=" + d.toasts() + "\n" + d.tree());
            d.run(System.getProperty("face.steps", "click face_btn_start_1; wait 3"));
            System.out.println("FACE-STARTED toasts=" + d.toasts() + "\n" + d.tree());
            System.out.println("FACE-STORE " + Backend.current().store.find("chatRooms", "roomno", "7003"));
        }
    }
}
