/*
 * Receiver for named analytics events with optional parameters, and for user property values.
 */
package app.analytics;

import android.os.Bundle;

import androidx.annotation.NonNull;

public interface AnalyticsSink {
  void onEvent(@NonNull String eventName, Bundle params);

  void onUserProperty(@NonNull Object builder);
}
