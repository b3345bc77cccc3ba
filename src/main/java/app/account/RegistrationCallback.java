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

/**
 * Runs when the FCM token task finishes. Builds the checklogin payload and posts it to
 * url_checklogin.
 */
public final class RegistrationCallback implements OnCompleteListener<String> {
  public final ActivityHolder holder;
  public final JSONObject payload;
  public final UuidStore serial;
  public final String adId;
  public final String advId;
  public final String appVersion;
  public final Locale locale;
  /** Made when the token task calls back, on the main thread: its Handler needs a looper. */
  public RegistrationForm form;

  /**
   * Assignment is by position: in3 goes to adId and in4 to advId. DeviceRegistrationTask passes
   * androidid as in3 and adid as in4.
   */
  public RegistrationCallback(
      ActivityHolder in,
      JSONObject callbackUrlIn,
      UuidStore in2,
      String in3,
      String in4,
      String in5,
      Locale in6) {
    holder = in;
    payload = callbackUrlIn;
    serial = in2;
    adId = in3;
    advId = in4;
    appVersion = in5;
    locale = in6;
  }

  @Override
  public void onComplete(@NonNull Task<String> task) {
    form = new RegistrationForm(holder.activity);
    // A failed token fetch is only logged, and registration goes on with whatever result the task
    // holds.
    if (!task.isSuccessful()) {
      Log.w("gcm.n.tag", "Fetching FCM registration token failed", task.getException());
    }
    String gcmId = task.getResult();
    try {
      // A missing token is sent as devid 0000.
      payload.put("devid", gcmId != null ? gcmId : "0000");
      payload.put("uuid", serial.getUuid());
      payload.put("adid", adId);
      payload.put("adv", advId);
      payload.put("afid", holder.activity.afUid);
      payload.put("model", Build.MODEL + "/" + Build.VERSION.RELEASE);
      payload.put("version", appVersion);
      payload.put("language", locale.getLanguage());
      payload.put("v", 2);
    } catch (JSONException ex) {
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

    // Only exceptions raised while creating or queuing the call land here. Replies, and the
    // no-reply case, go to LoginResponseCallback.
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
