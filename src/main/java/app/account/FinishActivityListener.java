package app.account;

import android.content.DialogInterface;

/**
 * Dialog button listener that closes the registration activity, whichever button it is attached
 * to.
 */
public final class FinishActivityListener
        implements DialogInterface.OnClickListener {
    public final RegistrationForm form;

    public FinishActivityListener(final RegistrationForm formIn) {
        this.form = formIn;
    }

    /**
     * Finishes the registration activity when the button is clicked.
     *
     * @param dialog dialog instance
     * @param which  button clicked
     */
    public void onClick(final DialogInterface dialog,
                        final int which) {
        form.activity.finish();
    }
}
