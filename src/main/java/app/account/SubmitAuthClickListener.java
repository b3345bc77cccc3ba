package app.account;

import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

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
        // The progress dialog is shown before the request is built, so it stays visible while the
        // response is pending.
        activity.progressDialog.setMessage(activity.getText(R.string.ul_undersave));
        form.activity.progressDialog.show();
        JSONObject jsonObject = new JSONObject();
        // Mail and password are sent as typed, without trimming, and may be empty.
        try {
            jsonObject.put("mailadd", tempStrMail);
            jsonObject.put("pass", tempStrPass);
        } catch (JSONException jsonExc) {
            AlertDialog.Builder builder =
                    new AlertDialog.Builder(form.activity);
            String tempStrContent = form.activity.getString(R.string.am_applicationerror);
            builder.a.f = tempStrContent;
            builder.d(form.activity.getString(R.string.btn_ok), new CloseAppListener(form));
            builder.e();
        }
        h6.u_2 okSender = HttpClientHolder.getClient();
        h6.t mediaTypeJson = h6.t.e.b("application/json; charset=utf-8");
        h6.w_2.a_2 reqBuilder = new h6.w_2.a_2();
        reqBuilder.f(form.activity.getString(R.string.url_passauth));
        // Sent as POST with a UTF-8 JSON body.
        reqBuilder.c("POST", a1.e_2.j(jsonObject.toString(), mediaTypeJson));
        h6.w_2 myRequest = reqBuilder.a();
        new l6.e_2(okSender, myRequest, false).e(new RegisterCallback(form));
    }
}
