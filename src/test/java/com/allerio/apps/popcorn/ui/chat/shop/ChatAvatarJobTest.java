/*
 * Follows a chat room's avatar panel into the shop and back. The script signs in, opens 'Weekend
 * trip' and its avatar area, and the panel's shop button leads to an item that is bought. The
 * panel's category count is checked before and after the purchase. The panel must therefore show
 * the new item when the room returns to the front.
 */
package com.allerio.apps.popcorn.ui.chat.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import backend.Backend;
import backend.Store;
import com.allerio.apps.popcorn.ui.billing.ShopItemDetailActivity;
import com.allerio.apps.popcorn.ui.chat.chatroom.ChatRoomFActivity;
import com.allerio.apps.popcorn.ui.chat.shop.main.ShopMainActivity;
import com.pelridor.minihompy.Driver;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Job 41's chat avatars: a chat room's avatar panel → its shop button → an avatar item bought → the panel lists its avatars. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ChatAvatarJobTest {

    @Test
    public void roomAvatarPanelShopBuyShowsAvatars() throws Exception {
        try (Driver d = Driver.start("com.weldedex.minihompy9.ui.account.SignInActivity", null)) {
            d.run("click firststart_ok; type signin_email_edit mina@example.com; type signin_pw_edit mina1234; click signin_signin_btn; "
                    + "click layout_dialog_root; click btn_main_facechatting_outer_layout; click 'Weekend trip'; click plus_avatar_area");
            assertEquals(ChatRoomFActivity.class, d.activity().getClass());
            // before: only the panel's recent-avatars entry, mina owns no item with avatars
            assertEquals(1, ((ViewGroup) d.find("avatar_category_list_area")).getChildCount());
            d.run("click hompy_avatar_category_image_container");
            assertTrue(d.tree(), d.activity() instanceof ShopMainActivity);
            d.run("click 'New'; click item_text_title");
            assertTrue(d.tree(), d.activity() instanceof ShopItemDetailActivity);
            // The item's detail lists 2 entries, matching the 2 avatars the panel's grid shows
            // after the purchase.
            assertEquals(2, ((RecyclerView) d.find("recyclerView")).getAdapter().getItemCount());
            d.run("click button_purchase; click popup_positive");
            assertTrue(d.toasts().toString(), d.toasts().contains("Purchase complete."));
            Store store = Backend.current().store;
            // Exactly one owned record links member 1001 to item 7001. A second one would mean the
            // purchase was stored twice.
            assertEquals(1, store.all("owned", o -> "1001".equals(Store.str(o, "member")) && "7001".equals(Store.str(o, "item"))).size());

            // back in the room, the panel lists the bought item; its avatars show
            d.run("back; back");
            assertEquals(ChatRoomFActivity.class, d.activity().getClass());
            // 2 children: the recent-avatars entry plus the bought item.
            assertEquals(2, ((ViewGroup) d.find("avatar_category_list_area")).getChildCount());
            // Tapping child 1, the bought item, shows the pager with a grid of its 2 avatars.
            d.run("item avatar_category_list_area 1");
            assertEquals(View.VISIBLE, d.find("avatar_pager").getVisibility());
            assertEquals(2, ((GridView) d.find("avatar_gridview")).getAdapter().getCount());
        }
    }
}
