/*
 * Runnable that shows the no-match registration error with a check button. RegisterResultHandler
 * posts it on the form's handler when the status is neither SUCCESS nor DUPLICATEUSER.
 */
package app.account;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import jp.solredex.app.R;

public final class ShowNoMatchDialog implements Runnable {
    public final RegisterResultHandler holder;

    public ShowNoMatchDialog(final RegisterResultHandler holderIn) {
        this.holder = holderIn;
    }

    public void run() {
        AlertDialog.Builder builder =
                new AlertDialog.Builder(holder.form.activity);
        String tempStrContent = holder.form.activity.getString(R.string.regerr_nomatch);
        builder.setMessage(tempStrContent);
        tempStrContent = holder.form.activity.getString(R.string.btn_check);
        // The activity's progress dialog is dismissed only when this button is clicked, not when
        // the alert appears, and cancelling the alert another way leaves the progress dialog up.
        builder.setPositiveButton(tempStrContent, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                holder.form.activity.progressDialog.dismiss();
            }
        });
        builder.show();
    }
}
