/*
 * Runnable that RegisterResponseHandler2 posts when the server status is DUPLICATEUSER. It
 * dismisses the progress dialog and shows a duplicate-user message whose only button does nothing
 * beyond closing the alert.
 */
package app.account;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import jp.solredex.app.R;

public final class DuplicateUserDialogTask2 implements Runnable {
    public final RegisterResponseHandler2 owner;

    public DuplicateUserDialogTask2(RegisterResponseHandler2 owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // Dismissed first so the progress dialog shown by RegisterClickListener does not stay up
        // behind the error.
        owner.owner.activity.progressDialog.dismiss();
        AlertDialog.Builder errdialog = new AlertDialog.Builder(owner.owner.activity);
        String msg = owner.owner.activity.getString(R.string.regerr_duplicateuser);
        errdialog.setMessage(msg);
        String text2 = owner.owner.activity.getString(R.string.btn_check);
        DialogInterface.OnClickListener handler2 = new DuplicateUserCheckListener();
        errdialog.setPositiveButton(text2, handler2);
        errdialog.show();
    }
}
