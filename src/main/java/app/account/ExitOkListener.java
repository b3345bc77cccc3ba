/*
 * An empty dialog click handler; a click runs no code of its own.
 */
package app.account;

import android.content.DialogInterface;

public final class ExitOkListener implements DialogInterface.OnClickListener {
  @Override
  public void onClick(DialogInterface dialogInterface, int i) {}
}
