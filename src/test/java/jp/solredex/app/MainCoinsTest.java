/*
 * Tests MainActivity's coin purchases and its JavaScript bridge against the test game server. A
 * bought coin is sent to /api/googlepurchase, consumed, credited and logged; failures and a
 * pending purchase show the matching message; and the consumelog table is purged and updated.
 * launch takes an activity from launchRegistered and fires onPageFinished for the start URL, so
 * the page is treated as loaded before a test calls the bridge. json and purchase build purchases,
 * row seeds consumelog directly in the same shape, and rows counts the table through
 * ConsumeLogHelper.
 */
package jp.solredex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;

import app.account.ConsumeLogHelper;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.a_2;
import com.android.billingclient.api.c_2;
import com.appsflyer.AppsFlyerLib;

import gameserver.GameServer;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class MainCoinsTest extends AppTest {
    /**
     * One day in milliseconds, used to age the seeded rows.
     */
    static final long DAY = 86_400_000L;

    private ActivityController<MainActivity> launch() {
        ActivityController<MainActivity> controller = launchRegistered();
        MainActivity activity = controller.get();
        shadowOf(activity.mainWebView).getWebViewClient()
                .onPageFinished(activity.mainWebView, activity.getString(R.string.url_start));
        return controller;
    }

    private static MainActivity.WebAppBridge bridge(MainActivity activity) {
        return (MainActivity.WebAppBridge) shadowOf(activity.mainWebView).getJavascriptInterface("jsiX");
    }

    /**
     * Builds purchase JSON for coin120 whose token is tok- plus the order, so each token stays
     * paired with its order.
     */
    private static String json(String order, int state, String pkg) {
        return "{\"orderId\":\"" + order + "\",\"packageName\":\"" + pkg
                + "\",\"productId\":\"coin120\",\"purchaseState\":" + state
                + ",\"purchaseToken\":\"tok-" + order + "\"}";
    }

    /**
     * Builds a purchase for this app's package with a fixed signature. The state goes into
     * purchaseState; the tests pass 0 for a bought coin and 4 for a pending one.
     */
    static Purchase purchase(String order, int state) throws Exception {
        return new Purchase(json(order, state, "jp.solredex.app"), "sig");
    }

    /**
     * The stored purchase JSON always has state 0. rstate, pstate, rescode and xtmills come from
     * the caller.
     */
    static ContentValues row(String order, int rstate, int pstate, int rescode, long time) {
        ContentValues row = new ContentValues();
        row.put("orderid", order);
        row.put("productid", "coin120");
        row.put("itempurchase", json(order, 0, "jp.solredex.app"));
        row.put("ptoken", "tok-" + order);
        row.put("signature", "sig");
        row.put("rescode", rescode);
        row.put("rstate", rstate);
        row.put("pstate", pstate);
        row.put("xtmills", time);
        return row;
    }

    /**
     * Counts consumelog rows that match where and args; a null where counts every row.
     */
    static long rows(Context context, String where, String... args) {
        try (SQLiteDatabase db = new ConsumeLogHelper(context).getReadableDatabase()) {
            return DatabaseUtils.queryNumEntries(db, "consumelog", where, args);
        }
    }

    /**
     * Gives null when no dialog is shown, otherwise the dialog's message as text.
     */
    private static String message() {
        return dialog() == null ? null : String.valueOf(shadowOf(dialog()).getMessage());
    }

    /**
     * Returns true if any logged event has this name, this af_revenue and JPY. Revenue is compared
     * with equals, so its boxed type must match: 120.0f does not equal an Integer 120.
     */
    static boolean logged(String event, Object revenue) {
        AppsFlyerLib flyer = AppsFlyerLib.getInstance();
        for (int i = 0; i < flyer.eventNames.size(); i++) {
            Map<String, Object> values = flyer.eventValues.get(i);
            if (flyer.eventNames.get(i).equals(event) && revenue.equals(values.get("af_revenue"))
                    && "JPY".equals(values.get("af_currency"))) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void bridgeKeepsSettingsAndTracksEvents() {
        MainActivity activity = launch().get();
        MainActivity.WebAppBridge bridge = bridge(activity);
        // Each setting starts at 1, and each setter changes only its own value.
        assertEquals(1, bridge.getSound());
        assertEquals(1, bridge.getLight());
        assertEquals(1, bridge.getVibe());
        bridge.setSound(0);
        bridge.setVibe(0);
        assertEquals(0, bridge.getSound());
        assertEquals(1, bridge.getLight());
        assertEquals(0, bridge.getVibe());
        bridge.setLight(0);
        bridge.setSound(1);
        assertEquals(1, bridge.getSound());
        assertEquals(0, bridge.getLight());
        // Vibe is stored in the default shared preferences under the key vibe.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("vibe", true));

        bridge.trackEvent("af_tutorial_completion", 300);
        assertTrue(logged("af_tutorial_completion", 300));
    }

    @Test
    public void boughtCoinsAreConsumedCreditedAndLogged() throws Exception {
        MainActivity activity = launch().get();
        String uuid = activity.uuidProvider.getUuid();
        String order = "GPA.buy-" + uuid;
        a_2.purchases.add(purchase(order, 0));
        // Counts refreshPoints calls before buying, so the later check proves at least one new
        // refresh happened.
        int refreshes = Collections.frequency(loadedUrls(activity.mainWebView), "javascript:refreshPoints();");
        bridge(activity).chargeCoin("coin120");
        // Waits until the server has credited this uuid once, the consume log is empty again and
        // all replies have landed.
        waitFor("the purchase credited", () -> server.credits(uuid) == 1
                && rows(activity, null) == 0 && repliesLanded());

        JSONObject sent = server.lastRequest("/api/googlepurchase");
        assertEquals(uuid, sent.getString("serial"));
        // For coin120 the item detail is 120000000 micros, which is 120, in JPY.
        assertEquals("{\"price_amount_micros\":120000000,\"price_currency_code\":\"JPY\"}",
                sent.getString("itemdetail"));
        assertEquals(order, new JSONObject(sent.getString("itempurchase")).getString("orderId"));
        // No purchase is left in the queue once it has been consumed.
        assertTrue(a_2.purchases.isEmpty());
        assertTrue(Collections.frequency(loadedUrls(activity.mainWebView), "javascript:refreshPoints();")
                > refreshes);
        // Revenue is logged as the float 120.0 under two event names.
        assertTrue(logged("af_purchase", 120.0f));
        assertTrue(logged("af_purchase_a", 120.0f));
    }

    @Test
    public void failedPurchasesTellTheUser() {
        ActivityController<MainActivity> controller = launch();
        MainActivity activity = controller.get();
        String unavailable = activity.getString(R.string.am_billngserviceunavailable);
        // With nothing queued to buy, charging ends in the cancelled toast.
        bridge(activity).chargeCoin("coin120");
        waitFor("the cancelled toast", () -> activity.getString(R.string.am_billingcancelled)
                .equals(String.valueOf(ShadowToast.getTextOfLatestToast())));

        // The listener is then called directly: c_2 built from 3 shows the unavailable message,
        // and c_2 built from 6 shows the billing error followed by 6.
        activity.purchaseListener.a(new c_2(3), null);
        assertEquals(unavailable, dialogMessage());
        click(AlertDialog.BUTTON_POSITIVE);
        activity.purchaseListener.a(new c_2(6), null);
        assertEquals(activity.getString(R.string.am_billingerror) + "6", dialogMessage());
        click(AlertDialog.BUTTON_POSITIVE);

        // Once the activity is paused and stopped, charging shows the unavailable message at once.
        controller.pause().stop();
        bridge(activity).chargeCoin("coin120");
        assertEquals(unavailable, dialogMessage());
    }

    @Test
    public void purchaseTheServerRefusesShowsTheBillingError() throws Exception {
        MainActivity activity = launch().get();
        a_2.purchases.add(purchase("GPA.ng-" + activity.uuidProvider.getUuid(), 0));
        // A maintenance outage makes the server refuse the purchase, which must end in the billing
        // error dialog.
        server.setOutage(GameServer.Outage.MAINTENANCE);
        bridge(activity).chargeCoin("coin120");
        String error = activity.getString(R.string.am_billingerror);
        waitFor("the billing error", () -> error.equals(message()) && repliesLanded());
    }

    @Test
    public void pendingPurchaseIsNotConsumed() throws Exception {
        MainActivity activity = launch().get();
        // A purchaseState of 4 gets the reserved message, and the purchase stays queued rather
        // than being consumed.
        a_2.purchases.add(purchase("GPA.wait-" + activity.uuidProvider.getUuid(), 4));
        bridge(activity).chargeCoin("coin120");
        assertEquals(activity.getString(R.string.am_billingreserved), dialogMessage());
        assertEquals(1, a_2.purchases.size());
    }

    @Test
    public void consumeLogPurgesOldRowsUpdatesRepeatedOrdersAndClearsRescode8() throws Exception {
        MainActivity activity = launch().get();
        String uuid = activity.uuidProvider.getUuid();
        Purchase bought = purchase("GPA.again-" + uuid, 0);
        long now = System.currentTimeMillis();
        // Seeds three rows: the order about to be bought again, two days old; another order, four
        // days old; and a current row with rescode 8.
        try (SQLiteDatabase db = new ConsumeLogHelper(activity).getWritableDatabase()) {
            db.insert("consumelog", null, row(bought.a(), 1, 2, 0, now - 2 * DAY));
            db.insert("consumelog", null, row("GPA.old-" + uuid, 1, 2, 0, now - 4 * DAY));
            db.insert("consumelog", null, row("GPA.gone-" + uuid, 1, 2, 8, now));
        }
        Purchase foreign = new Purchase(json("GPA.foreign-" + uuid, 0, "com.example.other"), "sig");
        a_2.purchases.add(bought);
        activity.purchaseListener.a(new c_2(0), List.of(bought, foreign));

        // Straight after the listener, three seeded rows have become two, and the repeated order's
        // row reads rstate 0 and pstate 1.
        assertEquals(activity.getString(R.string.am_pointadded), message());
        assertEquals(2, rows(activity, null));
        assertEquals(1, rows(activity, "orderid = ? and rstate = 0 and pstate = 1", bought.a()));
        // Once the server has credited the order, the log empties completely.
        waitFor("the order credited", () -> server.credits(uuid) == 1
                && rows(activity, null) == 0 && repliesLanded());
    }
}
