/*
 * Handles the asynchronous OkHttp reply to a request and reconciles it with the local consumelog
 * table. The JSON body supplies a status string and a payload string. The payload is used as a row
 * _id: that row's price and currency are read, then that row and every row with rescode 8 are
 * deleted, and a points refresh is posted to the UI thread. When a status was parsed, a result
 * dialog carrying status, price and currency is posted to the UI thread. A network failure only
 * posts a no-response dialog.
 */
package app.account;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import jp.solredex.app.MainActivity;

import org.json.JSONException;
import org.json.JSONObject;

public final class ConsumeResultHandler implements Callback {
    /**
     * Used only to run tasks on the UI thread; appActivity below is only the context for the
     * consumelog database helper.
     */
    public final MainActivity uiActivity;
    public final MainActivity appActivity;

    public ConsumeResultHandler(MainActivity uiActivity, MainActivity appActivity) {
        this.uiActivity = uiActivity;
        this.appActivity = appActivity;
    }

    @Override
    public final void onFailure(Call call, IOException e) {
        // On a network failure the database is not opened at all.
        uiActivity.runOnUiThread(new ShowBillingNoResponseDialog(this));
    }

    @Override
    public final void onResponse(Call call, Response response) throws IOException {
        // The whole body is read into memory; an IOException here propagates out of onResponse.
        String responseBody = response.body().string();
        Log.i("cmlogs", "ap_gpch:" + responseBody);
        String status = null;
        String id = null;
        // getString throws on a missing key. If payload is missing, status can be set while id
        // stays null; if the body is not JSON, both stay null.
        try {
            JSONObject json = new JSONObject(responseBody);
            status = json.getString("status");
            id = json.getString("payload");
        } catch (JSONException e) {
            // エラー処理はしない
        }
        // Defaults passed to the dialog when no id came back or no row matches it.
        float dbprice = 0.0f;
        String dbcurrency = "JPY";
        ConsumeLogHelper helper = new ConsumeLogHelper(appActivity);
        SQLiteDatabase db = helper.getWritableDatabase();

        if (id != null) {
            String selection2 = "_id = ?";
            String[] selectionArgs2 = { id };
            String groupBy2 = null;
            String having2 = null;
            String order2 = "_id";
            Cursor c_cl = db.query("consumelog", null, selection2, selectionArgs2, groupBy2, having2, order2);
            if (c_cl.moveToNext()) {
                int f_id = c_cl.getColumnIndex("pricemicro");
                int f_currency = c_cl.getColumnIndex("currency");
                int f_productid = c_cl.getColumnIndex("productid");
                // pricemicro holds millionths of a unit; for example, 1500000 becomes 1.5.
                dbprice = (c_cl.getFloat(f_id) / 1000000.0f);
                dbcurrency = c_cl.getString(f_currency);
                String dbproductid = c_cl.getString(f_productid);
            }
            c_cl.close();
            // Removes the row just read and also every row whose rescode is 8, whatever its id.
            String whereClause = "_id = ? or rescode = 8";
            String[] whereArgs = {id};
            db.delete("consumelog", whereClause, whereArgs);
            Log.i("cmlogs", "delete _id:" + id);
            // The refresh is posted only when a payload id was present, and only after the delete.
            uiActivity.runOnUiThread(new RefreshPointsTask(this));
        }
        String selection3 = null;
        String[] selectionArgs3 = null;
        String groupBy3 = null;
        String having3 = null;
        String order3 = "_id";
        Cursor c_cl2 = db.query("consumelog", null, selection3, selectionArgs3, groupBy3, having3, order3);
        if (c_cl2.getCount() > 0) {
            c_cl2.getCount();
        } else {
            int status1 = MainActivity.UNSET;
        }
        c_cl2.close();
        db.close();
        String finalStatus = status;
        float finalDbPrice = dbprice;
        String finalCurrency = dbcurrency;
        // The dialog is shown only when a status was parsed, even if no payload id came with it.
        if (status != null) {
            uiActivity.runOnUiThread(new ShowPurchaseResultDialog(this, finalStatus, finalDbPrice, finalCurrency));
        }
    }
}
