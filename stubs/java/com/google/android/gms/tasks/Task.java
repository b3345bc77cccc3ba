// Stand-in for the play services task (a plain stand-in: no play services here): a listener added
// with addOnCompleteListener is called on the main thread once the task is done.
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public final class Task<T> {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<OnCompleteListener<T>> listeners = new ArrayList<>();
    private boolean done;
    private T result;

    /** Adds a listener for completion. */
    public synchronized Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
        if (done) {
            main.post(() -> listener.onComplete(this));
        } else {
            listeners.add(listener);
        }
        return this;
    }

    /** Whether it succeeded: once done, as these tasks don't fail. */
    public synchronized boolean isSuccessful() {
        return done;
    }

    /** The failure: none, as these tasks don't fail. */
    public Exception getException() {
        return null;
    }

    /** The result. */
    public synchronized T getResult() {
        return result;
    }

    synchronized void setResult(T value) {
        result = value;
        done = true;
        for (OnCompleteListener<T> listener : listeners) {
            main.post(() -> listener.onComplete(this));
        }
        listeners.clear();
    }
}
