/*
 * Runnable that dismisses the progress dialog of the activity owned by a RegisterResponseHandler2,
 * then shows a server-no-response alert. The alert's OK button finishes that activity. The
 * builder's default cancelable setting is kept, so closing the alert another way leaves the
 * activity open.
 */
package app.account;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import jp.solredex.app.R;

public final class ShowRegisterNoResponseDialog implements Runnable {
    public final RegisterResponseHandler2 holder;

    public ShowRegisterNoResponseDialog(final RegisterResponseHandler2 holderIn) {
        this.holder = holderIn;
    }

    public void run() {
        holder.owner.activity.progressDialog.dismiss();
        AlertDialog.Builder builder =
                new AlertDialog.Builder(holder.owner.activity);
        String tempStrContent = holder.owner.activity.getString(R.string.am_servernoresponse);
        builder.setMessage(tempStrContent);
        tempStrContent = holder.owner.activity.getString(R.string.btn_ok);
        builder.setPositiveButton(tempStrContent, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                holder.owner.activity.finish();
            }
        });
        builder.show();
    }
}
