/*
 * Robolectric tests that run the friends tab, the relation dialog and ilchon requests. Each test
 * starts a Driver on the sign-in activity and runs a step script: signIn plus taps, joined with ";
 * ". It then checks the view tree, the toasts and the store. row finds a relation row that is
 * attached and not being removed, by its exact name text, and ilchons looks for an ilchon record
 * that joins two member ids. The store is read through Backend.current() after the steps, so it
 * holds what the app wrote while it ran them.
 */
package com.weldedex.minihompy9.ui.main.page.relation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.allerio.apps.popcorn.ui.address.ilchon.RequestIlchonActivity;
import com.pelridor.minihompy.Driver;
import com.pelridor.minihompy.R;
import com.weldedex.minihompy9.ui.account.SignInActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import backend.Backend;
import backend.Store;

/** Jobs 32-34: the friends tab, the relation dialog and ilchon requests, from the sign-in screen on the back end stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RelationsJobsTest {

    /** The steps that sign the member in and tap the timeline's first-run tutorial away. */
    public static String signIn(String email, String password) {
        // The script stops after the tap on the first-run dialog and has no trailing separator, so
        // callers add "; " before further steps; unlike HomeRuns.home it does not open the home
        // tab.
        return "click firststart_ok; type signin_email_edit " + email + "; type signin_pw_edit " + password
                + "; click signin_signin_btn; click layout_dialog_root";
    }

    static String text(int id) {
        // Reads the app's own string resource, so the assertion compares against the text the app
        // shows, whatever that resource holds.
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** The relation row (relation_body_item) of the list that shows this name, or null. */
    static View row(Driver d, String list, String name) {
        // The cast assumes the id names a RecyclerView; only its attached children are scanned, so
        // a row scrolled out of view gives null, just as a missing one does.
        android.support.v7.widget.RecyclerView rv = (android.support.v7.widget.RecyclerView) d.find(list);
        for (int i = 0; i < rv.getChildCount(); i++) {
            View r = rv.getChildAt(i);
            // rows that a list change is animating away are not the list's rows any more
            if (rv.getChildAdapterPosition(r) == android.support.v7.widget.RecyclerView.NO_POSITION) continue;
            TextView n = r.findViewById(R.id.relation_body_name);
            // contentEquals needs the whole shown text, so "joon(Lee Joon)" must match nickname
            // and name exactly, not a prefix; a child without relation_body_name is skipped.
            if (n != null && name.contentEquals(n.getText())) return r;
        }
        return null;
    }

    static boolean ilchons(String x, String y) {
        Store s = Backend.current().store;
        // Both field orders are checked, so ilchons(x, y) equals ilchons(y, x): a record with
        // a=1002 and b=1001 makes ilchons("1001", "1002") true.
        return !s.all("ilchons", i -> x.equals(Store.str(i, "a")) && y.equals(Store.str(i, "b"))
                || y.equals(Store.str(i, "a")) && x.equals(Store.str(i, "b"))).isEmpty();
    }

    @Test
    public void job32_friendsTabListsIlchonsFollowsAndGroups() throws Exception {
        // try-with-resources closes the Driver when the test ends or when an assertion throws.
        try (Driver d = Driver.start(SignInActivity.class.getName(), null)) {
            // the contact sync popup refuses a sync that was not agreed to
            d.run(signIn("mina@example.com", "mina1234") + "; click btn_main_address_layout; click btn_address_sync");
            // Only the newest toast is compared, so an older toast with the same text would not
            // pass this check.
            assertEquals(text(R.string.str_info_phone_address_sync_agreement_not_check_message), d.toasts().get(d.toasts().size() - 1));
            d.run("click btn_cancel");
            assertNotNull(d.tree(), row(d, "relation_ilchon_list", "sora(Park Sora)"));
            // joon is bookmarked (the favorites head) and shows the ilchon title of the seed
            assertTrue(d.tree(), d.tree().contains("\"Favorites 1\"") && d.tree().contains("\"Best friend\""));
            assertTrue(d.tree(), d.tree().contains("\"Family\"") && d.tree().contains("\"Hiking club\"") && d.tree().contains("\"Ilchon 2\""));
            d.run("click 'Following 1'");
            assertNotNull(d.tree(), row(d, "relation_following_list", "joon(Lee Joon)"));
            d.run("click 'Followers 1'");
            assertNotNull(d.tree(), row(d, "relation_follower_list", "sora(Park Sora)"));
        }
    }

    @Test
    public void job33_bookmarkAndBreakAnIlchonFromTheRelationDialog() throws Exception {
        try (Driver d = Driver.start(SignInActivity.class.getName(), null)) {
            // The item step taps the more button inside the row at index 4 of the ilchon list; the
            // script ends with a wait before the store is read.
            d.run(signIn("mina@example.com", "mina1234") + "; click btn_main_address_layout; click btn_cancel"
                    + "; item relation_ilchon_list 4 relation_body_more_btn; click relation_modify_bookmark_btn; click relation_modify_dim; wait 1");
            Store s = Backend.current().store;
            // Exactly one bookmark from 1001 to 1003 must exist, so a duplicate fails this as much
            // as a missing one.
            assertEquals(1, s.all("bookmarks", k -> "1001".equals(Store.str(k, "owner")) && "1003".equals(Store.str(k, "target"))).size());
            assertTrue(d.tree(), d.tree().contains("\"Favorites 2\""));
            // joon, first of the favorites: the break prompt is opened and closed, then opened and accepted
            d.run("item relation_ilchon_list 1 relation_body_more_btn; click relation_modify_break_view; click relation_modify_break_reject");
            // Rejecting the break prompt must leave the ilchon in the store; only the accept that
            // follows removes it.
            assertTrue(ilchons("1001", "1002"));
            d.run("click relation_modify_break_view; click relation_modify_break_accept; wait 1");
            assertFalse(ilchons("1001", "1002"));
            assertTrue(d.toasts().toString(), d.toasts().contains(text(R.string.relation_modify_ilchon_broken)));
            // row skips rows that a removal animation still shows, so null here means the list no
            // longer holds joon.
            assertNull(d.tree(), row(d, "relation_ilchon_list", "joon(Lee Joon)"));
        }
    }

    @Test
    public void job34_anIlchonRequestIsSentListedAndCancelled() throws Exception {
        try (Driver d = Driver.start(SignInActivity.class.getName(), null)) {
            // joon follows sora: her row offers the add button, which asks for an ilchon
            d.run(signIn("joon@example.com", "joon1234") + "; click btn_main_address_layout; click btn_cancel; click 'Following 1'"
                    + "; item relation_following_list 1 relation_body_add_btn; click popup_positive");
            Store s = Backend.current().store;
            // Counts every request from 1002 whatever its target, so the count is 1 only if the
            // add button made a single request.
            assertEquals(1, s.all("ilchonRequests", r -> "1002".equals(Store.str(r, "from"))).size());
            assertTrue(d.toasts().toString(), d.toasts().contains(text(R.string.str_ilchon_success)));
            // asked again, the app offers to cancel the request that waits; the member keeps it
            d.run("item relation_following_list 1 relation_body_add_btn");
            assertTrue(d.tree(), d.tree().contains("Cancel your ilchon request to sora?"));
            d.run("click popup_negative");
            // popup_negative keeps the waiting request: the count is still one.
            assertEquals(1, s.all("ilchonRequests", r -> "1002".equals(Store.str(r, "from"))).size());
            // the sent requests, from the contacts page
            d.run("click 'Contacts'; click relation_merge_status_btn");
            assertTrue(d.tree(), d.activity() instanceof RequestIlchonActivity);
            assertTrue(d.tree(), d.tree().contains("sora(Park Sora)"));
            d.run("click right_btn");
            // right_btn on the sent-requests screen removes the record from the store, and the row
            // leaves the screen too.
            assertNull(s.find("ilchonRequests", "from", "1002"));
            assertFalse(d.tree(), d.tree().contains("sora(Park Sora)"));
        }
    }

    @Test
    public void job34_theRequestedMemberSeesTheWaitingRequest() throws Exception {
        try (Driver d = Driver.start(SignInActivity.class.getName(), null)) {
            // joon asked sora (as the test above does through the app)
            com.google.gson.JsonObject r = new com.google.gson.JsonObject();
            r.addProperty("from", "1002");
            r.addProperty("to", "1003");
            Backend.current().store.add("ilchonRequests", r);
            d.run(signIn("sora@example.com", "sora1234") + "; click btn_main_address_layout; click btn_cancel");
            assertTrue(d.tree(), d.find("relation_ilchon_noti_btn").isShown());
            // One waiting request to 1003 gives a badge text of "1".
            assertEquals("1", ((TextView) d.find("relation_ilchon_noti_badge")).getText().toString());
            // the badge leads to the ilchon news, where the request is answered (job 42)
            d.run("click relation_ilchon_noti_btn");
            // Compared by simple class name, so the news package's activity needs no import here.
            assertEquals(d.tree(), "NewsActivity", d.activity().getClass().getSimpleName());
        }
    }
}
