/*
 * Runs the app's main screen: a WebView showing pages from the app host, a terms WebView, and
 * registration pages switched through PageSwitcher. shouldOverrideUrlLoading routes every link. It
 * sends outside URLs to other apps, adds language, afid and uuid parameters to app and solredex:
 * links, and starts CranePanel for play URLs. Page script reaches native code through the jsiX
 * bridge for settings, event tracking and product queries. Purchase results go from
 * purchaseListener into processPurchases, which writes consumelog rows; consumeRestItems then
 * fills in product details and passes the stored tokens to billingClient.s(). onCreate must build
 * purchaseListener before onStart creates billingClient from it.
 */
package jp.solredex.app;

import android.accounts.Account;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.appsflyer.AFInAppEventParameterName;
import com.appsflyer.AppsFlyerLib;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;

import base.BaseActivity;

import d1.d_2;
import d1.g_2;
import d1.h_2;
import d1.i_2;

import app.account.ActivityHolder;
import app.account.CloseAppOnClickListener;
import app.account.CloseClickListener;
import app.account.ConfirmDialogListener;
import app.account.ConsumeLogHelper;
import app.account.CountryListCallback;
import app.account.CountrySelectListener;
import app.account.DeviceRegistrationTask;
import app.account.ExitOkListener;
import app.account.HttpClientHolder;
import app.account.KeyboardHideFocusListener;
import app.account.MainSkuDetailsHandler;
import app.account.OpenRegisterStepListener;
import app.account.PageSwitcher;
import app.account.PendingPurchaseSender;
import app.account.RadioCheckedListener;
import app.account.RegisterClickListener;
import app.account.RegisterOneClickListener;
import app.account.RegistrationForm;
import app.account.RestPurchasesListener;
import app.account.ShowReg1Listener;
import app.account.SilentDialogListener;
import app.account.SubmitAuthClickListener;
import app.account.TakeoverClickListener;
import app.account.TermsClickListener;
import app.account.UuidStore;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity {

    /**
     * Created with the looper of the thread that constructs the activity; onCreate posts the
     * 3-second loading check to it.
     */
    public Handler handler = new Handler();

    public String[] tempStrings;
    public String[] tempStringsB;

    public static final int UNSET = 0;
    /**
     * Captured once at construction, and its language becomes the l parameter of rewritten app
     * URLs, so a locale change while running is not picked up here.
     */
    public Locale locale = Locale.getDefault();
    /**
     * An empty userType is not "0", so until it changes the app takes the non-"0" branches in
     * onResume, confirmExit and the 3-second loading check.
     */
    public String ssid = "";
    public String userType = "";
    /**
     * Filled in onCreate from AppsFlyer's UID and appended to app URLs as the afid parameter.
     */
    public String afUid;
    public WebView termsWebView = null;
    /**
     * Holds a page id, starting at splash; confirmExit compares it with p_reg1 to choose between
     * going back to that page and asking to exit.
     */
    public Integer currentPage = R.id.p_splash;
    public WebView mainWebView = null;
    public ProgressDialog progressDialog = null;
    /**
     * Set by onPageFinished; while it is still false, the 3-second check in onCreate shows the
     * loading dialog.
     */
    public boolean pageLoaded = false;
    /**
     * Supplies the value appended as uuid to app URLs and to the PayPal return URL built in
     * onKeyDown.
     */
    public UuidStore uuidProvider = new UuidStore(this);

    /**
     * Same object as this; anonymous listeners use it because inside them this refers to the
     * listener itself.
     */
    public final MainActivity selfRef = this;

    //for billing
    public g_2 purchaseListener;
    /**
     * Replaced by a new instance on every onStart, so chargeCoin and consumeRestItems, which read
     * it directly, depend on onStart having run.
     */
    public com.android.billingclient.api.a_2 billingClient;

    /**
     * Registered as jsiX in onCreate; page script can call only the methods marked
     * JavascriptInterface, and WebView runs them on a background thread, not the main thread.
     */
    public static final class WebAppBridge {

        public MainActivity activity;

        public WebAppBridge(MainActivity act) {
            this.activity = act;
        }

        @JavascriptInterface
        public void trackEvent(String eventName, int revenue) {
            // Revenue is sent as the int it arrives as and is always tagged JPY, so
            // trackEvent("purchase", 500) logs a revenue of 500 yen.
            HashMap<String, Object> eventValues = new HashMap<>();
            eventValues.put(AFInAppEventParameterName.REVENUE, revenue);
            eventValues.put(AFInAppEventParameterName.CURRENCY, "JPY");
            AppsFlyerLib.getInstance().logEvent(
                    activity,
                    eventName,
                    eventValues);
        }

        @JavascriptInterface
        public void setSound(int value) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
            SharedPreferences.Editor editor = prefs.edit();
            // Any positive value stores true, and 0 or a negative value stores false; apply writes
            // in the background without waiting.
            editor.putBoolean(activity.getString(R.string.apprefs_sound_key), value > 0).apply();
        }

        @JavascriptInterface
        public int getSound() {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
            // The default is true, so a preference that was never set reads back as 1.
            boolean sound_flg = prefs.getBoolean(activity.getString(R.string.apprefs_sound_key), true);
            return sound_flg ? 1 : 0;
        }

        @JavascriptInterface
        public void setLight(int value) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean(activity.getString(R.string.apprefs_light_key), value > 0).apply();
        }

        @JavascriptInterface
        public int getLight() {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
            // Uses the same scheme as sound: a preference that was never set reads as 1, and light
            // and vibe each use their own key.
            boolean light_flg = prefs.getBoolean(activity.getString(R.string.apprefs_light_key), true);
            return light_flg ? 1 : 0;
        }

        @JavascriptInterface
        public void setVibe(int value) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean(activity.getString(R.string.apprefs_vibe_key), value > 0).apply();
        }

        @JavascriptInterface
        public int getVibe() {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
            boolean vibe_flg = prefs.getBoolean(activity.getString(R.string.apprefs_vibe_key), true);
            return vibe_flg ? 1 : 0;
        }

        @JavascriptInterface
        public void chargeCoin(String ifid) {
            // The single product id is wrapped in a list, and that list is copied before it is
            // placed in the query parameters.
            ArrayList<String> skuList = new ArrayList<> ();
            skuList.add(ifid);
            ArrayList<String> ids = new ArrayList<> (skuList);
            // The query is sent only when u() returns true; otherwise the user sees a dialog with
            // one OK button.
            if (activity.billingClient.u()) {
                Log.i("cmlogs", "querySku started.");
                h_2 params = new h_2();
                // Product type is inapp and the list holds the one requested id;
                // MainSkuDetailsHandler, which holds this activity, receives the reply.
                params.a = "inapp";
                params.b = ids;
                activity.billingClient.x(params, new MainSkuDetailsHandler(activity));
            } else {
                AlertDialog.Builder ad = new AlertDialog.Builder(activity);
                ad.setMessage(activity.getString(R.string.am_billngserviceunavailable));
                ad.setPositiveButton("OK", new ExitOkListener());
                ad.show();
            }
            Log.i("cmlogs", "itemid:"+ifid);
        }
    }

    /* ライフサイクル系イベント */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        String channelName;
        String channelId;
        int importance;

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Notification channels exist from API 26; creating a channel again with the same id does
        // not add a second one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            channelId = getString(R.string.default_notification_channel_id);
            channelName = getString(R.string.default_notification_channel_name);
            importance = NotificationManager.IMPORTANCE_LOW;
            NotificationChannel channel = new NotificationChannel(channelId, channelName,
                    importance);
            NotificationManager managerCompat = getSystemService(NotificationManager.class);
            managerCompat.createNotificationChannel(channel);
        }

        // One dialog is shared: the 3-second check shows it, and onPageFinished and the purchase
        // callback dismiss it; tapping outside the dialog does not close it.
        progressDialog=new ProgressDialog(selfRef);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCanceledOnTouchOutside(false);

        // 課金のリスナー
        purchaseListener = new g_2() {
            // The listener must exist before onStart, which throws if it is null and hands it to
            // each new billingClient; a() receives a result code and a possibly null purchase
            // list.
            @Override
            public void a(com.android.billingclient.api.c_2 billingResult, List<Purchase> purchases) {
                Log.i("cmlogs", new StringBuilder().append("purchasesUpdated code:")
                        .append(billingResult.a).append(", purchases:")
                        .append(purchases != null ? Integer.valueOf(purchases.size()) : "null")
                        .toString());

                // Dismissed before any branch, so the spinner closes whatever the result code is.
                progressDialog.dismiss();

                // 0: OK, 1: ユーザーキャンセル, 3: 課金サービス利用不可
                if (billingResult.a == 0 && purchases != null) {
                    // Every purchase is recorded in consumelog before the follow-up query and the
                    // cleanup run.
                    processPurchases(MainActivity.this, purchases);

                    // 未処理の購入を処理する
                    MainActivity activity = MainActivity.this;
                    Date now = new Date();
                    Calendar.getInstance(TimeZone.getTimeZone("Asia/Tokyo"), Locale.JAPAN);
                    Log.i("cmlogs", "consumeRestItem started. date:" + now.getTime());
                    // w() is called with a RestPurchasesListener only when u() returns true; the
                    // local purge and check below run either way.
                    if (activity.billingClient.u()) {
                        Log.i("cmlogs", "consumeRestItem BillingClient is ready.");
                        activity.billingClient.w(new RestPurchasesListener(activity));
                    }
                    // The cutoff is now minus 259200000 ms (3 × 24 × 3600 × 1000); with now =
                    // 1,000,000,000,000, rows whose xtmills is below 999,740,800,000 are removed.
                    SQLiteDatabase iloghelper = new ConsumeLogHelper(activity).getWritableDatabase();
                    // 3日より古い記録を削除
                    iloghelper.delete("consumelog", "xtmills < ?",
                            new String[]{Long.toString(now.getTime() - 259200000L)});
                    // Any row left after the purge, in any state, triggers consumeRestItems, which
                    // then picks up only the rows with rstate 0.
                    Cursor crs = iloghelper.query("consumelog", null, null, null, null, null, "_id");
                    if (crs.getCount() > 0) {
                        activity.consumeRestItems();
                    }
                    crs.close();
                    iloghelper.close();
                } else if (billingResult.a == 1 ||
                        (billingResult.a == 0 && purchases == null )) {
                    // A result of 0 with a null list is treated like a user cancel and only shows
                    // a short toast.
                    Toast.makeText(selfRef, selfRef.getText(R.string.am_billingcancelled), Toast.LENGTH_SHORT).show();
                } else if (billingResult.a == 3) {
                    AlertDialog.Builder ad = new AlertDialog.Builder(selfRef);
                    ad.setMessage(selfRef.getString(R.string.am_billngserviceunavailable));
                    ad.setPositiveButton("OK", new BillingUnavailableListener());
                    ad.show();
                } else {
                    AlertDialog.Builder ad = new AlertDialog.Builder(selfRef);
                    // Any other code is appended to the error text; for example, code 6 shows the
                    // message followed by 6.
                    ad.setMessage(selfRef.getString(R.string.am_billingerror) + Integer.toString(billingResult.a));
                    ad.setPositiveButton("OK", new BillingErrorListener());
                    ad.show();
                }
            }
        };

        // mainWebView の準備
        WebView.setWebContentsDebuggingEnabled(true); //デバッグを有効に
        // The view comes from activity_main, so setContentView must run first or findViewById
        // returns null.
        mainWebView = (WebView) findViewById(R.id.WebViewId);

        WebSettings wSettings = mainWebView.getSettings();
        wSettings.setBuiltInZoomControls(false);
        // JavaScript must stay on for the jsiX bridge and for the javascript:refreshPoints() call
        // in onResume.
        wSettings.setJavaScriptEnabled(true);
        wSettings.setLoadWithOverviewMode(false);
        wSettings.setUseWideViewPort(true);
        wSettings.setDomStorageEnabled(true); // For LocalStorage.
        // Lets page audio and video start without a tap.
        wSettings.setMediaPlaybackRequiresUserGesture(false);
        // An https page may not load http sub-resources.
        wSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        mainWebView.setInitialScale(1);

        // スクロールバーの表示
        mainWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        mainWebView.setWebChromeClient(new MainWebChromeClient());
        mainWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView wView, String url) {
                // bool first means the URL belongs to the app; after the reset below it means the
                // URL was rewritten and must be loaded by hand.
                boolean bool = false;
                String paramMark;

                Log.i( "urlrepl", "in url:" + url.toString() );

                // mailto: links go to a mail app through ACTION_SENDTO, and true is returned even
                // when no app is found, so the WebView never loads them.
                if(url.startsWith("mailto:")){
                    // メールアプリで開き、WebView では読み込まない
                    Intent i = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
                    try {
                        startActivity(i);
                    } catch (ActivityNotFoundException ex) {
                        Log.i("urlrepl", ex.getLocalizedMessage());
                    }
                    return true;
                }

                LinearLayout ly = (LinearLayout)findViewById(R.id.outer_buttons);

                // アプリ内遷移の場合
                if (url.matches("https://"+getString(R.string.app_host)+".*") ||
                        url.matches("solredex://.*")) {
                    // App URLs are https URLs on the app host or links with the solredex: scheme;
                    // matches needs the whole string to match, which the trailing .* allows.
                    bool = true;
                }

                //アプリ内遷移でなかった場合
                if (!bool) {
                    // Every URL outside the app ends in this block with true, so only app URLs can
                    // reach loadUrl or the default handling at the end.
                    Log.i("urlrepl", "Not Kanteidan URL");

                    Log.i("urlrepl", "Found Outer URL:'" + url + "'");
                    boolean existsUnionPay = false;
                    boolean existsAlipay = false;
                    boolean existsPayPay = false;
                    boolean replacableOuter = false;
                    if (url.matches("https://.*\\.95516\\.com/.*")) {
                        existsUnionPay = true;
                    }
                    if (url.matches("https://.*\\.alipay\\.com/.*")) {
                        existsAlipay = true;
                    }
                    if (url.matches("https://.*\\.paypay\\.ne\\.jp/.*")) {
                        existsPayPay = true;
                    }

                    replacableOuter = existsAlipay || existsPayPay || existsUnionPay;
                    if (replacableOuter) {
                        Log.i("urlrepl", "intent URL:" + url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException ex) {
                            Log.i("urlrepl", ex.getLocalizedMessage());
                        }

                        Log.i("urlrepl", "Current URL:" + mainWebView.getUrl());

                        // After a payment URL goes to another app, the WebView also steps back one
                        // page; other outside URLs are opened without stepping back.
                        wView.goBack();
                        return true;
                    }
                    // 他ホストの頁も外部で開く（jsiX を持つ WebView には読み込まない）
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException ex) {
                        Log.i("urlrepl", ex.getLocalizedMessage());
                    }
                    return true;
                }

                //アプリ内遷移である場合、
                if (bool) {
                    // 以降は URL を書き換えた場合のみ WebView に読み込ませる
                    bool = false;
                    //paramurlに含まれるページ名で判定
                    paramMark = "";
                    if (url.matches("solredex://main.*")) {
                        paramMark = "solredex://main";
                        url = url.replaceFirst(paramMark, getString(R.string.url_start));
                        bool = true;
                    }
                    else if (url.matches("solredex://crane.*")) {
                        paramMark = "solredex://crane";
                        url = url.replaceFirst(paramMark, getString(R.string.url_play));
                        bool = true;
                    }
                    else if(url.matches("solredex://.*")) {
                        url = getString(R.string.url_start);
                        bool = true;
                    }

                    //url にaffiliate idを埋め込む
                    if (!url.matches(".*m=ap.*")) {
                        if(url.matches(".*\\?.*")) {
                            url = url + "&m=ap&l="+locale.getLanguage()+"&afid=" + afUid;
                        } else {
                            url = url + "?m=ap&l="+locale.getLanguage()+"&afid=" + afUid;
                        }
                        bool = true;
                    }
                    Log.i("urlrepl", url.toString());

                    //端末ID
                    if (!url.matches(".*uuid=.*")) {
                        // This check is separate from the m=ap check, so a URL that already has
                        // m=ap but no uuid still gets uuid appended.
                        if(url.matches(".*\\?.*")) {
                            url = url + "&uuid=" + uuidProvider.getUuid();
                        } else {
                            url = url + "?uuid=" + uuidProvider.getUuid();
                        }
                        bool = true;
                    }

                    //ここで　次画面が ゲーム頁かどうか を判定
                    if(url.matches(getString(R.string.url_play) + ".*")) {
                        // Continuing the crane example, the rewritten URL starts with url_play, so
                        // CranePanel starts with crid 7 taken from the query plus ssid and
                        // userType, and the WebView loads nothing.
                        Log.i("urlrepl", "Play URL found.");
                        //次のゲーム設定
                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent();
                        intent.putExtra("camver", 1);
                        intent.putExtra("ssid", ssid);
                        intent.putExtra("crid", uri.getQueryParameter("crid"));
                        intent.putExtra("usertype", userType);

                        intent.setClass(MainActivity.this.getBaseContext(), CranePanel.class);
                        startActivity(intent);

                        return true;
                    }
                    //PDFは別画面で開く
                    if(url.matches(".*\\.pdf(\\?.*)?") || url.matches(".*\\.PDF(\\?.*)?")){
                        // Only an all-lowercase or all-uppercase extension matches, optionally
                        // followed by a query: file.pdf?x=1 and FILE.PDF match, file.Pdf does not.
                        Log.i("urlrepl", "PDF URL");
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                        return true;
                    }
                    //Paypal 起動時は外部で開く
                    if(url.matches("https://"+getString(R.string.app_host)+"/paypal/fraudnet_.*")) {
                        Log.i("urlrepl", "Found Paypal start URL:" + url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException ex) {
                            Log.i("urlrepl", ex.getLocalizedMessage());
                        }
                        return true;
                    }
                }
                Log.i("urlrepl", "confirm url:" + url);
                // bool is true only when a rewrite above changed the URL; an app URL that already
                // has m=ap and uuid goes to the default, which returns false and lets the WebView
                // load it itself.
                if(bool){
                    wView.loadUrl(url);
                    return true;
                } else {
                    return super.shouldOverrideUrlLoading(wView, url);
                }
            }

            //ページ移動完了時に呼び出し
            @Override
            public void onPageFinished(WebView wView, String url) {
                //webviewを表示する
                PageSwitcher ps = new PageSwitcher(selfRef);
                // Asks PageSwitcher to show p_webview after every finished load.
                ps.showPage(R.id.p_webview);

                // Once this is set, the 3-second check will not show the loading dialog if it has
                // not yet fired.
                pageLoaded = true;

                //プログレスダイアログ開放
                progressDialog.dismiss();
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling the handler stops any load that has a certificate error instead of
                // going ahead.
                handler.cancel();
            }
        });

        // Page script calls the bridge by this name, for example jsiX.chargeCoin(id), from pages
        // loaded in this WebView.
        mainWebView.addJavascriptInterface(new WebAppBridge(this), "jsiX");

        // デバッグを有効に
        WebView.setWebContentsDebuggingEnabled(true);
        // Pages in mainWebView may set and send cookies for domains other than their own.
        CookieManager.getInstance().setAcceptThirdPartyCookies(mainWebView, true);

        //terms 用webview
        termsWebView = (WebView) findViewById(R.id.kiyaku_web);
        WebSettings settings = termsWebView.getSettings();
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        // Apart from the mixed-content rule, the terms view keeps WebView defaults, so JavaScript
        // stays off there.
        termsWebView.setWebViewClient(new TermsWebViewClient());

        //ハードウェアアクセラレーションを有効に
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

        //RegistrationFormの起動
        RegistrationForm form = new RegistrationForm(this);
        //新規登録
        Button testBtn = (Button) form.activity.findViewById(R.id.reg_newregist);
        // Every button and field listener below gets the same RegistrationForm instance, which
        // wraps this activity.
        testBtn.setOnClickListener(new ShowReg1Listener(form));
        //既存の登録あり（2回目以降）
        testBtn = (Button) form.activity.findViewById(R.id.reg_maillogin);
        testBtn.setOnClickListener(new OpenRegisterStepListener(form));
        //ログインボタン
        testBtn = (Button) form.activity.findViewById(R.id.reg_doauthpass);
        testBtn.setOnClickListener(new SubmitAuthClickListener(form));
        //次へボタン
        testBtn = (Button) form.activity.findViewById(R.id.reg_next);
        testBtn.setOnClickListener(new TermsClickListener(form));
        //引継ぐボタン
        testBtn = (Button) form.activity.findViewById(R.id.reg_frommail);
        testBtn.setOnClickListener(new TakeoverClickListener(form));
        //戻るボタン
        testBtn = (Button) form.activity.findViewById(R.id.reg_prev);
        testBtn.setOnClickListener(new RegisterOneClickListener(form));
        //いいえボタン
        testBtn = (Button) form.activity.findViewById(R.id.reg_ng);
        testBtn.setOnClickListener(new CloseClickListener(form));
        //OKボタン
        testBtn = (Button) form.activity.findViewById(R.id.reg_ok);
        testBtn.setOnClickListener(new RegisterClickListener(form));
        //ニックネーム欄のフォーカス
        EditText editText = (EditText) form.activity.findViewById(R.id.reg_nickname);
        editText.setOnFocusChangeListener(new KeyboardHideFocusListener(form));
        //国選択
        Spinner spinner = (Spinner) form.activity.findViewById(R.id.reg_regn);
        // Read from the current default locale at this point, not from the locale field.
        String language = Locale.getDefault().getLanguage();
        JSONObject jsonparam = new JSONObject();
        try {
            jsonparam.put("l", language);
        } catch (JSONException e1) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(form.activity);
            alertDialog.setMessage(form.activity.getString(R.string.am_applicationerror));
            alertDialog.setPositiveButton(form.activity.getString(R.string.btn_ok),
                    new CloseAppOnClickListener(form));
            alertDialog.show();
        }
        // The request is enqueued, so CountryListCallback runs on an OkHttp worker thread after
        // onCreate returns; the body looks like {"l":"ja"}.
        OkHttpClient client = HttpClientHolder.getClient();
        MediaType JSON = MediaType.get("application/json; charset=utf-8");
        Request.Builder builder = new Request.Builder();
        builder.url(form.activity.getString(R.string.url_countries));
        builder.method("POST", RequestBody.create(jsonparam.toString(), JSON));
        Request request = builder.build();
        Call call = client.newCall(request);
        call.enqueue(new CountryListCallback(form, spinner));

        //Select国時のイベント
        spinner.setOnItemSelectedListener(new CountrySelectListener(form));
        //年齢選択
        RadioGroup rg = (RadioGroup) form.activity.findViewById(R.id.reg_u18);
        rg.setOnCheckedChangeListener(new RadioCheckedListener(form));

        // 既定のサインインオプションにスコープを追加して組み立てる（結果は使用しない）
        GoogleSignInOptions defaults = GoogleSignInOptions.y;
        Objects.requireNonNull(defaults, "null reference");
        // The scope set is a copy, so adding and removing scopes here leaves the shared defaults
        // unchanged.
        HashSet<Scope> scopes = new HashSet<>(defaults.p);
        scopes.add(GoogleSignInOptions.z);
        if (scopes.contains(GoogleSignInOptions.C)) {
            Scope removable = GoogleSignInOptions.B;
            if (scopes.contains(removable)) {
                scopes.remove(removable);
            }
        }
        if (defaults.r && (defaults.q == null || !scopes.isEmpty())) {
            scopes.add(GoogleSignInOptions.A);
        }
        Account account = defaults.q;
        new GoogleSignInOptions(3, new ArrayList<>(scopes), account, defaults.r, defaults.s, defaults.t,
                defaults.u, defaults.v, GoogleSignInOptions.w(defaults.w), defaults.x);

        // AppsFlyer 用の ID
        afUid = AppsFlyerLib.getInstance().getAppsFlyerUID(this);

        //3秒経ってもページの読込が完了しない場合は、プログレス表示
        handler.postDelayed(new Runnable(){
            @Override
            public void run() {
                // Runs 3000 ms after onCreate and shows the dialog only if no page has finished
                // loading and userType is not "0".
                if(pageLoaded != true && !userType.equalsIgnoreCase("0")) {
                    //ローディングダイアログ表示
                    progressDialog.setMessage(getString(R.string.ul_loading));
                    progressDialog.show();
                }
            }
        }, 3000);
    }

    // WebView 画面での戻るボタン制御。
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is handled; every other key falls through to return false.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            //ブラウザ的に戻るボタンが有効な場合は、今までのbehaviorを保持
            if(mainWebView.canGoBack() && !mainWebView.getUrl().matches(".*index.*")){
                Log.i("goback", "simple goback");
                mainWebView.goBack();
                Log.i("goback",mainWebView.getOriginalUrl());
                return true;
            } else {
                String currurl=mainWebView.getUrl();
                if (currurl != null) {
                    //paypal 開始画面の場合は、指定された画面を読み込む
                    if(currurl.matches("https://"+getString(R.string.app_host)+"/paypal/wppstart.*")) {
                        // uuu names the page to return to; it is used only when isAppHostUrl
                        // accepts it, and otherwise the start URL is used.
                        String uuu = Uri.parse(currurl).getQueryParameter("uuu");
                        if(uuu == null || uuu.length() <= 0 || !isAppHostUrl(uuu)) {
                            uuu = getString(R.string.url_start);
                        }
                        currurl = uuu + "&uuid=" + uuidProvider.getUuid() + "&ssid=" + ssid;
                        mainWebView.loadUrl(currurl);
                        Log.i("goback", currurl);
                    } else {
                        confirmExit(userType);
                    }
                } else {
                    confirmExit(userType);
                }
            }
        }
        // Only the history-back branch returns true; the PayPal reload and the exit paths reach
        // this false.
        return false;
    }

    private boolean isAppHostUrl(String url) {
        Uri target = Uri.parse(url);
        return "https".equalsIgnoreCase(target.getScheme())
                && getString(R.string.app_host).equalsIgnoreCase(target.getAuthority());
    }

    @Override
    public final void onResume() {
        super.onResume();

        if (mainWebView != null) {

            // Restarts rendering and the JavaScript timers that onPause stopped; pauseTimers
            // affects every WebView in the process, so resumeTimers also covers the terms view.
            mainWebView.onResume();
            mainWebView.resumeTimers();
        }

        // For userType "0", only the WebView resume above happens: no page switch, no device
        // registration and no point refresh.
        if (userType.equalsIgnoreCase("0")) {
            return;
        }
        if(getIntent().getData()!=null) {
            PageSwitcher ps = new PageSwitcher(this);
            ps.showPage(R.id.p_webview);
        }

        ActivityHolder holder = new ActivityHolder(this);
        // A new thread running DeviceRegistrationTask starts on every resume.
        new Thread(new DeviceRegistrationTask(holder)).start();

        if(mainWebView != null){
            // Runs the page's refreshPoints() in whatever document is loaded at the moment.
            mainWebView.loadUrl("javascript:refreshPoints();");
        }
    }

    @Override
    public final void onStart() {
        super.onStart();

        // Android runs onCreate before onStart, so this check fails only if purchaseListener was
        // set to null after onCreate.
        if(purchaseListener == null) {
            throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
        }

        // A new client is built on every start, and y() is given a BillingClientSetupListener,
        // which only logs the setup result.
        billingClient = new com.android.billingclient.api.a_2(this, purchaseListener);

        billingClient.y(new BillingClientSetupListener());
    }

    @Override
    public final void onPause(){
        super.onPause();

        if(mainWebView != null){
            // stopLoading also stops any page load still in progress when the activity leaves the
            // foreground.
            mainWebView.onPause();
            mainWebView.pauseTimers();
            mainWebView.stopLoading();
        }
    }

    public final boolean confirmExit(String userType){
        AlertDialog.Builder alertDialog;
        DialogInterface.OnClickListener dlgNegOnClick;
        // When userType is not "0", yes stores userrecognition as true and finishes the activity,
        // and no just lets the dialog close.
        if (!userType.equalsIgnoreCase("0")) {
            alertDialog = new AlertDialog.Builder(this);
            alertDialog.setTitle(R.string.am_finishapplication);
            alertDialog.setPositiveButton(R.string.btn_yes, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int whichButton) {
                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putBoolean("userrecognition", true).apply();

                    finish();
                }
            });
            dlgNegOnClick = new DialogCancelListener();
        } else if(!currentPage.equals(R.id.p_reg1)){
            //reg1 以外の場合はreg1に戻るのみ
            PageSwitcher ps = new PageSwitcher(this);
            // On any other page the back press only returns to p_reg1 and reports true.
            ps.showPage(R.id.p_reg1);
            return true;
        } else {
            //ユーザー登録のいいえのイベント
            alertDialog = new AlertDialog.Builder(this);
            alertDialog.setTitle(R.string.am_finishapplication);
            alertDialog.setPositiveButton(R.string.btn_yes,new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int whichButton) {
                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putBoolean("userrecognition", true).apply();
                    finish();
                }
            });
            // On p_reg1 the dialog is the same, except that the no button uses
            // RegistrationCancelListener.
            dlgNegOnClick = new RegistrationCancelListener();
        }
        alertDialog.setNegativeButton(R.string.btn_no, dlgNegOnClick);
        alertDialog.show();
        // false means a dialog is now showing; onKeyDown does not use the returned value.
        return false;
    }

    public final void consumeRestItems() {
        ConsumeLogHelper cloghelper = new ConsumeLogHelper(MainActivity.this);
        SQLiteDatabase iloghelper = cloghelper.getWritableDatabase();

        String ordid = "";
        // First stage: the product ids of rows with rstate 0 are collected in _id order and
        // queried as inapp products.
        Cursor crs = iloghelper.query("consumelog",
                null,
                "rstate = ?",
                new String[]{"0"},
                null,
                null,
                "_id");
        if(crs.getCount() > 0) {
            Log.i("cmlogs", "count:"+crs.getCount());
            ArrayList<String> skuList = new ArrayList<> ();
            final int ptkn = crs.getColumnIndex("productid");
            while (crs.moveToNext()) {
                ordid = crs.getString(ptkn);
                skuList.add(ordid);
            }

            final ArrayList<String> ids = new ArrayList<> (skuList);
            h_2 params = new h_2();
            params.a = "inapp";
            params.b = ids;

            final MainActivity host = this;
            // The reply is handled in a callback that opens its own database handle, because the
            // handle opened above is closed at the end of this method.
            billingClient.x(params, new i_2() {
                @Override
                public void a(@NonNull final com.android.billingclient.api.c_2 billingResult, final List<SkuDetails> skuDetailsList) {
                    final ConsumeLogHelper cloghelper = new ConsumeLogHelper(host);
                    SQLiteDatabase iloghelper = cloghelper.getWritableDatabase();
                    // For each returned product, the description, price in micro-units and
                    // currency are copied into every row with that productid, and rstate becomes
                    // 1.
                    if (billingResult.a == 0) {
                        for (SkuDetails k : skuDetailsList) {
                            ContentValues conlog = new ContentValues();
                            conlog.put("itemdetail", k.b.optString("description"));
                            conlog.put("pricemicro", k.b.optLong("price_amount_micros"));
                            conlog.put("currency", k.b.optString("price_currency_code"));
                            conlog.put("rstate", 1);
                            iloghelper.update("consumelog", conlog, "productid = ?", new String[]{k.a()});
                        }
                        // Rows still at rstate 0, meaning products the query did not return, are
                        // deleted.
                        iloghelper.delete("consumelog", "rstate = ?", new String[]{"0"});
                        iloghelper.close();

                        //ローカルに記録済みの購入をコンシュームする
                        MainActivity activity = MainActivity.this;
                        SQLiteDatabase consumeDb = new ConsumeLogHelper(activity).getWritableDatabase();
                        // Second stage: only rows with rstate 1 and pstate 1 are picked, so rows
                        // stored with pstate 2 stay in the table without getting an s() call.
                        Cursor pcrs = consumeDb.query("consumelog",
                                null, "rstate = ? and pstate = ?",
                                new String[]{"1", Integer.toString(1)}, null, null, "_id");
                        Log.i("cmlogs", "doPurchase.conlog[1].count:"+Integer.toString(pcrs.getCount()));
                        final int idp = pcrs.getColumnIndex("_id");
                        final int tokenIndex = pcrs.getColumnIndex("ptoken");
                        if(pcrs.getCount() > 0) {
                            while (pcrs.moveToNext()) {
                                String token = pcrs.getString(tokenIndex);
                                if (token == null) {
                                    throw new IllegalArgumentException("Purchase token must be set");
                                }
                                // Each stored token goes into a d_2 passed to billingClient.s(),
                                // and PendingPurchaseSender receives the reply.
                                d_2 consumeParams = new d_2();
                                consumeParams.a = token;
                                activity.billingClient.s(consumeParams, new PendingPurchaseSender(activity, activity));
                            }
                        }
                        pcrs.close();
                        consumeDb.close();
                    } else {
                        // For a non-zero result the rows are left as they are, ready for a later
                        // pass.
                        iloghelper.close();
                    }
                }
            });
        }
        crs.close();
        iloghelper.close();
    }

    @Override
    public final void onConfigurationChanged(@NonNull Configuration newConfig)  {
        super.onConfigurationChanged(newConfig);
    }

    // 画面が消されるときに呼ばれる
    @Override
    public final void onDestroy() {
        // Google系のリソースを解放
        billingClient.t();
        super.onDestroy();
    }

    @Override
    public final void onStop() {
        // Each onStop calls t() on the client built by the matching onStart; the next onStart
        // builds a new one.
        billingClient.t();
        Log.d("billing", "M BillingClient.endConnection.");
        super.onStop();
    }

    //////////////////////////////////////////////////////////////////
    // 課金
    public static void processPurchases(MainActivity self, List<Purchase> purchases) {
        // Static but tied to one activity through self; each purchase that passes the checks ends
        // up as a consumelog row with rstate 0 for consumeRestItems to pick up.
        boolean bConsume = false;

        // A null list does nothing.
        if (purchases != null) {
            int buyCount = 0;
            ConsumeLogHelper cloghelper = new ConsumeLogHelper(self.selfRef);
            SQLiteDatabase iloghelper = cloghelper.getWritableDatabase();
            for (Purchase purchase : purchases) {
                Log.i("cmlogs", "purchase status:"+purchase.b());
                //検証１：パッケージ名
                if (!purchase.c.optString("packageName").equalsIgnoreCase(self.selfRef.getPackageName())) {
                    continue;
                }
                Log.i("cmlogs", "purchasesUpdated orderid:"+purchase.a()+", pstate:"+purchase.b());
                //検証２：ローカルで重複取引がないかチェック（1: 購入済み, 2: 保留中）
                if(purchase.b() == 1) {
                    // bConsume set to true means a new row is inserted; every branch sets it, so
                    // no value carries over from one purchase to the next.
                    Cursor crs = iloghelper.query("consumelog",
                            null,
                            "orderid = ?",
                            new String[]{purchase.a()},
                            null,
                            null,
                            "_id");
                    // A purchased order already in the table is not inserted again; the else
                    // branch below resets its existing row instead.
                    if(crs.getCount() > 0 ) {
                        bConsume = false;
                    } else {
                        bConsume = true;
                    }
                    crs.close();
                } else if(purchase.b() == 2) {
                    // A pending purchase shows a notice and is still inserted, without any
                    // duplicate check.
                    AlertDialog.Builder ad = new AlertDialog.Builder(self.selfRef);
                    ad.setMessage(self.selfRef.getString(R.string.am_billingreserved));
                    ad.setPositiveButton("OK", new SilentDialogListener());
                    ad.show();
                    bConsume = true;
                } else {
                    // Any other state is inserted as well.
                    bConsume = true;
                }
                //ローカル未登録の場合は登録する
                if (bConsume) {
                    // Only the first product id is stored, so a purchase of several products is
                    // logged under the first one.
                    ArrayList<String> ids = purchase.d();
                    Date now = new Date();
                    // 保存するためのバリュー・オブジェクト

                    ContentValues conlog = new ContentValues();
                    conlog.put("orderid", purchase.a());
                    conlog.put("productid", ids.get(0));
                    conlog.put("itemdetail", "");
                    conlog.put("itempurchase", purchase.a);
                    conlog.put("ptoken", purchase.c());
                    conlog.put("signature", purchase.b);
                    conlog.put("rescode", 0);
                    conlog.put("rstate", 0);
                    conlog.put("pstate", purchase.b());
                    // Insert time in milliseconds, which the 3-day purge in purchaseListener
                    // compares against.
                    conlog.put("xtmills", now.getTime());
                    iloghelper.insert("consumelog", null, conlog);
                } else {
                    // ローカル登録済みの場合はローカルを更新する
                    ContentValues conlog = new ContentValues();
                    // Resetting rstate to 0 puts the row back into the next consumeRestItems pass,
                    // and the user is shown the point-added message.
                    conlog.put("rstate", 0);
                    conlog.put("pstate", 1);
                    String[] wArgs={purchase.a()};
                    iloghelper.update("consumelog", conlog, "orderid = ?", wArgs);

                    AlertDialog.Builder ad = new AlertDialog.Builder(self.selfRef);
                    ad.setMessage(self.selfRef.getString(R.string.am_pointadded));
                    ad.setPositiveButton("OK", new ConfirmDialogListener());
                    ad.show();
                }
                // Counts every purchase that passed the package check, whether it is new or
                // already recorded.
                buyCount++;
            }
            Log.i("cmlogs", "1st buycount:"+Integer.toString(buyCount));
            iloghelper.close();
        }
    }
}
