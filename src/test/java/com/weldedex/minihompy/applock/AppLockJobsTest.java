/*
 * Drives the app lock through the Driver from sign-in: setting a PIN in the settings, entering it
 * when the app is opened again, and turning it off. Steps are script strings built from the shared
 * SettingsRun pieces and the PIN constants here. Each test checks the resulting activity, the
 * switch, the stored setting, toasts and back end rows. One test checks that the wrong-entry count
 * survives leaving and reopening the lock screen.
 */
package com.weldedex.minihompy.applock;

import static com.allerio.apps.popcorn.ui.setting.SettingsRun.SIGN_IN;
import static com.allerio.apps.popcorn.ui.setting.SettingsRun.SIGN_IN_AGAIN;
import static com.allerio.apps.popcorn.ui.setting.SettingsRun.SIGN_IN_MINA;
import static com.allerio.apps.popcorn.ui.setting.SettingsRun.drawer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.SwitchCompat;
import android.widget.TextView;

import com.allerio.apps.popcorn.auth.AuthUserUtil;
import com.allerio.apps.popcorn.common.AppLockChecker;
import com.allerio.apps.popcorn.ui.setting.SettingIntegratedActivity;
import com.pelridor.minihompy.Driver;
import com.pelridor.minihompy.R;
import com.weldedex.minihompy.setting.SettingManager;
import com.weldedex.minihompy9.ui.account.SignInActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import backend.Backend;
import backend.Store;

/** Job 44: the app lock (PIN), set in the settings and asked for when the app is opened again. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLockJobsTest {

    /**
     * Each digit is a click on its keypad button, and four clicks make one full entry.
     */
    static final String PIN = "click digit_2; click digit_5; click digit_8; click digit_0";
    /**
     * Four ones, which never match PIN.
     */
    static final String WRONG = "click digit_1; click digit_1; click digit_1; click digit_1";
    /** Sign in, the settings, the lock's switch: the PIN set-up screen. */
    static final String SET_UP = SIGN_IN_MINA + "; " + drawer("settingLLayout") + "; click appLockSwitch";
    /** From the settings: back to the main screen, back and OK on its exit question; then the app is opened again. */
    static final String LEAVE_AND_OPEN = "back; back; click 'OK'; open";

    /**
     * Finds a view by its id name through the Driver; it must be a TextView or the cast throws.
     */
    static String text(Driver d, String id) {
        return ((TextView) d.find(id)).getText().toString();
    }

    /**
     * Reads the string from the app's resources, so the checks follow the texts the screens
     * actually use.
     */
    static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /**
     * The job: the lock is set (a second entry that doesn't match starts over); when the app is opened again the PIN is
     * asked, and the fifth wrong one signs the member out.
     */
    @Test
    public void theLockAsksForThePinAndFiveWrongOnesSignOut() throws Exception {
        try (Driver d = Driver.start(SIGN_IN, null)) {
            // First entry PIN and confirmation WRONG: the mismatch keeps the set-up screen up and
            // shows the mismatch text.
            d.run(SET_UP + "; " + PIN + "; " + WRONG);
            assertTrue(d.tree(), d.activity() instanceof AppLockActivity);
            assertEquals(string(R.string.applock_pw_mismatch), text(d, "lock_desc"));
            // Two matching entries complete the set-up and return to the settings with the switch
            // on.
            d.run(PIN + "; " + PIN);
            assertTrue(d.tree(), d.activity() instanceof SettingIntegratedActivity);
            assertTrue(((SwitchCompat) d.find("appLockSwitch")).isChecked());
            assertTrue(d.toasts().toString(), d.toasts().contains(string(R.string.applock_desc_set_lock_complete)));

            d.run(LEAVE_AND_OPEN);
            assertTrue(d.tree(), d.activity() instanceof AppLockReleaseActivity);
            // Four wrong PINs are not yet enough; the lock screen stays up with its wrong-PIN
            // text.
            for (int i = 0; i < 4; i++) d.run(WRONG);
            assertTrue(d.tree(), d.activity() instanceof AppLockReleaseActivity);
            assertEquals(string(R.string.lock_wrong_pw), text(d, "lock_desc"));
            d.run(WRONG);
            assertTrue(d.tree(), d.activity() instanceof SignInActivity);
            // Signed out means the auth token is null or empty; both are accepted.
            assertTrue(AuthUserUtil.getAuthToken(d.activity()) == null || AuthUserUtil.getAuthToken(d.activity()).isEmpty());
            // The sign-out also clears member 1001's push token in the back end's memberSettings
            // row.
            assertNull(Store.str(Backend.current().store.find("memberSettings", "member", "1001"), "pushToken"));
        }
    }

    /** Four wrong PINs, back from the lock screen, the app opened again: the next wrong PIN is the fifth and signs out. */
    @Test
    public void theWrongPinCountOutlastsLeavingTheLockScreen() throws Exception {
        try (Driver d = Driver.start(SIGN_IN, null)) {
            d.run(SET_UP + "; " + PIN + "; " + PIN + "; " + LEAVE_AND_OPEN);
            assertTrue(d.tree(), d.activity() instanceof AppLockReleaseActivity);
            for (int i = 0; i < 4; i++) d.run(WRONG);
            // Leaving the lock screen and opening the app again must not reset the count of four.
            d.run("back; open");
            assertTrue(d.tree(), d.activity() instanceof AppLockReleaseActivity);
            d.run(WRONG);
            assertTrue(d.tree(), d.activity() instanceof SignInActivity);
        }
    }

    /**
     * The right PIN opens the app; signed in again, the switch turns the lock off at once, and the app opens again
     * without a PIN.
     */
    @Test
    public void theRightPinOpensTheAppAndTheSwitchTurnsTheLockOff() throws Exception {
        try (Driver d = Driver.start(SIGN_IN, null)) {
            // The right PIN on the lock screen opens the app, which lands on the sign-in screen.
            d.run(SET_UP + "; " + PIN + "; " + PIN + "; " + LEAVE_AND_OPEN + "; " + PIN);
            assertTrue(d.tree(), d.activity() instanceof SignInActivity);
            assertTrue(AppLockChecker.getInstance().isAppOpen());

            d.run(SIGN_IN_AGAIN + "; " + drawer("settingLLayout"));
            assertTrue(((SwitchCompat) d.find("appLockSwitch")).isChecked());
            // One click turns the lock off with no PIN asked, and the setting is saved at once.
            d.run("click appLockSwitch");
            assertFalse(((SwitchCompat) d.find("appLockSwitch")).isChecked());
            assertFalse(SettingManager.getSettingData(d.activity()).isAppLock());
            d.run(LEAVE_AND_OPEN);
            // With the lock off, reopening goes straight to sign-in instead of the lock screen.
            assertTrue(d.tree(), d.activity() instanceof SignInActivity);
        }
    }

    /** Back from the set-up leaves the lock off and the switch off. */
    @Test
    public void backFromTheSetUpLeavesTheLockOff() throws Exception {
        try (Driver d = Driver.start(SIGN_IN, null)) {
            // Back after only the first entry cancels the set-up.
            d.run(SET_UP + "; " + PIN + "; back");
            assertTrue(d.tree(), d.activity() instanceof SettingIntegratedActivity);
            assertFalse(((SwitchCompat) d.find("appLockSwitch")).isChecked());
            assertFalse(SettingManager.getSettingData(d.activity()).isAppLock());
        }
    }
}
