package app.account;

import android.content.DialogInterface;

import jp.solredex.app.R;

/**
 * Shown for any registration status other than SUCCESS or DUPLICATEUSER. OK finishes the activity,
 * so the failed registration screen does not stay open.
 */
public final class ServerErrorFinishTask2 implements Runnable {
    public final RegisterResponseHandler2 owner;

    public ServerErrorFinishTask2(RegisterResponseHandler2 owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        androidx.appcompat.app.b_2.a_2 errdialog = new androidx.appcompat.app.b_2.a_2(owner.owner.activity);
        String msg = owner.owner.activity.getString(R.string.am_servererr);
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
