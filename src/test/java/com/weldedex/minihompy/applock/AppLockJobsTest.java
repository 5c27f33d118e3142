package com.weldedex.minihompy.applock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.SwitchCompat;
import android.widget.TextView;

import com.allerio.apps.popcorn.auth.AuthUserUtil;
import com.allerio.apps.popcorn.common.AppLockChecker;
import com.allerio.apps.popcorn.ui.setting.SettingIntegratedActivity;
import com.pelridor.minihompy.Driver;
import com.weldedex.minihompy.setting.SettingManager;
import com.weldedex.minihompy.user.UserManager;
import com.weldedex.minihompy9.ui.account.SignInActivity;

import static com.allerio.apps.popcorn.ui.setting.SettingsRun.SIGN_IN_MINA;
import static com.allerio.apps.popcorn.ui.setting.SettingsRun.drawer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

/** Job 44: the app lock (PIN), set in the settings and asked for when the app is opened again. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLockJobsTest {

    static final String PIN_2580 = "click digit_2; click digit_5; click digit_8; click digit_0";

    @Before
    public void newProcess() {
        ReflectionHelpers.setStaticField(UserManager.class, "user", null);
        ReflectionHelpers.setStaticField(AppLockChecker.class, "instance", null);
        ReflectionHelpers.setStaticField(com.weldedex.lib.util.PreferenceUtil.class, "instance", null);
        ReflectionHelpers.setStaticField(com.weldedex.minihompy.setting.SettingManager.class, "cachedSettingData", null);
    }

    /** The lock a test set is kept by the app beyond the test's process; it is cleared for the tests that follow. */
    @After
    public void unlock() {
        SettingManager.clear(RuntimeEnvironment.getApplication());
    }

    /**
     * Signs in and turns the lock on with the PIN 2580. The settings offer the lock only to a session the server
     * granted automatic login; the app always asks with an empty x_auth_autologin, which the account stand-in
     * answers with "0", so the grant is given here as that answer would carry it.
     */
    private static void signInAndLock(Driver d) {
        d.run(SIGN_IN_MINA);
        AuthUserUtil.setAutoLogin(RuntimeEnvironment.getApplication(), "1");
        drawer(d, "settingLLayout");
        d.run("click appLockSwitch");
        assertTrue(d.tree(), d.activity() instanceof AppLockActivity);
        d.run(PIN_2580);
        assertEquals(RuntimeEnvironment.getApplication().getString(com.pelridor.minihompy.R.string.applock_confirm_pw),
                ((TextView) d.find("lock_desc")).getText().toString());
        d.run(PIN_2580);
        assertTrue(d.tree(), d.activity() instanceof SettingIntegratedActivity);
        assertTrue(((SwitchCompat) d.find("appLockSwitch")).isChecked());
        assertTrue(SettingManager.getSettingData(d.activity()).isAppLock());
    }

    /** Leaves the app from the main screen (back, then OK on the exit question). */
    private static void leaveTheApp(Driver d) {
        d.run("back; back; click 'OK'");
    }

    @Test
    public void theLockIsSetAndItsPinOpensTheAppAgain() throws Exception {
        try (Driver d = Driver.start(SignInActivity.class.getName(), null)) {
            signInAndLock(d);
            leaveTheApp(d);
        }
        try (Driver d = Driver.start(SignInActivity.class.getName(), null)) {
            assertTrue(d.tree(), d.activity() instanceof AppLockReleaseActivity);
            d.run(PIN_2580);
            assertFalse(d.tree(), d.activity() instanceof AppLockReleaseActivity);
            assertTrue(AppLockChecker.getInstance().isAppOpen());
        }
    }

    @Test
    public void aMismatchedSecondEntryStartsOver() throws Exception {
        try (Driver d = Driver.start(SignInActivity.class.getName(), null)) {
            d.run(SIGN_IN_MINA);
            AuthUserUtil.setAutoLogin(RuntimeEnvironment.getApplication(), "1");
            drawer(d, "settingLLayout");
            d.run("click appLockSwitch; " + PIN_2580 + "; click digit_1; click digit_1; click digit_1; click digit_1");
            assertTrue(d.tree(), d.activity() instanceof AppLockActivity);
            assertEquals(RuntimeEnvironment.getApplication().getString(com.pelridor.minihompy.R.string.applock_pw_mismatch),
                    ((TextView) d.find("lock_desc")).getText().toString());
            d.run("back");
            assertTrue(d.tree(), d.activity() instanceof SettingIntegratedActivity);
            assertFalse(SettingManager.getSettingData(d.activity()).isAppLock());
        }
    }

    @Test
    public void wrongPinsCountAndTheFifthLogsOut() throws Exception {
        try (Driver d = Driver.start(SignInActivity.class.getName(), null)) {
            signInAndLock(d);
            leaveTheApp(d);
        }
        try (Driver d = Driver.start(SignInActivity.class.getName(), null)) {
            assertTrue(d.tree(), d.activity() instanceof AppLockReleaseActivity);
            String wrong = "click digit_1; click digit_1; click digit_1; click digit_1; wait 1";
            for (int i = 0; i < 4; i++) d.run(wrong);
            assertTrue(d.tree(), d.activity() instanceof AppLockReleaseActivity);
            assertEquals(RuntimeEnvironment.getApplication().getString(com.pelridor.minihompy.R.string.lock_wrong_pw),
                    ((TextView) d.find("lock_desc")).getText().toString());
            d.run(wrong);
            assertTrue(d.tree(), d.activity() instanceof SignInActivity);
            assertTrue(AuthUserUtil.getAuthToken(d.activity()) == null || AuthUserUtil.getAuthToken(d.activity()).isEmpty());
        }
    }

    @Test
    public void turningTheLockOffIsSavedAtOnce() throws Exception {
        try (Driver d = Driver.start(SignInActivity.class.getName(), null)) {
            signInAndLock(d);
            d.run("click appLockSwitch");
            assertFalse(((SwitchCompat) d.find("appLockSwitch")).isChecked());
            assertFalse(SettingManager.getSettingData(d.activity()).isAppLock());
        }
    }
}
