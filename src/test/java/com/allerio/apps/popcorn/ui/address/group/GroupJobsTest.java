package com.allerio.apps.popcorn.ui.address.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pelridor.minihompy.Driver;
import com.pelridor.minihompy.R;
import com.weldedex.minihompy.user.UserManager;
import com.weldedex.minihompy9.ui.account.SignInActivity;
import com.weldedex.minihompy9.ui.main.page.relation.RelationsJobsTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import backend.Backend;
import backend.Store;

/** Job 35: groups of the friends tab (create, rename, members, delete), on the back end stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class GroupJobsTest {

    @Before
    public void newProcess() {
        RelationsJobsTest.newAppProcess();
    }

    static Driver relationsTab() throws Exception {
        return RelationsJobsTest.relationsTab("mina@example.com", "mina1234");
    }

    static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** Ticks the person's row in the member picker (the ilchon page of CreateGroupActivity). */
    static void pick(Driver d, String name) {
        ViewGroup list = (ViewGroup) d.find("recycler_view");
        for (int i = 0; i < list.getChildCount(); i++) {
            View r = list.getChildAt(i);
            TextView n = r.findViewById(R.id.member_name_text);
            if (n != null && n.getText().toString().startsWith(name)) {
                r.findViewById(R.id.select_btn).performClick();
                d.screen();
                return;
            }
        }
        throw new AssertionError("no " + name + " in\n" + d.tree());
    }

    static JsonObject group(String name) {
        return Backend.current().store.find("groups", "name", name);
    }

    @Test
    public void job35_createAGroupWithAMember() throws Exception {
        try (Driver d = relationsTab()) {
            d.run("click '" + text(R.string.str_address_add_group_list_empty_button) + "'");
            assertTrue(d.tree(), d.activity() instanceof CreateGroupActivity);
            d.run("type create_group_name_edit Book club");
            pick(d, "sora");
            d.run("click choco_actionbar_textview_2");
            JsonObject g = group("Book club");
            assertEquals("1001", Store.str(g, "owner"));
            assertEquals("[\"1003\"]", g.get("members").toString());
            assertTrue(d.tree(), d.tree().contains("Book club"));
        }
    }

    @Test
    public void job35_aGroupNeedsAName() throws Exception {
        try (Driver d = relationsTab()) {
            d.run("click '" + text(R.string.str_address_add_group_list_empty_button) + "'");
            pick(d, "sora");
            // OK shows only once the group has a name: nothing was sent
            assertTrue(d.tree(), d.find("choco_actionbar_textview_2") == null || !d.find("choco_actionbar_textview_2").isShown());
            assertEquals(2, Backend.current().store.list("groups").size());
        }
    }

    @Test
    public void job35_renameAGroupAndChangeItsMembers() throws Exception {
        try (Driver d = relationsTab()) {
            d.run("click 'Family'");
            assertTrue(d.tree(), d.activity() instanceof GroupInfoActivity);
            // the menu's first entry (edit) is chosen
            d.run("click menu_btn; click '" + text(R.string.str_common_ok) + "'");
            assertTrue(d.tree(), d.activity() instanceof CreateGroupActivity);
            d.run("type create_group_name_edit Kin");
            // joon out, sora in
            pick(d, "joon");
            pick(d, "sora");
            d.run("click choco_actionbar_textview_2");
            JsonObject g = group("Kin");
            assertEquals("7001", Store.str(g, "gid"));
            assertEquals("[\"1003\"]", g.get("members").toString());
            // the friends tab lists the group by its new name
            assertTrue(d.tree(), d.tree().contains("\"Kin\"") && !d.tree().contains("\"Family\""));
        }
    }

    @Test
    public void job35_deleteAGroup() throws Exception {
        try (Driver d = relationsTab()) {
            d.run("click 'Hiking club'; click menu_btn; item popup_body_list 1; click '" + text(R.string.str_common_ok) + "'");
            d.run("click '" + text(R.string.str_video_message_menu_delete) + "'");
            assertNull(group("Hiking club"));
            assertTrue(d.toasts().toString(), d.toasts().contains(text(R.string.str_finish_delete_group)));
            assertFalse(d.tree(), d.tree().contains("Hiking club"));
        }
    }
}
