/*
 * Click handler that sends the entered mail address and password, with the device UUID, as JSON to
 * the takeover URL. Both fields are trimmed and checked in order. An empty mail address, or
 * failing that an empty password, shows a non-cancelable alert and nothing is sent. With both
 * present, it shows the saving progress dialog and enqueues the POST on the shared OkHttp client.
 * RegisterResultHandler receives the reply on a background thread.
 */
package app.account;

import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import jp.solredex.app.MainActivity;
import jp.solredex.app.R;

import org.json.JSONException;
import org.json.JSONObject;

public final class TakeoverClickListener implements View.OnClickListener {
    public final RegistrationForm owner;

    public TakeoverClickListener(RegistrationForm owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        EditText e = owner.activity.findViewById(R.id.reg_mailaddress);
        String mail = e.getText().toString().trim();
        // After trim, length is at most 0 only for an empty string, so input made only of spaces
        // counts as empty.
        if (mail.length() <= 0) {
            AlertDialog.Builder errdialog = new AlertDialog.Builder(owner.activity);
            errdialog.setMessage(R.string.regerr_mailaddress);
            errdialog.setPositiveButton(R.string.btn_ok, new TakeoverMailErrorListener());
            // Non-cancelable, so the alert can only be closed through its OK button, whose
            // listener does nothing more.
            errdialog.setCancelable(false);
            errdialog.show();
        } else {
            EditText p = owner.activity.findViewById(R.id.reg_password);
            // The password is trimmed too, so leading or trailing spaces typed as part of it are
            // not sent.
            String password = p.getText().toString().trim();
            if (password.length() <= 0) {
                AlertDialog.Builder errdialog = new AlertDialog.Builder(owner.activity);
                errdialog.setMessage(R.string.regerr_password);
                errdialog.setPositiveButton(R.string.btn_ok, new TakeoverPasswordErrorListener());
                errdialog.setCancelable(false);
                errdialog.show();
            } else {
                RegistrationForm form = owner;
                PackageManager packageManager = form.activity.getPackageManager();
                try {
                    String versionName = Integer.toString(packageManager.getPackageInfo(form.activity.getPackageName(), 0).versionCode);
                } catch (PackageManager.NameNotFoundException e4) {
                    // If the package lookup fails, an application-error alert is shown with
                    // CloseAppFromDialogListener on its button.
                    AlertDialog.Builder errdialog = new AlertDialog.Builder(form.activity);
                    String msg2 = form.activity.getString(R.string.am_applicationerror);
                    errdialog.setMessage(msg2);
                    String text2 = form.activity.getString(R.string.btn_ok);
                    DialogInterface.OnClickListener handler2 = new CloseAppFromDialogListener(form);
                    errdialog.setPositiveButton(text2, handler2);
                    errdialog.show();
                }
                MainActivity mainActivity = form.activity;
                // The progress dialog stays up while the request is in flight.
                mainActivity.progressDialog.setMessage(mainActivity.getText(R.string.ul_undersave));
                form.activity.progressDialog.show();

                // Same UUID source as registration, so both requests identify the device the same
                // way.
                UuidStore uuidStore = new UuidStore(form.activity);
                JSONObject jSONObject = new JSONObject();
                try {
                    jSONObject.put("uuid", uuidStore.getUuid());
                    // Only uuid, mailtext and passtext are sent; no nickname, country or birthday
                    // goes with a takeover.
                    jSONObject.put("mailtext", mail);
                    jSONObject.put("passtext", password);
                } catch (JSONException e2) {
                    // If the JSON cannot be built, an application-error alert is shown with
                    // FinishOnClickListener3 on its button.
                    AlertDialog.Builder errdialog = new AlertDialog.Builder(form.activity);
                    String msg2 = form.activity.getString(R.string.am_applicationerror);
                    errdialog.setMessage(msg2);
                    String text2 = form.activity.getString(R.string.btn_ok);
                    DialogInterface.OnClickListener handler2 = new FinishOnClickListener3(form);
                    errdialog.setPositiveButton(text2, handler2);
                    errdialog.show();
                }
                OkHttpClient client = HttpClientHolder.getClient();
                MediaType mediaType = MediaType.get("application/json; charset=utf-8");
                Request.Builder requestBuilder = new Request.Builder();
                requestBuilder.url(form.activity.getString(R.string.url_takeover));
                requestBuilder.method("POST", RequestBody.create(jSONObject.toString(), mediaType));
                Request request = requestBuilder.build();
                // The reply goes to RegisterResultHandler, not to RegisterResponseHandler2, which
                // handles registration.
                client.newCall(request).enqueue(new RegisterResultHandler(form));
            }
        }
    }
}
