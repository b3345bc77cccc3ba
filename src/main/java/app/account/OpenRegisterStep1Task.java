/*
 * Runnable that switches the screen to the first registration page. It reaches the activity
 * through the login callback's outer form when it runs.
 */
package app.account;

import jp.solredex.app.R;

public final class OpenRegisterStep1Task implements Runnable {
    public final LoginResponseCallback holder;

    public OpenRegisterStep1Task(final LoginResponseCallback holderIn) {
        this.holder = holderIn;
    }

    public void run() {
        new PageSwitcher(holder.outer.form.activity).showPage(R.id.p_reg1);
    }
}
