package com.weldedex.minihompy9.ui.main.page.relation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.allerio.apps.popcorn.ui.address.ilchon.RequestIlchonActivity;
import com.pelridor.minihompy.Driver;
import com.pelridor.minihompy.R;
import com.weldedex.minihompy.user.UserManager;
import com.weldedex.minihompy9.ui.account.SignInActivity;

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

/** Jobs 32-34: the friends tab, the relation dialog and ilchon requests, from the sign-in screen on the back end stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RelationsJobsTest {

    @Before
    public void newProcess() {
        newAppProcess();
    }

    /** Each run is a new start of the app: what static fields cached (the member, the preferences, the settings database) goes with the process. */
    public static void newAppProcess() {
        ReflectionHelpers.setStaticField(UserManager.class, "user", null);
        ReflectionHelpers.setStaticField(com.weldedex.lib.util.PreferenceUtil.class, "instance", null);
        ReflectionHelpers.setStaticField(com.allerio.apps.popcorn.db.common.DBProvider.class, "openHelper", null);
    }

    /** Signs in as the member and opens the relations tab; the friend sync that sign-in starts has run. */
    public static Driver relationsTab(String email, String password) throws Exception {
        return relationsTab(email, password, null);
    }

    /** As above, on the given seed (null: the sample seed). */
    static Driver relationsTab(String email, String password, String seed) throws Exception {
        Driver d = Driver.start(SignInActivity.class.getName(), seed);
        signIn(d, email, password);
        // the friend sync that sign-in starts has filled the local lists
        d.run("wait 2; click btn_main_address_layout; wait 1");
        // the tab's phone-number or contacts popup, closed as a user does
        View cancel = d.find("btn_cancel");
        if (cancel != null && cancel.isShown()) d.run("click btn_cancel");
        return d;
    }

    /** Signs in from the sign-in screen and closes the timeline's first-run tutorial, as a user taps it away. */
    public static void signIn(Driver d, String email, String password) {
        View firstStart = d.find("firststart_ok");
        if (firstStart != null && firstStart.isShown()) d.run("click firststart_ok");
        d.run("type signin_email_edit " + email + "; type signin_pw_edit " + password
                + "; click signin_signin_btn; wait 2");
        View tutorial = d.find("layout_dialog_root");
        if (tutorial != null && tutorial.isShown()) d.run("click layout_dialog_root");
    }

    static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** The relation row (relation_body_item) of the list that shows this name, or null. */
    static View row(Driver d, String list, String name) {
        android.support.v7.widget.RecyclerView rv = (android.support.v7.widget.RecyclerView) d.find(list);
        for (int i = 0; i < rv.getChildCount(); i++) {
            View r = rv.getChildAt(i);
            // rows that a list change is animating away are not the list's rows any more
            if (rv.getChildAdapterPosition(r) == android.support.v7.widget.RecyclerView.NO_POSITION) continue;
            TextView n = r.findViewById(R.id.relation_body_name);
            if (n != null && name.contentEquals(n.getText())) return r;
        }
        return null;
    }

    static void tab(Driver d, int n) {
        ((TabLayout) d.find("relation_tab_layout")).getTabAt(n).select();
        d.screen();
    }

    static boolean ilchons(String x, String y) {
        Store s = Backend.current().store;
        return !s.all("ilchons", i -> x.equals(Store.str(i, "a")) && y.equals(Store.str(i, "b"))
                || y.equals(Store.str(i, "a")) && x.equals(Store.str(i, "b"))).isEmpty();
    }

    @Test
    public void job32_friendsTabListsIlchonsGroupsAndCounts() throws Exception {
        try (Driver d = relationsTab("mina@example.com", "mina1234")) {
            assertNotNull(d.tree(), row(d, "relation_ilchon_list", "joon(Lee Joon)"));
            assertNotNull(d.tree(), row(d, "relation_ilchon_list", "sora(Park Sora)"));
            // joon is bookmarked (the favorites head) and shows the ilchon title of the seed
            assertTrue(d.tree(), d.tree().contains("Favorites 1") && d.tree().contains("Best friend"));
            // the two groups of the seed, and the counts on the tabs
            assertTrue(d.tree(), d.tree().contains("Family") && d.tree().contains("Hiking club"));
            assertTrue(d.tree(), d.tree().contains("Ilchon 2"));
            tab(d, 1);
            assertNotNull(d.tree(), row(d, "relation_following_list", "joon(Lee Joon)"));
            tab(d, 2);
            assertNotNull(d.tree(), row(d, "relation_follower_list", "sora(Park Sora)"));
        }
    }

    @Test
    public void job33_breakingAnIlchonTakesItOffTheList() throws Exception {
        try (Driver d = relationsTab("mina@example.com", "mina1234")) {
            View joon = row(d, "relation_ilchon_list", "joon(Lee Joon)");
            joon.findViewById(R.id.relation_body_more_btn).performClick();
            d.run("screen; click relation_modify_break_view; wait 1; click relation_modify_break_accept; wait 1");
            // both members' lists are made from this state
            assertFalse(ilchons("1001", "1002"));
            assertTrue(d.toasts().toString(), d.toasts().contains(text(R.string.relation_modify_ilchon_broken)));
            assertNull(d.tree(), row(d, "relation_ilchon_list", "joon(Lee Joon)"));
            assertNotNull(d.tree(), row(d, "relation_ilchon_list", "sora(Park Sora)"));
        }
    }

    @Test
    public void job33_bookmarkingIsSavedWhenTheDialogCloses() throws Exception {
        try (Driver d = relationsTab("mina@example.com", "mina1234")) {
            View sora = row(d, "relation_ilchon_list", "sora(Park Sora)");
            sora.findViewById(R.id.relation_body_more_btn).performClick();
            d.run("screen; click relation_modify_bookmark_btn; click relation_modify_dim; wait 1");
            Store s = Backend.current().store;
            assertEquals(1, s.all("bookmarks", k -> "1001".equals(Store.str(k, "owner")) && "1003".equals(Store.str(k, "target"))).size());
        }
    }

    @Test
    public void job34_anIlchonRequestIsSentListedAndCancelled() throws Exception {
        try (Driver d = relationsTab("joon@example.com", "joon1234")) {
            // joon follows sora: her row offers the add button, which asks for an ilchon
            tab(d, 1);
            View sora = row(d, "relation_following_list", "sora(Park Sora)");
            sora.findViewById(R.id.relation_body_add_btn).performClick();
            d.run("screen; click '" + text(R.string.confirm) + "'");
            Store s = Backend.current().store;
            assertNotNull(s.find("ilchonRequests", "from", "1002"));
            assertTrue(d.toasts().toString(), d.toasts().contains(text(R.string.str_ilchon_success)));
            // the sent requests, from the contacts page
            tab(d, 3);
            d.run("click relation_merge_status_btn");
            assertTrue(d.tree(), d.activity() instanceof RequestIlchonActivity);
            assertTrue(d.tree(), d.tree().contains("sora(Park Sora)"));
            d.run("click right_btn");
            assertNull(s.find("ilchonRequests", "from", "1002"));
            assertFalse(d.tree(), d.tree().contains("sora(Park Sora)"));
        }
    }

    @Test
    public void job34_theRequestedMemberSeesTheWaitingRequest() throws Exception {
        try (Driver d = Driver.start(SignInActivity.class.getName(), null)) {
            // joon asked sora (as the sending test above does through the app)
            com.google.gson.JsonObject r = new com.google.gson.JsonObject();
            r.addProperty("from", "1002");
            r.addProperty("to", "1003");
            Backend.current().store.add("ilchonRequests", r);
            signIn(d, "sora@example.com", "sora1234");
            d.run("wait 2; click btn_main_address_layout; wait 1");
            View cancel = d.find("btn_cancel");
            if (cancel != null && cancel.isShown()) d.run("click btn_cancel");
            assertTrue(d.tree(), d.find("relation_ilchon_noti_btn").isShown());
            assertEquals("1", ((TextView) d.find("relation_ilchon_noti_badge")).getText().toString());
            // the badge leads to the ilchon news, where the request is answered (job 42)
            d.run("click relation_ilchon_noti_btn");
            assertTrue(d.tree(), d.activity().getClass().getSimpleName().equals("NewsActivity"));
        }
    }

    /** Job 37: the friend sync (SyncActivity, which no screen opens yet: see the report) brings a change made elsewhere. */
    @Test
    public void job37_theFriendSyncBringsAnIlchonMadeElsewhere() throws Exception {
        try (Driver d = relationsTab("joon@example.com", "joon1234")) {
            assertTrue(d.tree(), d.tree().contains("\"Ilchon 1\""));
            // sora accepted joon's request on another device
            com.google.gson.JsonObject i = new com.google.gson.JsonObject();
            i.addProperty("a", "1002");
            i.addProperty("b", "1003");
            Backend.current().store.add("ilchons", i);
            com.allerio.apps.popcorn.ui.address.SyncActivity.start(d.activity(), true);
            d.run("wait 1");
            assertTrue(d.tree(), d.activity() instanceof com.allerio.apps.popcorn.MainFragmentActivity);
            tab(d, 0);
            assertTrue(d.tree(), d.tree().contains("\"Ilchon 2\""));
            assertNotNull(d.tree(), row(d, "relation_ilchon_list", "sora(Park Sora)"));
        }
    }
}
