/*
 * Starts GameServer and runs MainActivity through its full setup, then waits up to 20 seconds for
 * the launch replies. It prints the shown panel, the message of any open dialog and the web view
 * URL, and draws the decor view into target/app.png. NATIVE graphics mode makes the drawing
 * produce real pixels.
 */
package jp.solredex.app;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import gameserver.GameServer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app the way its host does: the server stand-in, then MainActivity through create,
 * start, resume and visible. Run by name (README); the plain test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LoadedUrls.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {
    @Test
    public void launch() throws Exception {
        GameServer.start();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The launch's requests (countries, check-in) answer on other threads; wait for both.
        long end = System.currentTimeMillis() + 20_000;
        // The && binds tighter than the ||. The loop keeps waiting while the splash is still
        // showing with no dialog, or while tempStrings is still null.
        while (System.currentTimeMillis() < end
                && (activity.currentPage == R.id.p_splash && ShadowAlertDialog.getLatestAlertDialog() == null
                    || activity.tempStrings == null)) {
            // idleFor runs the main-looper tasks that the reply threads posted, and the sleep
            // gives those threads time to answer.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        // This last idle runs whatever the final reply posted before the state is read.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Panel: " + activity.getResources().getResourceEntryName(activity.currentPage));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // A dialog that was shown and then dismissed is still the latest one, so isShowing keeps
        // it out of the output.
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog: " + shadowOf(dialog).getMessage());
        }
        System.out.println("Web view URL: " + activity.mainWebView.getUrl());
        View window = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        File png = new File("target/app.png");
        // PNG is lossless, so the quality value 100 has no effect. The try-with-resources block
        // closes the file.
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + png.getAbsolutePath());
    }
}
