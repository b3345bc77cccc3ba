// Stand-in for the billing library's consume request under its short name: a is the token.
package d1;

public final class d_2 {
    public String a;
}
