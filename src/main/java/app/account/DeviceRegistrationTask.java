/*
 * Collects device values on the calling thread, then starts an FCM token fetch and hands those
 * values to a RegistrationCallback, which builds and sends the login request. It reads the
 * advertising id, the ANDROID_ID, a UuidStore and an app version string. The JSONObject payload is
 * created empty here and filled in by the callback once the token task completes.
 */
package app.account;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.Locale;

import jp.solredex.app.R;

import org.json.JSONObject;

public final class DeviceRegistrationTask implements Runnable {
  public final ActivityHolder holder;

  public DeviceRegistrationTask(ActivityHolder in) {
    holder = in;
  }

  @Override
  public void run() {
    String adid = "";
    boolean adiflimit = false;
    // Any failure in the advertising id lookup leaves adid empty and the limit flag false, and
    // registration continues.
    try {
      AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(holder.activity);
      adid = adInfo.getId();
      adiflimit = adInfo.isLimitAdTrackingEnabled();
    } catch (Exception ignoredEx) {
    }
    // When the user limits ad tracking, the id is blanked before it can reach the payload.
    if (adiflimit) adid = "";

    String androidid = Settings.Secure.getString(holder.activity.getContentResolver(), Settings.Secure.ANDROID_ID);
    UuidStore uuid = new UuidStore(holder.activity);

    PackageInfo appPackageInfo = null;
    String appVersion = "";
    PackageManager packageManager = holder.activity.getPackageManager();
    try {
      appPackageInfo = packageManager.getPackageInfo(holder.activity.getPackageName(), 0);
      // For example, versionCode 12 and versionName "1.2.0" give "12:1.2.0".
      appVersion = Integer.toString(appPackageInfo.versionCode) + ":" + appPackageInfo.versionName;
    } catch (PackageManager.NameNotFoundException e) {
      // The dialog does not stop this method, so the token request below still goes out with an
      // empty version.
      AlertDialog.Builder builder =
          new AlertDialog.Builder(holder.activity);
      String msg = holder.activity.getString(R.string.am_applicationerror);
      builder.setMessage(msg);
      builder.setPositiveButton(holder.activity.getString(R.string.btn_ok), new FinishOnClickListener(holder));
      builder.show();
    }

    Locale locale = Locale.getDefault();

    JSONObject payload = new JSONObject();
    // Fetch the FCM registration token.
    Task<String> tokenTask = FirebaseMessaging.getInstance().getToken();
    tokenTask.addOnCompleteListener(new RegistrationCallback(holder, payload, uuid, androidid, adid, appVersion, locale));
  }
}
