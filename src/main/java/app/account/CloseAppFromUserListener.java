/*
 * Dialog button listener that finishes the ActivityHolder's activity on click, whichever dialog or
 * button it is on.
 */
package app.account;

import android.content.DialogInterface;

public final class CloseAppFromUserListener implements DialogInterface.OnClickListener {
  public final ActivityHolder owner;

  public CloseAppFromUserListener(ActivityHolder owner) {
    this.owner = owner;
  }

  @Override
  public final void onClick(DialogInterface dialog, int id) {
    owner.activity.finish();
  }
}
