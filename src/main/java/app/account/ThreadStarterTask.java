/*
 * Runnable that starts a new thread running DeviceRegistrationTask with the callback's
 * ActivityHolder.
 */
package app.account;

public final class ThreadStarterTask implements Runnable {
  public final ReturnResponseCallback owner;

  public ThreadStarterTask(ReturnResponseCallback owner) {
    this.owner = owner;
  }

  @Override
  public final void run() {
    new Thread(new DeviceRegistrationTask(owner.owner.self)).start();
  }
}
