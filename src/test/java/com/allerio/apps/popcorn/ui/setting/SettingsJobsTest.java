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

    /** Runs the app's queued job work as the system does (JobScheduler here only records it). */
    static void runJob(Driver d, String action) {
        com.allerio.apps.popcorn.service.ChocoJobService job =
                org.robolectric.Robolectric.buildService(com.allerio.apps.popcorn.service.ChocoJobService.class).create().get();
        ReflectionHelpers.callInstanceMethod(job, "onHandleWork",
                ReflectionHelpers.ClassParameter.from(android.content.Intent.class, new android.content.Intent(action)));
        d.run("wait 1; screen");
    }

    /** The row switch of the notification settings whose label is that text. */
    static SwitchCompat alarmSwitch(Driver d, String label) {
        android.support.v7.widget.RecyclerView list = (android.support.v7.widget.RecyclerView) d.find("alarm_setting_list");
        for (int i = 0; i < list.getChildCount(); i++) {
            android.view.View row = list.getChildAt(i);
            TextView name = row.findViewById(com.pelridor.minihompy.R.id.alarm_setting_body_name);
            if (name != null && label.equals(name.getText().toString())) return row.findViewById(com.pelridor.minihompy.R.id.alarm_setting_body_switch);
        }
        throw new AssertionError(label + " not in " + d.tree());
    }

    /**
     * The push token that the app's job registers after sign-in is what the notification settings send with their
     * options: turning chat invites off is saved by both servers and shows off when the screen opens again.
     */
    @Test
    public void notificationSettingsAreSavedWithThePushToken() throws Exception {
        try (Driver d = Driver.start("com.weldedex.minihompy9.ui.account.SignInActivity", null)) {
            d.run(SIGN_IN_MINA);
            runJob(d, com.allerio.apps.popcorn.service.ChocoJobService.ACTION_TOKEN_UPDATE);
            String token = setting("1001", "pushToken");
            assertTrue(String.valueOf(token), token != null && token.startsWith("standin-"));
            assertTrue(setting("1001", "pushOptions"), setting("1001", "pushOptions").contains("56"));

            drawer(d, "settingLLayout");
            d.run("click notiSettingLayout");
            assertTrue(d.tree(), d.activity() instanceof com.weldedex.minihompy9.ui.setting.AlarmSettingActivity);
            SwitchCompat chat = alarmSwitch(d, "Chat invitations");
            assertTrue(chat.isChecked());
            chat.performClick();
            d.run("back");
            Store store = Backend.current().store;
            assertEquals("N", store.find("memberSettings", "member", "1001").getAsJsonObject("notices").get("1900").getAsString());
            assertFalse(setting("1001", "pushOptions"), java.util.Arrays.asList(setting("1001", "pushOptions").split(",")).contains("56"));
            assertEquals(token, setting("1001", "pushToken"));
            assertTrue(d.tree(), d.activity() instanceof SettingIntegratedActivity);

            d.run("click notiSettingLayout");
            assertFalse(alarmSwitch(d, "Chat invitations").isChecked());
        }
    }

    /** Before the job registered a push token the app has no push id: the settings close and nothing is sent. */
    @Test
    public void withoutAPushIdNotificationSettingsSendNothing() throws Exception {
        try (Driver d = Driver.start("com.weldedex.minihompy9.ui.account.SignInActivity", null)) {
            d.run(SIGN_IN_MINA);
            drawer(d, "settingLLayout");
            d.run("click notiSettingLayout");
            alarmSwitch(d, "Chat invitations").performClick();
            d.run("back");
            assertTrue(d.tree(), d.activity() instanceof SettingIntegratedActivity);
            com.google.gson.JsonObject s = Backend.current().store.find("memberSettings", "member", "1001");
            assertTrue(String.valueOf(s), s == null || !s.has("notices") && !s.has("pushToken"));
        }
    }
}
