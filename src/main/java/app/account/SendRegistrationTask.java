/*
 * Runnable posted by RegisterCallback on a SUCCESS status. It shows the ul_undersave progress and
 * builds a JSON body with the UUID from UuidStore and the given mail address. It then POSTs that
 * body to url_glogreg with the client from HttpClientHolder. The reply goes to
 * RegisterResponseHandler.
 */
package app.account;

import androidx.appcompat.app.AlertDialog;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import jp.solredex.app.R;

import org.json.JSONException;
import org.json.JSONObject;

public final class SendRegistrationTask implements Runnable {
  public final RegisterCallback owner;
  public final String mailAddress;

  public SendRegistrationTask(RegisterCallback owner, String mailAddress) {
    this.owner = owner;
    this.mailAddress = mailAddress;
  }

  @Override
  public final void run() {
    // The new RegistrationForm wraps the same activity, so the progress dialog and strings used
    // below are that activity's own.
    RegistrationForm mainScreen = new RegistrationForm(owner.host.activity);
    String authmail = mailAddress;
    mainScreen.activity.progressDialog.setMessage(mainScreen.activity.getText(R.string.ul_undersave));
    mainScreen.activity.progressDialog.show();
    UuidStore uidstg = new UuidStore(mainScreen.activity);
    JSONObject jobj = new JSONObject();
    try {
      jobj.put("uuid", uidstg.getUuid());
      jobj.put("mailadd", authmail);
    } catch (JSONException ex) {
      AlertDialog.Builder builder = new AlertDialog.Builder(mainScreen.activity);
      String message = mainScreen.activity.getString(R.string.am_applicationerror);
      builder.setMessage(message);
      builder.setPositiveButton(mainScreen.activity.getString(R.string.btn_ok), new CloseAppFromErrorListener(mainScreen));
      builder.show();
    }
    OkHttpClient client = HttpClientHolder.getClient();
    // The body is sent as JSON text encoded in UTF-8.
    MediaType mediaType = MediaType.get("application/json; charset=utf-8");
    Request.Builder builder = new Request.Builder();
    builder.url(mainScreen.activity.getString(R.string.url_glogreg));
    builder.post(RequestBody.create(jobj.toString(), mediaType));
    Call call = client.newCall(builder.build());
    RegisterResponseHandler handler = new RegisterResponseHandler(mainScreen);
    // enqueue returns at once, and the reply is delivered later on an OkHttp thread.
    call.enqueue(handler);
  }
}
