// Stand-in for the HTTP request under its short name: hands on to okhttp3.Request.
package h6;

public final class w_2 {
    public final okhttp3.Request request;

    w_2(okhttp3.Request request) {
        this.request = request;
    }

    public static final class a_2 {
        private final okhttp3.Request.Builder builder = new okhttp3.Request.Builder();

        /** Sets the URL. */
        public a_2 f(String url) {
            builder.url(url);
            return this;
        }

        /** Sets the method and body. */
        public a_2 c(String method, okhttp3.RequestBody body) {
            builder.method(method, body);
            return this;
        }

        /** Sets a POST body. */
        public a_2 d(okhttp3.RequestBody body) {
            return c("POST", body);
        }

        /** Builds the request. */
        public w_2 a() {
            return new w_2(builder.build());
        }
    }
}
