/*
 * Drives the shop and cash screens from sign-in and checks balances and records in the back end
 * store. It covers buying with cash, the not-enough-balance path through the paid terms to
 * charging, a paid charge, a charge the server refuses, and in-app shop links. BUY is the purchase
 * script reused by the charge test. Charging goes through d.play(), the Driver's billing service.
 * sells registers products, payNext queues the next purchase before an option is tapped, and
 * playPaid delivers Play's answer to the charge screen afterwards.
 */
package com.allerio.apps.popcorn.ui.chat.shop.main;

import static com.allerio.apps.popcorn.ui.setting.SettingsRun.drawer;
import static com.weldedex.minihompy9.ui.main.page.timeline.TimelineJobTest.SIGN_IN_SCREEN;
import static com.weldedex.minihompy9.ui.main.page.timeline.TimelineJobTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;
import backend.Backend;
import backend.Store;
import com.allerio.apps.popcorn.model.shop.ShopAllFreeResultData;
import com.allerio.apps.popcorn.ui.billing.BillingCashHistoryActivity;
import com.allerio.apps.popcorn.ui.billing.BillingChargeActivity;
import com.allerio.apps.popcorn.ui.billing.ShopItemDetailActivity;
import com.allerio.apps.popcorn.ui.chat.shop.PaidTermActivity;
import com.allerio.apps.popcorn.ui.chat.shop.main.adapter.ShopMainPagerAdapter;
import com.android.vending.billing.UnpaidBillingService;
import com.pelridor.minihompy.Driver;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Job 41: the shop's tabs, buying an item with cash, the charge prompt and the paid-terms gate, charging, the shop's links. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ShopJobsTest {

    /** The README row of job 41 (buy with cash): mina backs out of the first confirm, then buys. */
    static final String BUY = signIn("mina") + "; " + drawer("presentStoreLLayout") + "; click 'New'; click item_text_title; "
            + "click button_purchase; click popup_negative; click button_purchase; click popup_positive";

    /**
     * Fetched anew on each call, so every read sees the current back end.
     */
    private static Store store() {
        return Backend.current().store;
    }

    /**
     * Balances sit in one "cash" object keyed by member id. A member with no entry makes get
     * return null, and getAsInt then throws.
     */
    private static int cash(String member) {
        return store().object("cash").get(member).getAsInt();
    }

    /**
     * Casts without checking, so an id of a view that is not a TextView throws ClassCastException.
     */
    private static String text(Driver d, String id) {
        return ((TextView) d.find(id)).getText().toString();
    }

    /** Drawer → shop → new items → an item → buy (cancelled once): the balance falls, the item is mine and shows in my items. */
    @Test
    public void buyWithCash() throws Exception {
        try (Driver d = Driver.start(SIGN_IN_SCREEN, null)) {
            d.run(signIn("mina") + "; " + drawer("presentStoreLLayout") + "; click 'New'; click item_text_title; click button_purchase");
            // The confirm names the item and its price of 300 before any cash moves.
            assertTrue(d.tree(), d.tree().contains("Buy Spring hat avatar for 300?"));
            d.run("click popup_negative");
            assertTrue(d.tree(), d.find("button_purchase").isEnabled());
            // Cancelling keeps the button enabled and the balance at 1000.
            assertEquals(1000, cash("1001"));
            d.run("click button_purchase; click popup_positive");
            assertTrue(d.toasts().toString(), d.toasts().contains("Purchase complete."));
            // 1000 minus the 300 price leaves 700, both in this label and in the store below.
            assertEquals("Balance: 700", text(d, "text_my_cash_amount"));
            assertEquals("Purchased", text(d, "button_purchase"));
            assertEquals(700, cash("1001"));
            assertEquals(1, store().all("owned", o -> "1001".equals(Store.str(o, "member")) && "7001".equals(Store.str(o, "item"))).size());
            // One purchase record for one paid confirm; the cancelled one added nothing.
            assertEquals(1, store().list("purchases").size());
            d.run("back; click 'My items'");
            ShopMainPagerAdapter pager = (ShopMainPagerAdapter) ((android.support.v4.view.ViewPager) d.find("shop_main_viewpager")).getAdapter();
            // The list is taken from the fragment at TAB_INDEX_MY through the pager adapter, so
            // the my-items tab's own list is read.
            ListView list = pager.getItem(ShopMainActivity.TAB_INDEX_MY).getView().findViewById(com.pelridor.minihompy.R.id.shop_tab_list);
            List<String> names = new ArrayList<>();
            for (int i = 0; i < list.getAdapter().getCount(); i++) names.add(((ShopAllFreeResultData) list.getAdapter().getItem(i)).getName());
            // The new item is listed first, ahead of the item the member already owned.
            assertEquals(Arrays.asList("Spring hat avatar", "Rose present"), names);
        }
    }

    /**
     * The README row of job 41 (charge): joon's balance is too small, the app offers to charge; joon has not agreed to the
     * paid terms, so the terms come first (OK does nothing until the box is ticked), then the charge screen, where Play
     * (the billing stand-in) knows no product and sells nothing: no purchase, no charge, the balance stays.
     */
    @Test
    public void tooSmallBalanceLeadsToTermsAndCharge() throws Exception {
        try (Driver d = Driver.start(SIGN_IN_SCREEN, null)) {
            d.run(signIn("joon") + "; " + drawer("presentStoreLLayout") + "; click 'New'; click item_text_title; click button_purchase");
            assertTrue(d.tree(), d.tree().contains("Not enough balance. Charge now?"));
            // The charge prompt leads to the paid terms. confirm_id before the box is ticked keeps
            // the terms screen, and member 1002 is not yet in payables.
            d.run("click popup_positive; click confirm_id");
            assertTrue(d.tree(), d.activity() instanceof PaidTermActivity);
            assertFalse(store().list("payables").toString().contains("1002"));
            d.run("click text_agree; click confirm_id");
            // Ticking the box and confirming records 1002 in payables and opens the charge screen.
            assertTrue(store().list("payables").toString().contains("1002"));
            assertTrue(d.tree(), d.activity() instanceof BillingChargeActivity);
            // The charge screen shows the unchanged balance of 200.
            assertEquals("200", text(d, "textAlbamAmount"));
            assertEquals(0, store().list("charges").size());
            assertEquals(200, cash("1002"));
            // With no product sold, nothing is charged: no charge record, the balance stays 200,
            // and 1002 owns no item.
            assertTrue(store().all("owned", o -> "1002".equals(Store.str(o, "member"))).isEmpty());
        }
    }

    /** What Play's purchase screen hands back for the purchase that the test paid (Play's part). */
    private static void playPaid(Activity charge, UnpaidBillingService play) {
        // The last intent-sender request Robolectric recorded carries the charge screen's request
        // code. Passing it back with RESULT_OK and Play's paid result routes to the app's purchase
        // handling.
        org.robolectric.shadows.ShadowActivity.IntentSenderRequest buy = Shadows.shadowOf(charge).getLastIntentSenderRequest();
        ((BillingChargeActivity) charge).onActivityResult(buy.requestCode, Activity.RESULT_OK, play.paidResult());
    }

    /**
     * Builds a product's JSON, dropping commas from the id only. "1,000" becomes productId
     * cash_1000, while the price reads "1,000 won" and the title "1,000 cash".
     */
    private static void sells(UnpaidBillingService play, String amount) {
        play.addSkuDetails("{\"productId\":\"cash_" + amount.replace(",", "") + "\",\"type\":\"inapp\",\"price\":\"" + amount + " won\","
                + "\"price_currency_code\":\"KRW\",\"title\":\"" + amount + " cash\",\"description\":\"" + amount + " cash\"}");
    }

    /**
     * Queues, for the next purchase, a pending intent and the order id Play will report. It must
     * run before the charge option is tapped.
     */
    private static void payNext(Driver d, String orderId) {
        Activity charge = d.activity();
        d.play().payNextPurchase(android.app.PendingIntent.getActivity(charge, 0, new android.content.Intent("com.android.vending.billing.PURCHASE"),
                android.app.PendingIntent.FLAG_IMMUTABLE), orderId);
    }

    /**
     * Drawer → cash history → charge: the charge options that Play knows; the test pays the purchase on Play's screen;
     * the app posts the charge, the balance grows, and the history lists the charge and the earlier buy.
     */
    @Test
    public void chargeCashThroughAPaidPurchaseAndSeeTheHistory() throws Exception {
        try (Driver d = Driver.start(SIGN_IN_SCREEN, null)) {
            sells(d.play(), "1,000");
            sells(d.play(), "5,000");
            // BUY leaves member 1001 with 700. Two backs return to the main screen before the
            // drawer opens the cash history.
            d.run(BUY + "; back; back; " + drawer("mypodoLayout"));
            assertTrue(d.tree(), d.activity() instanceof BillingCashHistoryActivity);
            assertEquals("700", text(d, "textAlbamAmount"));
            d.run("click charge_btn");
            // The charge options come from the products registered with sells, shown at their
            // prices.
            assertTrue(d.tree(), d.tree().contains("\"5,000 won\""));
            Activity charge = d.activity();
            // The order is queued, the option tapped, and then the paid result delivered; this
            // order mirrors Play's screen.
            payNext(d, "GPA.0001");
            d.run("click '5,000 cash'");
            playPaid(charge, d.play());
            d.run("screen");
            assertTrue(d.toasts().toString(), d.toasts().toString().contains("5,000 cash"));
            // 700 plus the 5000 charged gives 5700 in the store and "5,700" on screen.
            assertEquals(5700, cash("1001"));
            assertEquals("5,700", text(d, "textAlbamAmount"));
            // The order id passed to payNext is stored as the charge's tid, with cashAmt 5000.
            assertEquals(1, store().all("charges", c -> "GPA.0001".equals(Store.str(c, "tid")) && c.get("cashAmt").getAsInt() == 5000).size());
            d.run("back");
            // The history shows the new balance and the charge amount, and its purchases tab still
            // lists the earlier buy.
            assertTrue(d.tree(), d.tree().contains("5,700") && d.tree().contains("5,000"));
            d.run("click 'Purchases'");
            assertTrue(d.tree(), d.tree().contains("Spring hat avatar"));
        }
    }

    /**
     * A paid purchase whose order the billing server has charged already: the charge is refused, the app says so, the
     * balance stays and the purchase is not consumed (Play still owns it for the next try).
     */
    @Test
    public void aChargeTheServerRefusesLeavesBalanceAndPurchase() throws Exception {
        try (Driver d = Driver.start(SIGN_IN_SCREEN, null)) {
            sells(d.play(), "1,000");
            // A charge record for member 1001 is seeded with the same tid as the coming order, so
            // the server finds that order already charged.
            com.google.gson.JsonObject old = new com.google.gson.JsonObject();
            old.addProperty("svcInstNo", "1001");
            old.addProperty("tid", "GPA.0002");
            old.addProperty("cashAmt", 1000);
            old.addProperty("pgCode", "GPS0001");
            old.addProperty("statCd", 1);
            old.addProperty("regDate", String.valueOf(System.currentTimeMillis()));
            store().add("charges", old);
            d.run(signIn("mina") + "; " + drawer("mypodoLayout") + "; click charge_btn");
            Activity charge = d.activity();
            payNext(d, "GPA.0002");
            d.run("click '1,000 cash'");
            playPaid(charge, d.play());
            d.run("screen");
            assertTrue(d.tree(), d.tree().contains("The charge failed."));
            // The refused charge leaves the balance at 1000 and the charge records at the seeded
            // one.
            assertEquals(1000, cash("1001"));
            assertEquals(1, store().list("charges").size());
            // getPurchases with API version 3 lists what Play still holds. cash_1000 still listed
            // means the app did not consume the refused purchase.
            android.os.Bundle owned = d.play().getPurchases(3, charge.getPackageName(), "inapp", null);
            assertEquals(java.util.Collections.singletonList("cash_1000"), owned.getStringArrayList("INAPP_PURCHASE_ITEM_LIST"));
        }
    }

    /** The shop's link on an in-app page (cy://shop/...): an item's detail, and the shop on its "my" tab. */
    @Test
    public void shopLinksOfAPageOpenTheItemAndTheShop() throws Exception {
        try (Driver d = Driver.start(SIGN_IN_SCREEN, null)) {
            d.run(signIn("mina") + "; " + drawer("settingLLayout") + "; click helpDeskLayout");
            android.webkit.WebView web = (android.webkit.WebView) d.find("webact_webview");
            // the page's links, as the user taps them (the web view stand-in renders no page)
            android.webkit.WebViewClient client = Shadows.shadowOf(web).getWebViewClient();
            // true means the app's web client handles the cy: link itself and opens the item
            // detail.
            assertTrue(client.shouldOverrideUrlLoading(web, "cy://shop/detail/1/7002/7002"));
            d.run("screen");
            assertTrue(d.tree(), d.activity() instanceof ShopItemDetailActivity);
            assertEquals("Happy acticon set", text(d, "text_item_name"));
            d.run("back");
            assertTrue(client.shouldOverrideUrlLoading(web, "cy://shop/my"));
            d.run("screen");
            assertTrue(d.tree(), d.activity() instanceof ShopMainActivity);
            // The "my" link opens the shop with its pager on TAB_INDEX_MY, listing the member's
            // owned present.
            assertEquals(ShopMainActivity.TAB_INDEX_MY, ((android.support.v4.view.ViewPager) d.find("shop_main_viewpager")).getCurrentItem());
            assertTrue(d.tree(), d.tree().contains("Rose present"));
        }
    }
}
