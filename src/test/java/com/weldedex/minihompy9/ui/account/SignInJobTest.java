package com.weldedex.minihompy9.ui.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.allerio.apps.popcorn.MainFragmentActivity;
import com.pelridor.minihompy.Driver;
import com.pelridor.minihompy.R;
import com.weldedex.minihompy.user.UserManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import backend.Backend;

/** Job 2: sign in with email and password from the sign-in screen, on the back end stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SignInJobTest {

    /** Each test is a new start of the app: the member and preferences cached in static fields go with the process. */
    @Before
    public void newProcess() {
        ReflectionHelpers.setStaticField(UserManager.class, "user", null);
        ReflectionHelpers.setStaticField(com.weldedex.lib.util.PreferenceUtil.class, "instance", null);
    }

    @Test
    public void signInOpensTheMainScreen() throws Exception {
        try (Driver d = Driver.start(SignInActivity.class.getName(), null)) {
            d.run("click firststart_ok; type signin_email_edit mina@example.com; type signin_pw_edit mina1234; click signin_signin_btn");
            assertTrue(d.tree(), d.activity() instanceof MainFragmentActivity);
            assertEquals("h1001", UserManager.getUser(d.activity()).getHomeId());
            assertTrue(Backend.current().store.memberByToken(
                    com.allerio.apps.popcorn.auth.AuthUserUtil.getAuthToken(d.activity())) != null);
        }
    }

    @Test
    public void aWrongPasswordIsRefusedWithTheAppsMessage() throws Exception {
        try (Driver d = Driver.start(SignInActivity.class.getName(), null)) {
            d.run("click firststart_ok; type signin_email_edit mina@example.com; type signin_pw_edit wrong999; click signin_signin_btn");
            assertTrue(d.tree(), d.activity() instanceof SignInActivity);
            String refusal = RuntimeEnvironment.getApplication().getString(com.weldedex.lib.R.string.lib_fail_login_401_0);
            assertTrue(d.tree(), d.tree().contains(refusal));
        }
    }

    @Test
    public void emptyFieldsAreCheckedBeforeAnyCall() throws Exception {
        try (Driver d = Driver.start(SignInActivity.class.getName(), null)) {
            d.run("click firststart_ok; click signin_signin_btn");
            String noEmail = RuntimeEnvironment.getApplication().getString(R.string.str_address_search_err_toast_empty_email);
            assertEquals(noEmail, d.toasts().get(d.toasts().size() - 1));
            d.run("wait 1; type signin_email_edit mina@example.com; click signin_signin_btn");
            String noPw = RuntimeEnvironment.getApplication().getString(R.string.str_login_password_empty);
            assertEquals(noPw, d.toasts().get(d.toasts().size() - 1));
            assertTrue(d.activity() instanceof SignInActivity);
        }
    }
}
