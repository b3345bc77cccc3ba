/*
 * Runnable for the login flow that shows a server-no-response alert on the form's activity. The OK
 * button finishes that activity.
 */
package app.account;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import jp.solredex.app.R;

public final class ShowNoResponseDialog implements Runnable {
    public final LoginResponseCallback holder;

    public ShowNoResponseDialog(final LoginResponseCallback holderIn) {
        this.holder = holderIn;
    }

    public void run() {
        AlertDialog.Builder builder =
                new AlertDialog.Builder(holder.outer.form.activity);
        String tempStrContent = holder.outer.form.activity.getString(R.string.am_servernoresponse);
        builder.setMessage(tempStrContent);
        tempStrContent = holder.outer.form.activity.getString(R.string.btn_ok);
        // The builder keeps its default cancelable setting, so backing out of the alert leaves the
        // activity open; only the OK click finishes it.
        builder.setPositiveButton(tempStrContent, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                holder.outer.form.activity.finish();
            }
        });
        builder.show();
    }
}
