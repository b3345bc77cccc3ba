/*
 * Click handler that validates the registration form and gathers nickname, country and birthday.
 * It shows a saving progress dialog and POSTs these values, plus the device UUID, as JSON to the
 * registration URL. The country comes from the activity's tempStrings array at the spinner's
 * selected id. A birthday is taken from the form only when that country code parses to 1. The
 * request is enqueued on the shared OkHttp client, and RegisterResponseHandler2 handles the reply
 * on a background thread.
 */
package app.account;

import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import jp.solredex.app.MainActivity;
import jp.solredex.app.R;

import org.json.JSONException;
import org.json.JSONObject;

public final class RegisterClickListener implements View.OnClickListener {
    public final RegistrationForm owner;

    public RegisterClickListener(RegistrationForm owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        RegistrationForm form = owner;
        PackageManager packageManager = form.activity.getPackageManager();
        try {
            String versionName = Integer.toString(packageManager.getPackageInfo(form.activity.getPackageName(), 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, an application-error alert is shown with
            // FinishActivityListener on its OK button.
            AlertDialog.Builder errdialog = new AlertDialog.Builder(form.activity);
            String msg = form.activity.getString(R.string.am_applicationerror);
            errdialog.setMessage(msg);
            String text2 = form.activity.getString(R.string.btn_ok);
            DialogInterface.OnClickListener handler2 = new FinishActivityListener(form);
            errdialog.setPositiveButton(text2, handler2);
            errdialog.show();
        }

        // Validation lives in RegistrationForm.isValid; when it fails, nothing is sent and no
        // progress dialog appears.
        if (!form.isValid()) {
            return;
        }

        // Surrounding whitespace is trimmed from the nickname before it is sent.
        String nickname = ((EditText) form.activity.findViewById(R.id.reg_nickname)).getText().toString().trim();
        Spinner s = form.activity.findViewById(R.id.reg_regn);
        // The selected item id indexes tempStrings, so that array must list numeric codes in the
        // spinner's item order. A non-numeric entry makes parseInt throw NumberFormatException.
        int si = (int) s.getSelectedItemId();
        String country = form.activity.tempStrings[si];
        int countryId = Integer.parseInt(country);

        // This default is sent for every country except 1, and for country 1 when formatBirthday
        // returns null.
        String birthday = "1970-01-01";
        if (countryId == 1) {
            EditText b = form.activity.findViewById(R.id.reg_birthday);
            String bd = form.formatBirthday(b.getText().toString());
            if (bd != null) birthday = bd;
        }

        MainActivity mainActivity = form.activity;
        // The progress dialog stays up while the request is in flight; the response tasks deal
        // with it afterwards.
        mainActivity.progressDialog.setMessage(mainActivity.getText(R.string.ul_undersave));
        form.activity.progressDialog.show();

        // UuidStore creates and persists a UUID on first use, so a new install still sends one.
        UuidStore uuidStore = new UuidStore(form.activity);
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("uuid", uuidStore.getUuid());
            jSONObject.put("nickname", nickname);
            // The country is sent as its original string, not as the parsed int.
            jSONObject.put("country", country);
            jSONObject.put("birthday", birthday);
        } catch (JSONException e2) {
            // If the JSON cannot be built, an application-error alert is shown with
            // FinishActivityOnClickListener on its button.
            AlertDialog.Builder errdialog = new AlertDialog.Builder(form.activity);
            String msg = form.activity.getString(R.string.am_applicationerror);
            errdialog.setMessage(msg);
            String text2 = form.activity.getString(R.string.btn_ok);
            DialogInterface.OnClickListener handler2 = new FinishActivityOnClickListener(form);
            errdialog.setPositiveButton(text2, handler2);
            errdialog.show();
        }
        OkHttpClient client = HttpClientHolder.getClient();
        MediaType mediaType = MediaType.get("application/json; charset=utf-8");
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(form.activity.getString(R.string.url_regist));
        requestBuilder.method("POST", RequestBody.create(jSONObject.toString(), mediaType));
        Request request = requestBuilder.build();
        // enqueue returns at once. The reply or failure arrives on an OkHttp background thread,
        // which is why RegisterResponseHandler2 posts its UI work through the form's handler.
        client.newCall(request).enqueue(new RegisterResponseHandler2(form));
    }
}
