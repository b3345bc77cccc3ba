/*
 * Dialog button listener that finishes the form's activity when clicked; it ignores which dialog
 * or button fired.
 */
package app.account;

import android.content.DialogInterface;

public final class CloseAppListener implements DialogInterface.OnClickListener {
  public final RegistrationForm host;

  public CloseAppListener(RegistrationForm host) {
    this.host = host;
  }

  @Override
  public final void onClick(DialogInterface dialog, int id) {
    host.activity.finish();
  }
}
