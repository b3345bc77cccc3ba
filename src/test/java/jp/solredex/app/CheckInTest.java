/*
 * Exercises MainActivity's check-in at launch against GameServer. It covers where a new and a
 * registered device land, the server's welcome message, the offer of another site for a language,
 * outage dialogs, a missing push token, the return of an unsubscribed device and UuidStore's
 * stored id. Each launch creates the activity and waits for the country list. It then lets the
 * test set up the server for that device's uuid, and only then starts and resumes the activity, so
 * the check-in finds that setup in place.
 */
package jp.solredex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Spinner;

import app.account.UuidStore;

import com.appsflyer.AppsFlyerLib;
import com.appsflyer.AppsFlyerProperties;
import com.google.firebase.messaging.FirebaseMessaging;

import gameserver.GameServer.Outage;

import java.lang.reflect.Field;
import java.util.UUID;
import java.util.function.Consumer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

public class CheckInTest extends AppTest {
    /**
     * Kept so a test can pause and resume the same activity for a second check-in.
     */
    private ActivityController<MainActivity> controller;

    /** Creates the activity, waits for its country list, runs beforeCheckIn(uuid), then resumes. */
    private MainActivity launch(Consumer<String> beforeCheckIn) {
        controller = Robolectric.buildActivity(MainActivity.class).create();
        MainActivity activity = controller.get();
        Spinner countries = activity.findViewById(R.id.reg_regn);
        // The spinner gets an adapter once the country list is applied, so any server setup done
        // afterwards cannot disturb that request.
        waitFor("the country list", () -> countries.getAdapter() != null);
        // The uuid can already be read after create, so the server can be prepared for this exact
        // device.
        beforeCheckIn.accept(activity.uuidProvider.getUuid());
        controller.start().resume().visible();
        return activity;
    }

    private static void waitForPanel(MainActivity activity, int panel) {
        waitFor("panel " + panel, () -> shows(activity, panel));
    }

