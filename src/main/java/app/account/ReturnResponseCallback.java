package app.account;

import android.util.Log;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply to the return (resubscribe) request. Every outcome is posted to owner.handler, so the UI
 * work runs on that handler's thread.
 */
public final class ReturnResponseCallback implements Callback {
  public final ActivityHolder owner;

  public ReturnResponseCallback(ActivityHolder owner) {
    this.owner = owner;
  }

  @Override
  public final void onFailure(Call call, IOException e) {
    owner.handler.post(new ServerNoResponseTask(this));
  }

  @Override
  public final void onResponse(Call call, Response response) throws IOException {
    String key = "cklgin";
    String json = response.body().string();
    Log.i(key, json);
    String status = null;
    try {
      JSONObject jobj = new JSONObject(json);
      status = jobj.getString("status");
    } catch (JSONException ex) {
      owner.handler.post(new ServerErrorDialogTask3(this));
      return;
    }
    // Only a case-insensitive SUCCESS starts device registration. Any other status posts
    // ServerErrorAlertTask.
    if (status != null && status.equalsIgnoreCase("SUCCESS")) {
      owner.handler.post(new ThreadStarterTask(this));
    } else {
      owner.handler.post(new ServerErrorAlertTask(this));
    }
  }
}
