/*
 * Drives sign-up and mail login through MainActivity's panels against the in-process GameServer.
 * Each test checks what was posted, which dialog appeared and whether the device ended up
 * registered. The cases are a fresh registration, a taken nickname followed by a maintenance
 * outage, mail login with a right and a wrong password, and taking over an account that another
 * device holds.
 */
package jp.solredex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.preference.PreferenceManager;

import com.appsflyer.AppsFlyerLib;

import gameserver.GameServer;

import org.json.JSONObject;
import org.junit.Test;

public class AccountTest extends SignUpTest {
    @Test
    public void registerPostsProfileAndLoadsStartPage() throws Exception {
        // The padded nickname is posted trimmed. Country choice 0 is posted as "1" (choice 1 is
        // posted as "2" below), and "20000102" is posted as "2000/01/02".
        fill("  Kenji  ", 0, R.id.reg_u18yes, "20000102");
        tap(R.id.reg_next);
        agree();
        waitFor("the start page", () -> loadedUrls(a.mainWebView).contains(startUrl()));
        JSONObject sent = server.lastRequest("/api/regist");
        assertEquals(uuid(), sent.getString("uuid"));
        assertEquals("Kenji", sent.getString("nickname"));
        assertEquals("1", sent.getString("country"));
        assertEquals("2000/01/02", sent.getString("birthday"));
        // After a successful registration userType reads "1", and the device id is known to the
        // server.
        assertEquals("1", a.userType);
        assertTrue(AppsFlyerLib.getInstance().eventNames.contains("af_complete_registration"));
        assertTrue(server.isRegistered(uuid()));
    }

    @Test
    public void takenNicknameKeepsFormAndOtherStatusFinishes() throws Exception {
        // The server answers "Taro" with the duplicate-user error.
        fill("Taro", 1, R.id.reg_u18yes, "20000102");
        tap(R.id.reg_next);
        agree();
        assertEquals(text(R.string.regerr_duplicateuser), message());
        JSONObject sent = server.lastRequest("/api/regist");
        assertEquals("2", sent.getString("country"));
        // Under country "2" the entered birthday is not sent, and "1970-01-01" goes in its place.
        assertEquals("birthday only for country 1", "1970-01-01", sent.getString("birthday"));
        click(AlertDialog.BUTTON_POSITIVE);
        // OK on the duplicate dialog keeps the activity open, so the user can pick another
        // nickname.
        assertFalse(a.isFinishing());
        assertFalse(server.isRegistered(uuid()));

        // A retry during maintenance gets am_servererr instead, and OK on that dialog finishes the
        // activity.
        server.setOutage(GameServer.Outage.MAINTENANCE);
        tap(R.id.reg_ok);
        assertEquals(text(R.string.am_servererr), message());
        click(AlertDialog.BUTTON_POSITIVE);
        assertTrue(a.isFinishing());
    }

    /**
     * Opens the mail-login panel, types the address and password, and submits them.
     */
    private void logInByMail(String mail, String pass) {
        tap(R.id.reg_maillogin);
        type(R.id.reg_authmail, mail);
        type(R.id.reg_authpass, pass);
        tap(R.id.reg_doauthpass);
    }

    @Test
    public void mailLoginOpensStartPage() {
        logInByMail("taro@example.com", "secret1");
        waitFor("the web view page", () -> shows(R.id.p_webview));
        assertTrue(loadedUrls(a.mainWebView).contains(startUrl()));
        assertEquals("1", a.userType);
        assertTrue(server.isRegistered(uuid()));
    }

    @Test
    public void wrongPasswordShowsNoMatchAndNewRegistrationReturns() {
        // A wrong password shows regerr_nomatch. Its OK returns to p_reg3, and reg_newregist goes
        // back to p_reg1.
        logInByMail("taro@example.com", "secret2");
        assertEquals(text(R.string.regerr_nomatch), message());
        click(AlertDialog.BUTTON_POSITIVE);
        assertTrue(shows(R.id.p_reg3));
        assertFalse(server.isRegistered(uuid()));
        tap(R.id.reg_newregist);
        assertTrue(shows(R.id.p_reg1));
        assertFalse(shows(R.id.p_reg3));
    }

    @Test
    public void accountHeldByAnotherDeviceIsTakenOverOnItsPage() {
        // The first login ties hanako's account to this uuid. Waiting for every reply keeps a late
        // answer from landing after the preferences are cleared.
        logInByMail("hanako@example.com", "secret2");
        waitFor("the first device's web view", () -> shows(R.id.p_webview) && repliesLanded());
        String first = uuid();
        // Clearing the preferences drops the stored UUID, so the next launch gets a new id.
        PreferenceManager.getDefaultSharedPreferences(a).edit().clear().commit(); // a second device
        launchOnFirstPanel();
        logInByMail("hanako@example.com", "secret2");
        // An account held by another uuid leads to the takeover page p_reg4a, and the new uuid is
        // not registered.
        waitFor("the takeover page", () -> shows(R.id.p_reg4a));
        assertTrue("the account stays", server.isRegistered(first));
        assertFalse(server.isRegistered(uuid()));

        // String.valueOf also covers a null request. Comparing these strings later proves that the
        // empty address and the blank password posted nothing.
        String before = String.valueOf(server.lastRequest("/api/takeover"));
        tap(R.id.reg_frommail);
        assertEquals(text(R.string.regerr_mailaddress), message());
        click(AlertDialog.BUTTON_POSITIVE);
        type(R.id.reg_mailaddress, "hanako@example.com");
        type(R.id.reg_password, "  ");
        tap(R.id.reg_frommail);
        assertEquals(text(R.string.regerr_password), message());
        click(AlertDialog.BUTTON_POSITIVE);
        assertEquals("nothing posted", before, String.valueOf(server.lastRequest("/api/takeover")));

        // An unknown address hides the progress dialog and leaves the activity open with userType
        // "0".
        type(R.id.reg_mailaddress, "nobody@example.com");
        type(R.id.reg_password, "secret2");
        tap(R.id.reg_frommail);
        assertEquals(text(R.string.regerr_nomatch), message());
        click(AlertDialog.BUTTON_POSITIVE);
        assertFalse(a.progressDialog.isShowing());
        assertFalse(a.isFinishing());
        assertEquals("0", a.userType);

        // The padded address is accepted, so it is trimmed before posting. The account then moves
        // from the first uuid to this one.
        type(R.id.reg_mailaddress, " hanako@example.com ");
        tap(R.id.reg_frommail);
        waitFor("the start page", () -> loadedUrls(a.mainWebView).contains(startUrl()));
        assertEquals("1", a.userType);
        assertTrue(server.isRegistered(uuid()));
        assertFalse("the account moved", server.isRegistered(first));
    }
}
