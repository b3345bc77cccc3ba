// Stand-in for the media type under its short name: hands on to okhttp3.MediaType.
package h6;

public final class t {
    public static final a_2 e = new a_2();

    public final okhttp3.MediaType mediaType;

    t(okhttp3.MediaType mediaType) {
        this.mediaType = mediaType;
    }

    public static final class a_2 {
        /** Parses a media type such as "application/json; charset=utf-8". */
        public t b(String value) {
            return new t(okhttp3.MediaType.get(value));
        }
    }
}
