package app.account;

import java.util.concurrent.TimeUnit;

public final class HttpClientHolder {
    public static h6.u_2 client = null;

    /**
     * Built on the first call and reused afterwards; once set, the same client is returned.
     */
    public static h6.u_2 getClient() {
        if (client != null) {
            return client;
        }
        h6.u_2.a_2 builder = new h6.u_2.a_2();
        c6.n_2.h(TimeUnit.SECONDS, "unit");
        builder.r = i6.c_2.b();
        builder.t = i6.c_2.b();
        builder.s = i6.c_2.b();
        client = new h6.u_2(builder);
        return client;
    }
}
