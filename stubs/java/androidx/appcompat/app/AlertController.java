// Stand-in for appcompat's AlertController: only its params b_2, which the dialog builder keeps.
package androidx.appcompat.app;

import android.content.DialogInterface;

public final class AlertController {
    private AlertController() {
    }

    /** The dialog's params: e title, f message, g and h the positive button, i and j the negative one, k cancelable. */
    public static final class b_2 {
        public CharSequence e;
        public CharSequence f;
        public CharSequence g;
        public DialogInterface.OnClickListener h;
        public CharSequence i;
        public DialogInterface.OnClickListener j;
        public boolean k = true;
    }
}
