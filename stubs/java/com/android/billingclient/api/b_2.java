// Stand-in for the billing library's flow params under their short name.
package com.android.billingclient.api;

import java.util.ArrayList;

public final class b_2 {
    final ArrayList<SkuDetails> skuDetails;

    b_2(ArrayList<SkuDetails> skuDetails) {
        this.skuDetails = skuDetails;
    }

    public static final class a_2 {
        public ArrayList<SkuDetails> a;

        public b_2 a() {
            return new b_2(a);
        }
    }
}
