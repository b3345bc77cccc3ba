/*
 * Tests how MainActivity's web view client routes URLs and how the back key acts. App links load
 * the start page with the app parameters, crane links start CranePanel, and some links open
 * outside or in the mail app. Parameters are added only once. Back moves through history, payment
 * start pages and registration before asking to exit. go hands a URL to the client and returns
 * whether it claimed the URL, and lastUrl reads the newest load. assertExitAsked confirms the exit
 * dialog, then checks that userrecognition is stored and that the activity is finishing.
 */
package jp.solredex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.KeyEvent;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainWebViewTest extends AppTest {
    private static final String APP = "https://localhost:8443";

    private static boolean go(MainActivity activity, String url) {
        return shadowOf(activity.mainWebView).getWebViewClient()
                .shouldOverrideUrlLoading(activity.mainWebView, url);
    }

    private static String lastUrl(MainActivity activity) {
        List<String> urls = loadedUrls(activity.mainWebView);
        return urls.get(urls.size() - 1);
    }

    /**
     * These are the parameters appended to app URLs, here with l=en.
     */
    private static String params(MainActivity activity) {
        return "m=ap&l=en&afid=" + activity.afUid + "&uuid=" + activity.uuidProvider.getUuid();
    }

    private static boolean back(MainActivity activity) {
        return activity.onKeyDown(KeyEvent.KEYCODE_BACK,
                new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    private static void assertExitAsked(MainActivity activity) {
        assertEquals(activity.getString(R.string.am_finishapplication),
                String.valueOf(shadowOf(dialog()).getTitle()));
        click(AlertDialog.BUTTON_POSITIVE);
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity)
                .getBoolean("userrecognition", false));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void appLinkLoadsTheStartPageAndAFinishedPageShowsTheWebView() {
        MainActivity activity = launchRegistered().get();
        assertTrue(go(activity, "solredex://main"));
        String start = activity.getString(R.string.url_start) + "?" + params(activity);
        assertEquals(start, lastUrl(activity));
        // The web view panel stays hidden until onPageFinished reports the start page.
        assertFalse(shows(activity, R.id.p_webview));

        shadowOf(activity.mainWebView).getWebViewClient().onPageFinished(activity.mainWebView, start);
        assertTrue(shows(activity, R.id.p_webview));
    }

    @Test
    public void craneLinkStartsTheCranePanel() {
        MainActivity activity = launchRegistered().get();
        // The crane link passes crid from its query, together with the activity's ssid and
        // usertype 1, as extras.
        assertTrue(go(activity, "solredex://crane?crid=5"));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(CranePanel.class.getName(), intent.getComponent().getClassName());
        assertEquals("5", intent.getStringExtra("crid"));
        assertEquals(activity.ssid, intent.getStringExtra("ssid"));
        assertEquals("1", intent.getStringExtra("usertype"));
    }

    @Test
    public void pdfPaypalAndOtherHostsOpenOutsideAndMailGoesToTheMailApp() {
        MainActivity activity = launchRegistered().get();
        int loaded = loadedUrls(activity.mainWebView).size();
        // Pdf paths, f values ending in pdf in either case, a payment start path, payment hosts
        // and other hosts each open as a view intent. Only the start of its data is checked, so
        // tags may be appended.
        for (String url : new String[] {APP + "/rules.pdf", APP + "/doc.php?m=ap&uuid=u&f=rules.pdf",
                APP + "/doc.php?m=ap&uuid=u&f=RULES.PDF",
                APP + "/paypal/fraudnet_start", "https://x.95516.com/pay",
                "https://x.alipay.com/pay", "https://x.paypay.ne.jp/pay", "https://example.com/news"}) {
            assertTrue(url, go(activity, url));
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(url, Intent.ACTION_VIEW, intent.getAction());
            assertTrue(intent.getDataString(), intent.getDataString().startsWith(url));
        }
        assertTrue(go(activity, "mailto:help@example.com"));
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:help@example.com", mail.getDataString());
        // None of these links loads anything in the web view.
        assertEquals(loaded, loadedUrls(activity.mainWebView).size());
    }

    @Test
    public void urlsGetTheAppParametersOnce() {
        MainActivity activity = launchRegistered().get();
        String uuid = activity.uuidProvider.getUuid();
        // A solredex link other than crane loads the start page with the parameters; the shop
        // query is not carried over.
        go(activity, "solredex://shop?item=3");
        assertEquals(activity.getString(R.string.url_start) + "?" + params(activity), lastUrl(activity));
        // Without m=ap, all the parameters are joined after the link's own query with '&'.
        assertTrue(go(activity, APP + "/shop.php?item=3"));
        assertEquals(APP + "/shop.php?item=3&" + params(activity), lastUrl(activity));
        // With m=ap present, only uuid is added, even though afid is missing.
        go(activity, APP + "/shop.php?m=ap&l=ja");
        assertEquals(APP + "/shop.php?m=ap&l=ja&uuid=" + uuid, lastUrl(activity));

        int loaded = loadedUrls(activity.mainWebView).size();
        // With both m=ap and uuid present, the client returns false, loads nothing and starts
        // nothing.
        assertFalse(go(activity, APP + "/shop.php?m=ap&uuid=" + uuid));
        assertEquals(loaded, loadedUrls(activity.mainWebView).size());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void backGoesBackInHistoryThenAsksToExitOnTheIndexPage() {
        MainActivity activity = launchRegistered().get();
        go(activity, APP + "/shop.php");
        // While history is available, back returns true and calls goBack once.
        shadowOf(activity.mainWebView).setCanGoBack(true);
        assertTrue(back(activity));
        assertEquals(1, shadowOf(activity.mainWebView).getGoBackInvocations());

        // On the start page, history is not used: back returns false, goBack is not called again,
        // and the exit dialog appears.
        go(activity, "solredex://main");
        assertFalse(back(activity));
        assertEquals(1, shadowOf(activity.mainWebView).getGoBackInvocations());
        assertExitAsked(activity);
    }

    @Test
    public void backOnPaypalStartReturnsToItsAppPage() {
        MainActivity activity = launchRegistered().get();
        String ids = "&uuid=" + activity.uuidProvider.getUuid() + "&ssid=" + activity.ssid;
        // Back on a payment start page loads the URL given in its uuu parameter, with uuid and
        // ssid appended after that URL's own query.
        String wppstart = APP + "/paypal/wppstart?uuu=";
        go(activity, wppstart + Uri.encode(APP + "/shop.php?item=3"));
        assertFalse(back(activity));
        assertEquals(APP + "/shop.php?item=3" + ids, lastUrl(activity));

        // When uuu only begins like the app's host, or when uuu is absent, back falls back to the
        // start URL followed by the ids.
        go(activity, wppstart + Uri.encode("https://localhost:8443.example.com/shop.php?item=3"));
        back(activity);
        assertEquals(activity.getString(R.string.url_start) + ids, lastUrl(activity));
        go(activity, APP + "/paypal/wppstart");
        back(activity);
        assertEquals(activity.getString(R.string.url_start) + ids, lastUrl(activity));
    }

    @Test
    public void unregisteredUserGoesBackToReg1ThenIsAskedToExit() {
        // The activity is fully set up with no registration done, and the test waits for the first
        // registration page.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor("p_reg1", () -> shows(activity, R.id.p_reg1));
        // Mail login leaves p_reg1, back returns to it, and back on p_reg1 asks to exit.
        activity.findViewById(R.id.reg_maillogin).performClick();
        assertFalse(shows(activity, R.id.p_reg1));
        back(activity);
        assertTrue(shows(activity, R.id.p_reg1));

        back(activity);
        assertExitAsked(activity);
    }
}
