/*
 * Runnable that shows an application-error alert in the activity reached through the login
 * callback's outer holder. Its single end button finishes that activity.
 */
package app.account;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import jp.solredex.app.R;

public final class EndErrorDialogTask implements Runnable {
    public final LoginResponseCallback owner;

    public EndErrorDialogTask(LoginResponseCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        AlertDialog.Builder errdialog = new AlertDialog.Builder(owner.outer.holder.activity);
        String msg = owner.outer.holder.activity.getString(R.string.am_applicationerror);
        errdialog.setMessage(msg);
        String text2 = owner.outer.holder.activity.getString(R.string.btn_end);
        // The activity is finished only from this button. Because the alert is left cancelable,
        // dismissing it any other way leaves the activity running.
        DialogInterface.OnClickListener handler2 = new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                owner.outer.holder.activity.finish();
            }
        };
        errdialog.setPositiveButton(text2, handler2);
        errdialog.show();
    }
}
