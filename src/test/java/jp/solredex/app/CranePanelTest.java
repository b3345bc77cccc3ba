/*
 * Drives CranePanel under Robolectric and checks the URL it loads at start, how its web view
 * client tags links, opens them outside or ends the game, what its JavaScript bridge does to
 * sounds, volume, settings and tracked events, and how the back key behaves. Each test builds a
 * fresh panel through start. The helpers read the web view's list of loaded URLs and the queue of
 * started activities. getNextStartedActivity takes intents off that queue one at a time, so each
 * link that follow sends outside must be read by openedOutside before the next link is tried.
 */
package jp.solredex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.webkit.WebViewClient;

import com.appsflyer.AppsFlyerLib;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSoundPool;

public class CranePanelTest extends AppTest {
    /**
     * setup runs the whole lifecycle through visible, so the panel has already loaded its first
     * URL and made its sounds before a test looks.
     */
    private static CranePanel start(Intent intent) {
        return Robolectric.buildActivity(CranePanel.class, intent).setup().get();
    }

    /**
     * Default extras: camver 1, ssid s1, crid 7 and usertype 1. The crid and ssid reappear in the
     * game URL that playUrl builds.
     */
    static CranePanel start() {
        return start(new Intent().putExtra("camver", 1).putExtra("ssid", "s1")
                .putExtra("crid", "7").putExtra("usertype", "1"));
    }

    /**
     * Expected URLs embed the panel's own uuid, so they are built from the panel rather than from
     * a constant.
     */
    static String uuid(CranePanel panel) {
        return panel.uuidHolder.getUuid();
    }

    /**
     * For crid 7 and ssid s1 this gives .../crane.php?m=ap&l=ja&crid=7&uuid=<uuid>&ssid=s1. The
     * l=ja part matches the ja qualifier of the tests that use it.
     */
    private static String playUrl(CranePanel panel, String crid, String ssid) {
        return "https://localhost:8443/crane.php?m=ap&l=ja&crid=" + crid + "&uuid=" + uuid(panel)
                + "&ssid=" + ssid;
    }

    /** Hands the URL to the panel's web view client as a click would; gives the URL it loaded, or null. */
    private static String follow(CranePanel panel, String url, boolean expected) {
        WebViewClient client = shadowOf(panel.webView).getWebViewClient();
        int before = loadedUrls(panel.webView).size();
        // The URL is the assertion message, so a failure names the link. expected is whether the
        // client claims the link instead of leaving it to the web view.
        assertEquals(url, expected, client.shouldOverrideUrlLoading(panel.webView, url));
        int after = loadedUrls(panel.webView).size();
        // An unchanged load count means the client loaded nothing, so this gives null; otherwise
        // the newest entry is what it loaded.
        return after == before ? null : loadedUrls(panel.webView).get(after - 1);
    }

    /**
     * Takes the next started activity, requires a view intent, and returns its data so the caller
     * can compare it with a URL.
     */
    private static String openedOutside(CranePanel panel) {
        Intent started = shadowOf(panel).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        return started.getDataString();
    }

