/*
 * Drives the app through the Driver's text commands. It signs in from SignInActivity, starts
 * ExternalLoginProvider for a result from the signed-in screen, ticks both consent boxes and
 * agrees. It then reads the provider's result through Robolectric's shadow. It checks that the
 * result list carries the same auth token the app holds, and that the Backend store marked the
 * member as having agreed.
 */
package com.allerio.apps.popcorn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.allerio.apps.popcorn.auth.AuthUserUtil;
import com.pelridor.minihompy.Driver;
import com.weldedex.minihompy9.ui.account.SignInActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;

import backend.Backend;

/** The external session export: another app asks for the session; the member agrees; the caller gets the data. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ExternalLoginProviderJobTest {

    @Test
    public void theSignedInMemberAgreesAndTheCallerGetsTheSession() throws Exception {
        try (Driver d = Driver.start(SignInActivity.class.getName(), null)) {
            // The member signed in here must exist in Backend.current().store, since the last
            // check looks it up by the same address.
            d.run("click firststart_ok; type signin_email_edit mina@example.com; type signin_pw_edit mina1234; click signin_signin_btn");
            // the Minime maker's request, as its Intent names this screen
            d.activity().startActivityForResult(new Intent().setClassName(d.activity(), ExternalLoginProvider.class.getName()), 7);
            // The wait lets the provider, started above with request code 7, become the driver's
            // current activity before it is checked.
            d.run("screen; wait 1");
            Activity provider = d.activity();
            assertTrue(d.tree(), provider instanceof ExternalLoginProvider);
            d.run("click layout_check_terms; click layout_check_privacy_policy; click button_agree");
            // The result code and Intent are read from the provider's shadow, because the
            // requesting activity is never resumed with them.
            assertEquals(Activity.RESULT_OK, shadowOf(provider).getResultCode());
            ArrayList<String> data = shadowOf(provider).getResultIntent().getStringArrayListExtra(ExternalLoginProvider.EXTRA_KEY_RETURN_DATA);
            // Index 1 of the returned string list must equal the token AuthUserUtil reports for
            // the app.
            assertEquals(AuthUserUtil.getAuthToken(provider), data.get(1));
            assertTrue(Backend.current().store.member("mina@example.com").get("minimeAgreed").getAsBoolean());
        }
    }
}
