package app.account;

import com.appsflyer.AppsFlyerLib;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the registration response and, depending on the returned status,
 * posts the follow-up step or the matching error dialog.
 */
public final class RegisterResponseHandler
        implements Callback {
    /** Reference to the parent form for activity access and handlers. */
    public final RegistrationForm form;
    /** The same form, as its tasks name it. */
    public final RegistrationForm activityHolder, owner;

    /**
     * Creates a callback bound to the given {@link RegistrationForm}.
     *
     * @param formIn owning form
     */
    public RegisterResponseHandler(final RegistrationForm formIn) {
        this.form = formIn;
        this.activityHolder = formIn;
        this.owner = formIn;
    }

    /**
     * Parses the response status and posts the matching follow-up task.
     *
     * @param result HTTP response
     */
    @Override
    public void onResponse(Call call, final Response result)
            throws IOException {
        // Posted before parsing, so this placeholder runs on the form's handler ahead of any
        // dialog or page task queued below.
        form.handler.post(new NoOpRunnable3());
        String tempResponseBody = result.body().string();
        String tempRsStatus = null;
        try {
            JSONObject json = new JSONObject(tempResponseBody);
            tempRsStatus = json.getString("status");
        } catch (JSONException e) {
            form.handler.post(new ServerErrorDialogTask(this));
            return;
        }
        // Statuses match ignoring case, so "success" takes this branch. Any status other than
        // SUCCESS or DUPLICATEUSER shows the takeover page.
        if (tempRsStatus.equalsIgnoreCase("SUCCESS")) {
            form.activity.userType = "1";
            Map<String, Object> eventValues = new HashMap<String, Object>();
            eventValues.put("af_registration_method", "regist");
            AppsFlyerLib.getInstance().logEvent(form.activity, "af_complete_registration", eventValues);
            // The web view task runs 500 ms later. Every other task here is posted without delay.
            form.handler.postDelayed(new LoadWebViewTask(this), 500);
        } else if (tempRsStatus.equalsIgnoreCase("DUPLICATEUSER")) {
            form.handler.post(new DuplicateUserDialogTask(this));
        } else {
            form.handler.post(new ShowTakeoverPageTask(this));
        }
    }

    /**
     * Notifies the user that the request failed.
     */
    @Override
    public void onFailure(Call call, IOException e) {
        form.handler.post(new NoResponseAlertTask(this));
    }
}
