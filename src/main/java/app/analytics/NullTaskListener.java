/*
 * A single shared listener whose callback never returns normally: a null argument fails
 * requireNonNull, and any other argument reaches throw null.
 */
package app.analytics;

import java.util.Objects;

public final class NullTaskListener implements u4.b_2 {
  public static final NullTaskListener INSTANCE = new NullTaskListener();

  @Override
  public void a(u4.a_2 builder) {
    Objects.requireNonNull(builder);
    throw null;
  }
}
