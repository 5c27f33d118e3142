/*
 * Checks the in-app web page activity in two ways: from the settings drawer's help and terms
 * entries, and from a push message handled by the messaging service, whose notification opens an
 * event page. Loaded addresses are read from the Robolectric WebView shadow, link handling is
 * tested by calling the WebView client directly, and cookies are read from the process-wide
 * CookieManager. The login cookie is then traced back to its member through the store's token
 * lookup.
 */
package com.allerio.apps.popcorn.ui.webviewbanner;

import static com.allerio.apps.popcorn.ui.setting.SettingsRun.SIGN_IN;
import static com.allerio.apps.popcorn.ui.setting.SettingsRun.SIGN_IN_MINA;
import static com.allerio.apps.popcorn.ui.setting.SettingsRun.drawer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.CookieManager;
import android.webkit.WebView;

import com.allerio.apps.popcorn.ui.setting.SettingIntegratedActivity;
import com.pelridor.minihompy.Driver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Job 46: in-app web pages (WebViewActivity), their address, the app-to-web cookies and the app's own links. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WebPagesJobsTest {

    /**
     * Each call looks the view up again, so it follows whichever web page activity is current.
     */
    static WebView webView(Driver d) {
        return (WebView) d.find("webact_webview");
    }

    /**
     * The job: help opens its address without the login cookie (its host is not whitelisted); back with no page history
     * closes it; the terms page's link to the app's own scheme (cy://home/ID) opens that home, as the WebView asks
     * its client.
     */
    @Test
    public void helpAndTermsPagesAndTheAppsOwnLink() throws Exception {
        try (Driver d = Driver.start(SIGN_IN, null)) {
            d.run(SIGN_IN_MINA + "; " + drawer("settingLLayout") + "; click helpDeskLayout");
            assertTrue(d.tree(), d.activity() instanceof WebViewActivity);
            assertEquals("https://helpdesk.portal.example/", shadowOf(webView(d)).getLastLoadedUrl());
            // CookieManager is shared by the whole process, so a null here means nothing has set a
            // login cookie for the app's own site during this run.
            assertNull(CookieManager.getInstance().getCookie("https://www.allerio.com/"));

            // With no page history, the back key must close the web activity and return to
            // settings.
            d.run("back");
            assertTrue(d.tree(), d.activity() instanceof SettingIntegratedActivity);
            d.run("click termsSettingLayout");
            WebView web = webView(d);
            assertEquals("http://www.portal.example/policy/legal/legal.aspx", shadowOf(web).getLastLoadedUrl());
            // shouldOverrideUrlLoading is called directly because the shadow does not follow
            // links; true means the client handled the app-scheme link itself.
            assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "cy://home/h1002"));
            // The screen step lets the activity started by the client come up before it is
            // checked.
            d.run("screen");
            // The class is compared by its name, as it is not imported here.
            assertEquals(d.tree(), "com.weldedex.minihompy9.ui.main.page.hompy.HompyActivityKT", d.activity().getClass().getName());
        }
    }

    /**
     * An event page on a whitelisted host (a push of the home sender naming its address): its notification opens the
     * page with the app-to-web login cookie of mina's session for that host; the help page's host gets none.
     */
    @Test
    public void eventPageOfAWhitelistedHostGetsTheLoginCookie() throws Exception {
        try (Driver d = Driver.start(SIGN_IN, null)) {
            d.run(SIGN_IN_MINA);
            // The bundle holds the data the service reads: a from field naming the home sender,
            // the page's url, and a JSON body_p whose message becomes the notification text
            // asserted below; cmn is passed as given.
            android.os.Bundle data = new android.os.Bundle();
            data.putString("from", com.allerio.apps.popcorn.common.ConstApi.GCM.GCM_SENDER_ID_CY);
            data.putString("cmn", "cy_h1001");
            data.putString("url", "https://m.weldedex.com/event/winter");
            data.putString("body_p", "{\"subcode\":59,\"message\":\"The winter event is open.\"}");
            // setupService creates the service under Robolectric, and the message goes straight to
            // onMessageReceived with no messaging connection involved.
            org.robolectric.Robolectric.setupService(com.allerio.apps.popcorn.CyFirebaseMessagingService.class)
                    .onMessageReceived(new com.google.firebase.messaging.RemoteMessage(data));
            d.screen();
            android.app.NotificationManager nm = (android.app.NotificationManager) org.robolectric.RuntimeEnvironment.getApplication()
                    .getSystemService(android.content.Context.NOTIFICATION_SERVICE);
            // The first posted notification is taken, so the test relies on none having been
            // posted earlier in the run.
            android.app.Notification n = shadowOf(nm).getAllNotifications().get(0);
            assertEquals("The winter event is open.", shadowOf(n).getContentText().toString());
            // Sending the content intent starts what a tap on the notification would; the screen
            // step after it lets that activity come up.
            n.contentIntent.send();
            d.screen();
            assertTrue(d.tree(), d.activity() instanceof WebViewActivity);
            assertEquals("https://m.weldedex.com/event/winter", shadowOf(webView(d)).getLastLoadedUrl());
            // the cookie is set for the domain (.weldedex.com): Robolectric's cookie store serves it to that host only
            String cookie = CookieManager.getInstance().getCookie("https://weldedex.com/");
            assertTrue(String.valueOf(cookie), cookie != null && cookie.startsWith("token="));
            // The token is the text after token= up to the first ;, and the store must map it back
            // to member 1001.
            com.google.gson.JsonObject m = backend.Backend.current().store.memberByToken(cookie.substring("token=".length()).split(";")[0]);
            assertEquals("1001", backend.Store.str(m, "id"));
            // The help page's host must still get no cookie, so the cookie stays scoped to the
            // event's domain.
            assertNull(CookieManager.getInstance().getCookie("https://helpdesk.portal.example/"));
        }
    }
}
