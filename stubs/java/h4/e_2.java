// Stand-in for the Firebase app under its short name: c() is the default app.
package h4;

public final class e_2 {
    private static final e_2 DEFAULT = new e_2();

    public static e_2 c() {
        return DEFAULT;
    }
}
