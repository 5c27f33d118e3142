package com.allerio.apps.popcorn.ui.chat.shop.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;
import backend.Backend;
import backend.Store;
import com.allerio.apps.popcorn.ui.billing.BillingChargeActivity;
import com.allerio.apps.popcorn.ui.billing.ShopItemDetailActivity;
import com.allerio.apps.popcorn.ui.chat.shop.PaidTermActivity;
import com.pelridor.minihompy.Driver;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

/** Job 41: the shop's tabs, buying an item with cash, the charge prompt and the paid-terms gate. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ShopJobsTest {

    /** Each test is a new start of the app: the member cached in UserManager's static field goes with the process. */
    @Before
    public void newProcess() {
        ReflectionHelpers.setStaticField(com.weldedex.minihompy.user.UserManager.class, "user", null);
        ReflectionHelpers.setStaticField(com.weldedex.lib.util.PreferenceUtil.class, "instance", null);
        // INTERNET is a normal permission, granted at install on a device
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.INTERNET);
    }

    /** Taps an item of the main screen's drawer (its menu button has no art to tap, the drawer slides in). */
    static void drawer(Driver d, String id) {
        android.app.Activity a = d.activity();
        assertTrue(d.tree(), a instanceof com.allerio.apps.popcorn.MainFragmentActivity);
        a.findViewById(a.getResources().getIdentifier(id, "id", a.getPackageName())).performClick();
        d.run("screen");
    }

    static Driver signedIn(String email, String password) throws Exception {
        Driver d = Driver.start("com.weldedex.minihompy9.ui.account.SignInActivity", null);
        d.run("click firststart_ok; type signin_email_edit " + email + "; type signin_pw_edit " + password + "; click signin_signin_btn");
        return d;
    }

    private static Store store() {
        return Backend.current().store;
    }

    private static int cash(String member) {
        return store().object("cash").get(member).getAsInt();
    }

    /** Drawer → shop → new items → an item → buy: the balance falls, the item is mine and shows in my items. */
    @Test
    public void buyWithCash() throws Exception {
        try (Driver d = signedIn("mina@example.com", "mina1234")) {
            drawer(d, "presentStoreLLayout");
            assertTrue(d.tree(), d.activity() instanceof ShopMainActivity);
            assertTrue(d.tree(), d.tree().contains("\"1,000\""));
            d.run("click 'New'; click item_text_title");
            assertTrue(d.tree(), d.activity() instanceof ShopItemDetailActivity);
            assertEquals("Balance: 1,000", ((TextView) d.find("text_my_cash_amount")).getText().toString());
            d.run("click button_purchase");
            assertTrue(d.tree(), d.tree().contains("Buy Spring hat avatar for 300?"));
            d.run("click popup_positive");
            assertTrue(d.toasts().toString(), d.toasts().contains("Purchase complete."));
            assertEquals("Balance: 700", ((TextView) d.find("text_my_cash_amount")).getText().toString());
            assertEquals("Purchased", ((TextView) d.find("button_purchase")).getText().toString());
            assertEquals(700, cash("1001"));
            assertEquals(1, store().all("owned", o -> "1001".equals(Store.str(o, "member")) && "7001".equals(Store.str(o, "item"))).size());
            d.run("back; back");
            drawer(d, "presentStoreLLayout");
            d.run("click 'My items'");
            android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) d.find("shop_main_viewpager");
            android.support.v4.app.Fragment my = ((com.allerio.apps.popcorn.ui.chat.shop.main.adapter.ShopMainPagerAdapter) pager.getAdapter()).getItem(ShopMainActivity.TAB_INDEX_MY);
            android.widget.ListView list = my.getView().findViewById(com.pelridor.minihompy.R.id.shop_tab_list);
            java.util.List<String> names = new java.util.ArrayList<>();
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                names.add(((com.allerio.apps.popcorn.model.shop.ShopAllFreeResultData) list.getAdapter().getItem(i)).getName());
            }
            assertEquals(java.util.Arrays.asList("Spring hat avatar", "Rose present"), names);
        }
    }

    /**
     * Joon's balance is too small: the app offers to charge; joon has not agreed to the paid terms, so the terms
     * come first (the confirm button does nothing until the box is checked), then the charge screen, where the
     * Play billing stand-in sells nothing: no purchase, no charge, the balance stays.
     */
    @Test
    public void tooSmallBalanceLeadsToTermsAndCharge() throws Exception {
        try (Driver d = signedIn("joon@example.com", "joon1234")) {
            // Google Play's billing service on this device: the stand-in, which sells nothing and owns no purchase
            org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                    new android.content.Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"),
                    new android.content.ComponentName("com.android.vending", "com.android.vending.billing.InAppBillingService"),
                    new com.android.vending.billing.UnpaidBillingService());
            drawer(d, "presentStoreLLayout");
            d.run("click 'New'; click item_text_title; click button_purchase");
            assertTrue(d.tree(), d.tree().contains("Not enough balance. Charge now?"));
            d.run("click popup_positive");
            assertTrue(d.tree(), d.activity() instanceof PaidTermActivity);
            d.run("click confirm_id");
            assertTrue(d.activity() instanceof PaidTermActivity);
            assertFalse(store().list("payables").toString().contains("1002"));
            d.run("click text_agree; click confirm_id");
            assertTrue(store().list("payables").toString().contains("1002"));
            assertTrue(d.tree(), d.activity() instanceof BillingChargeActivity);
            assertTrue(store().list("charges").size() == 0);
            assertEquals(200, cash("1002"));
            assertTrue(store().all("owned", o -> "1002".equals(Store.str(o, "member"))).isEmpty());
        }
    }

    /** Google Play's billing service on this device: the stand-in, which sells nothing until the test says so. */
    static com.android.vending.billing.UnpaidBillingService playBilling() {
        com.android.vending.billing.UnpaidBillingService play = new com.android.vending.billing.UnpaidBillingService();
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                new android.content.Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"),
                new android.content.ComponentName("com.android.vending", "com.android.vending.billing.InAppBillingService"), play);
        return play;
    }

    /**
     * Drawer → cash history → charge: the charge options that Play knows; the test pays the purchase on Play's
     * screen; the app posts the charge, the balance grows, and the history lists the charge and the earlier buy.
     */
    @Test
    public void chargeCashThroughAPaidPurchaseAndSeeTheHistory() throws Exception {
        com.android.vending.billing.UnpaidBillingService play = playBilling();
        play.addSkuDetails("{\"productId\":\"cash_1000\",\"type\":\"inapp\",\"price\":\"1,000 won\",\"price_amount_micros\":1000000000,"
                + "\"price_currency_code\":\"KRW\",\"title\":\"1,000 cash\",\"description\":\"1,000 cash\"}");
        play.addSkuDetails("{\"productId\":\"cash_5000\",\"type\":\"inapp\",\"price\":\"5,000 won\",\"price_amount_micros\":5000000000,"
                + "\"price_currency_code\":\"KRW\",\"title\":\"5,000 cash\",\"description\":\"5,000 cash\"}");
        try (Driver d = signedIn("mina@example.com", "mina1234")) {
            drawer(d, "presentStoreLLayout");
            d.run("click 'New'; click item_text_title; click button_purchase; click popup_positive; back; back");
            drawer(d, "mypodoLayout");
            assertTrue(d.tree(), d.activity() instanceof com.allerio.apps.popcorn.ui.billing.BillingCashHistoryActivity);
            assertEquals("700", ((TextView) d.find("textAlbamAmount")).getText().toString());
            d.run("click charge_btn");
            assertTrue(d.tree(), d.activity() instanceof BillingChargeActivity);
            assertTrue(d.tree(), d.tree().contains("\"5,000 won\""));
            android.app.Activity charge = d.activity();
            play.payNextPurchase(android.app.PendingIntent.getActivity(charge, 0, new android.content.Intent("com.android.vending.billing.PURCHASE"),
                    android.app.PendingIntent.FLAG_IMMUTABLE), "GPA.0001");
            d.run("click '5,000 cash'");
            // Play's purchase screen hands back the paid purchase
            org.robolectric.shadows.ShadowActivity.IntentSenderRequest buy = org.robolectric.Shadows.shadowOf(charge).getLastIntentSenderRequest();
            ((BillingChargeActivity) charge).onActivityResult(buy.requestCode, android.app.Activity.RESULT_OK, play.paidResult());
            d.run("screen");
            assertTrue(d.toasts().toString(), d.toasts().toString().contains("5,000 cash"));
            assertEquals(5700, cash("1001"));
            assertEquals("5,700", ((TextView) d.find("textAlbamAmount")).getText().toString());
            assertEquals(1, store().all("charges", c -> "GPA.0001".equals(Store.str(c, "tid")) && c.get("cashAmt").getAsInt() == 5000).size());
            d.run("back");
            assertTrue(d.tree(), d.tree().contains("5,700"));
            assertTrue(d.tree(), d.tree().contains("5,000"));
            d.run("click 'Purchases'");
            assertTrue(d.tree(), d.tree().contains("Spring hat avatar"));
        }
    }

    /** The shop's link on an in-app page (cy://shop/...): an item's detail, and the shop on its "my" tab. */
    @Test
    public void shopLinksOfAPageOpenTheItemAndTheShop() throws Exception {
        try (Driver d = signedIn("mina@example.com", "mina1234")) {
            drawer(d, "settingLLayout");
            d.run("click helpDeskLayout");
            android.webkit.WebView web = (android.webkit.WebView) d.find("webact_webview");
            android.webkit.WebViewClient client = org.robolectric.Shadows.shadowOf(web).getWebViewClient();
            assertTrue(client.shouldOverrideUrlLoading(web, "cy://shop/detail/1/7002/7002"));
            d.run("screen");
            assertTrue(d.tree(), d.activity() instanceof ShopItemDetailActivity);
            assertEquals("Happy acticon set", ((TextView) d.find("text_item_name")).getText().toString());
            d.run("back");
            assertTrue(client.shouldOverrideUrlLoading(web, "cy://shop/my"));
            d.run("screen");
            assertTrue(d.tree(), d.activity() instanceof ShopMainActivity);
            assertEquals(ShopMainActivity.TAB_INDEX_MY, ((android.support.v4.view.ViewPager) d.find("shop_main_viewpager")).getCurrentItem());
            assertTrue(d.tree(), d.tree().contains("Rose present"));
        }
    }

    /**
     * A paid purchase whose order the billing server has charged already: the charge is refused, the app says so,
     * the balance stays and the purchase is not consumed (Play still owns it for the next try).
     */
    @Test
    public void aChargeTheServerRefusesLeavesBalanceAndPurchase() throws Exception {
        com.android.vending.billing.UnpaidBillingService play = playBilling();
        play.addSkuDetails("{\"productId\":\"cash_1000\",\"type\":\"inapp\",\"price\":\"1,000 won\",\"price_amount_micros\":1000000000,"
                + "\"price_currency_code\":\"KRW\",\"title\":\"1,000 cash\",\"description\":\"1,000 cash\"}");
        try (Driver d = signedIn("mina@example.com", "mina1234")) {
            com.google.gson.JsonObject old = new com.google.gson.JsonObject();
            old.addProperty("svcInstNo", "1001");
            old.addProperty("tid", "GPA.0002");
            old.addProperty("cashAmt", 1000);
            old.addProperty("pgCode", "GPS0001");
            old.addProperty("statCd", 1);
            old.addProperty("regDate", String.valueOf(System.currentTimeMillis()));
            store().add("charges", old);
            drawer(d, "mypodoLayout");
            d.run("click charge_btn");
            android.app.Activity charge = d.activity();
            play.payNextPurchase(android.app.PendingIntent.getActivity(charge, 0, new android.content.Intent("com.android.vending.billing.PURCHASE"),
                    android.app.PendingIntent.FLAG_IMMUTABLE), "GPA.0002");
            d.run("click '1,000 cash'");
            org.robolectric.shadows.ShadowActivity.IntentSenderRequest buy = org.robolectric.Shadows.shadowOf(charge).getLastIntentSenderRequest();
            ((BillingChargeActivity) charge).onActivityResult(buy.requestCode, android.app.Activity.RESULT_OK, play.paidResult());
            d.run("screen");
            assertTrue(d.tree(), d.tree().contains("The charge failed."));
            assertEquals(1000, cash("1001"));
            assertEquals(1, store().list("charges").size());
            android.os.Bundle owned = play.getPurchases(3, charge.getPackageName(), "inapp", null);
            assertEquals(java.util.Collections.singletonList("cash_1000"), owned.getStringArrayList("INAPP_PURCHASE_ITEM_LIST"));
        }
    }
}
