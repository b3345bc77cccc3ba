/*
 * Positive-button handler for the billing-error alert in ShowPurchaseResultDialog; clicking it
 * does nothing beyond dismissal.
 */
package app.account;

import android.content.DialogInterface;

public final class PurchaseErrorOkListener
        implements DialogInterface.OnClickListener {
    public void onClick(final DialogInterface dialog,
                        final int which) {
    }
}
