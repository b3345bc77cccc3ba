/*
 * Runnable that shows a server-error alert in the activity reached through the login callback,
 * with the given detail message appended. Its end button finishes that activity.
 */
package app.account;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import jp.solredex.app.R;

public final class ServerErrorDetailTask implements Runnable {
    public final LoginResponseCallback owner;
    public final String message;

    public ServerErrorDetailTask(LoginResponseCallback owner, String message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public final void run() {
        AlertDialog.Builder errdialog = new AlertDialog.Builder(owner.outer.holder.activity);
        // The detail is appended directly after the resource text with no separator; for example,
        // a message of "500" is shown straight after the resource string.
        String msg = owner.outer.holder.activity.getString(R.string.am_servererr) + message;
        errdialog.setMessage(msg);
        String text2 = owner.outer.holder.activity.getString(R.string.btn_end);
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
