/*
 * Runnable whose run does nothing, for callers that need a task.
 */
package app.account;

public final class NoOpRunnable3 implements Runnable{

    @Override
    public final void run(){
    }
}
