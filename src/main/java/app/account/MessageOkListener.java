/*
 * Positive-button handler used by ShowMessageDialog; clicking it does nothing beyond the dialog's
 * own dismissal, and the activity stays open.
 */
package app.account;

import android.content.DialogInterface;

public final class MessageOkListener implements DialogInterface.OnClickListener {
    public void onClick(final DialogInterface dialog,
                        final int which) {
    }
}
