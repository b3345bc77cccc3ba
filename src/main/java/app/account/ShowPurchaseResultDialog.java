/*
 * Runnable that reports a purchase outcome after dismissing the app activity's progress dialog.
 * When the status is SUCCESS, matched ignoring case, it logs two AppsFlyer events with the same
 * revenue and currency: the standard purchase event and a custom af_purchase_a event. Any other
 * status logs nothing and shows a billing-error alert instead.
 */
package app.account;

import androidx.appcompat.app.AlertDialog;

import com.appsflyer.AFInAppEventParameterName;
import com.appsflyer.AFInAppEventType;
import com.appsflyer.AppsFlyerLib;

import java.util.HashMap;
import java.util.Map;

import jp.solredex.app.R;

public final class ShowPurchaseResultDialog implements Runnable {
    public final ConsumeResultHandler holder;
    public final String status;
    /**
     * revenue is boxed and goes into both event maps as given, including when it is null.
     */
    public final Float revenue;
    public final String currency;

    public ShowPurchaseResultDialog(
            final ConsumeResultHandler holderIn,
            final String statusIn,
            final Float revenueIn,
            final String currencyIn) {
        this.holder = holderIn;
        this.status = statusIn;
        this.revenue = revenueIn;
        this.currency = currencyIn;
    }

    public void run() {
        holder.appActivity.progressDialog.dismiss();
        // status must be non-null, because a null status throws here before either branch runs.
        if (this.status.equalsIgnoreCase("SUCCESS")) {
            Map<String, Object> eventValues = new HashMap<String, Object>();
            eventValues.put(AFInAppEventParameterName.REVENUE, revenue);
            eventValues.put(AFInAppEventParameterName.CURRENCY, currency);
            // The events use the UI activity's application context, while the progress dialog and
            // the error alert belong to the app activity.
            AppsFlyerLib.getInstance().logEvent(holder.uiActivity.getApplicationContext(), AFInAppEventType.PURCHASE, eventValues);
            // A separate map is built for the second event, so the two logEvent calls never share
            // a map instance.
            Map<String, Object> eventValuesA = new HashMap<String, Object>();
            eventValuesA.put(AFInAppEventParameterName.REVENUE, revenue);
            eventValuesA.put(AFInAppEventParameterName.CURRENCY, currency);
            AppsFlyerLib.getInstance().logEvent(holder.uiActivity.getApplicationContext(), "af_purchase_a", eventValuesA);
        } else {
            AlertDialog.Builder builder =
                    new AlertDialog.Builder(holder.appActivity);
            String tempStrContent = holder.appActivity.getString(R.string.am_billingerror);
            builder.setMessage(tempStrContent);
            tempStrContent = "OK";
            builder.setPositiveButton(tempStrContent, new PurchaseErrorOkListener());
            builder.show();
        }
    }
}
