/*
 * Runs when the FCM token task completes. It fills the shared payload with the token and the
 * device values that DeviceRegistrationTask collected. It then posts the payload as JSON to the
 * check-login URL, and LoginResponseCallback handles the reply and reaches the activity and
 * handler through holder. If building the payload or starting the call fails, an application-error
 * dialog is shown whose button finishes the activity.
 */
package app.account;

import android.content.DialogInterface;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.util.Locale;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import jp.solredex.app.R;

import org.json.JSONException;
import org.json.JSONObject;

public final class RegistrationCallback implements OnCompleteListener<String> {
  public final ActivityHolder holder;
  public final JSONObject payload;
  public final UuidStore uuidStore;
  public final String androidId;
  public final String advertisingId;
  public final String appVersion;
  public final Locale locale;
  /** Made when the token task calls back, on the main thread: its Handler needs a looper. */
  public RegistrationForm form;

  public RegistrationCallback(
      ActivityHolder holder,
      JSONObject payload,
      UuidStore uuidStore,
      String androidId,
      String advertisingId,
      String appVersion,
      Locale locale) {
    this.holder = holder;
    this.payload = payload;
    this.uuidStore = uuidStore;
    this.androidId = androidId;
    this.advertisingId = advertisingId;
    this.appVersion = appVersion;
    this.locale = locale;
  }

  @Override
  public void onComplete(@NonNull Task<String> task) {
    // form is replaced on every completion and is built before the task result is examined.
    form = new RegistrationForm(holder.activity);
    // A failed token fetch is only logged here.
    if (!task.isSuccessful()) {
      Log.w("gcm.n.tag", "Fetching FCM registration token failed", task.getException());
    }
    String gcmId = task.getResult();
    try {
      // A null token is sent as the literal "0000", so the devid field is always present.
      payload.put("devid", gcmId != null ? gcmId : "0000");
      payload.put("uuid", uuidStore.getUuid());
      // adid carries the ANDROID_ID and adv carries the advertising id, which is empty when
      // tracking is limited or the lookup failed.
      payload.put("adid", androidId);
      payload.put("adv", advertisingId);
      payload.put("afid", holder.activity.afUid);
      // For example, model "X1" on release "13" gives "X1/13".
      payload.put("model", Build.MODEL + "/" + Build.VERSION.RELEASE);
      payload.put("version", appVersion);
      payload.put("language", locale.getLanguage());
      // v is sent as the number 2, not as a string.
      payload.put("v", 2);
    } catch (JSONException ex) {
      // The dialog does not stop this method, so the request below is still built with whatever
      // fields were put.
      AlertDialog.Builder builder =
          new AlertDialog.Builder(holder.activity);
      String message = holder.activity.getString(R.string.am_applicationerror);
      builder.setMessage(message);
      builder.setPositiveButton(holder.activity.getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
          holder.activity.finish();
        }
      });
      builder.show();
    }

    OkHttpClient client = HttpClientHolder.getClient();
    MediaType mediaType =
        MediaType.get("application/json; charset=utf-8");

    Request.Builder reqBuilder =
        new Request.Builder();
    reqBuilder.url(holder.activity.getString(R.string.url_checklogin));
    reqBuilder.post(
        RequestBody.create(payload.toString(), mediaType));

    Request request = reqBuilder.build();

    // enqueue returns at once, and LoginResponseCallback runs later on an OkHttp worker thread.
    // This catch covers only failures while creating or enqueuing the call.
    try {
      Call call = client.newCall(request);
      call.enqueue(new LoginResponseCallback(this));
    } catch (Exception e) {
      AlertDialog.Builder builder =
          new AlertDialog.Builder(holder.activity);
      String message = holder.activity.getString(R.string.am_applicationerror);
      builder.setMessage(message);
      builder.setPositiveButton(holder.activity.getString(R.string.btn_end), new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
          holder.activity.finish();
        }
      });
      builder.show();
    }
  }
}
