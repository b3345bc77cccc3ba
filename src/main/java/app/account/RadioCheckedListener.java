/*
 * Radio-group listener that shows the birthday panel only while reg_u18yes is checked. Any other
 * ID, including -1 when the group is cleared, makes the panel INVISIBLE.
 */
package app.account;

import android.util.Log;
import android.view.View;
import android.widget.RadioGroup;

import jp.solredex.app.R;

public final class RadioCheckedListener implements RadioGroup.OnCheckedChangeListener {
  public final RegistrationForm host;

  public RadioCheckedListener(RegistrationForm host) {
    this.host = host;
  }

  @Override
  public final void onCheckedChanged(RadioGroup radioGroup, int i) {
    Log.i("registprof", "radio:" + Integer.toString(i));
    final View birdy = host.activity.findViewById(R.id.v_regbirthday);
    if (i == R.id.reg_u18yes) {
      birdy.setVisibility(View.VISIBLE);
    } else {
      birdy.setVisibility(View.INVISIBLE);
    }
  }
}
