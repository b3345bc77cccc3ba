// Stand-in for the request body factory under its short name: hands on to okhttp3.RequestBody.
package a1;

import h6.t;

public final class e_2 {
    private e_2() {
    }

    /** A body holding the text, of the given media type. */
    public static okhttp3.RequestBody j(String content, t mediaType) {
        return okhttp3.RequestBody.create(content, mediaType.mediaType);
    }
}
