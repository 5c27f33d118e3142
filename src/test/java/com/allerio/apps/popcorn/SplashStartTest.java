package com.allerio.apps.popcorn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.pelridor.minihompy.R;
import com.weldedex.minihompy9.ui.account.SignInActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The start (job 1): the manifest's launcher, with ChocoApplication made by the host, runs the root check and the
 * APK integrity check as written. The host installs a package of resources only (no classes.dex, unsigned), so the
 * integrity check refuses it: Splash shows its security message and finishes, starting nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashStartTest {

    @Test
    public void launcherRefusesAPackageThatFailsTheIntegrityCheck() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof ChocoApplication);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(Splash.class.getName(), launch.getComponent().getClassName());

        Activity splash = Robolectric.buildActivity(Splash.class, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
        TextView message = (TextView) ShadowToast.getLatestToast().getView();
        assertEquals(app.getString(R.string.str_app_security_alert_message), message.getText().toString());
    }

    @Test
    public void signInScreenAsSplashStartsItShowsEmailAndPassword() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SignInActivity.start(host);
        Intent next = shadowOf(host).getNextStartedActivity();

        Activity signIn = Robolectric.buildActivity(SignInActivity.class, next).setup().visible().get();
        assertTrue(signIn.findViewById(R.id.signin_email_edit).isShown());
        assertTrue(signIn.findViewById(R.id.signin_pw_edit).isShown());
    }
}
