/*
 * Button handler for the empty-mail-address alert; its empty body leaves only the dismissal.
 */
package app.account;

import android.content.DialogInterface;

public final class TakeoverMailErrorListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // 処理なし
    }
}
