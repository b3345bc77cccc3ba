// Stand-in for the task source under its short name: a is its task.
package z2;

public final class j_2<T> {
    public final i_2<T> a = new i_2<>();

    /** Completes the task with the value. */
    public void setResult(T value) {
        a.setResult(value);
    }
}
