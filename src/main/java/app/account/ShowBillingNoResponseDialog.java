/*
 * Runnable that first dismisses the app activity's progress dialog and then shows a
 * server-no-response alert. The alert's OK button label is hard-coded as "OK", and its listener
 * does nothing beyond dismissal.
 */
package app.account;

import androidx.appcompat.app.AlertDialog;

import jp.solredex.app.R;

public final class ShowBillingNoResponseDialog implements Runnable {
    public final ConsumeResultHandler holder;

    public ShowBillingNoResponseDialog(final ConsumeResultHandler holderIn) {
        this.holder = holderIn;
    }

    public void run() {
        holder.appActivity.progressDialog.dismiss();
        AlertDialog.Builder builder =
                new AlertDialog.Builder(holder.appActivity);
        String tempStrContent = holder.appActivity.getString(R.string.am_servernoresponse);
        builder.setMessage(tempStrContent);
        tempStrContent = "OK";
        builder.setPositiveButton(tempStrContent, new OkDialogListener());
        builder.show();
    }
}
