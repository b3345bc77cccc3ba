/*
 * Returns a per-install UUID string stored in the default SharedPreferences under the key UUID,
 * and caches it in the uuid field. A value counts as valid only if it is non-null and exactly 36
 * characters long. Otherwise, a new random UUID is generated, committed synchronously and
 * returned.
 */
package app.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.UUID;

public final class UuidStore {
    public Context context = null;
    public String uuid = null;

    public UuidStore(Context context) {
        this.context = context;
    }

    public final String getUuid() {
        // A cached valid value skips the preferences read entirely.
        if (!hasValidUuid()) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            if (prefs.contains("UUID")) {
                // A stored value of any length is read here; one that is not 36 characters long is
                // replaced below.
                uuid = prefs.getString("UUID", null);
            }

            if (!hasValidUuid()) {
                if (!hasValidUuid()) {
                    uuid = UUID.randomUUID().toString();
                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
                    editor.putString("UUID", uuid);
                    // commit writes synchronously, so the new value is stored before getUuid
                    // returns.
                    editor.commit();
                    // The recursive call finds the freshly set 36-character value valid and
                    // returns immediately.
                    getUuid();
                } else {
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("UUID", uuid);
                    editor.commit();
                }
            }
        }
        return uuid;
    }

    public final boolean hasValidUuid() {
        if (uuid == null) {
            return false;
        }
        // For example, the hyphenated form from UUID.randomUUID().toString() is 36 characters and
        // passes, while a 32-character form without hyphens fails.
        return uuid.length() == 36;
    }
}
