/*
 * Dialog button handler that closes the registration form's hosting activity on click. It reads
 * the activity from the form when the click happens, not when the handler is built.
 */
package app.account;

import android.content.DialogInterface;

public final class FinishActivityOnClickListener implements DialogInterface.OnClickListener {

    public final RegistrationForm form;

    public FinishActivityOnClickListener(RegistrationForm form) {
        this.form = form;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        form.activity.finish();
    }
}
