/*
 * Runs on the UI thread when a registration result request gets no server response. It reaches the
 * activity through the result handler's owner, dismisses its progress dialog, and shows the
 * no-response alert; pressing OK finishes that activity.
 */
package app.account;

import androidx.appcompat.app.AlertDialog;

import jp.solredex.app.R;

public final class NoResponseDialogTask2 implements Runnable{
    public NoResponseDialogTask2(RegisterResultHandler owner){
        this.owner = owner;
    }
    public final RegisterResultHandler owner;

    @Override
    public final void run(){
        NoResponseDialogTask2.this.owner.owner.activity.progressDialog.dismiss();
        AlertDialog.Builder builder = new AlertDialog.Builder(NoResponseDialogTask2.this.owner.owner.activity);
        builder.setMessage(NoResponseDialogTask2.this.owner.owner.activity.getString(R.string.am_servernoresponse));
        builder.setPositiveButton(
                NoResponseDialogTask2.this.owner.owner.activity.getString(R.string.btn_ok),
                (d,w) -> NoResponseDialogTask2.this.owner.owner.activity.finish()
        );
        builder.show();
    }
}
