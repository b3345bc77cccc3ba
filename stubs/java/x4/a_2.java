// Stand-in for the instance-id service under its short name: b() fetches the token.
package x4;

public interface a_2 {
    z2.i_2<String> b();
}
