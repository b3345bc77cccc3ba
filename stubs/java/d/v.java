// Stand-in for the push messaging SDK's token fetch under its short name: puts the token into the
// source's task.
package d;

import com.google.firebase.messaging.FirebaseMessaging;

public final class v implements Runnable {
    private final FirebaseMessaging messaging;
    private final z2.j_2<String> source;

    public v(FirebaseMessaging messaging, z2.j_2<String> source, int kind) {
        this.messaging = messaging;
        this.source = source;
    }

    @Override
    public void run() {
        source.setResult(messaging.token);
    }
}
