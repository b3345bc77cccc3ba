package jp.solredex.app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Before;
import org.robolectric.Robolectric;

/** Base of the sign-up tests: each starts from a new device's MainActivity on p_reg1. */
public abstract class SignUpTest extends AppTest {
    protected MainActivity a;
    protected Spinner countries;

    @Before
    public void launchOnFirstPanel() {
        a = Robolectric.buildActivity(MainActivity.class).setup().get();
        countries = a.findViewById(R.id.reg_regn);
        waitFor("p_reg1 with its countries", () -> shows(R.id.p_reg1) && countries.getAdapter() != null);
    }

    protected boolean shows(int id) {
        return shows(a, id);
    }

    /** The view, which must be on screen: a user can't reach a hidden one. */
    private View shown(int id) {
        View view = a.findViewById(id);
        assertTrue(a.getResources().getResourceEntryName(id) + " is shown", view.isShown());
        return view;
    }

    protected void type(int id, String text) {
        ((EditText) shown(id)).setText(text);
    }

    protected void tap(int id) {
        shown(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the terms page finish loading, as it does on a device, and taps OK under it. */
    protected void agree() {
        WebView terms = a.findViewById(R.id.kiyaku_web);
        shadowOf(terms).getWebViewClient().onPageFinished(terms, terms.getUrl());
        tap(R.id.reg_ok);
    }

    protected void choose(int position) {
        countries.setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void fill(String nickname, int position, int age, String birthday) {
        type(R.id.reg_nickname, nickname);
        choose(position);
        tap(age);
        if (birthday != null) {
            type(R.id.reg_birthday, birthday);
        }
    }

    /** The message of the dialog on screen, once one other than a progress dialog shows. */
    protected static String message() {
        waitFor("a message", () -> dialog() != null && !(dialog() instanceof ProgressDialog));
        return dialogMessage();
    }

    protected String text(int res) {
        return a.getString(res);
    }

    protected String uuid() {
        return a.uuidProvider.getUuid();
    }

    protected String startUrl() {
        return text(R.string.url_start) + "?m=ap&uuid=" + uuid() + "&ssid=" + a.ssid;
    }
}
