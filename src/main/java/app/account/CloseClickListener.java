/*
 * Finishes the registration form's activity when the view this listener is attached to is clicked.
 */
package app.account;

import android.view.View;

public final class CloseClickListener implements View.OnClickListener {
    public final RegistrationForm owner;

    public CloseClickListener(RegistrationForm owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        owner.activity.finish();
    }
}
