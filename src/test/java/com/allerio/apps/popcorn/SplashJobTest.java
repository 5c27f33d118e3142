package com.allerio.apps.popcorn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pelridor.minihompy.Driver;
import com.pelridor.minihompy.R;
import com.weldedex.minihompy.user.UserManager;
import com.weldedex.minihompy9.ui.account.SignInActivity;
import com.weldedex.minihompy9.ui.main.page.hompy.HompyActivityKT;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

import backend.Backend;

/**
 * Job 1, the start. The launcher stops at the integrity check (SplashStartTest); behind it, these tests run what
 * Splash.onCreate runs next, as it calls it: the initialisation and resultHelper (the update check, then the
 * auto-login of permissionHelper). A deep link that SchemeUtils handles is opened before the checks.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SplashJobTest {

    private static final String SIGN_IN = "click firststart_ok; type signin_email_edit mina@example.com; "
            + "type signin_pw_edit mina1234; click signin_signin_btn";

    @Before
    public void newProcess() {
        ReflectionHelpers.setStaticField(UserManager.class, "user", null);
        ReflectionHelpers.setStaticField(com.weldedex.lib.util.PreferenceUtil.class, "instance", null);
    }

    /** Splash as the launcher starts it, refused by the integrity check; then the rest of its onCreate. */
    private static Splash splashPastTheIntegrityCheck() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        assertTrue(splash.isFinishing());
        shadowOf(splash).resetIsFinishing();
        splash.app = ChocoApplication.getInstance();
        splash.totalLoginOutManager = new TotalLoginOutManager(splash);
        ReflectionHelpers.callInstanceMethod(splash, "resultHelper");
        return splash;
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent nextStarted(Activity a) throws InterruptedException {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        return next[0];
    }

    private static String texts(View v) {
        StringBuilder b = new StringBuilder();
        if (v instanceof TextView) b.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(texts(((ViewGroup) v).getChildAt(i)));
        return b.toString();
    }

    @Test
    public void aNewerVersionOnTheServerShowsTheUpdateDialogThatCantBeCancelled() throws Exception {
        try (Driver d = Driver.start(SignInActivity.class.getName(), null)) {
            JsonObject app = Backend.current().store.object("appVersion");
            app.addProperty("versionCode", "86405");
            Splash splash = splashPastTheIntegrityCheck();
            String notice = splash.getString(R.string.str_splash_upgrade_noti);
            Dialog[] dialog = new Dialog[1];
            waitFor(() -> (dialog[0] = ShadowDialog.getShownDialogs().stream().filter(g -> g.isShowing()
                    && texts(g.getWindow().getDecorView()).contains(notice)).findFirst().orElse(null)) != null);
            assertNotNull("no update dialog", dialog[0]);
            assertFalse(shadowOf(dialog[0]).isCancelable());
            assertTrue(shadowOf(splash).getNextStartedActivity() == null);
        }
    }

    @Test
    public void theSameVersionGoesOnToSignInWhenNobodyIsSignedIn() throws Exception {
        try (Driver d = Driver.start(SignInActivity.class.getName(), null)) {
            Splash splash = splashPastTheIntegrityCheck();
            Intent next = nextStarted(splash);
            assertEquals(SignInActivity.class.getName(), next.getComponent().getClassName());
        }
    }

    @Test
    public void aStoredSessionSignsInAgainToTheMainScreen() throws Exception {
        try (Driver d = Driver.start(SignInActivity.class.getName(), null)) {
            d.run(SIGN_IN);
            assertTrue(d.activity() instanceof MainFragmentActivity);
            Splash splash = splashPastTheIntegrityCheck();
            Intent next = nextStarted(splash);
            assertEquals(MainFragmentActivity.class.getName(), next.getComponent().getClassName());
        }
    }

    @Test
    public void aSessionTheServerNoLongerKnowsLeadsToSignIn() throws Exception {
        try (Driver d = Driver.start(SignInActivity.class.getName(), null)) {
            d.run(SIGN_IN);
            Backend.current().store.endSessions(Backend.current().store.member("mina@example.com"));
            Splash splash = splashPastTheIntegrityCheck();
            Intent next = nextStarted(splash);
            while (next != null && !SignInActivity.class.getName().equals(next.getComponent().getClassName())) {
                next = nextStarted(splash);
            }
            assertNotNull("Splash opened no sign-in screen", next);
            assertFalse(ChocoApplication.getInstance().isWeldedexLogedIn());
        }
    }

    @Test
    public void aDeepLinkToAHomeOpensItBeforeTheChecks() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("cy://home/h1002"));
        Splash splash = Robolectric.buildActivity(Splash.class, link).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(HompyActivityKT.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getExtras().toString().contains("h1002"));
        assertTrue(splash.isFinishing());
    }
}
