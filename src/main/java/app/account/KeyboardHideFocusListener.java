/*
 * Focus listener that hides the soft keyboard for a view's window as it loses focus; gaining focus
 * does nothing.
 */
package app.account;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public final class KeyboardHideFocusListener implements View.OnFocusChangeListener {
  public final RegistrationForm host;

  public KeyboardHideFocusListener(RegistrationForm host) {
    this.host = host;
  }

  @Override
  public final void onFocusChange(View v, boolean hasFocus) {
    // HIDE_NOT_ALWAYS hides the keyboard unless it was shown with SHOW_FORCED.
    if (!hasFocus) {
      ((InputMethodManager) host.activity.getSystemService(Context.INPUT_METHOD_SERVICE))
          .hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
  }
}
