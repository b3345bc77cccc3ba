// Stand-in for the HTTP call under its short name: enqueues the request on okhttp3 and hands the
// reply, or the lack of one, to the callback on okhttp3's dispatcher thread.
package l6;

import android.util.Log;

import java.io.IOException;

import h6.d_2;
import h6.u_2;
import h6.w_2;
import h6.y_2;

public final class e_2 implements d_2 {
    private final okhttp3.Call call;

    public e_2(u_2 client, w_2 request, boolean forWebSocket) {
        call = client.okHttpClient.newCall(request.request);
    }

    /** Enqueues the call. */
    public void e(final h6.e_2 callback) {
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call c, IOException e) {
                callback.c();
            }

            @Override
            public void onResponse(okhttp3.Call c, okhttp3.Response response) {
                try (response) {
                    callback.b(new y_2(response));
                } catch (IOException e) {
                    Log.w("http", "reading the reply failed", e);
                }
            }
        });
    }
}
