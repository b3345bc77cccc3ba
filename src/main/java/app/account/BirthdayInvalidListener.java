/*
 * Positive-button handler for the invalid-birthday alert in RegistrationForm.isValid; clicking it
 * does nothing beyond the dialog's own dismissal.
 */
package app.account;

import android.content.DialogInterface;

public final class BirthdayInvalidListener
        implements DialogInterface.OnClickListener {
    public void onClick(final DialogInterface dialog, final int which) {
    }
}
