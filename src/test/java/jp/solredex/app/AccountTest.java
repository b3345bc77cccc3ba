package jp.solredex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;

import com.appsflyer.AppsFlyerLib;

import gameserver.GameServer;

import org.json.JSONObject;
import org.junit.Test;

public class AccountTest extends SignUpTest {
    @Test
    public void registerPostsProfileAndLoadsStartPage() throws Exception {
        fill("  Kenji  ", 0, R.id.reg_u18yes, "20000102");
        tap(R.id.reg_next);
        tap(R.id.reg_ok);
        waitFor("the start page", () -> loadedUrls(a.mainWebView).contains(startUrl()));
        JSONObject sent = server.lastRequest("/api/regist");
        assertEquals(uuid(), sent.getString("uuid"));
        assertEquals("Kenji", sent.getString("nickname"));
        assertEquals("1", sent.getString("country"));
        assertEquals("2000/01/02", sent.getString("birthday"));
        assertEquals("1", a.userType);
        assertTrue(AppsFlyerLib.getInstance().eventNames.contains("af_complete_registration"));
        assertTrue(server.isRegistered(uuid()));
    }

    @Test
    public void takenNicknameKeepsFormAndOtherStatusFinishes() throws Exception {
        fill("Taro", 1, R.id.reg_u18yes, "20000102");
        tap(R.id.reg_next);
        tap(R.id.reg_ok);
        assertEquals(text(R.string.regerr_duplicateuser), message());
        JSONObject sent = server.lastRequest("/api/regist");
        assertEquals("2", sent.getString("country"));
        assertEquals("birthday only for country 1", "1970-01-01", sent.getString("birthday"));
        click(AlertDialog.BUTTON_POSITIVE);
        assertFalse(a.isFinishing());
        assertFalse(server.isRegistered(uuid()));

        server.setOutage(GameServer.Outage.MAINTENANCE);
        tap(R.id.reg_ok);
        assertEquals(text(R.string.am_servererr), message());
        click(AlertDialog.BUTTON_POSITIVE);
        assertTrue(a.isFinishing());
    }

    @Test
    public void mailLoginOpensStartPage() {
        tap(R.id.reg_maillogin);
        assertTrue(shows(R.id.p_reg3));
        type(R.id.reg_authmail, "taro@example.com");
        type(R.id.reg_authpass, "secret1");
        tap(R.id.reg_doauthpass);
        waitFor("the web view page", () -> shows(R.id.p_webview));
        assertTrue(loadedUrls(a.mainWebView).contains(startUrl()));
        assertEquals("1", a.userType);
        assertTrue(server.isRegistered(uuid()));
    }

    @Test
    public void wrongPasswordShowsNoMatchAndNewRegistrationReturns() {
        tap(R.id.reg_maillogin);
        type(R.id.reg_authmail, "taro@example.com");
        type(R.id.reg_authpass, "secret2");
        tap(R.id.reg_doauthpass);
        assertEquals(text(R.string.regerr_nomatch), message());
        click(AlertDialog.BUTTON_POSITIVE);
        assertTrue(shows(R.id.p_reg3));
        assertFalse(server.isRegistered(uuid()));
        tap(R.id.reg_newregist);
        assertTrue(shows(R.id.p_reg1));
        assertFalse(shows(R.id.p_reg3));
    }

    @Test
    public void takeoverBindsAccountAndReloadsStartPage() {
        type(R.id.reg_mailaddress, " hanako@example.com ");
        type(R.id.reg_password, "secret2");
        tap(R.id.reg_frommail);
        waitFor("the start page", () -> loadedUrls(a.mainWebView).contains(startUrl()));
        assertEquals("1", a.userType);
        assertTrue(server.isRegistered(uuid()));
    }

    @Test
    public void takeoverNeedsMailThenPasswordThenKnownAccount() {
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

        type(R.id.reg_mailaddress, "nobody@example.com");
        type(R.id.reg_password, "secret2");
        tap(R.id.reg_frommail);
        assertEquals(text(R.string.regerr_nomatch), message());
        click(AlertDialog.BUTTON_POSITIVE);
        assertFalse(a.progressDialog.isShowing());
        assertFalse(a.isFinishing());
        assertEquals("0", a.userType);
        assertFalse(server.isRegistered(uuid()));
    }
}
