package jp.solredex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = LoadedUrls.class)
public class StartTest {
    @Test
    public void mainActivityLaunchesToSplash() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.p_splash).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.p_reg1).getVisibility());
    }

    @Test
    public void cranePanelStartsWithCrid() {
        Intent intent = new Intent().putExtra("crid", "7").putExtra("ssid", "s1");
        CranePanel panel = Robolectric.buildActivity(CranePanel.class, intent).setup().get();
        LoadedUrls loaded = Shadow.extract(panel.webView);
        assertTrue(loaded.urls.get(0), loaded.urls.get(0).startsWith(panel.getString(R.string.url_play) + "?m=ap&l="));
        assertTrue(loaded.urls.get(0).contains("&crid=7&"));
    }
}
