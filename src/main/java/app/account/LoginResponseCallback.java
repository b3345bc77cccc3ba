/*
 * Handles the reply to the check-login request that RegistrationCallback sends. It reads the body
 * once and parses seven string fields. It then picks follow-up UI tasks according to status and
 * posts each one to holder.handler instead of touching the UI from the OkHttp callback thread.
 * Every outcome is either posted as a task or ends the method with no action.
 */
package app.account;

import android.util.Log;

import com.appsflyer.AppsFlyerLib;
import com.appsflyer.AppsFlyerProperties;

import java.io.IOException;
import java.util.Objects;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public final class LoginResponseCallback implements Callback {
  public final RegistrationCallback outer;

  public LoginResponseCallback(RegistrationCallback in) {
    outer = in;
  }

  @Override
  public void onResponse(Call call, Response response) throws IOException {
    String status = null;
    String svrmsg = null;
    String altmsg = null;
    String alturl = null;
    String usertype = null;
    // string() reads and closes the body, so the text is kept in body for both logging and
    // parsing.
    String body = response.body().string();
    if (body != null) {
      if (body.length() > 0) {
        Log.i("cklgin", "Body length is " + body.length() + ".");
      } else {
        Log.i("cklgin", "Body length is 0.");
      }
    } else {
      Log.i("cklgin", "Body is null.");
    }

    String userid = null;
    String ssid = null;
    // getString throws on the first missing key and leaves every later field null. For example, a
    // reply with status, ssid and userid but no usertype leaves usertype, svrmsg, altmsg and
    // alturl null, and the error dialog is posted.
    try {
      JSONObject json = new JSONObject(body);
      status = json.getString("status");
      ssid = json.getString("ssid");
      userid = json.getString("userid");
      usertype = json.getString("usertype");
      svrmsg = json.getString("svrmsg");
      altmsg = json.getString("altmsg");
      alturl = json.getString("alturl");
    } catch (JSONException e) {
      outer.holder.handler.post(new ShowServerErrorDialog(this));
    }

    // A null status means parsing failed before any field was read, and the error dialog already
    // posted is the only reaction.
    if (status != null) {
      // alturl is the last field read, so a non-null value here means every field parsed; only
      // then is the user type stored.
      if (alturl != null) {
        Objects.requireNonNull(outer.holder.activity);
        Objects.requireNonNull(outer.holder.activity);
        outer.holder.activity.userType = usertype;
      }

      // ALTERSITE with a non-empty altmsg shows the alternate-URL dialog and stops. With an empty
      // altmsg it falls through to the final else branch.
      if (status.equalsIgnoreCase("ALTERSITE") && altmsg != null && altmsg.length() > 0) {
        outer.holder.handler.post(new ShowUrlDialog(this, altmsg, alturl));
        return;
      }

      if (status.equalsIgnoreCase("SUCCESS")) {
        // svrmsg is read after ssid, userid and usertype. Without it the reply was cut short and
        // its error dialog is already posted.
        if (svrmsg == null) {
          return;
        }
        outer.holder.activity.ssid = ssid;

        // The AppsFlyer customer id is set only when AppUserId is not stored yet, so the server's
        // userid is applied at most once.
        String appsFlyerCUID = AppsFlyerProperties.getInstance().getString("AppUserId");
        if (appsFlyerCUID == null || appsFlyerCUID.length() <= 0) {
          Log.i("appsflyer", "set userid: " + userid);
          AppsFlyerLib.getInstance().setCustomerIdAndLogSession(userid, outer.holder.activity);
        }

        // An empty svrmsg means there is no message to show, and the page change below still runs.
        if (svrmsg.length() > 0) {
          outer.holder.handler.post(new ShowMessageDialog(this, svrmsg));
        }

        Objects.requireNonNull(usertype);
        // User type "0" opens the first registration step, and any other value loads the start
        // page.
        if (!usertype.equals("0")) {
          outer.holder.handler.post(new LoadStartPageTask(this));
        } else {
          outer.holder.handler.post(new OpenRegisterStep1Task(this));
        }
      } else if (status.equalsIgnoreCase("DISAPPROVAL")) {
        outer.holder.handler.post(new UnsubscribeDialogTask(this));
      } else if (status.equalsIgnoreCase("NOGCMORSIMSERIAL")) {
        outer.holder.handler.post(new EndErrorDialogTask(this));
      } else {
        outer.holder.handler.post(new ServerErrorDetailTask(this, status));
      }
    }
  }

  /**
   * A transport failure posts the no-response dialog, and this callback makes no further request.
   */
  @Override
  public void onFailure(Call call, IOException e) {
    outer.holder.handler.post(new ShowNoResponseDialog(this));
  }
}
