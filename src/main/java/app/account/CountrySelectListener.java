/*
 * Spinner listener that logs the chosen position and its country ID, shows the under-18 panel,
 * hides the birthday panel and logs the radio choice.
 */
package app.account;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioGroup;

import jp.solredex.app.R;

public final class CountrySelectListener implements AdapterView.OnItemSelectedListener {
  public final RegistrationForm host;

  public CountrySelectListener(RegistrationForm host) {
    this.host = host;
  }

  @Override
  public final void onItemSelected(AdapterView<?> adapterView, View view, int idx, long l) {
    String stridx = Integer.toString(idx);
    Log.i("registprof", "sp pos:" + stridx);
    // idx indexes tempStrings directly, so the adapter's positions must line up with that array;
    // position 0 is the prompt slot.
    stridx = host.activity.tempStrings[idx];
    Log.i("registprof", "sp countryID:" + stridx);
    final View u18 = host.activity.findViewById(R.id.v_regu18);
    final View birdy = host.activity.findViewById(R.id.v_regbirthday);
    final RadioGroup rg = (RadioGroup) host.activity.findViewById(R.id.reg_u18);
    u18.setVisibility(View.VISIBLE);
    // INVISIBLE keeps the layout space; RadioCheckedListener shows the panel again when reg_u18yes
    // is checked.
    birdy.setVisibility(View.INVISIBLE);
    int checkid = rg.getCheckedRadioButtonId();

    Log.i("registprof", "sp radio:" + Integer.toString(checkid));
  }

  @Override
  public final void onNothingSelected(AdapterView<?> adapterView) {
  }
}
