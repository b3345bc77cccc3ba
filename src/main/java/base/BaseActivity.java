package base;

import android.app.Activity;

/**
 * The app's base screen. MainActivity extends it.
 */
public class BaseActivity extends Activity {
}
