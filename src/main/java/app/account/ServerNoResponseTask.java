package app.account;

import android.content.DialogInterface;

import jp.solredex.app.R;

/**
 * No-response dialog for ReturnResponseCallback, using the am_servernoresponse text. OK finishes
 * the activity, so the user cannot stay on the screen after the failure.
 */
public final class ServerNoResponseTask implements Runnable {
    public final ReturnResponseCallback owner;

    public ServerNoResponseTask(ReturnResponseCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        androidx.appcompat.app.b_2.a_2 errdialog = new androidx.appcompat.app.b_2.a_2(owner.owner.activity);
        String msg = owner.owner.activity.getString(R.string.am_servernoresponse);
        errdialog.a.f = msg;
        String text2 = owner.owner.activity.getString(R.string.btn_ok);
        DialogInterface.OnClickListener handler2 = new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                owner.owner.activity.finish();
            }
        };
        errdialog.d(text2, handler2);
        errdialog.e();
    }
}
