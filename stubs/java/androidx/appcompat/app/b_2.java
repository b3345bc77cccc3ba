// Stand-in for appcompat's AlertDialog builder under its short name.
package androidx.appcompat.app;

import android.content.Context;

public class b_2 {
    public static class a_2 extends AlertDialog.Builder {
        public a_2(Context context) {
            super(context);
        }
    }
}
