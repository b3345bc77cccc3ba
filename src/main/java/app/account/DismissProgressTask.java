/*
 * Runnable that dismisses the activity's progress dialog; RegisterCallback posts it as soon as a
 * reply arrives.
 */
package app.account;

public final class DismissProgressTask implements Runnable {
  public final RegisterCallback callback;

  public DismissProgressTask(RegisterCallback callback) {
    this.callback = callback;
  }

  @Override
  public final void run() {
    callback.host.activity.progressDialog.dismiss();
  }
}
