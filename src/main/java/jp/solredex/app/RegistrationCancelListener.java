/*
 * Button listener with an empty handler, so a click only closes the dialog.
 */
package jp.solredex.app;

import android.content.DialogInterface;

public final class RegistrationCancelListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int whichButton) {

    }
}
