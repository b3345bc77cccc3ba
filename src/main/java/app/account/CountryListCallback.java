/*
 * OkHttp callback for the country-list request. It parses the JSON reply on OkHttp's callback
 * thread, fills the activity's tempStrings and tempStringsB arrays, and builds the spinner's
 * adapter. CountrySelectListener later uses the spinner position to index tempStrings. Every UI
 * change and every error dialog is posted through host.handler.
 */
package app.account;

import android.widget.ArrayAdapter;
import android.widget.Spinner;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import jp.solredex.app.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CountryListCallback implements Callback {
  public final RegistrationForm host;
  public final Spinner spinner;

  public CountryListCallback(RegistrationForm host, Spinner spinner) {
    this.host = host;
    this.spinner = spinner;
  }

  @Override
  public final void onFailure(Call call, IOException e) {
    host.handler.post(new SpinnerNoResponseTask(this));
  }

  @Override
  public final void onResponse(Call call, Response response) throws IOException {
    host.handler.post(new NoopTask());
    // Reads the whole body into memory; an OkHttp body can be consumed only once.
    String json = response.body().string();
    String status;

    JSONArray countries;
    // A body that is not JSON, or lacks status or the country array, posts the server-error dialog
    // and stops here.
    try {
      JSONObject jobj = new JSONObject(json);
      status = jobj.getString("status");
      countries = jobj.getJSONArray("country");
    } catch (JSONException e) {
      host.handler.post(new SpinnerServerErrorTask(this)); //an_error_handling,サーバから応答はありますが。。
      return;
    }

    // The status match ignores case; any other status posts the application-error dialog, which
    // moves to p_reg4a.
    if (status.equalsIgnoreCase("SUCCESS")) {
      ArrayList<String> sa = new ArrayList<String>();
      // With is_japan set, both arrays come from bundled resources and the spinner holds only the
      // country_name prompt.
      if (host.activity.getResources().getBoolean(R.bool.is_japan)) {
        host.activity.tempStrings = host.activity.getResources().getStringArray(R.array.country_id);
        host.activity.tempStringsB = host.activity.getResources().getStringArray(R.array.country_code);
        sa.add(host.activity.getString(R.string.country_name));
      } else {
        // Arrays have one slot per server entry plus one. Slot 0 takes the first resource entry
        // and lines up with the country_name prompt at spinner position 0.
        host.activity.tempStrings = new String[countries.length() + 1];
        host.activity.tempStringsB = new String[countries.length() + 1];
        String tempStrings[] = host.activity.getResources().getStringArray(R.array.country_id);
        String tempStringsB[] = host.activity.getResources().getStringArray(R.array.country_code);
        host.activity.tempStrings[0] = tempStrings[0];
        host.activity.tempStringsB[0] = tempStringsB[0];
        sa.add(host.activity.getString(R.string.country_name));
        // Entry i fills slot i from columns 0 and 1, and its column 4 becomes the label. Example:
        // with 3 entries the arrays have length 4, slots 1 and 2 are filled, slot 3 is left unset,
        // and the spinner holds 3 items.
        for (int i = 1; i < countries.length(); ++i) {
          JSONArray entry = null;
          try {
            entry = (JSONArray) countries.get(i);
            host.activity.tempStrings[i] = entry.getString(0);
            host.activity.tempStringsB[i] = entry.getString(1);
            sa.add(entry.getString(4));
          } catch (JSONException e) {
            // 読めない要素は飛ばす
          }
        }
      }
      // spn0 lays out the closed spinner and spn0_dd its drop-down rows.
      ArrayAdapter<String> adapter = new ArrayAdapter<String>(host.activity, R.layout.spn0, sa);
      adapter.setDropDownViewResource(R.layout.spn0_dd);
      // The spinner is a view, so its adapter is set on the form's (main) thread.
      host.handler.post(() -> spinner.setAdapter(adapter));
    } else {
      host.handler.post(new SpinnerStatusErrorTask(this));
    }
  }
}
