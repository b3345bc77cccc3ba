/*
 * Positive-button handler used by ShowBillingNoResponseDialog; clicking it does nothing beyond the
 * dialog's own dismissal.
 */
package app.account;

import android.content.DialogInterface;

public final class OkDialogListener implements DialogInterface.OnClickListener {
    public void onClick(final DialogInterface dialog,
                        final int which) {
    }
}
