/*
 * Lazily builds and caches a single OkHttp client with 10-second connect, write and read timeouts.
 * The registration, takeover and unsubscribe requests share it.
 */
package app.account;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public final class HttpClientHolder {
    public static OkHttpClient client = null;

    public static OkHttpClient getClient() {
        if (client != null) {
            return client;
        }
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(10, TimeUnit.SECONDS);
        builder.writeTimeout(10, TimeUnit.SECONDS);
        builder.readTimeout(10, TimeUnit.SECONDS);
        client = builder.build();
        return client;
    }
}
