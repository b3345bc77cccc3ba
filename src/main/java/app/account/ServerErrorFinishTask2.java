/*
 * Runnable that RegisterResponseHandler2 posts when the status is neither SUCCESS nor
 * DUPLICATEUSER. It shows a server-error alert whose OK button finishes the registration form's
 * activity.
 */
package app.account;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import jp.solredex.app.R;

public final class ServerErrorFinishTask2 implements Runnable {
    public final RegisterResponseHandler2 owner;

    public ServerErrorFinishTask2(RegisterResponseHandler2 owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        AlertDialog.Builder errdialog = new AlertDialog.Builder(owner.owner.activity);
        String msg = owner.owner.activity.getString(R.string.am_servererr);
        errdialog.setMessage(msg);
        String text2 = owner.owner.activity.getString(R.string.btn_ok);
        // The finish happens only on the button press, not when the dialog is shown or cancelled.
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
