/*
 * Runnable posted when the return request answers with a status other than SUCCESS. It shows
 * am_servererr, and btn_ok finishes the activity held by the callback's ActivityHolder.
 */
package app.account;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import jp.solredex.app.R;

public final class ServerErrorAlertTask implements Runnable {
  public final ReturnResponseCallback owner;

  public ServerErrorAlertTask(ReturnResponseCallback owner) {
    this.owner = owner;
  }

  @Override
  public final void run() {
    // owner.owner is the ActivityHolder reached through ReturnResponseCallback.
    AlertDialog.Builder builder = new AlertDialog.Builder(owner.owner.activity);
    String message = owner.owner.activity.getString(R.string.am_servererr);
    builder.setMessage(message);
    builder.setPositiveButton(owner.owner.activity.getString(R.string.btn_ok),
        new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            owner.owner.activity.finish();
          }
        });
    builder.show();
  }
}
