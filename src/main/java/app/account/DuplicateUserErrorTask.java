/*
 * Posted as a Runnable for RegisterResultHandler: it closes the progress dialog, then shows the
 * duplicate-user message with a button whose RetryButtonListener runs no code of its own.
 */
package app.account;

import androidx.appcompat.app.AlertDialog;

import jp.solredex.app.R;

public final class DuplicateUserErrorTask implements Runnable {
  public final RegisterResultHandler holder;

  public DuplicateUserErrorTask(RegisterResultHandler in) {
    holder = in;
  }

  @Override
  public void run() {
    holder.activityHolder.activity.progressDialog.dismiss();

    AlertDialog.Builder builder = new AlertDialog.Builder(holder.activityHolder.activity);
    String message = holder.activityHolder.activity.getString(R.string.regerr_duplicateuser);
    builder.setMessage(message);
    builder.setPositiveButton(holder.activityHolder.activity.getString(R.string.btn_check), new RetryButtonListener());
    builder.show();
  }
}
