/*
 * Holds an OkHttp Request, in field client, together with a Response, in field handler, as final
 * references.
 */
package app.holder;

import okhttp3.Request;
import okhttp3.Response;

public final class ConnectionPair{

    public ConnectionPair(Request client, Response handler){
        this.client = client;
        this.handler = handler;
    }

    public final Request client;

    public final Response handler;
}
