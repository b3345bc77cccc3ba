/*
 * Writes the result code passed to callback a into the consumelog row for the given purchase
 * token, then resends every consumelog row in state 2 to the purchase URL. The update goes through
 * a database opened via uiActivity, and that database is closed before a second connection, opened
 * via appActivity, reads the rows back. Because of that order, the row just updated is part of the
 * batch. Each row becomes one JSON POST built from its columns and the stored UUID, and each
 * response goes to its own ConsumeResultHandler. The cursor and database close once all requests
 * are enqueued, not when they complete.
 */
package app.account;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.NonNull;

import com.android.billingclient.api.c_2;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import jp.solredex.app.MainActivity;
import jp.solredex.app.R;

import org.json.JSONException;
import org.json.JSONObject;

public final class PendingPurchaseSender implements d1.e_2 {
    public final MainActivity appActivity;
    public final MainActivity uiActivity;

    public PendingPurchaseSender(final MainActivity appActivityIn,
                                 final MainActivity uiActivityIn) {
        this.appActivity = appActivityIn;
        this.uiActivity = uiActivityIn;
    }

    @Override
    public void a(@NonNull c_2 tempBillingResult, @NonNull String tempStrPurchcaseToken) {
        // Field a of the c_2 argument is copied unchanged into the rescode column of the matching
        // row.
        int tempIResultCode = tempBillingResult.a;
        ConsumeLogHelper dbHelper = new ConsumeLogHelper(uiActivity);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        // State 2 is the value the query below selects on, so this update queues the row for
        // sending. If no row has this ptoken, nothing changes and only rows already in state 2 are
        // sent.
        values.put("rstate", 2);
        values.put("rescode", tempIResultCode);
        db.update("consumelog", values, "ptoken = ?", new String[]{tempStrPurchcaseToken});
        db.close();
        MainActivity mainActivity = appActivity;
        ConsumeLogHelper tempDBHelper = new ConsumeLogHelper(mainActivity);
        Cursor cur_logs = null;
        // The database is opened writable although it is only read. Rows in state 2 come back in
        // ascending _id order, so requests are enqueued in that order; their responses may still
        // arrive in any order.
        SQLiteDatabase myReadableDatabase = tempDBHelper.getWritableDatabase();
        String sql = "rstate = ?";
        String[] selargs = {"2"};
        String orderby = "_id";
        cur_logs = myReadableDatabase.query("consumelog",
                null, sql, selargs, null, null, orderby);
        int cntResult = cur_logs.getCount();
        if (cntResult > 0) {
            while (cur_logs.moveToNext()) {
                int idxDataId = cur_logs.getColumnIndex("_id");
                int idxDetail = cur_logs.getColumnIndex("itemdetail");
                int idxPurchase = cur_logs.getColumnIndex("itempurchase");
                int idxResult = cur_logs.getColumnIndex("rescode");
                int tempIdxIsoca = cur_logs.getColumnIndex("pricemicro");
                int tempIdxCurrency = cur_logs.getColumnIndex("currency");
                int tempIdxSignature = cur_logs.getColumnIndex("signature");
                // A new UuidStore is created and the UUID is read again for every row in the loop.
                UuidStore uuidStore = new UuidStore(mainActivity);
                String tempStrUuid = uuidStore.getUuid();

                // itemdetail is a JSON text built by hand and later sent as a string value nested
                // inside the body. For example, pricemicro 1200000 and currency JPY give
                // {"price_amount_micros":1200000,"price_currency_code":"JPY"}.
                StringBuilder tempSBDetail = new StringBuilder();
                String tempStrIsoca = Long.toString(cur_logs.getLong(tempIdxIsoca));
                tempSBDetail.append("{\"price_amount_micros\":");
                tempSBDetail.append(tempStrIsoca);
                tempSBDetail.append(",\"price_currency_code\":\"");
                tempSBDetail.append(cur_logs.getString(tempIdxCurrency));
                tempSBDetail.append("\"}");
                JSONObject jsonObject = new JSONObject();

                // Every value is read from the cursor as a string: rescode goes out as
                // googleappstatus, and the row's _id goes out as payload. If a put throws, the
                // keys after it are skipped and the partly filled object is still posted.
                try {
                    jsonObject.put("serial", tempStrUuid);
                    jsonObject.put("itemdetail", tempSBDetail.toString());
                    jsonObject.put("itempurchase", cur_logs.getString(idxPurchase));
                    jsonObject.put("googleappstatus", cur_logs.getString(idxResult));
                    jsonObject.put("payload", cur_logs.getString(idxDataId));
                    jsonObject.put("signature", cur_logs.getString(tempIdxSignature));
                } catch (JSONException jsonExc) {

                }
                // Each row gets its own POST to url_googlepurchase through the shared client.
                // enqueue returns at once, and a fresh ConsumeResultHandler, given mainActivity as
                // both of its activities, handles the response.
                OkHttpClient client = HttpClientHolder.getClient();
                MediaType mediaTypeJson = MediaType.get("application/json; charset=utf-8");
                Request.Builder reqBuilder = new Request.Builder();
                reqBuilder.url(mainActivity.getString(R.string.url_googlepurchase));
                reqBuilder.post(RequestBody.create(jsonObject.toString(), mediaTypeJson));
                Request request = reqBuilder.build();
                Call call = client.newCall(request);
                ConsumeResultHandler responseHandler =
                        new ConsumeResultHandler(mainActivity, mainActivity);
                call.enqueue(responseHandler);
            }
        }
        // The request bodies were already built from strings, so closing the cursor and database
        // here does not affect requests still in flight.
        cur_logs.close();
        myReadableDatabase.close();
    }
}
