// Stand-in for the analytics event task under its short name: records the event with the
// dispatcher.
package p2;

import android.os.Bundle;

public final class t1_2 implements Runnable {
    private final a2_2 dispatcher;
    private final String origin;
    private final String name;
    private final Bundle params;

    public t1_2(a2_2 dispatcher, String origin, String name, Bundle params) {
        this.dispatcher = dispatcher;
        this.origin = origin;
        this.name = name;
        this.params = params;
    }

    @Override
    public void run() {
        dispatcher.events.add(origin + "/" + name);
        dispatcher.eventParams.add(params);
    }
}
