/*
 * OkHttp callback for the registration request. A network failure posts NoResponseDialogTask. A
 * reply first posts DismissProgressTask, and its JSON status then picks the next UI task: SUCCESS
 * posts SendRegistrationTask with the reg_authmail text, DUPLICATEUSER posts
 * DuplicateUserDialogTask3, and anything else posts NoMatchDialogTask.
 */
package app.account;

import android.util.Log;
import android.widget.EditText;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import jp.solredex.app.R;

import org.json.JSONException;
import org.json.JSONObject;

public final class RegisterCallback implements Callback {
  public final RegistrationForm host;

  public RegisterCallback(RegistrationForm host) {
    this.host = host;
  }

  @Override
  public final void onFailure(Call call, IOException e) {
    host.handler.post(new NoResponseDialogTask(this));
  }

  @Override
  public final void onResponse(Call call, Response response) throws IOException {
    // Posted before parsing, so the progress closes on every reply path, including bad JSON.
    host.handler.post(new DismissProgressTask(this));
    String json = response.body().string();
    String status;

    JSONObject jobj;
    // A reply that is not JSON, or has no status, posts RegisterServerErrorTask, whose OK finishes
    // the activity.
    try {
      jobj = new JSONObject(json);
      status = jobj.getString("status");
    } catch (JSONException e) {
      host.handler.post(new RegisterServerErrorTask(this)); //an_error_handling,サーバから応答はありますが。。
      return;
    }
    if (status == null) return;
    // The comparisons ignore case, so success or Success also count as SUCCESS.
    if (status.equalsIgnoreCase("SUCCESS")) {
      String temp = "status:" + status;
      Log.i("regist", temp);
      EditText et;
      String authmail;
      et = (EditText) host.activity.findViewById(R.id.reg_authmail);
      authmail = et.getText().toString();
      host.handler.post(new SendRegistrationTask(this, authmail));
    } else if (status.equalsIgnoreCase("DUPLICATEUSER")) {
      host.handler.post(new DuplicateUserDialogTask3(this));
    } else {
      host.handler.post(new NoMatchDialogTask(this));
    }
  }
}
