/*
 * Caches a list of phone area code entries in a one-column SQLite table, packing each entry's
 * name, value and comments into a single comma-joined string. save replaces the whole table with
 * the given list, and query splits each stored string back into an entry object. Both public
 * methods call open before touching the database field and close the helper afterwards, so that
 * field is only usable between those two calls.
 */
package com.gd.platform.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.gd.gdlib.db.GDSQLiteHelper;
import com.gd.platform.dto.GDPhoneAreaCodeInfo;

import java.util.ArrayList;
import java.util.List;

public class GDPhoneAreaDB {

    public static String PHONE_AREA_CODE = "phone_area_code";
    /**
     * 表名
     */
    public static final String TABLE_NAME = "gd_phone_area";
    private static final int VERSION = 1;
    /**
     * Schema handed to the helper: an autoincrement id plus one text column that holds the whole
     * joined record.
     */
    public static String sql = " CREATE TABLE " + TABLE_NAME +
            " (" + GDSQLiteHelper.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            PHONE_AREA_CODE + " varchar );";
    private final GDSQLiteHelper dbHelper;
    private SQLiteDatabase database;
    
    public GDPhoneAreaDB(Context context) {
        dbHelper = new GDSQLiteHelper(context, VERSION, "phone_area_code.db", TABLE_NAME, sql);
    }
    
    /**
     * open
     */
    public void open() {
        database = dbHelper.getWritableDatabase();
    }
    
    /**
     * close
     */
    public void close() {
        dbHelper.close();
    }
    
    public void save(List<GDPhoneAreaCodeInfo> list) {
        open();
        // Clearing before the inserts makes save replace the stored list rather than append to it;
        // an entry repeated in the list is stored twice.
        clear();
        ContentValues contentValues;
        for (GDPhoneAreaCodeInfo areaCodeInfo : list) {
            contentValues = new ContentValues();
            // Example: name "Taiwan", value "886", null comments gives "Taiwan,886,"; no field may
            // contain a comma, or query will split it at the wrong place.
            contentValues.put(PHONE_AREA_CODE, areaCodeInfo.getName() + "," + areaCodeInfo.getValue() + "," + (areaCodeInfo.getComments() == null ? "" : areaCodeInfo.getComments()));
            database.insert(TABLE_NAME, null, contentValues);
        }
        close();
    }
    
    /**
     * 查询区号列表
     *
     * @return List<GDPhoneAreaCodeInfo>
     */
    public List<GDPhoneAreaCodeInfo> query() {
        open();
        GDPhoneAreaCodeInfo areaCodeInfo;
        String[] field;
        List<GDPhoneAreaCodeInfo> areaCodeInfoList = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = database.rawQuery("select * from " + TABLE_NAME, null);
            while (cursor.moveToNext()) {
                areaCodeInfo = new GDPhoneAreaCodeInfo();
                // String.split drops trailing empty parts, so "Taiwan,886," yields two parts and
                // comments stays unset; a string with fewer than two parts throws, which the catch
                // below turns into a shorter list.
                field = cursor.getString(cursor.getColumnIndex(PHONE_AREA_CODE)).split(",");
                areaCodeInfo.setName(field[0]);
                areaCodeInfo.setValue(field[1]);
                if (field.length > 2) {
                    areaCodeInfo.setComments(field[2]);
                }
                areaCodeInfoList.add(areaCodeInfo);
            }
        } catch (Exception e) {
            // On any error the rows read so far are still returned.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        close();
        return areaCodeInfoList;
    }
    
    /**
     * 清空表并重置自增序号
     */
    private void clear() {
        String sql = "DELETE FROM " + TABLE_NAME + ";";
        database.execSQL(sql);
        // Resets the AUTOINCREMENT counter in sqlite_sequence so ids start again from 1 after the
        // table is emptied.
        String seq = "update sqlite_sequence set seq=0 where name='" + TABLE_NAME + "'";
        database.execSQL(seq);
    }
}
