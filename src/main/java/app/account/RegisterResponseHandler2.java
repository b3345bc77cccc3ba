/*
 * OkHttp callback for the registration POST sent by RegisterClickListener. It runs off the UI
 * thread, so every UI effect is posted through the form's handler. A failure posts a no-response
 * dialog; a reply is routed by its JSON status field, compared case-insensitively. SUCCESS sets
 * userType to "1", logs an AppsFlyer completed-registration event and loads the registered page.
 * DUPLICATEUSER shows the duplicate-user dialog, and any other status shows a server-error dialog
 * that finishes the activity.
 */
package app.account;

import android.util.Log;

import com.appsflyer.AppsFlyerLib;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public final class RegisterResponseHandler2 implements Callback {
    public final RegistrationForm owner;

    public RegisterResponseHandler2(RegistrationForm owner) {
        this.owner = owner;
    }

    @Override
    public final void onFailure(Call call, IOException e) {
        owner.handler.post(new ShowRegisterNoResponseDialog(this));
    }

    @Override
    public final void onResponse(Call call, Response response) throws IOException {
        owner.handler.post(new NoOpRunnable2());
        String responseBody = response.body().string();
        Log.i("registprof", responseBody);
        String status = null;
        try {
            JSONObject jSONObject = new JSONObject(responseBody);
            status = jSONObject.getString("status");
        } catch (JSONException e) {
            // A body that is not JSON, or that lacks a status, posts a server-error dialog and
            // leaves status null, so the null check below ends the method.
            owner.handler.post(new ServerErrorDialogTask2(this));
        }
        if (status == null) {
            return;
        }
        if (status.equalsIgnoreCase("SUCCESS")) {
            owner.activity.userType = "1";
            Map<String, Object> eventValues = new HashMap<>();
            eventValues.put("af_registration_method", "regist");
            AppsFlyerLib.getInstance().logEvent(owner.activity, "af_complete_registration", eventValues);
            owner.handler.post(new LoadRegisteredPageTask(this));
        } else if (status.equalsIgnoreCase("DUPLICATEUSER")) {
            owner.handler.post(new DuplicateUserDialogTask2(this));
        } else {
            owner.handler.post(new ServerErrorFinishTask2(this));
        }
    }
}
