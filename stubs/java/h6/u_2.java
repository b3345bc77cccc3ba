// Stand-in for the HTTP client under its short name: hands on to okhttp3.OkHttpClient.
package h6;

import java.util.concurrent.TimeUnit;

public class u_2 {
    public final okhttp3.OkHttpClient okHttpClient;

    public u_2(a_2 builder) {
        okHttpClient = new okhttp3.OkHttpClient.Builder()
                .connectTimeout(builder.r, TimeUnit.MILLISECONDS)
                .readTimeout(builder.s, TimeUnit.MILLISECONDS)
                .writeTimeout(builder.t, TimeUnit.MILLISECONDS)
                .build();
    }

    /** A new call for the request. */
    public d_2 a(w_2 request) {
        return new l6.e_2(this, request, false);
    }

    /** The client's builder: its connect (r), read (s) and write (t) timeouts in milliseconds. */
    public static class a_2 {
        public int r;
        public int s;
        public int t;
    }
}
