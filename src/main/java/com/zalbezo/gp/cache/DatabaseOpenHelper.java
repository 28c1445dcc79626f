/*
 * Creates and opens the SQLite file syzg_pay.db at schema version 1 with a single table,
 * syzg_pay_result. Its nineteen columns are all TEXT, with no key and no constraints, so duplicate
 * or partly empty rows are accepted. SQLiteOpenHelper calls onCreate only when the file does not
 * exist yet. onUpgrade is empty, so raising DB_VERSION leaves an existing table exactly as it was.
 * The class is package-private, so only code in the cache package can open this database.
 */
package com.zalbezo.gp.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The order database. syzg_pay_result holds one row per unfinished order (paid, not yet credited by
 * the server), read by service/PendingOrderQueryThread and OtherPayQueryThread; every column is text.
 * mode: "1" Google Play, "2"/"3" other pay modes. requestStatus: "2" the report did not reach the
 * server, "3" the server refused it (reason says why). isPayment: "isPaying" once paid. amount,
 * coorderid, reason and encode_transaction_id are stored encrypted; transaction_id is the Google order id.
 */
final class DatabaseOpenHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "syzg_pay.db";
    private static final int DB_VERSION = 1;

    DatabaseOpenHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE syzg_pay_result (uid TEXT, sku TEXT, serverid TEXT, product TEXT, lnid TEXT,"
                + " mode TEXT, coorderid TEXT, coin TEXT, clientid TEXT, amount TEXT, requestStatus TEXT,"
                + " transaction_id TEXT, encode_transaction_id TEXT, isPayment TEXT, reason TEXT,"
                + " originaljson TEXT, signture TEXT, current_time TEXT, Ctext TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
