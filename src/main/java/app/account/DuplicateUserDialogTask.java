/*
 * Posted as a Runnable: it closes the progress dialog, then shows the duplicate-user message with
 * a check button whose listener adds no action beyond the dialog closing.
 */
package app.account;

import androidx.appcompat.app.AlertDialog;

import jp.solredex.app.R;

public final class DuplicateUserDialogTask implements Runnable {
  public final RegisterResponseHandler holder;

  public DuplicateUserDialogTask(RegisterResponseHandler in) {
    holder = in;
  }

  @Override
  public void run() {
    holder.activityHolder.activity.progressDialog.dismiss();

    AlertDialog.Builder builder = new AlertDialog.Builder(holder.activityHolder.activity);
    String message = holder.activityHolder.activity.getString(R.string.regerr_duplicateuser);
    builder.setMessage(message);
    builder.setPositiveButton(holder.activityHolder.activity.getString(R.string.btn_check), new CheckButtonListener());
    builder.show();
  }
}
