package com.allerio.apps.popcorn.ui.chat.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.allerio.apps.popcorn.ui.chat.chatroom.ChatRoomFActivity;
import com.allerio.apps.popcorn.ui.chat.chatroom.JobWorkRunner;
import com.pelridor.minihompy.Driver;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Job 41's chat avatars: a chat room's avatar panel → the avatar shop → an avatar set as default. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = JobWorkRunner.class)
public class ChatAvatarJobTest {

    @Before
    public void services() {
        JobWorkRunner.bindServices();
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.INTERNET);
    }

    @Test
    public void roomAvatarPanelShopSetDefault() throws Exception {
        try (Driver d = Driver.start("com.weldedex.minihompy9.ui.account.SignInActivity", null)) {
            d.run("click firststart_ok; type signin_email_edit mina@example.com; type signin_pw_edit mina1234; click signin_signin_btn");
            if (d.dialog() != null) d.run("click layout_dialog_root");
            d.run("click btn_main_facechatting_outer_layout; click 'Weekend trip'");
            assertEquals(ChatRoomFActivity.class, d.activity().getClass());
            d.run("click plus_avatar_area");
            System.out.println("PANEL " + d.tree());
            d.run("click hompy_avatar_category_image_container");
            System.out.println("SHOP " + d.activity() + d.tree());
            d.run("click 'New'; click item_text_title");
            System.out.println("DETAIL " + d.activity() + d.tree());
            d.run("click button_purchase; click popup_positive");
            System.out.println("BOUGHT " + d.toasts() + d.tree());
            d.run("back; back");
            System.out.println("BACK " + d.activity());
            d.run("click plus_avatar_area; wait 1; click plus_avatar_area");
            System.out.println("PANEL2 " + d.tree());
            ((android.view.ViewGroup) d.find("avatar_category_list_area")).getChildAt(1).performClick();
            d.run("screen");
            System.out.println("PANEL3 " + d.tree());
        }
    }
}
