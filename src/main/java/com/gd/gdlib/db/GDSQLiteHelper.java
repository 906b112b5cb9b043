/*
 * SQLiteOpenHelper set up for a single database file holding one table, taking the table name and
 * its CREATE statement from the caller; both stores use it. Creation runs that statement. Any
 * upgrade drops the table and runs it again, discarding all rows. checkColumnExist reads a table's
 * column set from an empty query result.
 */
package com.gd.gdlib.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class GDSQLiteHelper extends SQLiteOpenHelper {
    private final String TABLE_NAME;
    private final String tableSql;

    /**
     * Primary-key column name used in the role table DDL.
     */
    public static String ID = "_id";

    public GDSQLiteHelper(Context context, int version, String dbName,  String tableName, String sql) {
        // Raising version makes the next open call onUpgrade.
        super(context, dbName, null, version);
        this.TABLE_NAME = tableName;
        this.tableSql = sql;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(tableSql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // No migration: existing data is dropped and the table is recreated empty from tableSql.
        String sql = "DROP TABLE IF EXISTS " + TABLE_NAME;
        db.execSQL(sql);
        onCreate(db);
    }

    public boolean checkColumnExist(SQLiteDatabase db, String tableName, String columnName) {
        boolean result;
        Cursor cursor = null;
        try {
            // LIMIT 0 returns no rows, but the cursor still carries the column names; for example,
            // a table with role_level gives an index of 0 or more and so true.
            String sql = "SELECT * FROM " + tableName + " LIMIT 0";
            cursor = db.rawQuery(sql, null);
            if (cursor != null && cursor.getColumnIndex(columnName) != -1) {
                result = true;
            } else {
                result = false;
            }
        } catch (Exception e) {
            // Any failure, such as a missing table, counts as the column not existing.
            result = false;
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return result;
    }

}
