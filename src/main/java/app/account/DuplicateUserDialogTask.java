package app.account;

import jp.solredex.app.R;

/**
 * Hides the progress dialog and reports a duplicate user. Its button only closes the dialog and
 * leaves the activity open.
 */
public final class DuplicateUserDialogTask implements Runnable {
  public final RegisterResponseHandler holder;

  public DuplicateUserDialogTask(RegisterResponseHandler in) {
    holder = in;
  }

  @Override
  public void run() {
    holder.activityHolder.activity.progressDialog.dismiss();

    androidx.appcompat.app.b_2.a_2 builder = new androidx.appcompat.app.b_2.a_2(holder.activityHolder.activity);
    String message = holder.activityHolder.activity.getString(R.string.regerr_duplicateuser);
    builder.a.f = message;
    builder.d(holder.activityHolder.activity.getString(R.string.btn_check), new CheckButtonListener());
    builder.e();
  }
}
