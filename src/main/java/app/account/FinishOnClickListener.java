/*
 * Dialog button handler that finishes the held activity. DeviceRegistrationTask uses it when the
 * app's package info cannot be read.
 */
package app.account;

import android.content.DialogInterface;

public final class FinishOnClickListener implements DialogInterface.OnClickListener {
  public final ActivityHolder holder;

  public FinishOnClickListener(ActivityHolder in) {
    holder = in;
  }

  @Override
  public void onClick(DialogInterface dialogInterface, int i) {
    holder.activity.finish();
  }
}
