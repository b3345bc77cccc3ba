// Stand-in for the HTTP client's utilities under its short name.
package i6;

public final class c_2 {
    private c_2() {
    }

    /** The default timeout, ten seconds, in milliseconds. */
    public static int b() {
        return 10_000;
    }
}
