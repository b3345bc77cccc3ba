/*
 * Tests coin purchases from CranePanel. The page's "jsiX" bridge calls chargeCoin with purchases
 * queued in a_2.purchases, or the purchase listener is called directly with a result. The tests
 * then check what was posted to /api/googlepurchase, the server's credit count, the consumelog
 * table, AppsFlyer events, toasts and dialogs. Helpers from CranePanelTest and MainCoinsTest start
 * the panel and read or seed the table.
 */
package jp.solredex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import app.account.ConsumeLogHelper;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.a_2;
import com.android.billingclient.api.c_2;
import com.appsflyer.AppsFlyerLib;

import gameserver.GameServer;

import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class CraneCoinsTest extends AppTest {
    /**
     * The object registered on the panel's web view as "jsiX", which the page's script calls.
     */
    private static CranePanel.JsBridge bridge(CranePanel panel) {
        return (CranePanel.JsBridge) shadowOf(panel.webView).getJavascriptInterface("jsiX");
    }

    /**
     * Builds coin120 purchase JSON with the given purchaseState. A null orderId leaves that key
     * out, which the failure test uses to get am_billingerror, and the token then reads "t-null".
     */
    private static Purchase purchase(String orderId, int state) throws JSONException {
        JSONObject json = new JSONObject().put("packageName", "jp.solredex.app")
                .put("productId", "coin120").put("purchaseState", state).put("purchaseToken", "t-" + orderId);
        return new Purchase((orderId == null ? json : json.put("orderId", orderId)).toString(), "sig");
    }

    /**
     * A null purchase queues nothing, which the tests expect to end in the cancelled toast. The
     * idle runs the work that chargeCoin posted.
     */
    private static void buy(CranePanel panel, Purchase purchase) {
        if (purchase != null) {
            a_2.purchases.add(purchase);
        }
        bridge(panel).chargeCoin("coin120");
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Dismisses the dialog after reading it, so the next dialog can be read.
     */
    private static String dialogShown() {
        String message = dialogMessage();
        click(AlertDialog.BUTTON_POSITIVE);
        return message;
    }

    @Test
    public void paidCoinIsConsumedCreditedAndTracked() throws JSONException {
        CranePanel panel = CranePanelTest.start();
        String uuid = CranePanelTest.uuid(panel);
        List<String> loaded = loadedUrls(panel.webView);
        // Counted before buying, so the later check proves that a new refresh was loaded.
        int refreshes = Collections.frequency(loaded, "javascript:refreshPoints();");
        List<String> events = AppsFlyerLib.getInstance().eventNames;
        Purchase bought = purchase("GPA.crane-paid-1", 0);

        buy(panel, bought);
        // The purchase is processed twice and either reply may land first: wait for both.
        waitFor("the purchase events", () -> events.contains("af_purchase_a")
                && MainCoinsTest.rows(panel, null) == 0 && repliesLanded());

        JSONObject posted = server.lastRequest("/api/googlepurchase");
        assertEquals(uuid, posted.getString("serial"));
        assertEquals(bought.a, posted.getString("itempurchase"));
        // "0" matches the purchaseState the purchase was built with.
        assertEquals("0", posted.getString("googleappstatus"));
        assertEquals(1, server.credits(uuid));
        assertTrue(Collections.frequency(loaded, "javascript:refreshPoints();") > refreshes);
        // The purchase event is logged with 120.0, and the queue is emptied once the coin is
        // consumed.
        assertTrue(MainCoinsTest.logged("af_purchase", 120.0f));
        assertEquals("nothing left owned", 0, a_2.purchases.size());
    }

    @Test
    public void serverFailuresShowTheirDialogs() throws JSONException {
        CranePanel panel = CranePanelTest.start();
        // A purchase without orderId shows am_billingerror. Under DROP a valid purchase gets the
        // no-response dialog and logs no AppsFlyer event.
        buy(panel, purchase(null, 0));
        assertEquals(panel.getString(R.string.am_billingerror), dialogShown());

        server.setOutage(GameServer.Outage.DROP);
        buy(panel, purchase("GPA.crane-drop-1", 0));
        waitForDialog(panel.getString(R.string.am_servernoresponse));
        assertEquals(List.of(), AppsFlyerLib.getInstance().eventNames);
    }

    @Test
    public void billingOutcomesWithoutPaymentTellTheUser() throws JSONException {
        CranePanel panel = CranePanelTest.start();
        buy(panel, null);
        assertEquals(panel.getString(R.string.am_billingcancelled), ShadowToast.getTextOfLatestToast());

        // State 4 is not paid, so it only shows the reserved toast and is never credited.
        buy(panel, purchase("GPA.crane-pending-1", 4));
        assertEquals(panel.getString(R.string.am_billingreserved), ShadowToast.getTextOfLatestToast());

        // A result built with 3 shows the service-unavailable dialog. One built with 6 shows
        // am_billingerror followed by "6".
        panel.purchaseListener.onPurchasesUpdated(new c_2(3), null);
        assertEquals(panel.getString(R.string.am_billngserviceunavailable), dialogShown());
        panel.purchaseListener.onPurchasesUpdated(new c_2(6), null);
        assertEquals(panel.getString(R.string.am_billingerror) + "6", dialogShown());

        panel.billingClient.t();
        // After that call on the billing client, a charge shows the service-unavailable dialog.
        buy(panel, null);
        assertEquals(panel.getString(R.string.am_billngserviceunavailable), dialogShown());
        // Waiting for every reply first makes the zero credit count final.
        waitFor("the replies", AppTest::repliesLanded);
        assertEquals("the pending purchase isn't credited", 0, server.credits(CranePanelTest.uuid(panel)));
    }

    @Test
    public void consumeLogPurgesOldRowsUpdatesRepeatedOrdersAndClearsRescode8() throws Exception {
        CranePanel panel = CranePanelTest.start();
        String uuid = CranePanelTest.uuid(panel);
        Purchase bought = MainCoinsTest.purchase("GPA.crane-again-" + uuid, 0);
        long now = System.currentTimeMillis();
        try (SQLiteDatabase db = new ConsumeLogHelper(panel).getWritableDatabase()) {
            // Seeds three rows: this order at two days old, another order at four days old, and
            // one with 8 as its fourth value at the current time.
            db.insert("consumelog", null, MainCoinsTest.row(bought.a(), 1, 2, 0, now - 2 * MainCoinsTest.DAY));
            db.insert("consumelog", null,
                    MainCoinsTest.row("GPA.crane-old-" + uuid, 1, 2, 0, now - 4 * MainCoinsTest.DAY));
            db.insert("consumelog", null, MainCoinsTest.row("GPA.crane-gone-" + uuid, 1, 2, 8, now));
        }
        a_2.purchases.add(bought);
        // Calls the listener directly with a result built with 0, bypassing chargeCoin.
        panel.purchaseListener.onPurchasesUpdated(new c_2(0), List.of(bought));

        assertEquals(panel.getString(R.string.am_pointadded), ShadowToast.getTextOfLatestToast());
        // Two rows are left at this point: the four-day-old row is gone and the repeated order was
        // updated in place, not added again.
        assertEquals(2, MainCoinsTest.rows(panel, null));
        assertEquals(1, MainCoinsTest.rows(panel, "orderid = ? and rstate = 0 and pstate = 1", bought.a()));
        // Once the server credits the order, every row has been removed, the one marked 8
        // included.
        waitFor("the order credited", () -> server.credits(uuid) == 1
                && MainCoinsTest.rows(panel, null) == 0 && repliesLanded());
    }
}
