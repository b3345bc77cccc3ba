/*
 * Runs on the UI thread after a registration request got no server response. It dismisses the
 * activity's progress dialog, then shows an alert with the no-response message whose OK button
 * finishes the activity.
 */
package app.account;

import androidx.appcompat.app.AlertDialog;

import jp.solredex.app.R;

public final class NoResponseAlertTask implements Runnable{

    public NoResponseAlertTask(RegisterResponseHandler parent){
        this.parent = parent;
    }

    public final RegisterResponseHandler parent;

    @Override
    public final void run(){
        this.parent.owner.activity.progressDialog.dismiss();
        AlertDialog.Builder builder = new AlertDialog.Builder(this.parent.owner.activity);
        builder.setMessage(this.parent.owner.activity.getString(R.string.am_servernoresponse));
        builder.setPositiveButton(
                this.parent.owner.activity.getString(R.string.btn_ok),
                (dialogInterface, which) -> this.parent.owner.activity.finish()
        );
        builder.show();
    }
}
