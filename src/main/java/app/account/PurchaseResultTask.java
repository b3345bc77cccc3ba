/*
 * Runnable that reports a purchase outcome on the UI thread of its handler. It dismisses
 * owner.context's progress dialog. On a SUCCESS status it logs two AppsFlyer events carrying the
 * price and currency; otherwise it shows am_billingerror. In both cases it then clears the panel's
 * pending field.
 */
package app.account;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.appsflyer.AFInAppEventParameterName;
import com.appsflyer.AFInAppEventType;
import com.appsflyer.AppsFlyerLib;

import java.util.HashMap;
import java.util.Map;

import jp.solredex.app.R;

public final class PurchaseResultTask implements Runnable {
	public final ConsumeResponseHandler owner;
	public final String currency;
	public final Float price;
	public final String status;

	/**
	 * The parameter order is status, price, currency, which differs from the field order.
	 */
	public PurchaseResultTask(ConsumeResponseHandler owner, String status, Float price, String currency) {
		this.owner = owner;
		this.status = status;
		this.price = price;
		this.currency = currency;
	}

	@Override
	public final void run() {
		// The purchase progress is dismissed on every outcome.
		owner.context.progressDialog.dismiss();
		// The comparison ignores case, and status must not be null.
		if (status.equalsIgnoreCase("SUCCESS")) {
			// appsflyer event
			Map<String, Object> eventValue = new HashMap<String, Object>();
			// price goes into the map as a boxed Float; both events carry the same REVENUE and
			// CURRENCY values.
			eventValue.put(AFInAppEventParameterName.REVENUE, price);
			eventValue.put(AFInAppEventParameterName.CURRENCY, currency);
			AppsFlyerLib.getInstance().logEvent(owner.panel.getApplicationContext(), AFInAppEventType.PURCHASE, eventValue);
			// A second map with the same values is logged under the custom event name
			// af_purchase_a.
			Map<String, Object> eventValue2 = new HashMap<String, Object>();
			eventValue2.put(AFInAppEventParameterName.REVENUE, price);
			eventValue2.put(AFInAppEventParameterName.CURRENCY, currency);
			AppsFlyerLib.getInstance().logEvent(owner.panel.getApplicationContext(), "af_purchase_a", eventValue2);
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(owner.context);
			String message = owner.context.getString(R.string.am_billingerror);
			builder.setMessage(message);
			// The OK button only closes the dialog.
			builder.setPositiveButton("OK",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
			builder.show();
		}
		// Reached after either branch, so pending ends up null whatever the status.
		owner.panel.pending = null;
	}
}
