/*
 * Runnable for the login flow that shows the server-error message on the form's activity, with an
 * OK button that finishes the activity. Unlike ShowRegisterNoResponseDialog, it does not dismiss a
 * progress dialog first.
 */
package app.account;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import jp.solredex.app.R;

public final class ShowServerErrorDialog implements Runnable {
    public final LoginResponseCallback holder;

    public ShowServerErrorDialog(final LoginResponseCallback holderIn) {
        this.holder = holderIn;
    }

    public void run() {
        AlertDialog.Builder builder =
                new AlertDialog.Builder(holder.outer.form.activity);
        String tempStrContent = holder.outer.form.activity.getString(R.string.am_servererr);
        builder.setMessage(tempStrContent);
        tempStrContent = holder.outer.form.activity.getString(R.string.btn_ok);
        builder.setPositiveButton(tempStrContent, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                holder.outer.form.activity.finish();
            }
        });
        builder.show();
    }
}
