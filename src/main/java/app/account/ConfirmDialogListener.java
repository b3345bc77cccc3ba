/*
 * Dialog button handler with an empty body, so a press just dismisses the dialog.
 */
package app.account;

import android.content.DialogInterface;

public final class ConfirmDialogListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // 処理なし
    }
}
