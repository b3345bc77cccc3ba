/*
 * Checks MainActivity's launch. At create only the splash panel shows; once the activity is
 * visible the notification channel exists and the country list is filled; a ja build offers a
 * single country; and PageSwitcher leaves exactly one panel visible after any switch.
 * visiblePanels only looks at the panels in PANELS, so a new panel has to be added there to be
 * covered.
 */
package jp.solredex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.NotificationManager;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

import app.account.PageSwitcher;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

public class LaunchTest extends AppTest {
    /**
     * These are the pages the switcher can show; the tests expect exactly one of them to be
     * visible at a time.
     */
    private static final int[] PANELS = {R.id.p_splash, R.id.p_reg0, R.id.p_reg1, R.id.p_reg2,
            R.id.p_reg3, R.id.p_reg4a, R.id.p_reg4b, R.id.p_webview};

    private static List<Integer> visiblePanels(MainActivity activity) {
        List<Integer> shown = new ArrayList<>();
        for (int panel : PANELS) {
            if (shows(activity, panel)) {
                shown.add(panel);
            }
        }
        return shown;
    }

    /**
     * Waits until the spinner has an adapter, which happens only once the main thread has run, and
     * then reads each item as text.
     */
    private static List<String> countries(MainActivity activity) {
        Spinner spinner = activity.findViewById(R.id.reg_regn);
        waitFor("the country list", () -> spinner.getAdapter() != null);
        SpinnerAdapter adapter = spinner.getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            names.add(String.valueOf(adapter.getItem(i)));
        }
        return names;
    }

    @Test
    public void launchShowsSplashMakesChannelAndFillsCountries() throws InterruptedException {
        ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class).create();
        MainActivity activity = controller.get();
        assertEquals(List.of(R.id.p_splash), visiblePanels(activity));
        // Polls every 10 ms, for up to 15 seconds, until the replies have landed. The main looper
        // does not run during this wait, so the adapter must still be unset afterwards.
        for (long end = System.currentTimeMillis() + 15_000;
                !repliesLanded() && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
        }
        assertNull("the list reaches the spinner on the main thread",
                ((Spinner) activity.findViewById(R.id.reg_regn)).getAdapter());
        // Moving to visible lets the queued main-thread work run; after that the channel exists
        // and the four countries appear in order.
        controller.start().resume().visible();
        NotificationManager notifications = activity.getSystemService(NotificationManager.class);
        assertNotNull(notifications.getNotificationChannel(
                activity.getString(R.string.default_notification_channel_id)));
        assertEquals(List.of("Japan", "United States", "Korea", "Taiwan"), countries(activity));
    }

    @Test
    @Config(qualifiers = "ja")
    public void japanBuildOffersOnlyJapan() {
        // Under the ja qualifier the list holds only the localized country_name string.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(List.of(activity.getString(R.string.country_name)), countries(activity));
    }

    @Test
    public void pageSwitcherShowsExactlyOnePanel() {
        // The activity is only created, and then every ordered pair of panels is tried, including
        // showing the same panel twice.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().get();
        PageSwitcher switcher = new PageSwitcher(activity);
        for (int before : PANELS) {
            for (int next : PANELS) {
                switcher.showPage(before);
                switcher.showPage(next);
                assertEquals(List.of(next), visiblePanels(activity));
            }
        }
    }
}
