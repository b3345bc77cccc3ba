// Stand-in for the task type under its short name: a listener added with c() is called on the
// main thread once the task is done.
package z2;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public final class i_2<T> {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<d_2<T>> listeners = new ArrayList<>();
    private boolean done;
    private T result;

    /** Adds a listener for completion. */
    public synchronized i_2<T> c(d_2<T> listener) {
        if (done) {
            main.post(() -> listener.c(this));
        } else {
            listeners.add(listener);
        }
        return this;
    }

    /** Whether it succeeded: once done, as these tasks don't fail. */
    public synchronized boolean n() {
        return done;
    }

    /** The failure: none, as these tasks don't fail. */
    public Exception i() {
        return null;
    }

    /** The result. */
    public synchronized T j() {
        return result;
    }

    synchronized void setResult(T value) {
        result = value;
        done = true;
        for (d_2<T> listener : listeners) {
            main.post(() -> listener.c(this));
        }
        listeners.clear();
    }
}
