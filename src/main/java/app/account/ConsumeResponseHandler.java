/*
 * Handles the server's reply to a consume request. The reply's status and payload are parsed; the
 * payload is used as the _id of a local consumelog row whose price and currency are read before
 * that row is deleted. Then UI-thread tasks refresh points and report the status with those
 * values. A failed call queues a no-response task instead.
 */
package app.account;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import jp.solredex.app.CranePanel;

import org.json.JSONException;
import org.json.JSONObject;

public final class ConsumeResponseHandler implements Callback{

    public final CranePanel panel;
    public final CranePanel context;

    public ConsumeResponseHandler(CranePanel panel, CranePanel context){
        this.panel = panel;
        this.context = context;
    }

    @Override
    public final void onResponse(Call call, Response response) throws IOException{
        String responseText = response.body().string();
        String status = null;
        String extra_status = null;
        // Status is read before payload, so a reply that has a status but no payload still reports
        // it and only skips the database step. Unparseable JSON leaves both null, and nothing is
        // posted.
        try{
            JSONObject json = new JSONObject(responseText);
            status = json.getString("status");
            extra_status = json.getString("payload");
        }
        catch(JSONException excep){
            // fields that could not be read stay null
        }
        // These defaults are reported when no consumelog row matches the payload.
        float amt = 0;
        String curcd = "JPY";
        if(extra_status != null){
            ConsumeLogHelper logHelper = new ConsumeLogHelper(this.context);
            SQLiteDatabase db = logHelper.getWritableDatabase();
            String[] conditions = {extra_status};
            Cursor cursor = db.query("consumelog", null, "_id = ?", conditions, null, null, "_id");
            if(cursor.moveToNext()){
                int amccol = cursor.getColumnIndex("pricemicro");
                int curcdcol = cursor.getColumnIndex("currency");
                int pidcol = cursor.getColumnIndex("productid");
                // The pricemicro column holds millionths, so 1500000000 becomes 1500.0.
                amt = cursor.getFloat(amccol) / 1000000;
                curcd = cursor.getString(curcdcol);
                String pid = cursor.getString(pidcol);
            }
            cursor.close();
            // The same delete also removes every row whose rescode is 8.
            String clause = "_id = ? or rescode = 8";
            db.delete("consumelog", clause, new String[]{extra_status});
            Log.i("cmlogs","delete _id:" + extra_status);
            db.close();
            // This is queued before the purchase result task below.
            panel.runOnUiThread(new RefreshPointsTask2(this));
        }
        if(status != null){
            panel.runOnUiThread(new PurchaseResultTask(this,status,amt,curcd));
        }
    }

    @Override
    public final void onFailure(Call call, IOException e){
        this.panel.runOnUiThread(new BillingNoResponseTask(this));
    }
}
