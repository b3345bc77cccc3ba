/*
 * Positive-button handler for the unanswered under-18 alert in RegistrationForm.isValid; clicking
 * it does nothing beyond dismissal.
 */
package app.account;

import android.content.DialogInterface;

public final class U18MissingListener
        implements DialogInterface.OnClickListener {
    public void onClick(final DialogInterface dialog, final int which) {
    }
}
