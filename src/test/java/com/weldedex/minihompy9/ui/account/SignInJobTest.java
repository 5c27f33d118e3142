/*
 * Walks the email sign-in form through three attempts in one session: no input, a wrong password,
 * then the right one. Refusals are read from the last toast and from the view tree. Success is
 * shown by the main screen, the signed-in user's home id, and the saved auth token matching a
 * member in the back end's store.
 */
package com.weldedex.minihompy9.ui.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.allerio.apps.popcorn.MainFragmentActivity;
import com.allerio.apps.popcorn.auth.AuthUserUtil;
import com.pelridor.minihompy.Driver;
import com.pelridor.minihompy.R;
import com.weldedex.minihompy.user.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import backend.Backend;

/** Job 2: sign in with email and password from the sign-in screen, on the back end stand-in (README row). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SignInJobTest {

    /** An empty field is refused before any call, a wrong password by the auth server (401); the right one signs in. */
    @Test
    public void signInAfterAnEmptyFieldAndAWrongPassword() throws Exception {
        try (Driver d = Driver.start(SignInActivity.class.getName(), null)) {
            // The first-start screen is dismissed, and sign-in is then pressed with both fields
            // empty.
            d.run("click firststart_ok; click signin_signin_btn");
            String noEmail = RuntimeEnvironment.getApplication().getString(R.string.str_address_search_err_toast_empty_email);
            // Only the last toast is compared, so toasts shown earlier have no effect on the
            // check.
            assertEquals(noEmail, d.toasts().get(d.toasts().size() - 1));
            d.run("type signin_email_edit mina@example.com; type signin_pw_edit wrong12; click signin_signin_btn");
            assertTrue(d.tree(), d.activity() instanceof SignInActivity);
            // The 401 refusal text comes from the library module's R, not the app's.
            String refusal = RuntimeEnvironment.getApplication().getString(com.weldedex.lib.R.string.lib_fail_login_401_0);
            assertTrue(d.tree(), d.tree().contains(refusal));
            // Only the password is typed again, because the email field still holds the earlier
            // value.
            d.run("type signin_pw_edit mina1234; click signin_signin_btn");
            assertTrue(d.tree(), d.activity() instanceof MainFragmentActivity);
            assertEquals("h1001", UserManager.getUser(d.activity()).getHomeId());
            // The token saved on the device has to resolve to a member in the store, so a sign-in
            // that saves no token or a different one fails here.
            assertNotNull(Backend.current().store.memberByToken(AuthUserUtil.getAuthToken(d.activity())));
        }
    }
}
