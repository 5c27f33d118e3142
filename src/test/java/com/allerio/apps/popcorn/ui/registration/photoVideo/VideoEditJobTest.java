package com.allerio.apps.popcorn.ui.registration.photoVideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.allerio.apps.popcorn.MainFragmentActivity;
import com.allerio.apps.popcorn.model.mov.VodInfo;
import com.google.gson.JsonObject;
import com.pelridor.minihompy.Driver;
import com.weldedex.minihompy.user.UserManager;
import com.weldedex.minihompy9.ui.account.SignInActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import backend.Backend;
import backend.Store;

/** Job 31: a video post's details edited on MoreInfoIntegratedFActivity, opened as the video's screen opens it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class VideoEditJobTest {

    @Before
    public void newProcess() {
        ReflectionHelpers.setStaticField(UserManager.class, "user", null);
        ReflectionHelpers.setStaticField(com.weldedex.lib.util.PreferenceUtil.class, "instance", null);
        ReflectionHelpers.setStaticField(com.weldedex.lib.auth.data.UserDataManager.class, "instance", null);
    }

    @Test
    public void theWriterChangesTheTitleAndDescriptionOfTheirVideo() throws Exception {
        try (Driver d = Driver.start(SignInActivity.class.getName(), null)) {
            d.run("click firststart_ok; type signin_email_edit joon@example.com; type signin_pw_edit joon1234; click signin_signin_btn");
            assertTrue(d.tree(), d.activity() instanceof MainFragmentActivity);
            if (d.dialog() != null) d.run("click layout_dialog_root");
            // What DetailAireActivity.modifyDetail starts for a video of the member's (the seed's 5004, in their
            // channel "Music"); the video's own screen has no back end route here (see the report).
            VodInfo info = new VodInfo();
            info.setTitle("Rain at night");
            info.setDescription("A short clip from the window.");
            info.setTag("");
            info.setWidgetseq("f21");
            info.setUserno("1002");
            info.setAuth("4");
            info.setSearchYn("Y");
            Intent intent = new Intent(d.activity(), MoreInfoIntegratedFActivity.class)
                    .putExtra("AddtionalInfoItem", info)
                    .putExtra("AddtionalInfoMode", 102)
                    .putExtra("contentNo", "5004")
                    .putExtra("KEY_ENTER", "ENTER_VIDEO_MODIFY");
            d.activity().startActivityForResult(intent, 1004);
            d.run("wait 1");
            assertTrue(d.tree(), d.activity() instanceof MoreInfoIntegratedFActivity);
            // the channel list (GetChannelListCommand) names the video's channel
            assertTrue(d.tree(), d.tree().contains("@id/common_detail_info_text \"Music\""));

            d.run("type common_input_form_body Rain at night, again; type et_more_info_desc Drops on the glass; "
                    + "click choco_actionbar_button_2; wait 1");
            assertTrue(d.tree(), d.activity() instanceof MainFragmentActivity);
            JsonObject post = Backend.current().store.find("posts", "id", "5004");
            assertEquals("Rain at night, again", Store.str(post, "title"));
            assertEquals("Drops on the glass", Store.str(post, "text"));
            assertEquals("f21", Store.str(post, "folderId"));
        }
    }
}
