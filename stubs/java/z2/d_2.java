// Stand-in for the task completion listener under its short name.
package z2;

public interface d_2<T> {
    void c(i_2<T> task);
}
