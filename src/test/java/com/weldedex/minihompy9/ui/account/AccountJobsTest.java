package com.weldedex.minihompy9.ui.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.webkit.WebView;

import com.allerio.apps.popcorn.ChocoApplication;
import com.allerio.apps.popcorn.MainFragmentActivity;
import com.allerio.apps.popcorn.auth.AuthUserUtil;
import com.allerio.apps.popcorn.ui.login.MemberMigrationRequestActivity;
import com.allerio.apps.popcorn.ui.webviewbanner.WebViewActivity;
import com.google.gson.JsonObject;
import com.pelridor.minihompy.Driver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import backend.Backend;

/** Jobs 3, 6, 7 and 9 of the account area, run from the sign-in screen on the back end stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AccountJobsTest {

    private static final String START = SignInActivity.class.getName();

    private static String signIn(String email, String password) {
        return "click firststart_ok; type signin_email_edit " + email + "; type signin_pw_edit " + password + "; click signin_signin_btn";
    }

    /** Job 3: Google sign-in runs on the stand-in, which answers cancelled: the app stays on sign-in. */
    @Test
    public void googleSignInCancelledStaysOnSignIn() throws Exception {
        try (Driver d = Driver.start(START, null)) {
            d.run("click firststart_ok; click signin_google_btn");
            assertTrue(d.tree(), d.activity() instanceof SignInActivity);
            assertFalse(ChocoApplication.getInstance().isWeldedexLogedIn());
        }
    }

    /** Job 6: find ID and find password open the member help desk in the app's web view. */
    @Test
    public void findIdAndPasswordOpenTheHelpDesk() throws Exception {
        try (Driver d = Driver.start(START, null)) {
            d.run("click firststart_ok; click signin_find_id_btn");
            assertTrue(d.tree(), d.activity() instanceof WebViewActivity);
            WebView web = (WebView) d.find("webact_webview");
            assertEquals("https://cymember.weldedex.com/mcy/helpdesk/find.sk?cp=&r_url=&from=id", shadowOf(web).getLastLoadedUrl());
            d.run("back; click signin_find_pw_btn");
            web = (WebView) d.find("webact_webview");
            assertEquals("https://cymember.weldedex.com/mcy/helpdesk/find.sk?cp=&r_url=&from=pwd", shadowOf(web).getLastLoadedUrl());
        }
    }

    /** Job 7: a member whose account isn't migrated signs in, moves the home, and reaches the main screen. */
    @Test
    public void aMemberNotMigratedMovesTheHomeThenReachesTheMainScreen() throws Exception {
        try (Driver d = Driver.start(START, null)) {
            d.run(signIn("yuna@example.com", "yuna1234"));
            assertTrue(d.tree(), d.activity() instanceof MemberMigrationRequestActivity);
            assertFalse(ChocoApplication.getInstance().isLogedInWithMigratedAccount());
            d.run("click btn_have_no_aire_account");
            assertTrue(d.tree(), d.activity() instanceof MainFragmentActivity);
            assertTrue(ChocoApplication.getInstance().isLogedInWithMigratedAccount());
            JsonObject yuna = Backend.current().store.member("yuna@example.com");
            assertTrue(yuna.get("migrated").getAsBoolean());
        }
    }

    /** Job 7, "I already have an allerio account": the member's password reaches the link page whole, # and all. */
    @Test
    public void theAccountLinkPageGetsThePasswordWhole() throws Exception {
        try (Driver d = Driver.start(START, null)) {
            Backend.current().store.member("yuna@example.com").addProperty("password", "yuna#1234");
            d.run(signIn("yuna@example.com", "yuna#1234") + "; click btn_have_aire_account");
            Uri page = Uri.parse(shadowOf((WebView) d.find("webact_webview")).getLastLoadedUrl());
            assertEquals("yuna#1234", page.getQueryParameter("cypwd"));
            assertEquals(ChocoApplication.getInstance().getWeldedexToken(), page.getQueryParameter("token"));
        }
    }

    /** Job 9: Settings → log out ends the session on the back end and in the app, and shows sign-in. */
    @Test
    public void logOutEndsTheSessionAndShowsSignIn() throws Exception {
        try (Driver d = Driver.start(START, null)) {
            d.run(signIn("mina@example.com", "mina1234"));
            String token = AuthUserUtil.getAuthToken(d.activity());
            assertTrue(Backend.current().store.memberByToken(token) != null);
            d.run("click layout_dialog_root; click choco_actionbar_menu_button_1; click settingLLayout; click setting_log_out");
            assertTrue(d.tree(), d.activity() instanceof SignInActivity);
            assertNull(Backend.current().store.memberByToken(token));
            assertFalse(ChocoApplication.getInstance().isWeldedexLogedIn());
        }
    }
}
