// Stand-in for the analytics connector's rules under its short name: a() whether analytics is
// available, a the blocked events and c the blocked parameters.
package k4;

import java.util.HashSet;
import java.util.Set;

public final class a_2 {
    public static final Set<String> a = new HashSet<>();
    public static final Set<String> c = new HashSet<>();
    public static volatile boolean available = true;

    private a_2() {
    }

    public static boolean a() {
        return available;
    }
}
