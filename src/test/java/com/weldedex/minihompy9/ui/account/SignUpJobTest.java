/*
 * Runs the join flow from the sign-in screen in stages, each ended by join_next_button: email and
 * password, names and nickname, a birthday from the calendar, then the two agreement boxes. An
 * email already in use is tried first and refused with a toast, and a fresh email then gets
 * through. The checks read the new member from the back end's store and compare it with the app's
 * signed-in user.
 */
package com.weldedex.minihompy9.ui.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.allerio.apps.popcorn.ChocoApplication;
import com.allerio.apps.popcorn.ui.join.JoinCompleteActivity;
import com.allerio.apps.popcorn.ui.join.JoinFActivity;
import com.google.gson.JsonObject;
import com.pelridor.minihompy.Driver;
import com.weldedex.minihompy.user.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import backend.Backend;

/**
 * Job 4: sign up from the sign-in screen (email, name, birthday, agreement), then the new member is signed in; an email
 * in use is refused first (README row).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SignUpJobTest {

    @Test
    public void aNewMemberSignsUpAndIsSignedIn() throws Exception {
        try (Driver d = Driver.start(SignInActivity.class.getName(), null)) {
            d.run("click firststart_ok; click signin_signup_btn");
            assertTrue(d.tree(), d.activity() instanceof JoinFActivity);
            // This email belongs to an existing member, so pressing next must be refused.
            d.run("type join_email_input_box mina@example.com; type join_password_input_box nr7q2x9k; click join_next_button");
            assertEquals(d.tree(), "This email is already in use.", d.toasts().get(d.toasts().size() - 1));
            // Only the email is typed again, because the password field keeps its value.
            d.run("type join_email_input_box nari@example.com; click join_next_button");
            d.run("type join_first_name_input_box Nari; type join_last_name_input_box Han; type join_nickname_input_box nari; "
                    + "click join_next_button; click calendar_button; click 'OK'; click join_next_button");
            // The two-second wait gives the join call and the screens after it time to finish
            // before completion is checked.
            d.run("click join_agreement_check01; click join_agreement_check02; click join_next_button; wait 2");
            assertTrue(d.tree(), d.activity() instanceof JoinCompleteActivity);
            JsonObject nari = Backend.current().store.member("nari@example.com");
            assertNotNull(nari);
            // The back end stores the password exactly as it was typed.
            assertEquals("nr7q2x9k", nari.get("password").getAsString());
            assertTrue(ChocoApplication.getInstance().isLogedInWithMigratedAccount());
            // The signed-in user's home id must equal the one the back end gave the new member,
            // which shows the app signed in as the new member.
            assertEquals(nari.get("homeId").getAsString(), UserManager.getUser(d.activity()).getHomeId());
        }
    }
}
