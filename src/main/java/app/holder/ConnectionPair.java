package app.holder;

import h6.w_2;
import h6.y_2;

/**
 * Both fields are final and set only here; null is not checked.
 */
public final class ConnectionPair{

    public ConnectionPair(w_2 client, y_2 handler){
        this.client = client;
        this.handler = handler;
    }

    public final w_2 client;

    public final y_2 handler;
}
