/*
 * Receives a purchases query result from the billing client. Only when the result's a field is
 * zero and at least one purchase came back does it record those purchases through CranePanel and
 * refresh the panel's pending purchases; otherwise nothing happens.
 */
package app.account;

import android.util.Log;

import androidx.annotation.NonNull;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.c_2;

import java.util.List;

import d1.f_2;

import jp.solredex.app.CranePanel;

public final class RestPurchasesListener2 implements f_2{

    public final CranePanel panel;

    public RestPurchasesListener2(CranePanel panel){
        this.panel = panel;
    }

    @Override
    public final void a(@NonNull c_2 billingResult, @NonNull List<Purchase> restoItems){
        if(billingResult.a == 0){
            Log.i("cmlogs","consumeRestItem qpRes count:" + restoItems.size());
            if(restoItems.size() > 0){
                CranePanel.recordPurchases(panel, restoItems);
                panel.refreshPendingPurchases();
            }
        }
    }
}
