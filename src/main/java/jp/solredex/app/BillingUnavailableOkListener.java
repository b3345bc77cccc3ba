/*
 * Handles OK on the billing-unavailable dialog; the click does nothing, so the dialog simply
 * closes.
 */
package jp.solredex.app;

import android.content.DialogInterface;

public final class BillingUnavailableOkListener implements DialogInterface.OnClickListener {
	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		// Okを選ばせるだけ
	}
}