    /**
     * Checks the message and the label of the positive button, then that a click finishes the
     * activity.
     */
    private static void assertDialogFinishes(MainActivity activity, String message, String button) {
        assertEquals(message, dialogMessage());
        assertEquals(button, dialog().getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        click(AlertDialog.BUTTON_POSITIVE);
        assertTrue(message, activity.isFinishing());
    }

    private void assertOutageFinishes(Outage outage, String message, String button) {
        // The outage is set only inside the callback, after the country list has arrived, so only
        // the check-in fails.
        server.setOutage(Outage.NONE);
        assertDialogFinishes(launch(uuid -> server.setOutage(outage)), message, button);
    }

    @Test
    public void newDeviceLandsOnFirstSignUpPanel() {
        MainActivity activity = launch(uuid -> { });
        waitForPanel(activity, R.id.p_reg1);
        // The splash is set to GONE, not just hidden behind another panel.
        assertEquals(View.GONE, activity.findViewById(R.id.p_splash).getVisibility());
        assertEquals(activity.uuidProvider.getUuid(),
                server.lastRequest("/api/checklogin").optString("uuid"));
    }

    @Test
    public void registeredDeviceLoadsStartPageShowsMessageAndKeepsCustomerId() {
        server.setMessage("Welcome back, ciRegistered");
        MainActivity activity = launch(uuid -> server.register(uuid, "ciRegistered"));
        assertEquals("Welcome back, ciRegistered", dialogMessage());
        waitFor("the start page", () -> activity.mainWebView.getUrl() != null);
        String afid = AppsFlyerLib.getInstance().getAppsFlyerUID(activity);
        // 36 is the length of a UUID in its text form.
        assertEquals(36, activity.ssid.length());
        assertEquals(activity.getString(R.string.url_start) + "?m=ap&l=en&afid=" + afid
                + "&uuid=" + activity.uuidProvider.getUuid() + "&ssid=" + activity.ssid,
                activity.mainWebView.getUrl());
        // The first check-in of a registered device sets AppUserId.
        String customerId = AppsFlyerProperties.getInstance().getString("AppUserId");
        assertNotNull(customerId);

        // The next check-in comes from another device id, so the server answers another userid.
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putString("UUID", UUID.randomUUID().toString()).commit();
        // Pausing and resuming runs a second check-in with the unregistered id, which lands on
        // p_reg1. AppUserId keeps its first value.
        controller.pause().resume();
        waitForPanel(activity, R.id.p_reg1);
        assertEquals(customerId, AppsFlyerProperties.getInstance().getString("AppUserId"));
    }

    @Test
    @Config(qualifiers = "fr")
    public void languageServedElsewhereOffersTheOtherSite() {
        // Under the "fr" qualifier, the server offers another site. Its positive button opens that
        // site through ACTION_VIEW with l=fr and then finishes.
        MainActivity activity = launch(uuid -> { });
        assertEquals("This game is served on another site for your language.", dialogMessage());
        click(AlertDialog.BUTTON_POSITIVE);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://global.localhost/?l=fr", intent.getDataString());
        assertTrue(activity.isFinishing());

        // A second launch in the same test replaces controller. Its negative button finishes
        // without starting anything.
        MainActivity declined = launch(uuid -> { });
        click(AlertDialog.BUTTON_NEGATIVE);
        assertNull(shadowOf(declined).getNextStartedActivity());
        assertTrue(declined.isFinishing());
    }

    @Test
    public void failedCheckInsShowDialogsThatFinish() {
        Context context = RuntimeEnvironment.getApplication();
        String serverError = context.getString(R.string.am_servererr);
        // MAINTENANCE appends "MAINTENANCE" to am_servererr with an End button. HTML shows plain
        // am_servererr with OK, and DROP shows am_servernoresponse. A SUCCESS reply without a
        // message also ends in am_servererr.
        assertOutageFinishes(Outage.MAINTENANCE, serverError + "MAINTENANCE", "End");
        assertOutageFinishes(Outage.HTML, serverError, "OK");
        assertOutageFinishes(Outage.DROP, context.getString(R.string.am_servernoresponse), "OK");
        server.setOutage(Outage.NONE);
        server.setMessage(null); // SUCCESS without svrmsg
        assertDialogFinishes(launch(uuid -> { }), serverError, "OK");
    }

    @Test
    public void missingPushTokenShowsAppErrorThatFinishes() throws Exception {
        // Reflection nulls the token field. The finally block restores it so later tests keep a
        // token.
        Field token = FirebaseMessaging.class.getField("token");
        token.setAccessible(true);
        FirebaseMessaging messaging = FirebaseMessaging.getInstance();
        Object realToken = token.get(messaging);
        token.set(messaging, null);
        try {
            MainActivity activity = launch(uuid -> { });
            assertDialogFinishes(activity, activity.getString(R.string.am_applicationerror), "End");
        } finally {
            token.set(messaging, realToken);
        }
        // With no token, the check-in still went out and posted devid "0000".
        assertEquals("0000", server.lastRequest("/api/checklogin").optString("devid"));
    }

    @Test
    public void unsubscribedDeviceCanReturn() {
        // server::unsubscribe marks this device's uuid before its check-in. Accepting posts that
        // uuid to /api/return and lands on p_reg1, while declining finishes.
        MainActivity activity = launch(server::unsubscribe);
        assertEquals(activity.getString(R.string.am_unsubscribed), dialogMessage());
        click(AlertDialog.BUTTON_POSITIVE);
        waitForPanel(activity, R.id.p_reg1);
        assertEquals(activity.uuidProvider.getUuid(),
                server.lastRequest("/api/return").optString("uuid"));

        MainActivity declined = launch(server::unsubscribe);
        assertEquals(activity.getString(R.string.am_unsubscribed), dialogMessage());
        click(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(declined.isFinishing());
    }

    @Test
    public void uuidStoreKeepsOneValidId() {
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // The first call creates and stores a 36-character id, and a new UuidStore reads the same
        // id back.
        String uuid = new UuidStore(context).getUuid();
        assertEquals(36, uuid.length());
        assertEquals(uuid, new UuidStore(context).getUuid());
        assertEquals(uuid, prefs.getString("UUID", null));

        // A stored value of the wrong length is replaced by a new 36-character id, which is
        // written back.
        prefs.edit().putString("UUID", "too-short").commit();
        String replaced = new UuidStore(context).getUuid();
        assertEquals(36, replaced.length());
        assertNotEquals(uuid, replaced);
        assertEquals(replaced, prefs.getString("UUID", null));
    }
}
