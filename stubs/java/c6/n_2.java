// Stand-in for the Kotlin runtime's null checks under its short name.
package c6;

public final class n_2 {
    private n_2() {
    }

    /** Throws when the value is null, naming it. */
    public static void h(Object value, String name) {
        if (value == null) {
            throw new NullPointerException("Parameter specified as non-null is null: " + name);
        }
    }
}
