// Stand-in for the advertising id client under its short name (a plain stand-in: no ad service
// here). The id is made once per run; ad tracking is not limited.
package u1;

import android.content.Context;

import java.util.UUID;

public final class a_2 {
    private static final a_3 INFO = new a_3(UUID.randomUUID().toString(), false);

    private a_2() {
    }

    public static a_3 a(Context context) {
        return INFO;
    }

    /** The advertising id (a) and its limit flag (b). */
    public static final class a_3 {
        public final String a;
        public final boolean b;

        a_3(String id, boolean limit) {
            a = id;
            b = limit;
        }
    }
}
