// Stand-in for the billing library's purchase: a its JSON, b its signature, c the parsed JSON.
package com.android.billingclient.api;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class Purchase {
    public final String a;
    public final String b;
    public final JSONObject c;

    public Purchase(String json, String signature) throws JSONException {
        a = json;
        b = signature;
        c = new JSONObject(json);
    }

    /** The order id. */
    public String a() {
        return c.optString("orderId");
    }

    /** The state: 1 purchased, 2 pending (purchaseState 4 in the JSON). */
    public int b() {
        return c.optInt("purchaseState", 0) == 4 ? 2 : 1;
    }

    /** The purchase token. */
    public String c() {
        return c.optString("purchaseToken");
    }

    /** The product ids. */
    public ArrayList<String> d() {
        ArrayList<String> ids = new ArrayList<>();
        JSONArray many = c.optJSONArray("productIds");
        if (many != null) {
            for (int i = 0; i < many.length(); i++) {
                ids.add(many.optString(i));
            }
        } else if (c.has("productId")) {
            ids.add(c.optString("productId"));
        }
        return ids;
    }
}
