/*
 * Logs the billing setup result code and logs an extra success line only when that code is 0; the
 * no-argument callback a() does nothing.
 */
package jp.solredex.app;

import android.util.Log;

import androidx.annotation.NonNull;

public final class BillingClientSetupListener implements d1.c_2 {
    @Override
    public void b(@NonNull com.android.billingclient.api.c_2 billingResult) {
        Log.d("billing", "M onBillingSetupFinished:code:"+Integer.toString(billingResult.a));
        if(billingResult.a == 0){
            Log.d("billing", "M onBillingSetupFinished:OK");
        }
    }

    @Override
    public void a(){}
}
