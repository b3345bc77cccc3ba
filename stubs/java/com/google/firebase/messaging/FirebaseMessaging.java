// Stand-in for the push messaging SDK (a plain stand-in: no push service here). Its token is an
// id made once for this install; h is the executor that fetches it, and b, the instance-id
// service, is absent, so the token is fetched through h.
package com.google.firebase.messaging;

import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class FirebaseMessaging {
    public static a_2 o = new a_2();
    private static FirebaseMessaging instance;

    public final x4.a_2 b = null;
    public final Executor h = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "messaging");
        thread.setDaemon(true);
        return thread;
    });
    public final String token = UUID.randomUUID().toString();

    public static synchronized FirebaseMessaging getInstance(h4.e_2 app) {
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        return instance;
    }
}
