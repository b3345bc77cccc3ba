/*
 * Click listener that switches the activity to the p_reg1 panel through a new PageSwitcher, which
 * hides the other visible pages.
 */
package app.account;

import android.view.View;

import jp.solredex.app.R;

public final class ShowReg1Listener implements View.OnClickListener {
  public final RegistrationForm host;

  public ShowReg1Listener(RegistrationForm host) {
    this.host = host;
  }

  @Override
  public final void onClick(View v) {
    PageSwitcher switcher = new PageSwitcher(host.activity);
    switcher.showPage(R.id.p_reg1);
  }
}
