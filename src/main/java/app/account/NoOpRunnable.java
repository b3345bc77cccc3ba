package app.account;

/**
 * A Runnable whose run method does nothing.
 */
public final class NoOpRunnable implements Runnable {
  @Override
  public void run() {}
}
