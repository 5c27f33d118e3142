/*
 * Walks the app from the sign-in screen through a fixed path of touches and typed text on one
 * Driver. After every step it checks that the current screen has no unusable control. Faults from
 * all steps are gathered before a single assertion, so one run reports every bad screen at once
 * rather than stopping at the first.
 */
package com.pelridor.minihompy;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The ways in from the first screen on a phone of 360 x 740 dp, each step by touch: the sign-in screen, sign-up, the
 * main screen's tip, drawer and tabs, settings, a post, a chat room, the guestbook and the write screen. After each
 * step every control and text of the screen can be used: none is 0 px, off the screen or covered where a touch lands.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class ScreenWalkTest {

    @Test
    public void everyScreenOnTheWayInCanBeUsedByTouch() throws Exception {
        try (Driver d = Driver.start("com.weldedex.minihompy9.ui.account.SignInActivity", null)) {
            List<String> faults = new ArrayList<>();
            // The steps form one path: each touch or typed field needs the screen the previous
            // step left, so reordering or removing one breaks every step after it.
            for (String step : new String[] {"screen", "touch firststart_ok", "touch signin_signup_btn",
                    "type join_email_input_box nari@example.com", "back", "touch popup_positive",
                    "type signin_email_edit mina@example.com", "type signin_pw_edit mina1234",
                    "touch signin_signin_btn", "touch layout_dialog_root", "touch btn_main_facechatting_outer_layout",
                    "touch btn_main_address_layout",
                    "touch btn_cancel", "touch btn_main_hompy_layout", "touch btn_main_timeline_layout",
                    "touch choco_actionbar_menu_button_1", "touch settingLLayout", "back",
                    "touch timeline_list_item_title", "back",
                    "touch btn_main_facechatting_outer_layout", "touch chat_roomlist_item_name", "back",
                    "touch btn_main_hompy_layout", "touch my_home_tab_guest", "back",
                    "touch btn_main_maker", "touch registration_post_btn"}) {
                d.step(step);
                for (String f : d.unusable()) {
                    // Each fault is tagged with the activity's simple class name and the step that
                    // led to it.
                    faults.add(d.activity().getClass().getSimpleName() + " after " + step + ": " + f);
                }
            }
            // The first argument is the failure message, so a failure also prints the view tree of
            // the last screen; the test passes only when no fault was gathered.
            assertEquals(d.tree(), "", String.join("\n", faults));
        }
    }
}
