/*
 * Button listener with an empty handler, so a click only closes the dialog.
 */
package jp.solredex.app;

import android.content.DialogInterface;

public final class BillingUnavailableListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int whichButton) {
    }
}
