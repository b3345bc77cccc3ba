/*
 * Checks that AnalyticsBridge passes events and user properties from the service object to its
 * dispatcher. Event names arrive with an "fcm/" prefix. An event is dropped when its name is in
 * k4.a_2.a or one of its parameter keys is in k4.a_2.c. "_cmp" events gain an "_cis" parameter.
 * Nothing passes while k4.a_2.available is false. Those rules are static and the tests change
 * them, so each test copies them into fields and restores them afterwards.
 */
package app.analytics;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import p2.a2_2;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsBridgeTest {
    private final u2.a_2 service = new u2.a_2();
    private final a2_2 dispatcher = service.a;
    private final AnalyticsBridge bridge = new AnalyticsBridge(service);

    /**
     * JUnit builds a new instance for each test, so these copies are taken before that test
     * changes anything.
     */
    private final boolean available = k4.a_2.available;
    private final Set<String> blockedEvents = new HashSet<>(k4.a_2.a);
    private final Set<String> blockedParams = new HashSet<>(k4.a_2.c);

    @After
    public void restoreRules() {
        k4.a_2.available = available;
        // retainAll removes entries a test added, such as "secret", and addAll puts back any it
        // removed. Together they bring the set back to the copy in place, without swapping in a
        // new set.
        k4.a_2.a.retainAll(blockedEvents);
        k4.a_2.a.addAll(blockedEvents);
        k4.a_2.c.retainAll(blockedParams);
        k4.a_2.c.addAll(blockedParams);
    }

    /**
     * Every bundle holds a single key with value "v", so a test can check that the value came
     * through unchanged.
     */
    private static Bundle params(String key) {
        Bundle bundle = new Bundle();
        bundle.putString(key, "v");
        return bundle;
    }

    @Test
    public void eventReachesTheDispatcherFromFcm() {
        Bundle params = params("item");
        bridge.onEvent("level_up", params);
        assertEquals(List.of("fcm/level_up"), dispatcher.events);
        assertEquals("v", dispatcher.eventParams.get(0).getString("item"));
    }

    @Test
    public void blockedEventsAndParamsAreDroppedAndCampaignsTagged() {
        k4.a_2.a.add("secret");
        k4.a_2.c.add("email");
        bridge.onEvent("secret", params("item"));
        bridge.onEvent("signup", params("email"));
        // A null bundle is still forwarded, which is why level_up sits first in the expected list.
        bridge.onEvent("level_up", null);
        Bundle campaign = params("source");
        bridge.onEvent("_cmp", campaign);
        assertEquals(List.of("fcm/level_up", "fcm/_cmp"), dispatcher.events);
        // Index 1 is the "_cmp" event, because the level_up call takes index 0.
        assertEquals("fcm_integration", dispatcher.eventParams.get(1).getString("_cis"));
        assertEquals("v", dispatcher.eventParams.get(1).getString("source"));
    }

    @Test
    public void userPropertiesReachTheDispatcherOnlyWhileAvailable() {
        bridge.onUserProperty("vip");
        // Once this is false, the later user property and the event are both ignored.
        k4.a_2.available = false;
        bridge.onUserProperty("lapsed");
        bridge.onEvent("level_up", params("item"));
        assertEquals(List.of("vip"), dispatcher.userProperties);
        assertEquals(List.of(), dispatcher.events);
    }
}
