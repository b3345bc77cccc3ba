/*
 * Tests the first registration page and the terms page through SignUpTest's helpers on the
 * activity a. A valid form opens the terms, whose OK button shows only once the page has loaded; a
 * country choice shows the age block; and Next reports the first fault it finds. The checks run in
 * order: nickname, nickname length, country, the under-18 answer, then birthday. refused types a
 * nickname when one is given, taps Next, requires the non-cancelable error dialog, and checks that
 * the form stays on p_reg1.
 */
package jp.solredex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.SpinnerAdapter;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import org.junit.Test;

public class RegistrationFormTest extends SignUpTest {
    @Test
    public void validFormOpensTermsAndOkAppearsOnceLoaded() {
        fill("Mika", 0, R.id.reg_u18no, null);
        tap(R.id.reg_next);
        assertTrue(shows(R.id.p_reg2));
        assertFalse(shows(R.id.p_reg1));
        WebView terms = a.findViewById(R.id.kiyaku_web);
        String url = text(R.string.url_kiyaku) + "?m=ap";
        assertEquals(url, terms.getUrl());
        assertFalse(shows(R.id.reg_ok));
        WebViewClient client = shadowOf(terms).getWebViewClient();
        // The terms client claims every link, so the terms page itself never navigates away.
        assertTrue("links stay on the terms", client.shouldOverrideUrlLoading(terms, "https://example.com/"));
        client.onPageFinished(terms, url);
        assertTrue(shows(R.id.reg_ok));

        tap(R.id.reg_prev);
        assertTrue(shows(R.id.p_reg1));
        assertFalse(shows(R.id.p_reg2));
        tap(R.id.reg_next);
        // Declining the terms finishes the activity.
        tap(R.id.reg_ng);
        assertTrue(a.isFinishing());
    }

    @Test
    public void countryChoiceShowsAgeBlockAndYesShowsBirthday() {
        choose(2);
        assertTrue(shows(R.id.v_regu18));
        assertFalse(shows(R.id.v_regbirthday));
        tap(R.id.reg_u18yes);
        assertTrue(shows(R.id.v_regbirthday));
        tap(R.id.reg_u18no);
        assertFalse(shows(R.id.v_regbirthday));
        tap(R.id.reg_u18yes);
        // Choosing another country hides the birthday again, even after yes was tapped.
        choose(3);
        assertTrue(shows(R.id.v_regu18));
        assertFalse("a new country hides the birthday again", shows(R.id.v_regbirthday));
    }

    @Test
    public void nextStopsAtTheFirstFaultInOrder() {
        int max = a.getResources().getInteger(R.integer.nickname_max);
        SpinnerAdapter list = countries.getAdapter();
        // With no adapter no country can be chosen, so the nickname checks are seen before the
        // country fault.
        countries.setAdapter(null);
        refused("", R.string.regerr_nickname);
        refused("   ", R.string.regerr_nickname);
        refused("x".repeat(max + 1), R.string.regerr_nicktoolong);
        // Spaces around a max-length nickname are not counted, so it passes the length check and
        // stops at country.
        refused(" " + "x".repeat(max) + " ", R.string.regerr_country);

        countries.setAdapter(list);
        choose(1);
        // The value in tempStrings[1] decides the country check: 0 is refused as a country, while
        // 2 passes and moves the check on to the under-18 answer.
        a.tempStrings[1] = "0"; // as if the server listed a country with id 0
        refused(null, R.string.regerr_country);
        a.tempStrings[1] = "2";
        refused(null, R.string.regerr_nou18);

        tap(R.id.reg_u18yes);
        // A birthday must be an eight-digit date that exists and is not after today: seven digits,
        // 30 February and tomorrow are each refused.
        type(R.id.reg_birthday, "2000011");
        refused(null, R.string.regerr_birthday);
        type(R.id.reg_birthday, "20000230");
        refused(null, R.string.regerr_birthday);
        type(R.id.reg_birthday, LocalDate.now().plusDays(1).format(DateTimeFormatter.BASIC_ISO_DATE));
        refused(null, R.string.regerr_birthday);

        tap(R.id.reg_u18no);
        tap(R.id.reg_next);
        assertTrue("no birthday check when not under 18", shows(R.id.p_reg2));
    }

    private void refused(String nickname, int error) {
        if (nickname != null) {
            type(R.id.reg_nickname, nickname);
        }
        tap(R.id.reg_next);
        assertEquals(text(error), message());
        assertFalse(shadowOf(dialog()).isCancelable());
        click(AlertDialog.BUTTON_POSITIVE);
        assertTrue(shows(R.id.p_reg1));
        assertFalse(shows(R.id.p_reg2));
    }
}
