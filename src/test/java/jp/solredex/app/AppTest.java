package jp.solredex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import app.account.HttpClientHolder;

import com.android.billingclient.api.a_2;
import com.appsflyer.AppsFlyerLib;
import com.appsflyer.AppsFlyerProperties;

import gameserver.GameServer;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Base of the tests that drive the app: the server stand-in runs in-process (started once per
 * run), and the stand-ins' own state is cleared before each test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LoadedUrls.class)
public abstract class AppTest {
    protected GameServer server;
    /** What ended a thread (an HTTP callback's, say) during the test: on a device, a crash. */
    private static final List<Throwable> crashes = new CopyOnWriteArrayList<>();

    @Before
    public void startServerAndClearStandIns() {
        server = GameServer.start();
        server.setOutage(GameServer.Outage.NONE);
        server.setMessage("");
        a_2.purchases.clear();
        AppsFlyerLib.getInstance().eventNames.clear();
        AppsFlyerLib.getInstance().eventValues.clear();
        AppsFlyerProperties.getInstance().values.clear();
        crashes.clear();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
    }

    /** Whether no reply is on its way. */
    protected static boolean repliesLanded() {
        return HttpClientHolder.getClient().dispatcher().runningCallsCount() == 0;
    }

    /** Lets the replies still on their way land in this test, not in the next one. */
    @After
    public void letRepliesLand() {
        waitFor("the replies on their way", AppTest::repliesLanded);
        assertEquals("threads that crashed", List.of(), crashes);
    }

    /** Idles the main looper until the condition holds, 15 seconds at most. */
    protected static void waitFor(String what, BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (done.getAsBoolean()) {
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Launches MainActivity on a device the server knows by a nickname; waits for its check-in. */
    protected ActivityController<MainActivity> launchRegistered() {
        ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class).create().start();
        MainActivity activity = controller.get();
        String uuid = activity.uuidProvider.getUuid();
        server.register(uuid, "player-" + uuid);
        controller.resume().visible();
        waitFor("the check-in", () -> !activity.ssid.isEmpty());
        return controller;
    }

    /** Whether the view (a panel, say) is set visible. */
    protected static boolean shows(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** The dialog on screen, or null. */
    protected static AlertDialog dialog() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** Waits for a dialog and gives its message. */
    protected static String dialogMessage() {
        waitFor("a dialog", () -> dialog() != null);
        return String.valueOf(shadowOf(dialog()).getMessage());
    }

    /** Waits until the dialog on screen shows the message. */
    protected static void waitForDialog(String message) {
        waitFor("the dialog " + message, () -> dialog() != null
                && message.equals(String.valueOf(shadowOf(dialog()).getMessage())));
    }

    /** Clicks a button (AlertDialog.BUTTON_POSITIVE or BUTTON_NEGATIVE) of the dialog on screen. */
    protected static void click(int which) {
        waitFor("a dialog", () -> dialog() != null);
        dialog().getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Every URL the web view was asked to load, in order. */
    protected static List<String> loadedUrls(WebView webView) {
        LoadedUrls shadow = Shadow.extract(webView);
        return shadow.urls;
    }
}
