// Stand-in for the HTTP response body under a short name: hands on to okhttp3.ResponseBody.
package h6;

import java.io.EOFException;
import java.io.IOException;

public final class z_2 {
    private final okhttp3.ResponseBody body;

    z_2(okhttp3.ResponseBody body) {
        this.body = body;
    }

    /** The body as text; a failed read is thrown as an EOFException. */
    public String n() throws EOFException {
        try {
            return body.string();
        } catch (EOFException e) {
            throw e;
        } catch (IOException e) {
            throw (EOFException) new EOFException(e.getMessage()).initCause(e);
        }
    }
}
