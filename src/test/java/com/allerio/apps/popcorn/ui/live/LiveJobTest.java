package com.allerio.apps.popcorn.ui.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.os.Environment;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import backend.Backend;
import com.allerio.apps.popcorn.ui.chat.chatroom.JobWorkRunner;
import com.pelridor.minihompy.Driver;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSurfaceView;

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
        // and a back and a front camera
        for (int facing : new int[] {Camera.CameraInfo.CAMERA_FACING_BACK, Camera.CameraInfo.CAMERA_FACING_FRONT}) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = facing;
            ShadowCamera.addCameraInfo(facing, info);
        }
    }

    /** The display's side: the camera view's surface is created and sized once laid out (Robolectric creates none). */
    static void surfaceReady(View v) {
        if (v instanceof SurfaceView) {
            ShadowSurfaceView.FakeSurfaceHolder h = shadowOf((SurfaceView) v).getFakeSurfaceHolder();
            for (SurfaceHolder.Callback c : h.getCallbacks()) c.surfaceCreated(h);
            h.emitSurfaceChanged(PixelFormat.RGBA_8888, 640, 480);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) surfaceReady(((ViewGroup) v).getChildAt(i));
        }
    }

    @Test
    public void liveFromRoom() throws Exception {
        try (Driver d = Driver.start("com.weldedex.minihompy9.ui.account.SignInActivity", null)) {
            d.run("click firststart_ok; type signin_email_edit mina@example.com; type signin_pw_edit mina1234; click signin_signin_btn");
            if (d.dialog() != null) d.run("click layout_dialog_root");
            d.run("click btn_main_facechatting_outer_layout; click 'Weekend trip'; click top_group_live_btn");
            assertEquals(LiveFActivity.class, d.activity().getClass());
            surfaceReady(d.activity().getWindow().getDecorView());
            d.run("wait 1");

            assertTrue(d.tree(), d.tree().contains("Group live") && d.tree().contains("Title of the live"));

            // once the camera view's surface is there, the group live is started on the back end (on air, in the
            // room); the camera picture needs a GL surface that this host has not, so the app's recorder reports the
            // surface error and the app ends the live at once
            d.run("click menu_record_start; wait 2");
            Backend b = Backend.current();
            com.google.gson.JsonObject cast = b.store.find("broadcasts", "userNo", "1001");
            assertTrue(String.valueOf(cast), cast != null && "7003".equals(cast.get("roomNo").getAsString()));
            assertEquals("D", cast.get("status").getAsString());
            assertTrue(d.toasts().toString(), d.toasts().contains("Could not post."));
            // the broadcaster's close popup: where the live is kept and who sees it; close goes back to the room
            assertTrue(d.tree(), d.tree().contains("Only me") && d.tree().contains("Close"));
            d.run("click close_button");
            assertEquals(com.allerio.apps.popcorn.ui.chat.chatroom.ChatRoomFActivity.class, d.activity().getClass());
        }
    }
}
