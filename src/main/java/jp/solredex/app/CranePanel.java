/*
 * Hosts a game page in a WebView and links it to in-app billing, sound playback and stored
 * settings. onCreate reads session values from the launching Intent, builds the purchase listener,
 * sets up the WebView with its URL routing and the jsiX bridge, loads the sound samples and mutes
 * the music stream. onStart then creates the billing client, calls y() with a setup listener and
 * loads the play URL. Purchase updates go into recordPurchases, which logs them in the consumelog
 * table, and then into consumeRestItems and refreshPendingPurchases, which fill in item details
 * and pass logged tokens to s(). The page calls back through JsBridge to request purchases, play
 * or stop sounds, change volume and read or write the sound, light and vibe flags.
 */
package jp.solredex.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.PermissionRequest;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.a_2;
import com.android.billingclient.api.c_2;
import com.appsflyer.AFInAppEventParameterName;
import com.appsflyer.AppsFlyerLib;

import billing.BillingSetupListener;
import billing.ConsumeParams;
import billing.PurchasesUpdatedListener;
import billing.SkuDetailsParams;
import billing.SkuDetailsResponseListener;

import app.account.ConsumeLogHelper;
import app.account.GenericOkListener;
import app.account.PurchaseConsumeListener;
import app.account.RestPurchasesListener2;
import app.account.SkuDetailsHandler;
import app.account.UuidStore;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class CranePanel extends Activity {
    public static final int ZERO = 0;

    // コンテキスト
    public final CranePanel activity = CranePanel.this;

    public Handler handler;
    /**
     * Captured once at construction and never reassigned here; its language code fills the l=
     * parameter of the play URL and of rewritten app-host URLs.
     */
    public Locale locale;

    // AppsFlyer
    public String appsFlyerUid;

    // Intentより
    public String ssid = "";
    /**
     * Taken from the crid extra, or from the data URI's crid query parameter when that extra is
     * absent; it is URI-encoded into the play URL.
     */
    public String crid;

    // WebView
    public WebView webView = null;
    /**
     * When true, the back key gets default handling; when false, the back key reloads the play URL
     * and sets this back to true.
     */
    public Boolean backEnabled = true;
    /**
     * Spinner shown at the end of onCreate; it is dismissed when page progress reaches 100 or when
     * a purchase update arrives.
     */
    public ProgressDialog progressDialog = null;
    public Purchase pending;

    // GooglePlayBilling
    public a_2 billingClient;

    //消耗管理用UUID
    public UuidStore uuidHolder;

    // SE
    public SoundPool soundPool;
    /**
     * Sample ids returned by SoundPool.load in onCreate; JsBridge passes them to play().
     */
    public int bgmSoundId;
    public int moveSoundId;
    public int downSoundId;
    public int getSoundId;
    /**
     * Music stream maximum, used by volumechange to scale the page's 0 to 10 level.
     */
    public int maxVolume;
    /**
     * Music stream volume read in onCreate before the stream is set to zero; volumereset restores
     * this value.
     */
    public int nowVolume;
    public AudioManager audioManager;
    /**
     * Built in onCreate and handed to each new billing client in onStart; onStart throws if it is
     * still null.
     */
    public PurchasesUpdatedListener purchaseListener;

    /**
     * Fixes handler, locale and the UuidStore for the activity's lifetime; crid starts as null and
     * onCreate replaces it from the Intent.
     */
    public CranePanel() {
        handler = new Handler();
        crid = null;
        uuidHolder = new UuidStore(CranePanel.this);
        locale = Locale.getDefault();
    }

    /**
     * Writes each purchase belonging to this app's package into consumelog. A purchase is treated
     * as newly bought when b() is 1 and no row has its order id, or when b() is any other value.
     * New purchases are inserted with rstate 0 so refreshPendingPurchases picks them up. A b() of
     * 1 with an existing row instead resets that row. A null list does nothing; otherwise one
     * database handle is opened and is closed after the loop.
     */
    public static void recordPurchases(final CranePanel panel, final List purchases) {
        if (purchases != null) {
            final SQLiteDatabase db = new ConsumeLogHelper(panel.activity).getWritableDatabase();
            int buycnt = 0;
            for (Iterator cite = purchases.iterator(); cite.hasNext();) {
                final Purchase purchase = (Purchase) cite.next();
                boolean is_newly_bought = false;
                Log.i("cmlogs", "purchase status:"+purchase.b());

                // 自身のパッケージのみ抜粋して記録
                if (!purchase.c.optString("packageName").equalsIgnoreCase(panel.activity.getPackageName()))
                {
                    // Purchases whose packageName differs, compared case-insensitively, are
                    // skipped and are not counted in buycnt.
                    continue;
                }
                // buycnt counts only this package's purchases and is used only for the log line
                // after the loop.
                buycnt ++ ;
                Log.i("cmlogs", "purchasesUpdated orderid:"+purchase.a()+", pstate:"+purchase.b());
                // Example: a b() of 1 whose order id already exists leaves is_newly_bought false,
                // so the row is updated instead of duplicated.
                if (purchase.b()==1) {
                    // The cursor is used only for its count and is closed right after.
                    final Cursor crs_ = db.query("consumelog", null, "orderid = ?", new String[]{purchase.a()}, null, null, "_id");
                    if (crs_.getCount()>0) {
                        is_newly_bought = false;
                    }
                    else {
                        is_newly_bought = true;
                    }
                    crs_.close();
                }
                else if (purchase.b()==2) {
                    // For a b() of 2 a notice toast is shown and the purchase is still inserted
                    // with pstate 2, which the consume query in refreshPendingPurchases (pstate 1)
                    // does not select.
                    Toast.makeText(panel.activity, panel.activity.getText(R.string.am_billingreserved), Toast.LENGTH_SHORT).show();
                    is_newly_bought = true;
                }
                else {
                    is_newly_bought = true;
                }

                // 買った項目を個別に記録する
                if (is_newly_bought)
                {
                    // Only the first entry of d() is stored; productid is the key that later
                    // matches returned SKU details to rows.
                    List<String> curr_skus = purchase.d();
                    Date date ;
                    date = new Date();
                    final ContentValues vals = new ContentValues();
                    vals.put("orderid", purchase.a());
                    vals.put("productid", curr_skus.get(0));
                    vals.put("itemdetail", "");
                    vals.put("itempurchase", purchase.a);
                    vals.put("ptoken", purchase.c());
                    vals.put("signature", purchase.b);
                    // rescode and rstate start at 0; an rstate of 0 marks the row as still needing
                    // details in refreshPendingPurchases.
                    vals.put("rescode", Integer.valueOf(0));
                    vals.put("rstate", Integer.valueOf(0));
                    vals.put("pstate", Integer.valueOf(purchase.b()));
                    // xtmills is the insert time in milliseconds; consumeRestItems deletes rows
                    // older than 259200000 ms before the current time.
                    vals.put("xtmills", Long.valueOf(date.getTime()));
                    db.insert("consumelog", null, vals);
                }
                else {
                    // An already-logged order is reset to rstate 0 and pstate 1, so the next
                    // refresh fetches its details again and submits its token to s().
                    final ContentValues vals = new ContentValues();
                    vals.put("rstate", Integer.valueOf(0));
                    vals.put("pstate", Integer.valueOf(1));
                    db.update("consumelog", vals, "orderid = ?", new String[]{purchase.a()});
                    // ポイント追加確認
                    Toast.makeText(panel.activity, panel.activity.getText(R.string.am_pointadded), Toast.LENGTH_SHORT).show();
                }
            }
            Log.i("cmlogs", "1st buycount:"+Integer.toString(buycnt));
            // Closed only on the non-null path, after every purchase has been written.
            db.close();
        }
    }

    /**
     * Collects the product ids of rows with rstate 0 and requests their SKU details through x().
     * If the callback's result has a equal to 0, each returned SKU writes its description, price
     * in micros and currency into every row with that product id and sets rstate to 1. Rows still
     * at rstate 0 are then deleted. Finally, each row with rstate 1 and pstate 1 has its token
     * passed to s(). When no row has rstate 0, no request is made at all.
     */
    public final void refreshPendingPurchases() {
        final ConsumeLogHelper helper = new ConsumeLogHelper(this);
        final SQLiteDatabase db = helper.getWritableDatabase();
        final Cursor crs = db.query("consumelog", null, "rstate = ?", new String[]{"0"}, null, null, "_id");

        if (crs.getCount()>0) {
            Log.i("cmlogs", "count:"+crs.getCount());
            // Duplicate product ids are kept when several rows share one.
            List<String> skuList = new ArrayList<>();
            final int icol_productid = crs.getColumnIndex("productid");
            while (crs.moveToNext()) {
                final String productid = crs.getString(icol_productid);
                skuList.add(productid);
            }
            final ArrayList<String> clonesku = new ArrayList<>(skuList);
            final CranePanel ctx = CranePanel.this;
            a_2 bc = billingClient;
            final SkuDetailsParams params = new SkuDetailsParams();
            params.skuType = "inapp";
            params.skusList = clonesku;
            final SkuDetailsResponseListener skuDetailsResponseListener = new SkuDetailsResponseListener() {
                @Override
                public void onSkuDetailsResponse(c_2 dr, final List<SkuDetails> svrskudetails) {
                    // The callback opens its own handle; the outer db is closed at the end of this
                    // method, right after x() is called.
                    final ConsumeLogHelper helper = new ConsumeLogHelper(activity);
                    final SQLiteDatabase db = helper.getWritableDatabase();
                    // Any other result only closes the database, so the rstate-0 rows remain for
                    // the next refresh.
                    if (dr.a == 0) {
                        for (SkuDetails sku : svrskudetails) {
                            final ContentValues vals = new ContentValues();
                            vals.put("itemdetail", sku.b.optString("description"));
                            vals.put("pricemicro", Long.valueOf(sku.b.optLong("price_amount_micros")));
                            vals.put("currency", sku.b.optString("price_currency_code"));
                            // rstate 1 marks rows whose details arrived; it spares them from the
                            // delete below and makes them eligible for the consume query.
                            vals.put("rstate", Integer.valueOf(1));
                            db.update("consumelog", vals, "productid = ?", new String[] {
                                    sku.a()
                            });
                        }

                        // Removes rows whose product id matched no returned SKU.
                        db.delete("consumelog", "rstate = ?", new String[] {
                                "0"
                        });
                        db.close();
                        // A second handle is needed because db was closed just above.
                        final ConsumeLogHelper helper_ = new ConsumeLogHelper(CranePanel.this);
                        final SQLiteDatabase db_ = helper_.getWritableDatabase();
                        final Cursor crs_ = db_.query("consumelog", null, "rstate = ? and pstate = ?", new String[]{"1", Integer.toString(1)}, null, null, "_id");
                        Log.i("cmlogs", "doPurchase.conlog[1].count:" + Integer.toString(crs_.getCount()));
                        int icol_idx = crs_.getColumnIndex("_id");
                        int icol_pt = crs_.getColumnIndex("ptoken");
                        if (crs_.getCount() > 0) {
                            while (crs_.moveToNext()) {
                                String purchaseToken = crs_.getString(icol_pt);
                                // A row without a token ends the loop with an exception thrown
                                // inside the callback, after any earlier tokens were already
                                // submitted.
                                if (purchaseToken == null) {
                                    throw new IllegalArgumentException("Purchase token must be set");
                                }
                                final ConsumeParams consumeParams = new ConsumeParams();
                                consumeParams.purchaseToken = purchaseToken;
                                // Each token goes to s() together with a PurchaseConsumeListener
                                // bound to this activity.
                                billingClient.s(consumeParams, new PurchaseConsumeListener(CranePanel.this, ctx));
                            }
                        }
                        crs_.close();
                        db_.close();

                    }
                    else {
                        db.close();
                    }
                }
            };
            // The response arrives through the listener; crs and db below are closed without
            // waiting for it.
            bc.x(params, skuDetailsResponseListener);
        }
        crs.close();
        db.close();
    }

	// 消耗品ストアビリング
    @Override
	public final void onStart() {
		super.onStart();

        // onCreate builds the listener; if it is null here, onStart stops before any client is
        // created.
        if (purchaseListener == null) {
            throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
        }
        // A new client is created on every start; onStop calls t() on it, so each start and stop
        // pair works on its own client.
        billingClient = new a_2(this, purchaseListener);

		// Establish connection to billing client
        billingClient.y(new BillingSetupListener() {
			@Override
			public void onBillingSetupFinished(c_2 result) {
				Log.d("billing", "C onBillingSetupFinished:code:"+Integer.toString(result.a));
				// Only a result code of 0 runs consumeRestItems, which reconciles purchases with
				// the consumelog table once setup reports success.
				if (result.a == 0) {
					Log.d("billing", "C onBillingSetupFinished:OK");
                    consumeRestItems(CranePanel.this);
				}
			}
			
			// Disconnection is ignored; nothing reconnects until the next onStart creates a new
			// client.
			@Override
			public void onBillingServiceDisconnected() {
			}
		});

        //ゲームモードでアプリ起動
        webView.loadUrl(getString(R.string.url_play) + "?m=ap&l=" + locale.getLanguage() + "&crid=" + Uri.encode(crid) + "&uuid=" + uuidHolder.getUuid() + "&ssid=" + Uri.encode(ssid));
        backEnabled = true;
		webView.loadUrl("javascript:refreshPoints();");
        webView.reload();

	}

	/**
	 * Reconciles the billing client with consumelog. When u() is true it calls w() with a
	 * RestPurchasesListener2. It then prunes rows by age and, if any rows remain, runs
	 * refreshPendingPurchases. It is called after a successful billing setup and after each
	 * successful purchase update.
	 */
	public static void consumeRestItems(final CranePanel context) {
        Date date; // この時点のタイムスタンプ
        date = new Date();
        final Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("Asia/Tokyo"), Locale.JAPAN);
        Log.i("cmlogs", "consumeRestItem started. date:"+date.getTime());

        // When u() is false the w() call is skipped, but pruning and the refresh still run.
        if (context.billingClient.u()) {
            Log.i("cmlogs", "consumeRestItem BillingClient is ready.");
            context.billingClient.w(new RestPurchasesListener2(context));
        }

        // Example of the age cut: with the clock at 1,000,000,000,000 ms, rows with xtmills below
        // 999,740,800,000 are deleted before the count below.
        final ConsumeLogHelper helper = new ConsumeLogHelper(context);
        final SQLiteDatabase db = helper.getWritableDatabase();
        // dbから3日前以前のレコードを削除する
        db.delete("consumelog", "xtmills < ?", new String[] {
                Long.toString(date.getTime() - 259200000)
        });
        final Cursor crs = db.query("consumelog", null, null, null, null, null, "_id");
        // The refresh runs when any row survives, whatever its rstate; refreshPendingPurchases
        // itself makes no request if no row has rstate 0.
        if (crs.getCount()>0) {
            context.refreshPendingPurchases();
        }
        crs.close();
        db.close();
    }

	// 消耗品ストアビリング END


	@Override
	public final void onConfigurationChanged(final Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Sets up everything the rest of the activity depends on: the progress dialog, session values
	 * from the Intent, the purchase listener that onStart requires, the WebView with its clients
	 * and jsiX bridge, the sound samples and the saved music volume.
	 */
	@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
	@Override
	public final void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    setContentView(R.layout.activity_cranepanel);

        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(getString(R.string.ul_loading));
        progressDialog.setCanceledOnTouchOutside(false);

		final Intent intent = getIntent();
		// getStringExtra returns null for a missing extra, so ssid can become null here despite
		// its empty-string initializer.
		ssid = intent.getStringExtra("ssid");
		crid = intent.getStringExtra("crid");
        final String usertype = intent.getStringExtra("usertype");
        final int camver = getIntent().getIntExtra("camver", 0);

        // When the extra is missing, crid comes from the data URI's query; for example, a URI
        // ending in ?crid=42 gives "42".
        if (crid==null) {
        	// クエリーパラメーター形式で探る
        	final Uri intentUri = intent.getData();
            crid = intentUri.getQueryParameter("crid");
        }
        // ビリングリスナー

        purchaseListener = new PurchasesUpdatedListener() {
			@Override
			public void onPurchasesUpdated(@NonNull c_2 responseCode, List<Purchase> purchases) {
                // The branch depends on responseCode.a. A 0 with a list records the purchases and
                // consumes them. A 0 without a list, or a 1, shows the cancelled toast. A 3 shows
                // the unavailable dialog. Any other value shows the error dialog with the code
                // appended; for example, 7 gives the error text followed by 7.
                int rescode = responseCode.a;

                // The spinner is dismissed first, whichever branch follows.
                CranePanel.this.progressDialog.dismiss();

                if (rescode == 0
                        && purchases != null) {
                    // Recording comes first so that consumeRestItems finds the new rows when it
                    // refreshes.
                    recordPurchases(CranePanel.this, purchases);
                    // 最後に自分自身を消耗させるフローを回す
                    consumeRestItems(CranePanel.this);
                } else if (rescode == 1 || rescode == 0) {
                    // キャンセル、または購入情報なし
                    Toast.makeText(activity, activity.getText(R.string.am_billingcancelled), Toast.LENGTH_SHORT).show();
                } else if (rescode == 3) {
                    final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    String note = getString(R.string.am_billngserviceunavailable);
                    builder.setMessage(note);
                    // The listener does nothing, so OK only closes the dialog.
                    builder.setPositiveButton("OK", new BillingUnavailableOkListener());
                    builder.show();
                } else {
                    final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    String note = getString(R.string.am_billingerror);
                    note += Integer.toString(rescode);
                    builder.setMessage(note);
                    builder.setPositiveButton("OK", new BillingErrorOkListener());
                    builder.show();
                }
            }
        };

		// WebView
		WebView.setWebContentsDebuggingEnabled(true);
		webView = (WebView) findViewById(R.id.WebViewId);
		// Enable Javascript
		final WebSettings webSettings = webView.getSettings();

		webSettings.setBuiltInZoomControls(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setMediaPlaybackRequiresUserGesture(false);
        // Mixed content is blocked, so http resources on an https page do not load.
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
		webView.setInitialScale(1);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webView.setNetworkAvailable(true);

		webView.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(final WebView view, final int newProgress) {
				super.onProgressChanged(view, newProgress);
				// 読み込み進行度をProgressBarとタイトルバーで表現します。
				CranePanel.this.setProgress(newProgress * 100);
                // The dialog gets the raw 0 to 100 value, while the window progress above is
                // scaled by 100; for example, 40 becomes 4000 of the window's 10000 range.
                progressDialog.setProgress(newProgress);
				// The spinner closes once a load reports 100.
				if (newProgress >= 100) {
					progressDialog.dismiss();
				}
			}

		    // Page permission requests are neither granted nor denied.
		    @Override  
		    public void onPermissionRequest(PermissionRequest request)
		    {
		    }

		});

		webView.setWebViewClient(new WebViewClient() {

			@SuppressWarnings("deprecation")
			@Override
			public boolean shouldOverrideUrlLoading(final WebView webView, String url) {

                // Set when a parameter was appended; the rewritten URL is then loaded explicitly
                // instead of letting the WebView continue with the original.
                boolean uuidconcat = false;

				// mailto links go to an email app through ACTION_SENDTO; if no app handles them,
				// the failure is only logged and the WebView stays put.
				if (url.substring(0, 7).equals("mailto:")) {
					final Intent intentMail = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
					try {
						startActivity(intentMail);
					} catch (ActivityNotFoundException e) {
						Log.i("urlrepl", e.getLocalizedMessage());
					}
					return (true);
				}

                LinearLayout btnarea = (LinearLayout)findViewById(R.id.outer_buttons);

                // App-host URLs get tracking and uuid parameters appended. PDFs and the fraudnet_
                // path go to an external app, and index.php closes the activity. Every other host
                // is handed outside the WebView.
                if (url.matches("https://" + activity.getString(R.string.app_host) + ".*")) {
                    if (url.matches("https://" + activity.getString(R.string.app_host) + "/index.php.*")) {
                        // index.phpのみFinishしてよいとする
                        CranePanel.this.finish();
                        return (true);
                    }
                    // ここで追尾パラメーターをケアする
                    if (!url.matches(".*m=ap.*")) {
                        String newurl = "";
                        if (url.matches(".*\\?.*")) {
                            newurl = url + "&m=ap&l=" + locale.getLanguage() + "&afid=" + appsFlyerUid;
                        } else {
                            newurl = url + "?m=ap&l=" + locale.getLanguage() + "&afid=" + appsFlyerUid;
                        }
                        url = newurl;


                        uuidconcat = true;
                    }
                    Log.i("urlrepl", url.toString());
                    // The uuid check runs on the possibly rewritten URL, so one navigation can
                    // receive both additions.
                    if (!url.matches(".*uuid=.*")) {
                        String newurl = "";
                        if (url.matches(".*\\?.*")) {
                            newurl = url + "&uuid=" + uuidHolder.getUuid();
                        } else {
                            newurl = url + "?uuid=" + uuidHolder.getUuid();
                        }
                        url = newurl;
                        uuidconcat = true;
                    }
                    // PDF detection runs after the rewriting, so the external viewer gets the URL
                    // with the appended parameters; lower- or upper-case .pdf, optionally followed
                    // by a query, matches.
                    if (url.matches(".*\\.pdf(\\?.*)?") || url.matches(".*\\.PDF(\\?.*)?")) {
                        Log.i("urlrepl", "PDF URL");
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                        return true;
                    }
                    // URLs under the fraudnet_ path of the app host open in an external app; if no
                    // app handles them, this is only logged.
                    if (url.matches("https://" + activity.getString(R.string.app_host) + "/paypal/fraudnet_.*")) {
                        Log.i("urlrepl", "Found Paypal start URL:" + url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            Log.i("urlrepl", e.getLocalizedMessage());
                        }
                        return true;
                    }
                } else {
                    Log.i("urlrepl", "Not Kanteidan URL");
                    // 決済アプリのURLは外部で開く
                    if (url.matches("https://.*\\.95516\\.com/.*")
                            || url.matches("https://.*\\.alipay\\.com/.*")
                            || url.matches("https://.*\\.paypay\\.ne\\.jp/.*"))
                    {
                        // The listed payment hosts open externally, and the WebView stays on its
                        // current page, whose URL is logged.
                        Log.i("urlrepl", "intent URL:" + url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        try {
                            startActivity(intent);
                        }
                        catch (ActivityNotFoundException e) {
                            Log.i("urlrepl", e.getLocalizedMessage());
                        }
                        Log.i("urlrepl", "Current URL:"+CranePanel.this.webView.getUrl());
                        return true;
                    }
                    // 他ホストの頁も外部で開く（jsiX を持つ WebView には読み込まない）
                    try {
                        // Both branches for other hosts return true even when no app can open the
                        // URL, so the WebView stays on its current page.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        Log.i("urlrepl", e.getLocalizedMessage());
                    }
                    return true;
                }

                Log.i("urlrepl", "confirm url:" + url);
                // A rewritten URL is loaded explicitly and the original navigation is cancelled;
                // an unchanged app-host URL falls through to the default handling.
                if (uuidconcat) {
                    webView.loadUrl(url);
                    return true;
                }
                return super.shouldOverrideUrlLoading(webView, url);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any TLS certificate error cancels the load, so the page is not shown.
                handler.cancel();
            }


        });

        // JS インターフェース追加
        webView.addJavascriptInterface(new JsBridge(this), "jsiX");

        WebView.setWebContentsDebuggingEnabled(true);
        CookieManager manager = CookieManager.getInstance();
        manager.setAcceptThirdPartyCookies(webView, true);

        // ハードウェアアクセラレーションを有効にする
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

        getIntent().getIntExtra("camver",0);

        // AppsFlyer
        appsFlyerUid = AppsFlyerLib.getInstance().getAppsFlyerUID(CranePanel.this);

        android.media.AudioAttributes aa = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                .build();
        // Up to 4 streams play at once, enough for the four samples below to sound together; when
        // the pool is full, SoundPool stops a lower-priority stream first.
        soundPool = new SoundPool.Builder().setAudioAttributes(aa).setMaxStreams(4).build();
        //音声のリソースIDを格納
        bgmSoundId = soundPool.load(this, R.raw.bgm, 1);
        moveSoundId = soundPool.load(this, R.raw.move, 1);
        downSoundId = soundPool.load(this, R.raw.down, 1);
        getSoundId = soundPool.load(this, R.raw.get, 1);
        // The listener is registered after the load calls and does nothing, so JsBridge plays
        // samples without checking whether loading has finished.
        soundPool.setOnLoadCompleteListener(new SoundLoadListener());

        // 最大音量を変数に格納
        AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        audioManager = am;
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // The current level is saved before the stream is set to zero, so volumereset can bring it
        // back.
        nowVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // The music stream starts muted until the page calls volumechange or volumereset.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);

        // Shown last; the chrome client dismisses it when a load reaches 100.
        progressDialog.show();

	}

	/**
	 * Methods exposed to page JavaScript as jsiX; bridge calls arrive on a WebView background
	 * thread, not the UI thread. Each stream id field holds what play() returned, and a start
	 * method plays only while its field is 0.
	 */
	public static final class JsBridge {
        public CranePanel activity ;
        public int bgmStreamId = 0;
        public int moveStreamId = 0;
        public int downStreamId = 0;
        public int getStreamId = 0;
      // インスタンスの初期化とフィールド変数の初期化
      public JsBridge(CranePanel activity) {
          super();
          this.activity = activity;
      }

        @JavascriptInterface
        public void chargeCoin(final String skuProductId) {
            final ArrayList<String> buySkuList = new ArrayList<>();
            buySkuList.add(skuProductId);
            final ArrayList<String> clonesku = new ArrayList<>(buySkuList);
            final CranePanel ctx2 = activity;
            if (ctx2.billingClient.u()) {
                a_2 bc = ctx2.billingClient;
                final SkuDetailsParams params = new SkuDetailsParams();
                params.skuType = "inapp";
                params.skusList = clonesku;
                final SkuDetailsResponseListener skuDetailsResponseListener = new SkuDetailsHandler(ctx2);
                bc.x(params, skuDetailsResponseListener);

            } else {
                final AlertDialog.Builder builder = new AlertDialog.Builder(ctx2);
                String note = ctx2.getString(R.string.am_billngserviceunavailable);
                builder.setMessage(note);
                builder.setPositiveButton("OK", new GenericOkListener());
                builder.show();
            }
        }

	    @JavascriptInterface
	    public void bgmstart() {
            if (bgmStreamId==0) {
                // A loop value of -1 repeats the background sample until bgmstop; because play()
                // returns 0 on failure, the field stays free for a later retry.
                bgmStreamId = activity.soundPool.play(activity.bgmSoundId, 1.0f, 1, 0, -1, 1.0f);
            }
	    }

	    @JavascriptInterface
	    public void bgmstop() {
            // Only a positive id is stopped, and it is then cleared so bgmstart can play again.
            if (bgmStreamId>0) {
                activity.soundPool.stop(bgmStreamId);
                bgmStreamId = 0;
            }
	    }

        @JavascriptInterface
        public void movestart() {
            if (moveStreamId==0) {
                moveStreamId = activity.soundPool.play(activity.moveSoundId, 1.0f, 1.0f, 0, 0, 1);
            }
        }

        @JavascriptInterface
        public void movestop() {
            // Clearing the id lets movestart play the move sound again.
            if (moveStreamId>0) {
                activity.soundPool.stop(moveStreamId);
                moveStreamId = 0;
            }
        }

        @JavascriptInterface
        public void downstart() {
            if (downStreamId==0) {
                // Priority 1 here and 2 for the get sound rank these above the priority-0
                // background and move sounds when the pool's four streams are full.
                downStreamId = activity.soundPool.play(activity.downSoundId, 1.0f, 1.0f, 1, 0, 1);
            }
        }

        @JavascriptInterface
        public void getstart() {
            if (getStreamId==0) {
                getStreamId = activity.soundPool.play(activity.getSoundId, 1.0f, 1.0f, 2, 0, 1);
            }
        }

        @JavascriptInterface
        public int getSound() {
            // Returns 1 or 0 for the stored flag, and 1 when nothing is stored yet; getLight and
            // getVibe follow the same pattern with their own keys.
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
            if (prefs.getBoolean(activity.getString(R.string.apprefs_sound_key), true)) {
                return 1;
            }
            return 0;
        }
        @JavascriptInterface
        public void setSound(final int snd) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
            // Any positive value stores true, and zero or a negative value stores false; commit()
            // writes synchronously on the calling bridge thread, as do setLight and setVibe.
            prefs.edit().putBoolean(activity.getString(R.string.apprefs_sound_key), (snd>0)).commit();
        }

        @JavascriptInterface
        public int getLight() {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
            if (prefs.getBoolean(activity.getString(R.string.apprefs_light_key), true)) {
                return 1;
            }
            return 0;
        }
        @JavascriptInterface
        public void setLight(final int lgt) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
            prefs.edit().putBoolean(activity.getString(R.string.apprefs_light_key), (lgt>0)).commit();
        }

        @JavascriptInterface
        public int getVibe() {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
            if (prefs.getBoolean(activity.getString(R.string.apprefs_vibe_key), true)) {
                return 1;
            }
            return 0;
        }
        @JavascriptInterface
        public void setVibe(final int vbe) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
            prefs.edit().putBoolean(activity.getString(R.string.apprefs_vibe_key), (vbe>0)).commit();
        }

        @JavascriptInterface
        public void volumechange(final String volstr) {
            int maxVol = activity.maxVolume;
            // Maps a 0 to 10 page level onto the music stream; with a maximum of 15, "4" gives
            // 4*15/10 = 6 by integer division. A non-numeric string makes parseInt throw
            // NumberFormatException.
            int targetVol = Integer.parseInt(volstr) * maxVol / 10;
            activity.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, targetVol, 0);
        }

        /**
         * Restores the volume captured in onCreate before the stream was muted; later changes made
         * outside the app are not tracked.
         */
        @JavascriptInterface
        public void volumereset() {
            // 音量設定をリセット
            activity.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, activity.nowVolume, 0);
        }

        @JavascriptInterface
        public void trackEvent(String eventName, int money) {
            Log.i("jsix", "trackevent:"+eventName +", money:"+Integer.toString(money));
            // The integer amount is sent as revenue and is always labelled JPY, under the event
            // name the page supplies, through AppsFlyerLib.
            Map<String, Object> eventValues = new HashMap<>();
            eventValues.put(AFInAppEventParameterName.REVENUE, money);
            eventValues.put(AFInAppEventParameterName.CURRENCY, "JPY");
            AppsFlyerLib.getInstance().logEvent(
                    activity,
                    eventName,
                    eventValues);
        }
	}


	@Override
	public final void onDestroy() {
        // Releases the client from the last onStart; onStop has already called t() on it as well.
        billingClient.t();

        // Detaches both clients and drops the reference; onPause and onResume check webView for
        // null after this.
        if (webView != null) {
            webView.setWebChromeClient(null);
            webView.setWebViewClient(null);
            unregisterForContextMenu(webView);
            webView = null;
        }
		super.onDestroy();
	}

	@Override
	public final boolean onKeyDown(final int keyCode, final KeyEvent event) {

		// Back is always consumed: with backEnabled it gets default handling, otherwise the play
		// URL is reloaded. Every other key returns false without reaching the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (backEnabled) {
				super.onKeyDown(keyCode, event);
			} else {
				//ゲームモードでアプリ起動
		        webView.loadUrl(getString(R.string.url_play)+"?m=ap&l="+locale.getLanguage()+"&crid=" + Uri.encode(crid) + "&uuid="+uuidHolder.getUuid()+"&ssid="+Uri.encode(ssid));

				backEnabled = true;
			}
			return true;
		}
		return false;
	}

	@Override
	public final void onPause() {
		super.onPause();
		if (webView != null) {
			webView.onPause();
			// pauseTimers affects every WebView in the process; resumeTimers in onResume undoes
			// it.
			webView.pauseTimers();
			webView.stopLoading();
		}
	}

	@Override
	public final void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
            webView.resumeTimers();
        }
    }

	@Override
	public final void onStop() {
		// Ends the client created in onStart; the next onStart builds a fresh one.
		billingClient.t();
        Log.d("billing", "C BillingClient.endConnection.");
        super.onStop();
	}
}
