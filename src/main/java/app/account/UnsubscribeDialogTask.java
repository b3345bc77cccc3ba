/*
 * Runnable that shows a yes/no question in the activity reached through the login callback's outer
 * holder. Yes POSTs the device UUID as JSON to the return URL on the shared OkHttp client, with
 * ReturnResponseCallback handling the reply. No finishes the activity. Nothing is sent until Yes
 * is pressed, because the request is built inside that button's handler.
 */
package app.account;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import jp.solredex.app.R;

import org.json.JSONException;
import org.json.JSONObject;

public final class UnsubscribeDialogTask implements Runnable {
    public final LoginResponseCallback owner;

    public UnsubscribeDialogTask(LoginResponseCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(owner.outer.holder.activity);
        String msg = owner.outer.holder.activity.getString(R.string.am_unsubscribed);
        dialog.setMessage(msg);
        String text2 = owner.outer.holder.activity.getString(R.string.btn_yes);
        DialogInterface.OnClickListener handler2 = new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, int i) {
                LoginResponseCallback loginResponseCallback = UnsubscribeDialogTask.this.owner;
                // The holder supplies the activity used for the UUID store, for every alert and
                // for the request URL.
                ActivityHolder activityHolder = loginResponseCallback.outer.holder;
                // UuidStore creates and persists a UUID if none is stored yet, so a first-time
                // device still sends one.
                UuidStore uuidStore = new UuidStore(activityHolder.activity);
                JSONObject jSONObject = new JSONObject();
                try {
                    jSONObject.put("uuid", uuidStore.getUuid());
                } catch (JSONException e2) {
                    // If the JSON cannot be built, an application-error alert is shown with
                    // FinishOnClickListener2, which finishes the holder's activity.
                    AlertDialog.Builder errdialog = new AlertDialog.Builder(activityHolder.activity);
                    String msg = activityHolder.activity.getString(R.string.am_applicationerror);
                    errdialog.setMessage(msg);
                    String text2 = activityHolder.activity.getString(R.string.btn_ok);
                    DialogInterface.OnClickListener handler2 = new FinishOnClickListener2(activityHolder);
                    errdialog.setPositiveButton(text2, handler2);
                    errdialog.show();
                }
                OkHttpClient client = HttpClientHolder.getClient();
                MediaType mediaType = MediaType.get("application/json; charset=utf-8");
                Request.Builder requestBuilder = new Request.Builder();
                requestBuilder.url(activityHolder.activity.getString(R.string.url_return));
                requestBuilder.method("POST", RequestBody.create(jSONObject.toString(), mediaType));
                Request request = requestBuilder.build();
                // Only exceptions thrown while creating or queuing the call land here. Network
                // errors are delivered to ReturnResponseCallback.onFailure instead.
                try {
                    client.newCall(request).enqueue(new ReturnResponseCallback(activityHolder));
                } catch (Exception e) {
                    // This alert's end button runs CloseAppFromUserListener with the same holder.
                    AlertDialog.Builder errdialog2 = new AlertDialog.Builder(activityHolder.activity);
                    String msg2 = activityHolder.activity.getString(R.string.am_applicationerror);
                    errdialog2.setMessage(msg2);
                    String text3 = activityHolder.activity.getString(R.string.btn_end);
                    DialogInterface.OnClickListener handler3 = new CloseAppFromUserListener(activityHolder);
                    errdialog2.setPositiveButton(text3, handler3);
                    errdialog2.show();
                }
            }
        };
        dialog.setPositiveButton(text2, handler2);
        String text3 = owner.outer.holder.activity.getString(R.string.btn_no);
        DialogInterface.OnClickListener handler3 = new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, int i) {
                // The No button finishes the same activity the question was shown in.
                UnsubscribeDialogTask.this.owner.outer.holder.activity.finish();
            }
        };
        dialog.setNegativeButton(text3, handler3);
        dialog.show();
    }
}
