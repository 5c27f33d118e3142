/*
 * Exercises the settings hub: scripts built from SettingsRun sign in, open the drawer's settings
 * entry and flip options, and the tests then read the saved values from the store's memberSettings
 * row for member 1001 and from the visible widgets. setting() reads one field of that row,
 * pushOptions() splits its comma-separated push options, and alarmSwitch() finds a notification
 * row by its label. One test checks the saved choices; the other checks that the options survive
 * the push token being registered again when the main screen shows.
 */
package com.allerio.apps.popcorn.ui.setting;

import static com.allerio.apps.popcorn.ui.setting.SettingsRun.SIGN_IN;
import static com.allerio.apps.popcorn.ui.setting.SettingsRun.SIGN_IN_MINA;
import static com.allerio.apps.popcorn.ui.setting.SettingsRun.drawer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.TextView;

import com.pelridor.minihompy.Driver;
import com.pelridor.minihompy.R;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import backend.Backend;
import backend.Store;

/** Job 43: the settings hub, from the sign-in screen through the drawer, on the back end stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SettingsJobsTest {

    /**
     * Positions 6 and 9 are rows of alarm_setting_list for the driver's item step; the later
     * alarmSwitch checks find the same rows by their label instead.
     */
    static final String LIKES = "item alarm_setting_list 6 alarm_setting_body_switch";
    static final String CHAT_INVITES = "item alarm_setting_list 9 alarm_setting_body_switch";

    /**
     * Looks up the member's memberSettings row in the current back end's store and returns one
     * field as a string through Store.str.
     */
    static String setting(String member, String field) {
        return Store.str(Backend.current().store.find("memberSettings", "member", member), field);
    }

    /**
     * String.valueOf turns a missing pushOptions into the text null, so the split gives a
     * one-element list instead of throwing.
     */
    static List<String> pushOptions() {
        return Arrays.asList(String.valueOf(setting("1001", "pushOptions")).split(","));
    }

    /** The switch of the notification settings' row with that label. */
    static SwitchCompat alarmSwitch(Driver d, String label) {
        // Only rows currently laid out are children of the RecyclerView, so a label scrolled off
        // the screen is not found.
        RecyclerView list = (RecyclerView) d.find("alarm_setting_list");
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView name = row.findViewById(R.id.alarm_setting_body_name);
            // Rows without the name view are skipped by the null check.
            if (name != null && label.equals(name.getText().toString())) return row.findViewById(R.id.alarm_setting_body_switch);
        }
        // The failure message carries the printed tree, to show which rows were on the screen.
        throw new AssertionError(label + " not in " + d.tree());
    }

    /**
     * The job: search off, chat invitations from ilchons only, birthday shown to no one, and in the notifications
     * chat invitations off (likes turned off and on again: no change, still on). Each is saved by the back end and
     * shows on the screen; the notification choices go with the push token that the app registered at sign-in.
     */
    @Test
    public void settingsAreSavedAndShown() throws Exception {
        try (Driver d = Driver.start(SIGN_IN, null)) {
            // In the chat popup item 1 is chosen, and the birthday dialog's all-deny option is
            // confirmed with OK; LIKES runs twice around CHAT_INVITES, so likes go off and back on
            // while chat invitations end up off, and the final back returns to the settings
            // screen.
            d.run(SIGN_IN_MINA + "; " + drawer("settingLLayout") + "; click searchAllowSettingLayout; "
                    + "click chatSettingLayout; item popup_body_list 1; click birthLayout; click all_deny_layout; click 'OK'; "
                    + "click notiSettingLayout; " + LIKES + "; " + CHAT_INVITES + "; " + LIKES + "; back");
            assertTrue(d.tree(), d.activity() instanceof SettingIntegratedActivity);
            // Each saved value is read back from the store: N for search, 1 for chat invitations
            // from ilchons only, 0 for the birthday shown to no one.
            assertEquals("N", setting("1001", "searchOpen"));
            assertEquals("1", setting("1001", "chatLiveAgreeYn"));
            assertEquals("0", setting("1001", "birthdayOpen"));
            assertFalse(((SwitchCompat) d.find("searchAllowSwitch")).isChecked());
            assertEquals("Ilchon only", ((TextView) d.find("chatSettingText")).getText().toString());
            assertEquals("Show to no one", ((TextView) d.find("birth_setting_text")).getText().toString());

            Store store = Backend.current().store;
            // The settings row's notices map must hold N under key 1900 after the notification
            // switches are changed.
            assertEquals("N", store.find("memberSettings", "member", "1001").getAsJsonObject("notices").get("1900").getAsString());
            // A push token must have been stored for the member at sign-in; the prefix check shows
            // it is the one the app registered, not an empty value.
            assertTrue(String.valueOf(setting("1001", "pushToken")), String.valueOf(setting("1001", "pushToken")).startsWith("standin-"));
            // pushOptions() is called again for the failure message, so a failure prints the list
            // as stored.
            assertFalse(pushOptions().toString(), pushOptions().contains("56"));
            assertTrue(pushOptions().toString(), pushOptions().contains("53"));

            d.run("click notiSettingLayout");
            // Reopening the notification screen rebuilds the switches from the saved state: chat
            // invitations off, likes still on after being turned off and on.
            assertFalse(alarmSwitch(d, "Chat invitations").isChecked());
            assertTrue(alarmSwitch(d, "Likes").isChecked());
        }
    }

    /**
     * The main screen registers the push token again each time it shows, with the notification choices the settings
     * kept from the notification screen's result: chat invitations stay off at the back end.
     */
    @Test
    public void theTokenRegisteredAgainKeepsTheChoices() throws Exception {
        try (Driver d = Driver.start(SIGN_IN, null)) {
            // The two back presses leave the notification screen and then the settings screen,
            // landing on the main screen, which registers the token again.
            d.run(SIGN_IN_MINA + "; " + drawer("settingLLayout") + "; click notiSettingLayout; " + CHAT_INVITES + "; back; back");
            assertTrue(d.tree(), d.activity() instanceof com.allerio.apps.popcorn.MainFragmentActivity);
            // The whole list is compared as one string, so every code and their order must match;
            // 56, absent in the other test too, is not in it.
            assertEquals("41,42,43,44,45,46,47,50,51,52,53,54,55,58,60,61", setting("1001", "pushOptions"));
        }
    }
}
