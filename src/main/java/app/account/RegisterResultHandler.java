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
 * Inspects server registration results and navigates to the next step or
 * presents an appropriate error modal.
 */
public final class RegisterResultHandler
        implements Callback {
    /** Owning registration form. */
    public final RegistrationForm form;
    /** The same form, as its tasks name it. */
    public final RegistrationForm activityHolder, owner;

    /**
     * Creates a callback bound to the given {@link RegistrationForm}.
     *
     * @param formIn owning form
     */
    public RegisterResultHandler(final RegistrationForm formIn) {
        this.form = formIn;
        this.activityHolder = formIn;
        this.owner = formIn;
    }

    /**
     * Parses the response body and navigates accordingly.
     *
     * @param result HTTP response
     */
    @Override
    public void onResponse(Call call, final Response result)
            throws IOException {
        // Posted before parsing, so it enters the handler queue ahead of whichever result task
        // follows.
        form.handler.post(new NoOpRunnable());
        String tempResponseBody = result.body().string();
        String tempRsStatus = null;
        try {
            JSONObject json = new JSONObject(tempResponseBody);
            tempRsStatus = json.getString("status");
        } catch (JSONException e) {
            form.handler.post(new ServerErrorFinishTask(this));
            return;
        }
        // Statuses match ignoring case. Any status other than SUCCESS or DUPLICATEUSER shows the
        // no-match dialog.
        if (tempRsStatus.equalsIgnoreCase("SUCCESS")) {
            form.activity.userType = "1";
            Map<String, Object> eventValues = new HashMap<String, Object>();
            eventValues.put("af_registration_method", "regist");
            AppsFlyerLib.getInstance().logEvent(form.activity, "af_complete_registration", eventValues);
            // Unlike RegisterResponseHandler, this handler posts its follow-up without any delay.
            form.handler.post(new ReloadUrlTask(this));
        } else if (tempRsStatus.equalsIgnoreCase("DUPLICATEUSER")) {
            form.handler.post(new DuplicateUserErrorTask(this));
        } else {
            form.handler.post(new ShowNoMatchDialog(this));
        }
    }

    /**
     * Notifies the user of connectivity problems.
     */
    @Override
    public void onFailure(Call call, IOException e) {
        form.handler.post(new NoResponseDialogTask2(this));
    }
}
