/*
 * The CranePanel counterpart of MainSkuDetailsHandler. When result.a is 0 and at least one SKU
 * came back, it passes params holding only the first SKU to billingClient.v with panel.activity.
 * Otherwise it posts a billing-unavailable dialog through panel.handler, and it writes no log
 * line.
 */
package app.account;

import androidx.appcompat.app.AlertDialog;

import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;
import java.util.List;

import jp.solredex.app.CranePanel;
import jp.solredex.app.R;

public final class SkuDetailsHandler implements d1.i_2 {
  public final CranePanel panel;

  public SkuDetailsHandler(CranePanel in) {
    panel = in;
  }

  @Override
  public void a(com.android.billingclient.api.c_2 result, List<SkuDetails> skuDetailsList) {
    // skuDetailsList must be non-null here, and an empty list takes the dialog branch.
    if (result.a == 0 && skuDetailsList.size() > 0) {
      com.android.billingclient.api.b_2.a_2 flowParamsBuilder =
          new com.android.billingclient.api.b_2.a_2();

      ArrayList<SkuDetails> skuDetailsParamsList = new ArrayList<>();

      // Only the first SKU is used, and later entries are ignored.
      SkuDetails skuDetailsParams = skuDetailsList.get(0);
      skuDetailsParamsList.add(skuDetailsParams);
      flowParamsBuilder.a = skuDetailsParamsList;
      com.android.billingclient.api.b_2 flowParams = flowParamsBuilder.a();
      panel.billingClient.v(panel.activity, flowParams);
    } else {
      panel.handler.post(new Runnable() {
        @Override
        public void run() {
          AlertDialog.Builder bld =
              new AlertDialog.Builder(panel.activity);
          // The message text comes from panel, while the dialog is built on panel.activity.
          String msg = panel.getString(R.string.am_billngserviceunavailable) + ":1";
          bld.setMessage(msg);
          bld.setPositiveButton("OK", new BillingErrorOkListener());
          bld.show();
        }
      });
    }
  }
}
