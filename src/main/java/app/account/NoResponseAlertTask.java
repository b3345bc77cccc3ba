package app.account;

import androidx.appcompat.app.b_2;

import jp.solredex.app.R;

public final class NoResponseAlertTask implements Runnable{

    public NoResponseAlertTask(RegisterResponseHandler parent){
        this.parent = parent;
    }

    public final RegisterResponseHandler parent;

    @Override
    public final void run(){
        // The progress dialog is dismissed first so it does not stay open over the message.
        this.parent.owner.activity.progressDialog.dismiss();
        b_2.a_2 builder = new b_2.a_2(this.parent.owner.activity);
        builder.a.f = this.parent.owner.activity.getString(R.string.am_servernoresponse);
        // Tapping OK finishes the owning activity.
        builder.d(
                this.parent.owner.activity.getString(R.string.btn_ok),
                (dialogInterface, which) -> this.parent.owner.activity.finish()
        );
        builder.e();
    }
}
