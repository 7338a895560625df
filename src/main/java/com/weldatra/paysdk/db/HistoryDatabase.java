/*
 * Keeps each account that logged in, with its password, in a local SQLite table with one row per
 * account, in the order the rows were saved. open() must run first, because save, getAll,
 * findByAccount and delete all use the writable database it stores. The two cursor-reading methods
 * turn rows into HistoryRecord objects through read().
 */
package com.weldatra.paysdk.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The accounts that logged in on this device, oldest first.
 */
public class HistoryDatabase extends SQLiteOpenHelper {
    private static final String TABLE = "history";
    private SQLiteDatabase db;

    public HistoryDatabase(Context context) {
        // Opens or creates the database file at schema version 1.
        super(context, "mch_history.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The UNIQUE account column allows only one row per account, and AUTOINCREMENT gives each
        // new row an _id larger than any used before, which getAll relies on for its order.
        db.execSQL("CREATE TABLE " + TABLE
                + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, account TEXT UNIQUE, password TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void open() {
        // Stores the writable handle; if any other method runs before this, db is still null.
        db = getWritableDatabase();
    }

    /** Records a login; an account seen before moves to the end with its new password. */
    public void save(String account, String password) {
        // Removing the old row first gives the insert below a fresh, larger _id, so a re-saved
        // account sorts last, and it avoids a clash with the UNIQUE account column.
        delete(account);
        ContentValues values = new ContentValues();
        values.put("account", account);
        values.put("password", password);
        db.insert(TABLE, null, values);
    }

    public List<HistoryRecord> getAll() {
        List<HistoryRecord> list = new ArrayList<HistoryRecord>();
        // Ordering by _id ascending returns rows in the order they were saved, oldest first.
        Cursor cursor = db.query(TABLE, null, null, null, null, null, "_id");
        while (cursor.moveToNext()) {
            list.add(read(cursor));
        }
        cursor.close();
        return list;
    }

    public HistoryRecord findByAccount(String account) {
        Cursor cursor = db.query(TABLE, null, "account = ?", new String[]{account}, null, null, null);
        // Only the first row is read, since the UNIQUE column allows at most one; null comes back
        // when the account has no row.
        HistoryRecord record = cursor.moveToFirst() ? read(cursor) : null;
        cursor.close();
        return record;
    }

    public void delete(String account) {
        db.delete(TABLE, "account = ?", new String[]{account});
    }

    private static HistoryRecord read(Cursor cursor) {
        HistoryRecord record = new HistoryRecord();
        record.account = cursor.getString(cursor.getColumnIndexOrThrow("account"));
        record.password = cursor.getString(cursor.getColumnIndexOrThrow("password"));
        return record;
    }
}
