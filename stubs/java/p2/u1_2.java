// Stand-in for the analytics user property task under its short name: records the value with the
// dispatcher.
package p2;

public final class u1_2 implements Runnable {
    private final a2_2 dispatcher;
    private final Object value;

    public u1_2(a2_2 dispatcher, Object value) {
        this.dispatcher = dispatcher;
        this.value = value;
    }

    @Override
    public void run() {
        dispatcher.userProperties.add(value);
    }
}
