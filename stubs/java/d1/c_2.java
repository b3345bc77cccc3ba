// Stand-in for the billing library's setup listener under its short name: b when set up, a when
// disconnected.
package d1;

import billing.BillingSetupListener;

public interface c_2 extends BillingSetupListener {
    void b(com.android.billingclient.api.c_2 result);

    void a();

    @Override
    default void onBillingSetupFinished(com.android.billingclient.api.c_2 result) {
        b(result);
    }

    @Override
    default void onBillingServiceDisconnected() {
        a();
    }
}
