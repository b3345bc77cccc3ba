// Stand-in for the analytics dispatcher under its short name: b runs a task, which records its
// event or user property here, where a test can read them.
package p2;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public final class a2_2 {
    /** Each event as origin/name. */
    public final List<String> events = new ArrayList<>();
    /** Each event's params, at the same positions. */
    public final List<Bundle> eventParams = new ArrayList<>();
    public final List<Object> userProperties = new ArrayList<>();

    public synchronized void b(Runnable task) {
        task.run();
    }
}
