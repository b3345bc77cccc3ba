/*
 * Bundles a MainActivity with a Handler bound to the constructing thread's looper, plus a self
 * reference.
 */
package app.account;

import android.os.Handler;

import jp.solredex.app.MainActivity;

public final class ActivityHolder {
  public Handler handler = new Handler();
  public MainActivity activity;
  public ActivityHolder self;

  public ActivityHolder(MainActivity activity) {
    this.activity = activity;
    this.self = this;
  }
}
