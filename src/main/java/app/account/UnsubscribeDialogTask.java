package app.account;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertController;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import jp.solredex.app.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the user after unsubscription. Yes posts the device uuid to url_return, with the reply
 * going to ReturnResponseCallback. No finishes the activity.
 */
public final class UnsubscribeDialogTask implements Runnable {
    public final LoginResponseCallback owner;

    public UnsubscribeDialogTask(LoginResponseCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        androidx.appcompat.app.b_2.a_2 dialog = new androidx.appcompat.app.b_2.a_2(owner.outer.holder.activity);
        String msg = owner.outer.holder.activity.getString(R.string.am_unsubscribed);
        dialog.a.f = msg;
        String text2 = owner.outer.holder.activity.getString(R.string.btn_yes);
        DialogInterface.OnClickListener handler2 = new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, int i) {
                // The click handler reaches the activity through owner.outer.holder each time it
                // runs.
                LoginResponseCallback loginResponseCallback = UnsubscribeDialogTask.this.owner;
                ActivityHolder activityHolder = loginResponseCallback.outer.holder;
                UuidStore uuidStore = new UuidStore(activityHolder.activity);
                JSONObject jSONObject = new JSONObject();
                try {
                    // The body holds only the uuid, which UuidStore creates if none is stored yet.
                    jSONObject.put("uuid", uuidStore.getUuid());
                } catch (JSONException e2) {
                    androidx.appcompat.app.b_2.a_2 errdialog = new androidx.appcompat.app.b_2.a_2(activityHolder.activity);
                    String msg = activityHolder.activity.getString(R.string.am_applicationerror);
                    errdialog.a.f = msg;
                    String text2 = activityHolder.activity.getString(R.string.btn_ok);
                    DialogInterface.OnClickListener handler2 = new FinishOnClickListener2(activityHolder);
                    errdialog.d(text2, handler2);
                    errdialog.e();
                }
                OkHttpClient client = HttpClientHolder.getClient();
                MediaType mediaType = MediaType.get("application/json; charset=utf-8");
                Request.Builder aVar = new Request.Builder();
                aVar.url(activityHolder.activity.getString(R.string.url_return));
                aVar.method("POST", RequestBody.create(jSONObject.toString(), mediaType));
                Request request = aVar.build();
                // Any exception while starting the call shows an application error. Its End button
                // goes to CloseAppFromUserListener.
                try {
                    client.newCall(request).enqueue(new ReturnResponseCallback(activityHolder));
                } catch (Exception e) {
                    androidx.appcompat.app.b_2.a_2 errdialog2 = new androidx.appcompat.app.b_2.a_2(activityHolder.activity);
                    String msg2 = activityHolder.activity.getString(R.string.am_applicationerror);
                    errdialog2.a.f = msg2;
                    String text3 = activityHolder.activity.getString(R.string.btn_end);
                    DialogInterface.OnClickListener handler3 = new CloseAppFromUserListener(activityHolder);
                    errdialog2.d(text3, handler3);
                    errdialog2.e();
                }
            }
        };
        dialog.d(text2, handler2);
        String text3 = owner.outer.holder.activity.getString(R.string.btn_no);
        DialogInterface.OnClickListener handler3 = new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, int i) {
                UnsubscribeDialogTask.this.owner.outer.holder.activity.finish();
            }
        };
        // The No button and its handler are written straight into the dialog parameters rather
        // than added through a builder call.
        AlertController.b_2 params3 = dialog.a;
        params3.i = text3;
        params3.j = handler3;
        // Both buttons must be set before the dialog is shown.
        dialog.e();
    }
}
