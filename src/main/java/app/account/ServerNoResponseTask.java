/*
 * Runnable that shows a no-response alert in the activity reached through a
 * ReturnResponseCallback's owner. Its OK button finishes that activity.
 */
package app.account;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import jp.solredex.app.R;

public final class ServerNoResponseTask implements Runnable {
    public final ReturnResponseCallback owner;

    public ServerNoResponseTask(ReturnResponseCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        AlertDialog.Builder errdialog = new AlertDialog.Builder(owner.owner.activity);
        String msg = owner.owner.activity.getString(R.string.am_servernoresponse);
        errdialog.setMessage(msg);
        String text2 = owner.owner.activity.getString(R.string.btn_ok);
        // Finishing is tied to the button; dismissing the alert otherwise leaves the activity
        // running.
        DialogInterface.OnClickListener handler2 = new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                owner.owner.activity.finish();
            }
        };
        errdialog.setPositiveButton(text2, handler2);
        errdialog.show();
    }
}
