// Stand-in for a task listener type under its short name.
package u4;

public interface b_2 {
    void a(a_2 builder);
}
