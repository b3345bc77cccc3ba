/*
 * View click handler that shows the third registration page, using a new PageSwitcher bound to the
 * form's activity on each click.
 */
package app.account;

import android.view.View;

import jp.solredex.app.R;

public final class OpenRegisterStepListener
        implements View.OnClickListener {

    public final RegistrationForm form;

    public OpenRegisterStepListener(final RegistrationForm formIn) {
        this.form = formIn;
    }

    public void onClick(final View v) {
        new PageSwitcher(form.activity).showPage(R.id.p_reg3);
    }
}
