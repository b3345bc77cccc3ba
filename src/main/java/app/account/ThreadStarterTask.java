package app.account;

public final class ThreadStarterTask implements Runnable {
  public final LoginResponseCallback owner;

  public ThreadStarterTask(LoginResponseCallback owner) {
    this.owner = owner;
  }

  @Override
  public final void run() {
    // Device registration runs on a new thread, off the handler's thread.
    new Thread(new DeviceRegistrationTask(owner.owner.self)).start();
  }
}
