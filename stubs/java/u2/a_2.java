// Stand-in for the analytics service under its short name (a plain stand-in: nothing is sent
// anywhere): a is its dispatcher.
package u2;

public final class a_2 {
    public final p2.a2_2 a = new p2.a2_2();
}
