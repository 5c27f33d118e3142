package com.weldedex.minihompy9.ui.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.allerio.apps.popcorn.ChocoApplication;
import com.allerio.apps.popcorn.ui.join.JoinCompleteActivity;
import com.allerio.apps.popcorn.ui.join.JoinFActivity;
import com.allerio.apps.popcorn.widget.layout.PopcornInputLayout;
import com.google.gson.JsonObject;
import com.pelridor.minihompy.Driver;
import com.weldedex.minihompy.user.UserManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import backend.Backend;

/** Job 4: sign up from the sign-in screen (email, name, birthday, agreement), then the new member is signed in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SignUpJobTest {

    @Before
    public void newProcess() {
        ReflectionHelpers.setStaticField(UserManager.class, "user", null);
        ReflectionHelpers.setStaticField(com.weldedex.lib.util.PreferenceUtil.class, "instance", null);
    }

    /** Types into the field of a PopcornInputLayout (its fields share one id, so the box names it). */
    private static void type(Driver d, String box, String text) {
        ((PopcornInputLayout) d.find(box)).getInputView().setText(text);
    }

    @Test
    public void aNewMemberSignsUpAndIsSignedIn() throws Exception {
        try (Driver d = Driver.start(SignInActivity.class.getName(), null)) {
            d.run("click firststart_ok; click signin_signup_btn");
            assertTrue(d.tree(), d.activity() instanceof JoinFActivity);
            type(d, "join_email_input_box", "mina@example.com");
            type(d, "join_password_input_box", "nr7q2x9k");
            type(d, "join_password_input_box", "nari5678");
            d.run("click join_next_button");
            assertEquals(d.tree(), "A password cannot use characters in a row (such as 123 or abc).", d.toasts().get(d.toasts().size() - 1));
            type(d, "join_password_input_box", "nr7q2x9k");
            d.run("wait 1; click join_next_button");
            assertEquals(d.tree(), "This email is already in use.", d.toasts().get(d.toasts().size() - 1));
            type(d, "join_email_input_box", "nari@example.com");
            d.run("wait 1; click join_next_button");
            type(d, "join_first_name_input_box", "Nari");
            type(d, "join_last_name_input_box", "Han");
            type(d, "join_nickname_input_box", "nari");
            d.run("wait 1; click join_next_button; click calendar_button; click 'OK'; wait 1; click join_next_button");
            d.run("click join_agreement_check01; click join_agreement_check02; wait 1; click join_next_button; wait 2");
            assertTrue(d.tree(), d.activity() instanceof JoinCompleteActivity);
            JsonObject nari = Backend.current().store.member("nari@example.com");
            assertNotNull(nari);
            assertEquals("nr7q2x9k", nari.get("password").getAsString());
            assertTrue(ChocoApplication.getInstance().isLogedInWithMigratedAccount());
            assertEquals(nari.get("homeId").getAsString(), UserManager.getUser(d.activity()).getHomeId());
        }
    }
}
