/*
 * Dialog button listener that finishes the form's activity on click, ignoring both the dialog and
 * the button index.
 */
package app.account;

import android.content.DialogInterface;

public final class CloseAppOnClickListener implements DialogInterface.OnClickListener {
  public final RegistrationForm host;

  public CloseAppOnClickListener(RegistrationForm host) {
    this.host = host;
  }

  @Override
  public final void onClick(DialogInterface dialogInterface, int i) {
    host.activity.finish();
  }
}
