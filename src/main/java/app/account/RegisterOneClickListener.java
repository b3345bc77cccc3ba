/*
 * Click handler that switches the activity to the p_reg1 page through a new PageSwitcher.
 */
package app.account;

import android.view.View;

import jp.solredex.app.R;

public final class RegisterOneClickListener implements View.OnClickListener {
    public final RegistrationForm owner;

    public RegisterOneClickListener(RegistrationForm owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        new PageSwitcher(owner.activity).showPage(R.id.p_reg1);
    }
}
