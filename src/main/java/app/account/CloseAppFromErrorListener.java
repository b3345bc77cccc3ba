/*
 * Dialog button listener that finishes the form's activity on click; the dialog and button
 * arguments are ignored.
 */
package app.account;

import android.content.DialogInterface;

public final class CloseAppFromErrorListener implements DialogInterface.OnClickListener {
  public final RegistrationForm host;

  public CloseAppFromErrorListener(RegistrationForm host) {
    this.host = host;
  }

  @Override
  public final void onClick(DialogInterface dialog, int id) {
    host.activity.finish();
  }
}
