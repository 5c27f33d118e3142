package com.weldedex.minihompy9.ui.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.allerio.apps.popcorn.ui.join.PhoneAuthenticationActivity;
import com.allerio.apps.popcorn.widget.layout.ChocoInputLayout;
import com.google.gson.JsonObject;
import com.pelridor.minihompy.Driver;
import com.weldedex.minihompy.user.UserManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import backend.Backend;
import backend.Store;

/** Job 5: a signed-in member verifies a phone number with the code the back end sends; a wrong code is refused. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PhoneVerificationJobTest {

    @Before
    public void newProcess() {
        ReflectionHelpers.setStaticField(UserManager.class, "user", null);
        ReflectionHelpers.setStaticField(com.weldedex.lib.util.PreferenceUtil.class, "instance", null);
    }

    private static void type(Driver d, String box, String text) {
        ((ChocoInputLayout) d.find(box)).getInputView().setText(text);
    }

    @Test
    public void aWrongCodeIsRefusedThenTheRightOneKeepsTheNumber() throws Exception {
        try (Driver d = Driver.start(SignInActivity.class.getName(), null)) {
            d.run("click firststart_ok; type signin_email_edit joon@example.com; type signin_pw_edit joon1234; click signin_signin_btn");
            // Settings' mobile-number row opens it so (PhoneAuthenticationActivity.start)
            PhoneAuthenticationActivity.start(d.activity());
            d.run("screen");
            assertTrue(d.tree(), d.activity() instanceof PhoneAuthenticationActivity);
            type(d, "phone_athentication_phone_num_et", "01055550002");
            d.run("click receive_auth_num_btn");
            JsonObject sent = Backend.current().store.find("phoneCodes", "hpNo", "01055550002");
            String code = Store.str(sent, "code");
            type(d, "phone_check_cert_input", code.equals("0000") ? "1111" : "0000");
            d.run("click confirm_auth_num_btn");
            assertEquals("The code is wrong.", d.toasts().get(d.toasts().size() - 1));
            type(d, "phone_check_cert_input", code);
            d.run("wait 1; click confirm_auth_num_btn");
            assertEquals("01055550002", Store.str(Backend.current().store.member("joon@example.com"), "hpno"));
        }
    }
}
