// Stand-in for the billing library's setup listener.
package billing;

import com.android.billingclient.api.c_2;

public interface BillingSetupListener {
    void onBillingSetupFinished(c_2 result);

    void onBillingServiceDisconnected();
}
