// Stand-in for the play services task source (a plain stand-in: no play services here).
package com.google.android.gms.tasks;

public final class TaskCompletionSource<T> {
    private final Task<T> task = new Task<>();

    /** Completes the task with the value. */
    public void setResult(T value) {
        task.setResult(value);
    }

    /** The task that this source completes. */
    public Task<T> getTask() {
        return task;
    }
}
