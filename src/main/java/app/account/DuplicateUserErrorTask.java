package app.account;

import jp.solredex.app.R;

/**
 * Same duplicate-user dialog as DuplicateUserDialogTask, started from RegisterResultHandler. Its
 * button only closes the dialog.
 */
public final class DuplicateUserErrorTask implements Runnable {
  public final RegisterResultHandler holder;

  public DuplicateUserErrorTask(RegisterResultHandler in) {
    holder = in;
  }

  @Override
  public void run() {
    holder.activityHolder.activity.progressDialog.dismiss();

    androidx.appcompat.app.b_2.a_2 builder = new androidx.appcompat.app.b_2.a_2(holder.activityHolder.activity);
    String message = holder.activityHolder.activity.getString(R.string.regerr_duplicateuser);
    builder.a.f = message;
    builder.d(holder.activityHolder.activity.getString(R.string.btn_check), new RetryButtonListener());
    builder.e();
  }
}
