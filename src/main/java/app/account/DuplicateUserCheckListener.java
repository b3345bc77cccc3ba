package app.account;

import android.content.DialogInterface;

/**
 * Closes the duplicate-user dialog only; the form keeps its input.
 */
public final class DuplicateUserCheckListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // 処理なし
    }
}
