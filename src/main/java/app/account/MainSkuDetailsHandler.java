/*
 * Receives the SKU details query result for MainActivity, logging the result code and list size
 * first. When result.a is 0 and the list is non-empty, it passes a params object holding only the
 * first SKU to billingClient.v. Otherwise it posts a billing-unavailable dialog through
 * activity.handler.
 */
package app.account;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;
import java.util.List;

import jp.solredex.app.MainActivity;
import jp.solredex.app.R;

public final class MainSkuDetailsHandler implements d1.i_2 {
  public final MainActivity activity;

  public MainSkuDetailsHandler(MainActivity in) {
    activity = in;
  }

  @Override
  public void a(
      @NonNull com.android.billingclient.api.c_2 result, List<SkuDetails> skuDetailsList) {
    // size() is called before any check, so skuDetailsList must be non-null here. An empty list
    // takes the dialog branch.
    Log.i("cmlogs", "querySku receipt response. code:" + result.a + ", size:" + skuDetailsList.size());
    if (result.a == 0 && skuDetailsList.size() > 0) {
      com.android.billingclient.api.b_2.a_2 flowParamsBuilder =
          new com.android.billingclient.api.b_2.a_2();

      ArrayList<SkuDetails> skuDetailsParamsList = new ArrayList<>();

      // Only the first SKU is used, and any further entries are ignored.
      SkuDetails skuDetailsParams = skuDetailsList.get(0);
      skuDetailsParamsList.add(skuDetailsParams);
      flowParamsBuilder.a = skuDetailsParamsList;
      com.android.billingclient.api.b_2 flowParams = flowParamsBuilder.a();
      activity.billingClient.v(activity.selfRef, flowParams);
    } else {
      // The dialog is built inside a posted Runnable, so it is shown through activity.handler
      // rather than directly in this callback.
      activity.handler.post(new Runnable() {
        @Override
        public void run() {
          AlertDialog.Builder bld =
              new AlertDialog.Builder(activity.selfRef);
          // SkuDetailsHandler appends the same ":1" suffix to this message.
          String msg = activity.getString(R.string.am_billngserviceunavailable) + ":1";
          bld.setMessage(msg);
          bld.setPositiveButton("OK", new ServiceUnavailableOkListener());
          bld.show();
        }
      });
    }
  }
}
