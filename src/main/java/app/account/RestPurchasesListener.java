/*
 * Callback that receives a result object and a list of Purchase items. When the result's a field
 * is 0 and the list is not empty, it logs the count, passes the purchases to
 * MainActivity.processPurchases, then calls consumeRestItems on the activity.
 */
package app.account;

import android.util.Log;

import androidx.annotation.NonNull;

import com.android.billingclient.api.Purchase;

import java.util.List;

import jp.solredex.app.MainActivity;

public final class RestPurchasesListener implements d1.f_2 {
    public final MainActivity activity;

    public RestPurchasesListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a(@NonNull com.android.billingclient.api.c_2 billingResult, @NonNull List<Purchase> list) {
        if (billingResult.a == 0) {
            Log.i("cmlogs", "consumeRestItem qpRes count:" + list.size());
            if (list.size() > 0) {
                MainActivity.processPurchases(activity, list);
                activity.consumeRestItems();
            }
        }
    }
}
