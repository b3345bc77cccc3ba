// Stand-in for the AppsFlyer attribution SDK (a plain stand-in: nothing is sent anywhere). It
// keeps the events logged, in order, where a test can read them.
package com.appsflyer;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class AppsFlyerLib {
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    /** The names of the events logged. */
    public final List<String> eventNames = new ArrayList<>();
    /** Their values, at the same positions. */
    public final List<Map<String, Object>> eventValues = new ArrayList<>();

    private final String uid = System.currentTimeMillis() + "-" + UUID.randomUUID();

    private AppsFlyerLib() {
    }

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public synchronized void logEvent(Context context, String eventName, Map<String, Object> values) {
        eventNames.add(eventName);
        eventValues.add(values == null ? new HashMap<>() : new HashMap<>(values));
    }

    /** This install's id. */
    public String getAppsFlyerUID(Context context) {
        return uid;
    }

    public void setCustomerIdAndLogSession(String customerId, Context context) {
        AppsFlyerProperties.getInstance().values.put("AppUserId", customerId);
    }
}
