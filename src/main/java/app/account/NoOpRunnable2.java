/*
 * Runnable whose run does nothing, so posting it schedules no work.
 */
package app.account;

public final class NoOpRunnable2 implements Runnable {
    public void run() {
    }
}
