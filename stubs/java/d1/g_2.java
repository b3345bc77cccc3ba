// Stand-in for the billing library's purchases listener under its short name.
package d1;

import billing.PurchasesUpdatedListener;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.c_2;

import java.util.List;

public interface g_2 extends PurchasesUpdatedListener {
    void a(c_2 result, List<Purchase> purchases);

    @Override
    default void onPurchasesUpdated(c_2 result, List<Purchase> purchases) {
        a(result, purchases);
    }
}
