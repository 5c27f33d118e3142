package com.allerio.apps.popcorn.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.SwitchCompat;
import android.widget.TextView;

import com.allerio.apps.popcorn.common.AppLockChecker;
import com.pelridor.minihompy.Driver;
import com.weldedex.minihompy.user.UserManager;

import static com.allerio.apps.popcorn.ui.setting.SettingsRun.SIGN_IN_MINA;
import static com.allerio.apps.popcorn.ui.setting.SettingsRun.drawer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import backend.Backend;
import backend.Store;

/** Job 43: the settings hub, from the sign-in screen through the drawer, on the back end stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SettingsJobsTest {


    /** Each test is a new start of the app: the statics of the app's singletons go with the process. */
    @Before
    public void newProcess() {
        ReflectionHelpers.setStaticField(UserManager.class, "user", null);
        ReflectionHelpers.setStaticField(AppLockChecker.class, "instance", null);
        ReflectionHelpers.setStaticField(com.weldedex.lib.util.PreferenceUtil.class, "instance", null);
        ReflectionHelpers.setStaticField(com.weldedex.minihompy.setting.SettingManager.class, "cachedSettingData", null);
    }

    static String setting(String member, String field) {
        Store store = Backend.current().store;
        return Store.str(store.find("memberSettings", "member", member), field);
    }

    @Test
    public void searchAllowIsSentAndStaysWhenTheScreenOpensAgain() throws Exception {
        try (Driver d = Driver.start("com.weldedex.minihompy9.ui.account.SignInActivity", null)) {
            d.run(SIGN_IN_MINA);
            drawer(d, "settingLLayout");
            assertTrue(d.tree(), d.activity() instanceof SettingIntegratedActivity);
            assertTrue(((SwitchCompat) d.find("searchAllowSwitch")).isChecked());

            d.run("click searchAllowSettingLayout");
            assertEquals("N", setting("1001", "searchOpen"));
            assertFalse(((SwitchCompat) d.find("searchAllowSwitch")).isChecked());

            d.run("back");
            drawer(d, "settingLLayout");
            assertFalse(d.tree(), ((SwitchCompat) d.find("searchAllowSwitch")).isChecked());
        }
    }

    @Test
    public void chatPermissionAndBirthdayVisibilityAreSaved() throws Exception {
        try (Driver d = Driver.start("com.weldedex.minihompy9.ui.account.SignInActivity", null)) {
            d.run(SIGN_IN_MINA);
            drawer(d, "settingLLayout");
            assertEquals("Allow all", ((TextView) d.find("chatSettingText")).getText().toString());
            assertEquals("Show to everyone", ((TextView) d.find("birth_setting_text")).getText().toString());

            d.run("click chatSettingLayout; item popup_body_list 1");
            assertEquals("1", setting("1001", "chatLiveAgreeYn"));
            assertEquals("Ilchon only", ((TextView) d.find("chatSettingText")).getText().toString());

            d.run("click birthLayout");
            assertTrue(d.tree(), d.activity() instanceof SettingBirthActivity);
            assertEquals("1995.03.14", ((TextView) d.find("birth_text")).getText().toString());
            d.run("click all_deny_layout; click 'OK'");
            assertEquals("0", setting("1001", "birthdayOpen"));
            if (!(d.activity() instanceof SettingIntegratedActivity)) drawer(d, "settingLLayout");
            assertEquals("Show to no one", ((TextView) d.find("birth_setting_text")).getText().toString());
        }
    }
}
