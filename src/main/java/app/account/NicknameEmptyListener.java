/*
 * Positive-button handler for the empty-nickname alert in RegistrationForm.isValid; clicking it
 * does nothing beyond the dialog's own dismissal.
 */
package app.account;

import android.content.DialogInterface;

public final class NicknameEmptyListener
        implements DialogInterface.OnClickListener {
    public void onClick(final DialogInterface dialog, final int which) {
    }
}
