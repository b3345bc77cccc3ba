// Stand-in for the HTTP response under its short name: u is its body.
package h6;

public final class y_2 {
    public final z_2 u;

    public y_2(okhttp3.Response response) {
        u = new z_2(response.body());
    }
}
