/*
 * Runs the follow-up to a Google sign-in on the real sign-in screen and checks both outcomes of
 * the back end's join check. googleAccount builds a GoogleSignInAccount by reflection and stores
 * it in the activity's signinAccount field. It then hands the account and the activity's callback
 * to the activity's own googleSignInClass, so the app's follow-up code runs without any Google
 * sign-in. Each test starts a fresh Driver on SignInActivity, dismisses the first-start screen,
 * feeds in one account, and then reads the dialog, the email field, the stored tickets or the page
 * that opened.
 */
package com.weldedex.minihompy9.ui.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.allerio.apps.popcorn.ui.webviewbanner.WebViewActivity;
import com.google.gson.JsonArray;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.pelridor.minihompy.Driver;
import com.pelridor.minihompy.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import backend.Backend;


/**
 * What follows a Google account (jobs 3 and 6), as SignInActivity.onActivityResult runs it for a signed-in account
 * (the Google stand-in signs nobody in): the back end's join check (SNSOverlapJoinCommand) and its branches.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class GoogleAccountRulesTest {

    /** What onActivityResult(9009) does with a signed-in account. */
    private static void googleAccount(Driver d, String id, String email) {
        SignInActivity a = (SignInActivity) d.activity();
        // The account comes from its four-string constructor, reached by reflection, and its token
        // is derived from the id: id g-1002 gives token-g-1002.
        GoogleSignInAccount account = ReflectionHelpers.callConstructor(GoogleSignInAccount.class,
                ClassParameter.from(String.class, id), ClassParameter.from(String.class, "token-" + id),
                ClassParameter.from(String.class, email), ClassParameter.from(String.class, "Google User"));
        // The account goes into the activity's field as well as into signinStart, so code that
        // later reads signinAccount finds this same account.
        ReflectionHelpers.setField(a, "signinAccount", account);
        GoogleSignInClass google = ReflectionHelpers.getField(a, "googleSignInClass");
        // signinStart answers through the activity's own callback, so the screen that follows is
        // the one the app would choose.
        google.signinStart(account, a.getCallback());
        d.run("screen");
    }

    @Test
    public void anEmailAMemberUsesIsOfferedForSignIn() throws Exception {
        try (Driver d = Driver.start(SignInActivity.class.getName(), null)) {
            d.run("click firststart_ok");
            // The id is unknown to the back end but the email belongs to a member, so the check
            // answers with the not-supported-login message instead of joining.
            googleAccount(d, "g-new", "mina@example.com");
            assertTrue(d.tree(), d.tree().contains(d.activity().getString(R.string.str_sns_reason_not_support_login)));
            d.run("click '" + d.activity().getString(R.string.str_common_ok) + "'");
            // Confirming the message copies the account's email into the email field, ready for a
            // password sign-in.
            assertEquals("mina@example.com", ((TextView) d.find("signin_email_edit")).getText().toString());
        }
    }

    /** Job 6: a Google account already joined gets a password-change ticket, and the change page opens with it (posted: the
     * stand-in web view keeps no posted address, so the screen's intent is read). */
    @Test
    public void aJoinedGoogleAccountGetsAPasswordChangeTicket() throws Exception {
        try (Driver d = Driver.start(SignInActivity.class.getName(), null)) {
            d.run("click firststart_ok");
            // The id g-1002 belongs to a member who has already joined, so the dialog offers a new
            // password instead.
            googleAccount(d, "g-1002", "joon@example.com");
            d.run("click '" + d.activity().getString(R.string.str_sns_reason_not_support_newpwd) + "'");
            assertTrue(d.tree(), d.activity() instanceof WebViewActivity);
            // A single click must leave exactly one ticket, so the ticket list starts out empty in
            // this run.
            JsonArray tickets = Backend.current().store.list("pwTickets");
            assertEquals(1, tickets.size());
            // The ticket names member 1002, the number behind the account id g-1002.
            assertEquals("1002", tickets.get(0).getAsJsonObject().get("member").getAsString());
            // The address is read from the intent's TARGET_URL extra, and the ticket stored in the
            // back end must appear in it as auth_ticket, so the page and the store have to agree.
            String url = d.activity().getIntent().getStringExtra("TARGET_URL");
            assertEquals("https://cymember.weldedex.com/mcy/helpdesk/changePWByEmailFormForMemChg.sk?auth_ticket="
                    + tickets.get(0).getAsJsonObject().get("ticket").getAsString() + "&search_type=SNS&domain=WELDEDEX&cp=CYAPP", url);
        }
    }
}
