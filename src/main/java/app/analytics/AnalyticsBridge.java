/*
 * Forwards events and user property values to service.a as queued tasks. Each call first checks
 * k4.a_2.a(), and events are also filtered by name and by parameter keys. instance is a volatile
 * static, so a value written to it is seen by every thread that reads it.
 */
package app.analytics;

import android.os.Bundle;

import androidx.annotation.NonNull;

import java.util.Objects;

import p2.a2_2;
import p2.t1_2;
import p2.u1_2;

public final class AnalyticsBridge implements AnalyticsSink {
  public static volatile AnalyticsBridge instance;
  public final u2.a_2 service;

  public AnalyticsBridge(u2.a_2 service) {
    // A null service fails here with a NullPointerException whose message is "null reference".
    Objects.requireNonNull(service, "null reference");
    this.service = service;
  }

  @Override
  public void onEvent(@NonNull String eventName, Bundle params) {
    // When k4.a_2.a() returns false, the call is dropped before any other work.
    if (!k4.a_2.a()) return;
    // Parameters are optional: an event without them is sent with none.
    if (params == null) params = new Bundle();

    // Drop blocked events and events that carry a blocked parameter.
    boolean allowed = !k4.a_2.a.contains(eventName);
    if (allowed) {
      for (Object key : k4.a_2.c) {
        if (params.containsKey((String) key)) {
          allowed = false;
          break;
        }
      }
    }
    if (!allowed) return;

    if ("_cmp".equals(eventName)) {
      if (!k4.a_2.a()) return;
      for (Object key : k4.a_2.c) {
        if (params.containsKey((String) key)) return;
      }
      // params is changed in place, so a caller-supplied Bundle also gains the _cis key.
      params.putString("_cis", "fcm_integration");
    }

    a2_2 dispatcher = service.a;
    Objects.requireNonNull(dispatcher);
    dispatcher.b(new t1_2(dispatcher, "fcm", eventName, params));
  }

  @Override
  public void onUserProperty(@NonNull Object value) {
    if (!k4.a_2.a()) return;

    a2_2 dispatcher = service.a;
    Objects.requireNonNull(dispatcher);
    dispatcher.b(new u1_2(dispatcher, value));
  }
}
