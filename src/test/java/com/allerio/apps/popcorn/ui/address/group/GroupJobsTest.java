/*
 * Exercises the friends tab's groups. Each test gets a signed-in Driver from relationsTab, drives
 * the group screens by script, then reads the back end's groups collection through group() to
 * check owner, members and gid. relationsTab must come first in every test: it signs in member
 * 1001 and dismisses the contact sync popup that otherwise covers the tab. The returned Driver
 * belongs to the caller, who closes it. The tests depend on the two seeded groups and on the row
 * order of the member pick lists.
 */
package com.allerio.apps.popcorn.ui.address.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.google.gson.JsonObject;
import com.pelridor.minihompy.Driver;
import com.pelridor.minihompy.R;
import com.weldedex.minihompy9.ui.account.SignInActivity;
import com.weldedex.minihompy9.ui.main.page.relation.RelationsJobsTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import backend.Backend;
import backend.Store;

/** Job 35: groups of the friends tab (create, rename, members, delete), on the back end stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class GroupJobsTest {

    /** Mina's friends tab, its contact sync popup closed. */
    static Driver relationsTab() throws Exception {
        // Starts at the sign-in screen. The script signs in, opens the friends tab and cancels the
        // sync popup. The Driver is left open for the caller's try-with-resources.
        Driver d = Driver.start(SignInActivity.class.getName(), null);
        d.run(RelationsJobsTest.signIn("mina@example.com", "mina1234") + "; click btn_main_address_layout; click btn_cancel");
        return d;
    }

    /**
     * Resolves a string resource through the Robolectric application, so assertions compare with
     * the exact text the app shows.
     */
    static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /**
     * Finds a group by its name field. deleteAGroup expects null here once the group is gone.
     */
    static JsonObject group(String name) {
        return Backend.current().store.find("groups", "name", name);
    }

    @Test
    public void job35_createAGroupWithAMember() throws Exception {
        try (Driver d = relationsTab()) {
            // sora (row 1 of the ilchon page) is picked: OK shows only once the group has a name
            d.run("click 'Add a group'; item recycler_view 1 select_btn");
            assertTrue(d.tree(), d.activity() instanceof CreateGroupActivity);
            View ok = d.find("choco_actionbar_textview_2");
            // OK may be absent from the tree or present but hidden; either passes. Only a shown OK
            // before a name is typed fails.
            assertTrue(d.tree(), ok == null || !ok.isShown());
            d.run("type create_group_name_edit Book club; click choco_actionbar_textview_2");
            JsonObject g = group("Book club");
            // The creator 1001 becomes owner and is not put in members. The only member is the one
            // picked, 1003.
            assertEquals("1001", Store.str(g, "owner"));
            assertEquals("[\"1003\"]", g.get("members").toString());
            // The two seeded groups plus the new one give 3.
            assertEquals(3, Backend.current().store.list("groups").size());
            assertTrue(d.tree(), d.tree().contains("Book club"));
        }
    }

    @Test
    public void job35_renameAGroupAndChangeItsMembers() throws Exception {
        try (Driver d = relationsTab()) {
            d.run("click 'Family'");
            assertTrue(d.tree(), d.activity() instanceof GroupInfoActivity);
            // the menu's first entry (edit) is chosen; joon out, sora in
            d.run("click menu_btn; click 'OK'");
            assertTrue(d.tree(), d.activity() instanceof CreateGroupActivity);
            // Row 0 is tapped to deselect the current member and row 1 to select another, then the
            // new name is saved.
            d.run("type create_group_name_edit Kin; item recycler_view 0 select_btn; item recycler_view 1 select_btn; click choco_actionbar_textview_2");
            JsonObject g = group("Kin");
            // The gid is unchanged at 7001, so the edit updated the existing record rather than
            // adding a new group.
            assertEquals("7001", Store.str(g, "gid"));
            assertEquals("[\"1003\"]", g.get("members").toString());
            // the friends tab lists the group by its new name
            assertTrue(d.tree(), d.tree().contains("\"Kin\"") && !d.tree().contains("\"Family\""));
        }
    }

    @Test
    public void job35_deleteAGroup() throws Exception {
        try (Driver d = relationsTab()) {
            // The menu's second entry leads to the delete confirm. 'wait 1' lets the deletion and
            // its toast finish before the checks.
            d.run("click 'Hiking club'; click menu_btn; item popup_body_list 1; click 'OK'; click 'Delete'; wait 1");
            assertNull(group("Hiking club"));
            // The toast is compared with the app's own resource string, not a literal.
            assertTrue(d.toasts().toString(), d.toasts().contains(text(R.string.str_finish_delete_group)));
            assertFalse(d.tree(), d.tree().contains("Hiking club"));
        }
    }
}
