/*
 * Runnable for the login flow that shows the given message in an alert on the activity, reaching
 * it through the callback's outer form. Its OK button only dismisses the alert, and the activity
 * stays open.
 */
package app.account;

import androidx.appcompat.app.AlertDialog;

import jp.solredex.app.R;

public final class ShowMessageDialog implements Runnable {
    public final LoginResponseCallback holder;
    public final String message;

    public ShowMessageDialog(final LoginResponseCallback holderIn, final String messageIn) {
        this.holder = holderIn;
        this.message = messageIn;
    }

    public void run() {
        AlertDialog.Builder builder =
                new AlertDialog.Builder(holder.outer.form.activity);
        String tempStrContent = this.message;
        builder.setMessage(tempStrContent);
        tempStrContent = holder.outer.form.activity.getString(R.string.btn_ok);
        builder.setPositiveButton(tempStrContent, new MessageOkListener());
        builder.show();
    }
}
