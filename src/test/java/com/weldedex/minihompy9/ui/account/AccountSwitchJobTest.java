/*
 * Walks the add-account and switch flow from a signed-in main screen through a scripted Driver,
 * comparing the sub-user count in ChocoSettings before and after each attempt. A failed attempt
 * must leave the count unchanged, so the count is read once on the account list before the form
 * opens.
 */
package com.weldedex.minihompy9.ui.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.allerio.apps.popcorn.ChocoApplication;
import com.allerio.apps.popcorn.MainFragmentActivity;
import com.allerio.apps.popcorn.ui.setting.AccountListFActivity;
import com.pelridor.minihompy.Driver;
import com.weldedex.minihompy.user.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Job 8: the drawer's other-account button lists the accounts; a wrong password adds none; one added by signing in is
 * listed, and a tap on it switches to it (README row).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AccountSwitchJobTest {

    @Test
    public void aWrongPasswordAddsNoAccountThenOneIsAddedAndSwitchedTo() throws Exception {
        try (Driver d = Driver.start(SignInActivity.class.getName(), null)) {
            d.run("click firststart_ok; type signin_email_edit mina@example.com; type signin_pw_edit mina1234; click signin_signin_btn");
            // Follows the same route as log out up to the action bar menu, then
            // buttonLoginOtherAccount opens the account list.
            d.run("click layout_dialog_root; click choco_actionbar_menu_button_1; click buttonLoginOtherAccount");
            assertTrue(d.tree(), d.activity() instanceof AccountListFActivity);
            int accounts = ChocoApplication.getInstance().getChocoSettings().getSubUser().size();
            d.run("click 'Add an account'");
            // the form is laid out under the list: both fields and the button can be seen and tapped
            assertTrue(d.tree(), d.find("login_password_layout").getHeight() > 0 && d.find("login_button").getHeight() > 0);
            // The button's bottom edge must lie within f_container's height, or the button would
            // sit below the visible area.
            assertTrue(d.tree(), d.find("login_button").getBottom() <= d.find("f_container").getHeight());
            d.run("type login_id_layout joon@example.com; type login_password_layout wrong12; click login_button");
            assertTrue(d.tree(), d.activity() instanceof AccountListFActivity);
            // After the wrong password the screen stays on the account list and no sub-user is
            // added.
            assertEquals(accounts, ChocoApplication.getInstance().getChocoSettings().getSubUser().size());
            // Only the password field is typed again; the address entered before is still in
            // place.
            d.run("type login_password_layout joon1234; click login_button");
            assertTrue(d.tree(), d.tree().contains("joon@example.com"));
            d.run("click 'joon@example.com'");
            assertTrue(d.tree(), d.activity() instanceof MainFragmentActivity);
            // UserManager now returns the added account's home id, so the switch changed the
            // stored user data and not only the screen.
            assertEquals("h1002", UserManager.getUser(d.activity()).getHomeId());
        }
    }
}
