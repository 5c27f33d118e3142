/*
 * One helper signs in once to leave a stored session and a token. Each test then starts a fresh
 * Driver with no screen and builds Splash by hand. The build undoes Splash's finish and calls
 * resultHelper reflectively, so the rest of the start runs. Tests vary what
 * Backend.current().store holds: a newer app version, no session, a session the server keeps, or
 * one it no longer knows. They check the screen the driver ends on, or the dialog Splash shows.
 * The deep-link test builds Splash with a VIEW intent and checks the activity it starts next.
 */
package com.allerio.apps.popcorn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.allerio.apps.popcorn.auth.AuthUserUtil;
import com.pelridor.minihompy.Driver;
import com.pelridor.minihompy.R;
import com.weldedex.minihompy.user.UserManager;
import com.weldedex.minihompy9.ui.account.SignInActivity;
import com.weldedex.minihompy9.ui.main.page.hompy.HompyActivityKT;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;

import backend.Backend;

/**
 * Job 1, the start. The launcher stops at the integrity check (SplashStartTest); behind it, these tests run what
 * Splash.onCreate runs next, as it calls it: the initialisation and resultHelper (the update check, then the
 * auto-login of permissionHelper), and the driver follows the screen it opens. A session is stored by a run before,
 * in which the member signs in. A deep link that SchemeUtils handles is opened before the checks.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SplashJobTest {

    /** A run before this one: mina signs in and the app keeps her session in its storage; the session's token. */
    private static String signedInBefore() throws Exception {
        // The Driver closes when this returns, so the calling test starts its own Driver
        // afterwards. The token is read while the main screen is still the current activity.
        try (Driver d = Driver.start(SignInActivity.class.getName(), null)) {
            d.run("click firststart_ok; type signin_email_edit mina@example.com; type signin_pw_edit mina1234; click signin_signin_btn");
            assertTrue(d.tree(), d.activity() instanceof MainFragmentActivity);
            return AuthUserUtil.getAuthToken(d.activity());
        }
    }

    /** After the start (the launcher's Splash stops at the integrity check): the rest of Splash's onCreate. */
    private static void pastTheIntegrityCheck(Driver d) {
        // setup runs onCreate, which stops at the integrity check and marks Splash finishing.
        // resetIsFinishing clears that flag before the rest of the start runs on the same
        // instance.
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        shadowOf(splash).resetIsFinishing();
        // Assigned here before resultHelper runs, since onCreate returned early at the integrity
        // check.
        splash.app = ChocoApplication.getInstance();
        splash.totalLoginOutManager = new TotalLoginOutManager(splash);
        // Called by name through reflection, so renaming resultHelper on Splash breaks this only
        // at run time.
        ReflectionHelpers.callInstanceMethod(splash, "resultHelper");
        // Lets the work posted by the update check and auto-login run, so the driver sees whatever
        // screen they open.
        d.run("wait 1");
    }

    @Test
    public void aNewerVersionOnTheServerShowsTheUpdateDialogThatCantBeCancelled() throws Exception {
        try (Driver d = Driver.start((String) null, null)) {
            // The server's version code is set to one the test treats as newer than the installed
            // build, so the update check shows its dialog.
            Backend.current().store.object("appVersion").addProperty("versionCode", "86405");
            pastTheIntegrityCheck(d);
            // Splash (built here, not by the driver) owns the dialog
            Dialog dialog = ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing).findFirst().get();
            ArrayList<View> notice = new ArrayList<>();
            dialog.getWindow().getDecorView().findViewsWithText(notice,
                    dialog.getContext().getString(R.string.str_splash_upgrade_noti), View.FIND_VIEWS_WITH_TEXT);
            assertEquals(1, notice.size());
            // Not cancelable means back or a touch outside can't dismiss it.
            assertFalse(shadowOf(dialog).isCancelable());
            // No screen opens while the dialog is up.
            assertNull(d.activity());
        }
    }

    @Test
    public void withNoSessionStoredItOpensSignIn() throws Exception {
        try (Driver d = Driver.start((String) null, null)) {
            pastTheIntegrityCheck(d);
            // With nothing stored, auto-login has no session, and the driver ends on sign-in with
            // both fields visible.
            assertTrue(d.tree(), d.activity() instanceof SignInActivity);
            assertTrue(d.tree(), d.find("signin_email_edit").isShown() && d.find("signin_pw_edit").isShown());
        }
    }

    @Test
    public void aStoredSessionSignsInAgainToTheMainScreen() throws Exception {
        // Only the earlier run's token is carried over; it is registered with the server again
        // below.
        String token = signedInBefore();
        try (Driver d = Driver.start((String) null, null)) {
            // the server still knows the session (its stand-in starts again with each run)
            Backend.current().store.keepSession(token, Backend.current().store.member("mina@example.com"));
            pastTheIntegrityCheck(d);
            assertTrue(d.tree(), d.activity() instanceof MainFragmentActivity);
            // h1001 is the home id the test expects the Backend store to give this member.
            assertEquals("h1001", UserManager.getUser(d.activity()).getHomeId());
        }
    }

    @Test
    public void aStoredSessionTheServerNoLongerKnowsLeadsToSignIn() throws Exception {
        // The returned token is dropped and never passed to keepSession, so the server side has no
        // such session.
        signedInBefore();
        try (Driver d = Driver.start((String) null, null)) {
            pastTheIntegrityCheck(d);
            assertTrue(d.tree(), d.activity() instanceof SignInActivity);
            // The failed auto-login also leaves the application not logged in.
            assertFalse(ChocoApplication.getInstance().isWeldedexLogedIn());
        }
    }

    @Test
    public void aDeepLinkToAHomeOpensItBeforeTheChecks() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("cy://home/h1002"));
        // No Driver here: setup alone runs onCreate with this intent.
        Splash splash = Robolectric.buildActivity(Splash.class, link).setup().get();
        // The first activity Splash started, read from its shadow, must be the home screen with
        // the home id somewhere in its extras.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(HompyActivityKT.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getExtras().toString().contains("h1002"));
        // Splash still finishes after handing the link on.
        assertTrue(splash.isFinishing());
    }
}