    /**
     * Both down and up are sent so the panel sees a whole key press, whichever event it acts on.
     */
    private static void pressBack(CranePanel panel) {
        panel.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        panel.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    @Config(qualifiers = "ja")
    public void startLoadsTheGameForTheCridOfExtrasOrDeepLink() {
        CranePanel panel = start();
        assertEquals(playUrl(panel, "7", "s1"), loadedUrls(panel.webView).get(0));
        // The four sound ids must all differ, and none of them may be 0.
        assertEquals("four distinct sounds", 4, Set.of(panel.bgmSoundId, panel.moveSoundId,
                panel.downSoundId, panel.getSoundId).size());
        assertFalse(Set.of(panel.bgmSoundId, panel.moveSoundId, panel.downSoundId, panel.getSoundId)
                .contains(0));

        // A deep link with no extras must take crid 9 from the link's query. Because no extra
        // supplies an ssid, only the presence of the ssid parameter is checked.
        CranePanel linked = start(new Intent(Intent.ACTION_VIEW, Uri.parse("solredex://crane?crid=9")));
        String url = loadedUrls(linked.webView).get(0);
        assertTrue(url, url.startsWith("https://localhost:8443/crane.php?m=ap&l=ja&crid=9&uuid="
                + uuid(linked) + "&ssid="));
    }

    @Test
    @Config(qualifiers = "ja")
    public void linksAreTaggedOrOpenedOutside() {
        CranePanel panel = start();
        // These are the tags added to in-app links. For the shop page, which has no query, they
        // make up the whole query after '?'.
        String tags = "m=ap&l=ja&afid=" + AppsFlyerLib.getInstance().getAppsFlyerUID(panel)
                + "&uuid=" + uuid(panel);
        assertEquals("https://localhost:8443/shop.php?" + tags,
                follow(panel, "https://localhost:8443/shop.php", true));

        // An f value ending in pdf counts in lower or upper case. Such a link, which already
        // carries m=ap and uuid, opens outside unchanged.
        for (String pdf : new String[] {"f=rules.pdf", "f=RULES.PDF"}) {
            String url = "https://localhost:8443/file.php?m=ap&uuid=u&" + pdf;
            assertNull(follow(panel, url, true));
            assertEquals(url, openedOutside(panel));
        }
        // A pdf path without those parameters is tagged first and then opened outside, so the
        // outside URL carries the tags.
        assertNull(follow(panel, "https://localhost:8443/rules.pdf", true));
        assertEquals("https://localhost:8443/rules.pdf?" + tags, openedOutside(panel));
        // Payment start pages, payment hosts and other hosts open outside exactly as given, with
        // nothing loaded in the panel.
        for (String url : new String[] {"https://localhost:8443/paypal/fraudnet_start.php?m=ap&uuid=u",
                "https://pay.95516.com/x", "https://m.alipay.com/x", "https://app.paypay.ne.jp/x",
                "https://example.com/a"}) {
            assertNull(follow(panel, url, true));
            assertEquals(url, openedOutside(panel));
        }

        // A mailto link goes to a send-to intent, not a view intent.
        assertNull(follow(panel, "mailto:help@localhost", true));
        Intent mail = shadowOf(panel).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:help@localhost", mail.getDataString());

        // The index page is not loaded; following it finishes the panel instead.
        assertNull(follow(panel, "https://localhost:8443/index.php?x=1", true));
        assertTrue("index.php ends the game", panel.isFinishing());
    }

    @Test
    @Config(qualifiers = "ja")
    public void linkTagsJoinTheQueryAndTaggedLinksLoadAsUsual() {
        CranePanel panel = start();
        String afid = AppsFlyerLib.getInstance().getAppsFlyerUID(panel);
        // A link with its own query gets the tags joined after it with '&'; for example, a.php?x=1
        // becomes a.php?x=1&m=ap&l=ja&afid=...&uuid=....
        assertEquals("https://localhost:8443/a.php?x=1&m=ap&l=ja&afid=" + afid + "&uuid=" + uuid(panel),
                follow(panel, "https://localhost:8443/a.php?x=1", true));
        // A link that already has m=ap gets only the uuid added, without l or afid.
        assertEquals("https://localhost:8443/a.php?m=ap&uuid=" + uuid(panel),
                follow(panel, "https://localhost:8443/a.php?m=ap", true));
        // With both m=ap and uuid present, the client returns false, loads nothing itself and
        // starts no activity.
        assertNull(follow(panel, "https://localhost:8443/a.php?m=ap&uuid=u", false));
        assertNull(shadowOf(panel).getNextStartedActivity());
    }

    @Test
    public void jsBridgePlaysSoundsKeepsSettingsAndTracksEvents() {
        AudioManager audio = RuntimeEnvironment.getApplication().getSystemService(AudioManager.class);
        // A music volume of 3 is set before start so the test can see that start mutes it and that
        // volumereset brings it back.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
        CranePanel panel = start();
        assertEquals("muted at start", 0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // The bridge is fetched under the interface name jsiX.
        CranePanel.JsBridge bridge =
                (CranePanel.JsBridge) shadowOf(panel.webView).getJavascriptInterface("jsiX");
        ShadowSoundPool sounds = shadowOf(panel.soundPool);
        // Each start is called twice. The playback counts below show that a second start does not
        // replay a sound that is already playing.
        bridge.bgmstart();
        bridge.bgmstart();
        bridge.movestart();
        bridge.movestart();
        bridge.downstart();
        bridge.downstart();
        bridge.getstart();
        bridge.getstart();
        for (int raw : new int[] {R.raw.bgm, R.raw.move, R.raw.down, R.raw.get}) {
            assertEquals("each sound plays once", 1, sounds.getResourcePlaybacks(raw).size());
        }
        // After a stop, a start plays the sound again, which gives two playbacks each for bgm and
        // move.
        bridge.bgmstop();
        bridge.movestop();
        bridge.bgmstart();
        bridge.movestart();
        assertEquals(2, sounds.getResourcePlaybacks(R.raw.bgm).size());
        assertEquals(2, sounds.getResourcePlaybacks(R.raw.move).size());

        // volumechange takes the level as a string on a 0 to 10 scale, and it maps to level × max
        // / 10 in integer arithmetic; for example, 5 with a max of 15 gives 7.
        bridge.volumechange("5");
        assertEquals(5 * audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 10,
                audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        bridge.volumereset();
        assertEquals("the volume before the game", 3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        // Sound, light and vibe each read 1 at first, so their sum is 3.
        assertEquals("all on at first", 3, bridge.getSound() + bridge.getLight() + bridge.getVibe());
        bridge.setSound(0);
        bridge.setVibe(0);
        assertEquals(0, bridge.getSound());
        assertEquals(1, bridge.getLight());
        assertEquals(0, bridge.getVibe());
        // The default for the vibe preference is true here, so only a stored false passes.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(panel).getBoolean("vibe", true));
        bridge.setLight(0);
        bridge.setSound(1);
        assertEquals(0, bridge.getLight());
        assertEquals(1, bridge.getSound());

        // trackEvent logs to AppsFlyer with the amount as af_revenue and the currency fixed to
        // JPY.
        bridge.trackEvent("stage_clear", 300);
        assertEquals(List.of("stage_clear"), AppsFlyerLib.getInstance().eventNames);
        assertEquals(List.of(Map.of("af_revenue", 300, "af_currency", "JPY")),
                AppsFlyerLib.getInstance().eventValues);
    }

    @Test
    @Config(qualifiers = "ja")
    public void backReloadsTheGameWhileDisabledThenFinishes() {
        CranePanel panel = start();
        // With back disabled, the first press reloads the game URL instead of finishing; the check
        // reads the newest load.
        panel.backEnabled = false;
        pressBack(panel);
        assertFalse(panel.isFinishing());
        List<String> loaded = loadedUrls(panel.webView);
        assertEquals(playUrl(panel, "7", "s1"), loaded.get(loaded.size() - 1));
        // The second press finishes, so the first press left back enabled again.
        pressBack(panel);
        assertTrue(panel.isFinishing());
    }
}
