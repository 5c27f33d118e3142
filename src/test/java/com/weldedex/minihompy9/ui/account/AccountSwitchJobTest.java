package com.weldedex.minihompy9.ui.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.allerio.apps.popcorn.MainFragmentActivity;
import com.allerio.apps.popcorn.ui.setting.AccountListFActivity;
import com.allerio.apps.popcorn.widget.layout.PopcornInputLayout;
import com.pelridor.minihompy.Driver;
import com.weldedex.minihompy.user.UserManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

/** Job 8: the drawer's other-account button lists the accounts; add one by signing in; switch to it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AccountSwitchJobTest {

    @Before
    public void newProcess() {
        ReflectionHelpers.setStaticField(UserManager.class, "user", null);
        ReflectionHelpers.setStaticField(com.weldedex.lib.util.PreferenceUtil.class, "instance", null);
    }

    @Test
    public void addAnAccountThenSwitchToIt() throws Exception {
        try (Driver d = Driver.start(SignInActivity.class.getName(), null)) {
            d.run("click firststart_ok; type signin_email_edit mina@example.com; type signin_pw_edit mina1234; click signin_signin_btn");
            d.run("click layout_dialog_root; click choco_actionbar_menu_button_1; click buttonLoginOtherAccount");
            assertTrue(d.tree(), d.activity() instanceof AccountListFActivity);
            d.run("click 'Add an account'");
            // the form is laid out under the list: both fields and the button can be seen and tapped
            assertTrue(d.tree(), d.find("login_password_layout").getHeight() > 0 && d.find("login_button").getHeight() > 0);
            assertTrue(d.tree(), d.find("login_button").getBottom() <= d.find("f_container").getHeight());
            ((PopcornInputLayout) d.find("login_id_layout")).getInputView().setText("joon@example.com");
            ((PopcornInputLayout) d.find("login_password_layout")).getInputView().setText("joon1234");
            d.run("click login_button");
            assertTrue(d.tree(), d.tree().contains("joon@example.com"));
            d.run("wait 1; click 'joon@example.com'; wait 1");
            assertTrue(d.tree(), d.activity() instanceof MainFragmentActivity);
            assertEquals("h1002", UserManager.getUser(d.activity()).getHomeId());
        }
    }

    @Test
    public void aWrongPasswordAddsNoAccount() throws Exception {
        try (Driver d = Driver.start(SignInActivity.class.getName(), null)) {
            d.run("click firststart_ok; type signin_email_edit mina@example.com; type signin_pw_edit mina1234; click signin_signin_btn");
            d.run("click layout_dialog_root; click choco_actionbar_menu_button_1; click buttonLoginOtherAccount; click 'Add an account'");
            ((PopcornInputLayout) d.find("login_id_layout")).getInputView().setText("joon@example.com");
            ((PopcornInputLayout) d.find("login_password_layout")).getInputView().setText("wrong-password");
            int accounts = com.allerio.apps.popcorn.ChocoApplication.getInstance().getChocoSettings().getSubUser().size();
            d.run("click login_button");
            assertTrue(d.tree(), d.activity() instanceof AccountListFActivity);
            assertEquals(accounts, com.allerio.apps.popcorn.ChocoApplication.getInstance().getChocoSettings().getSubUser().size());
            assertEquals("h1001", UserManager.getUser(d.activity()).getHomeId());
        }
    }
}
