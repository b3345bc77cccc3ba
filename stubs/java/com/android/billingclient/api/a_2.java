// Stand-in for the billing library's client under its short name (the store can't be had here).
// It answers unpaid: it connects with code 0, answers SKU queries for the ids asked (each at
// 120 JPY), ends a billing flow cancelled (code 1, no purchases) and owns no purchases, unless a
// test's own call has put purchases into `purchases`; those a flow returns, and they stay owned
// until consumed. Consuming answers code 0 with the token. Answers come on the main thread.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import billing.BillingSetupListener;
import billing.ConsumeParams;
import billing.PurchasesUpdatedListener;
import billing.SkuDetailsParams;
import billing.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class a_2 {
    /** Purchases the store holds for this user; only a test puts any here. */
    public static final List<Purchase> purchases = new ArrayList<>();

    private final Handler main = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener listener;
    private boolean ready;

    public a_2(Context context, PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /** Connects. */
    public void y(BillingSetupListener setupListener) {
        ready = true;
        main.post(() -> setupListener.onBillingSetupFinished(new c_2(0)));
    }

    /** Whether the client is connected. */
    public boolean u() {
        return ready;
    }

    /** Ends the connection. */
    public void t() {
        ready = false;
    }

    /** Queries SKU details. */
    public void x(d1.h_2 params, SkuDetailsResponseListener detailsListener) {
        querySkuDetails(params.a, params.b, detailsListener);
    }

    /** Queries SKU details. */
    public void x(SkuDetailsParams params, SkuDetailsResponseListener detailsListener) {
        querySkuDetails(params.skuType, params.skusList, detailsListener);
    }

    private void querySkuDetails(String type, List<String> ids, SkuDetailsResponseListener detailsListener) {
        List<SkuDetails> details = new ArrayList<>();
        try {
            for (String id : ids) {
                JSONObject json = new JSONObject()
                        .put("productId", id)
                        .put("type", type)
                        .put("description", id)
                        .put("price_amount_micros", 120_000_000L)
                        .put("price_currency_code", "JPY");
                details.add(new SkuDetails(json.toString()));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        main.post(() -> detailsListener.onSkuDetailsResponse(new c_2(0), details));
    }

    /** Launches a billing flow; its result goes to the purchases listener. */
    public c_2 v(Activity activity, b_2 flowParams) {
        synchronized (purchases) {
            if (purchases.isEmpty()) {
                main.post(() -> listener.onPurchasesUpdated(new c_2(1), null));
            } else {
                List<Purchase> bought = new ArrayList<>(purchases);
                main.post(() -> listener.onPurchasesUpdated(new c_2(0), bought));
            }
        }
        return new c_2(0);
    }

    /** Queries the purchases owned and not yet consumed. */
    public void w(d1.f_2 ownedListener) {
        List<Purchase> owned;
        synchronized (purchases) {
            owned = new ArrayList<>(purchases);
        }
        main.post(() -> ownedListener.a(new c_2(0), owned));
    }

    /** Consumes a purchase. */
    public void s(d1.d_2 params, d1.e_2 consumeListener) {
        consume(params.a, consumeListener);
    }

    /** Consumes a purchase. */
    public void s(ConsumeParams params, d1.e_2 consumeListener) {
        consume(params.purchaseToken, consumeListener);
    }

    private void consume(String token, d1.e_2 consumeListener) {
        synchronized (purchases) {
            purchases.removeIf(p -> p.c().equals(token));
        }
        main.post(() -> consumeListener.a(new c_2(0), token));
    }
}
