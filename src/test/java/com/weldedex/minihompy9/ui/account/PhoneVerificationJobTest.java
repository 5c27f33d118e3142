/*
 * Drives phone verification end to end and then checks the number the back end stores in the
 * member's hpno field. verify builds one Driver script, with steps joined by "; ", that enters a
 * number, asks for a code, submits a wrong code and then the right one. The first test starts from
 * settings and goes on to the friends tab's contact sync, which refuses until the member agrees
 * and then matches phone book entries against members. The second starts from the friends tab for
 * a member with no number and checks that it returns with the number shown and the register button
 * gone.
 */
package com.weldedex.minihompy9.ui.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.allerio.apps.popcorn.MainFragmentActivity;
import com.allerio.apps.popcorn.ui.join.PhoneAuthenticationActivity;
import com.pelridor.minihompy.Driver;
import com.weldedex.minihompy9.ui.main.page.relation.RelationsJobsTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import backend.Backend;
import backend.Store;

/**
 * Job 5 (and the contact sync of job 37): a member verifies a phone number with the code the back end sends (the
 * sample seed's smsCode, 2580), a wrong code is refused; the friends tab then syncs the device's phone book.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PhoneVerificationJobTest {

    /** The steps from the phone number screen to a verified number, a wrong code first. */
    static String verify(String number) {
        // The wrong code 1111 is sent before the right one, so a run leaves the refusal toast
        // first and the success toast last.
        return "type phone_athentication_phone_num_et " + number + "; click receive_auth_num_btn"
                + "; type phone_check_cert_input 1111; click confirm_auth_num_btn; type phone_check_cert_input 2580; click confirm_auth_num_btn";
    }

    @Test
    public void job5_settingsVerifyTheNumberThenTheContactSyncFindsFriends() throws Exception {
        try (Driver d = Driver.start(SignInActivity.class.getName(), null)) {
            // The sign-in script comes from RelationsJobsTest, and the settings steps lead to the
            // mobile number screen, where verify takes over.
            d.run(RelationsJobsTest.signIn("joon@example.com", "joon1234")
                    + "; click choco_actionbar_menu_button_1; click settingLLayout; click mobileNumLayout; " + verify("01055550002"));
            // toasts() keeps every toast in order, so the refusal is searched for anywhere in the
            // list while the success has to be the last entry.
            assertTrue(d.toasts().toString(), d.toasts().contains("The code is wrong."));
            assertEquals("Your phone has been verified.", d.toasts().get(d.toasts().size() - 1));
            // The number is stored exactly as typed, with no dashes, under the member's hpno.
            assertEquals("01055550002", Store.str(Backend.current().store.member("joon@example.com"), "hpno"));
            // the friends tab offers the contact sync: refused until agreed, then the phone book is read and matched
            assertTrue(d.tree(), d.activity() instanceof MainFragmentActivity);
            // The first sync click comes before any agreement, so it must be refused with a toast.
            d.run("click btn_address_sync");
            assertEquals("Please agree to contact sync first.", d.toasts().get(d.toasts().size() - 1));
            // Once the member agrees, the same button goes through, and choosing Contacts opens
            // the list headed by the member's own verified number.
            d.run("click btn_address_sync_agree; click btn_address_sync; click 'Contacts'");
            assertEquals("01055550002", ((TextView) d.find("relation_merge_phone_number")).getText().toString());
            // Kim Mina of the phone book is the member mina; Dad is no member
            assertTrue(d.tree(), d.tree().contains("\"mina(Kim Mina)\"") && d.tree().contains("\"010-1234-1001\""));
            // A contact that matches no member is still listed under its bare name.
            assertTrue(d.tree(), d.tree().contains("\"Dad\""));
        }
    }

    @Test
    public void aMemberWithNoNumberRegistersItFromTheFriendsTab() throws Exception {
        try (Driver d = Driver.start(SignInActivity.class.getName(), null)) {
            // This member has no stored number, so the Contacts list offers
            // relation_merge_register_btn, which leads to phone verification.
            d.run(RelationsJobsTest.signIn("sora@example.com", "sora1234")
                    + "; click btn_main_address_layout; click btn_cancel; click 'Contacts'; click relation_merge_register_btn");
            assertTrue(d.tree(), d.activity() instanceof PhoneAuthenticationActivity);
            d.run(verify("01055550003"));
            assertEquals("01055550003", Store.str(Backend.current().store.member("sora@example.com"), "hpno"));
            // After verification the app returns to the main screen instead of staying on the
            // phone screen.
            assertTrue(d.tree(), d.activity() instanceof MainFragmentActivity);
            assertEquals("01055550003", ((TextView) d.find("relation_merge_phone_number")).getText().toString());
            // The register button is hidden once the member has a number.
            assertFalse(d.tree(), d.find("relation_merge_register_btn").isShown());
        }
    }
}
