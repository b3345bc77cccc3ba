/*
 * Click handler that reads the mail address and password fields, shows the activity's progress
 * dialog with the saving message, and POSTs both values as JSON to the pass-auth URL. The request
 * runs asynchronously, and a new RegisterCallback for the same form receives its outcome.
 */
package app.account;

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

public final class SubmitAuthClickListener
        implements View.OnClickListener {
    public final RegistrationForm form;

    public SubmitAuthClickListener(final RegistrationForm formIn) {
        this.form = formIn;
    }

    /**
     * Sends the entered mail address and password as JSON to the pass-auth URL. The result goes to
     * RegisterCallback for this form.
     */
    public void onClick(final View v) {
        final EditText mail = (EditText) form.activity.findViewById(R.id.reg_authmail);
        final EditText pass = (EditText) form.activity.findViewById(R.id.reg_authpass);
        String tempStrMail = mail.getText().toString();
        String tempStrPass = pass.getText().toString();
        MainActivity activity = form.activity;
        // The progress dialog is shown before the request starts, and nothing in this method
        // dismisses it.
        activity.progressDialog.setMessage(activity.getText(R.string.ul_undersave));
        form.activity.progressDialog.show();
        JSONObject jsonObject = new JSONObject();
        // If a put throws, an application-error alert is shown with a CloseAppListener. The method
        // still continues and sends whatever the JSON object holds at that point.
        try {
            jsonObject.put("mailadd", tempStrMail);
            jsonObject.put("pass", tempStrPass);
        } catch (JSONException jsonExc) {
            AlertDialog.Builder builder =
                    new AlertDialog.Builder(form.activity);
            String tempStrContent = form.activity.getString(R.string.am_applicationerror);
            builder.setMessage(tempStrContent);
            builder.setPositiveButton(form.activity.getString(R.string.btn_ok), new CloseAppListener(form));
            builder.show();
        }
        OkHttpClient client = HttpClientHolder.getClient();
        MediaType mediaTypeJson = MediaType.get("application/json; charset=utf-8");
        Request.Builder reqBuilder = new Request.Builder();
        reqBuilder.url(form.activity.getString(R.string.url_passauth));
        // method("POST", body) has the same effect as post(body), and the body carries only the
        // mailadd and pass keys.
        reqBuilder.method("POST", RequestBody.create(jsonObject.toString(), mediaTypeJson));
        Request request = reqBuilder.build();
        // enqueue returns at once, so the click handler finishes while the request is still in
        // flight.
        client.newCall(request).enqueue(new RegisterCallback(form));
    }
}
