/*
 * Opens a local SQLite database whose consumelog table holds one row per purchase, with its token,
 * signature, price, currency and state columns. PurchaseConsumeListener updates these rows and
 * reads them back.
 */
package app.account;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class ConsumeLogHelper extends SQLiteOpenHelper {
  public ConsumeLogHelper(Context in) {
    // Version 1 is passed to SQLiteOpenHelper, and onCreate runs only when the database file does
    // not exist yet.
    super(in, "CLogDB", null, 1);
  }

  @Override
  public void onCreate(SQLiteDatabase db1) {
    // If execSQL throws, endTransaction runs without setTransactionSuccessful, so the table
    // creation is rolled back as a whole.
    db1.beginTransaction();
    try {
      db1.execSQL(
          "create table consumelog(_id  integer primary key autoincrement not null, orderid text, productid text, itemdetail text, itempurchase text, ptoken text, signature text, rescode integer, rstate integer, pricemicro long, currency text, pstate integer, xtmills integer);");

      db1.setTransactionSuccessful();
    } finally {
      db1.endTransaction();
    }
  }

  @Override
  public void onUpgrade(SQLiteDatabase db1, int oldVer, int newVer) {}
}
