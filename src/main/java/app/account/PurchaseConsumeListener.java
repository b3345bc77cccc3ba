/*
 * Takes a billing result and a purchase token, records that result in the consumelog rows, then
 * reports every row in state 2 to the purchase endpoint. First it sets rstate to 2 and stores the
 * result code on the rows whose ptoken matches. Then it reads all rows with rstate 2 in _id order,
 * builds one JSON body per row and enqueues one POST each, with replies going to
 * ConsumeResponseHandler. The two steps use separate ConsumeLogHelper instances, and each database
 * handle is closed here.
 */
package app.account;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.Objects;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import jp.solredex.app.CranePanel;
import jp.solredex.app.R;

import org.json.JSONException;
import org.json.JSONObject;

public final class PurchaseConsumeListener implements d1.e_2 {
  public final CranePanel panel;
  public final CranePanel secondPanel;

  public PurchaseConsumeListener(CranePanel in, CranePanel in2) {
    panel = in;
    secondPanel = in2;
  }

  @Override
  public void a(com.android.billingclient.api.c_2 result, String purchaseToken) {
    int retCode = result.a;
    // The update uses secondPanel as its Context and the query uses panel. Both open the same
    // app-private database name.
    ConsumeLogHelper db1 = new ConsumeLogHelper(secondPanel);
    SQLiteDatabase writableDatabase = db1.getWritableDatabase();
    ContentValues updContVal = new ContentValues();
    int colval = 2;
    updContVal.put("rstate", colval);
    updContVal.put("rescode", retCode);
    // An unknown token matches no row, so the update changes nothing, yet the send loop below
    // still runs for any rows already in state 2.
    writableDatabase.update("consumelog", updContVal, "ptoken = ?", new String[] {purchaseToken});
    writableDatabase.close();

    CranePanel cp1 = panel;
    Objects.requireNonNull(cp1);
    ConsumeLogHelper db2 = new ConsumeLogHelper(panel);
    SQLiteDatabase writableDatabase2 = db2.getWritableDatabase();
    Cursor rs2 =
        writableDatabase2.query(
            "consumelog", null, "rstate = ?", new String[] {"2"}, null, null, "_id");
    if (rs2.getCount() > 0) {
      while (rs2.moveToNext()) {
        int fldid = rs2.getColumnIndex("_id");
        int fldidd = rs2.getColumnIndex("itemdetail");
        int fldpurchase = rs2.getColumnIndex("itempurchase");
        int fldres = rs2.getColumnIndex("rescode");
        int fldPrice = rs2.getColumnIndex("pricemicro");
        int fldCurrency = rs2.getColumnIndex("currency");
        int fldSig = rs2.getColumnIndex("signature");
        JSONObject gphookin = new JSONObject();
        UuidStore uuidStorage1 = new UuidStore(cp1);
        // For example, pricemicro 1200000000 with currency JPY gives
        // {"price_amount_micros":1200000000,"price_currency_code":"JPY"}. This is sent as a string
        // value, not as a nested object.
        String itemdetail =
            "{\"price_amount_micros\":"
                + Long.toString(rs2.getLong(fldPrice))
                + ",\"price_currency_code\":\""
                + rs2.getString(fldCurrency)
                + "\"}";
        try {
          gphookin.put("serial", uuidStorage1.getUuid());
          gphookin.put("itemdetail", itemdetail);
          gphookin.put("itempurchase", rs2.getString(fldpurchase));
          // rescode is read with getString, so the numeric result code goes out as text, for
          // example "0".
          gphookin.put("googleappstatus", rs2.getString(fldres));
          gphookin.put("payload", rs2.getString(fldid));
          gphookin.put("signature", rs2.getString(fldSig));
        } catch (JSONException e) {
        }

        // Each row gets its own enqueued call, so replies may arrive in any order.
        OkHttpClient client = HttpClientHolder.getClient();
        MediaType mediaType =
            MediaType.get("application/json; charset=utf-8");

        Request.Builder reqBuilder =
            new Request.Builder();
        reqBuilder.url(panel.getString(R.string.url_googlepurchase));
        reqBuilder.post(
            RequestBody.create(gphookin.toString(), mediaType));

        Request request = reqBuilder.build();

        Call call = client.newCall(request);

        ConsumeResponseHandler responseHandler =
            new ConsumeResponseHandler(panel, panel);
        call.enqueue(responseHandler);
      }
    }
    // Closing right after enqueueing is fine because every needed value was already copied into
    // the request bodies.
    rs2.close();
    writableDatabase2.close();
  }
}
