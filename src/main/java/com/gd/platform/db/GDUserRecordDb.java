/*
 * Keeps a record of accounts that have logged in, one row per user id, with name, token, login
 * type and third-party type. save looks the user id up and updates that row or inserts a new one,
 * query lists every account newest first, and delete removes a row matched by both id and name.
 * Each public method opens the helper's writable database first and closes it at the end; the
 * private lookup relies on the database its caller has already opened.
 */
package com.gd.platform.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.gd.gdlib.db.GDSQLiteHelper;
import com.gd.platform.dto.GDUserRecordInfo;

import java.util.ArrayList;
import java.util.List;

public class GDUserRecordDb {
    public static String USER_ACCOUNT_ID = "gd_user_id";
    public static String USER_ACCOUNT_NAME = "gd_user_name";
    public static String USER_ACCOUNT_TYPE = "gd_user_login_type";
    public static String USER_ACCOUNT_TOKAN = "gd_user_token";
    public static String USER_ACCOUNT_THIRD_TYPE = "gd_user_third_type";
    public static String USER_FB_USER_ID = "fbUserID";
    public static String USER_LINE_USER_ID = "lineUserID";
    /**
     * 表名
     */
    public static final String TABLE_NAME = "gd_user_account";
    /**
     * Version number passed to the helper together with the file name and the create statement.
     */
    private static final int VERSION = 3;
    public static String sql = " CREATE TABLE " + TABLE_NAME +
            " (" + GDSQLiteHelper.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            USER_ACCOUNT_ID + " varchar ," +
            USER_ACCOUNT_NAME + " varchar ," +
            USER_ACCOUNT_TOKAN + " varchar ," +
            USER_FB_USER_ID + " varchar ," +
            USER_ACCOUNT_TYPE + " integer ," +
            USER_LINE_USER_ID + " varchar ," +
            USER_ACCOUNT_THIRD_TYPE + " integer  );";
    private final GDSQLiteHelper dbHelper;
    private SQLiteDatabase database;
    
    public GDUserRecordDb(Context context) {
        dbHelper = new GDSQLiteHelper(context, VERSION, "login_record.db", TABLE_NAME, sql);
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
    
    /**
     * 保存用户信息，已存在则更新
     *
     * @param gdUserRecordInfo user对象
     */
    public void save(GDUserRecordInfo gdUserRecordInfo) {
        open();
        // Must run after open, because queryInner reads the database field without opening it.
        GDUserRecordInfo userRecordInfo = queryInner(gdUserRecordInfo);
        ContentValues contentValues = new ContentValues();
        // Existing user: the user id is the match key and stays as it is; every row with that id
        // gets the new name, token and types.
        if (userRecordInfo != null) {
            contentValues.put(USER_ACCOUNT_NAME, gdUserRecordInfo.getUserName());
            contentValues.put(USER_ACCOUNT_TYPE, gdUserRecordInfo.getUserLoginType());
            contentValues.put(USER_ACCOUNT_TOKAN, gdUserRecordInfo.getUserSessionid());
            contentValues.put(USER_ACCOUNT_THIRD_TYPE, gdUserRecordInfo.getThirdType());
            String whereClause = GDUserRecordDb.USER_ACCOUNT_ID + "=? ";
            String[] whereArgs = new String[]{gdUserRecordInfo.getUserId()};
            database.update(GDUserRecordDb.TABLE_NAME, contentValues, whereClause, whereArgs);
        } else {
            // New user: all five fields are written in one new row, which receives the next
            // autoincrement id.
            contentValues.put(USER_ACCOUNT_ID, gdUserRecordInfo.getUserId());
            contentValues.put(USER_ACCOUNT_NAME, gdUserRecordInfo.getUserName());
            contentValues.put(USER_ACCOUNT_TYPE, gdUserRecordInfo.getUserLoginType());
            contentValues.put(USER_ACCOUNT_TOKAN, gdUserRecordInfo.getUserSessionid());
            contentValues.put(USER_ACCOUNT_THIRD_TYPE, gdUserRecordInfo.getThirdType());
            database.insert(TABLE_NAME, null, contentValues);
            
        }
        
        close();
    }
    
    /**
     * Returns the stored values for the given user's id, or null when no row matches or the query
     * fails; the user id itself is not copied into the result.
     */
    private GDUserRecordInfo queryInner(GDUserRecordInfo gdUserRecordInfo) {
        GDUserRecordInfo userInfo = null;
        Cursor cursor = null;
        try {
            cursor = database.rawQuery("select * from " + TABLE_NAME + " where " + USER_ACCOUNT_ID + "=? ", new String[]{gdUserRecordInfo.getUserId()});
            // If several rows share the id, each pass overwrites userInfo, so the last row read
            // wins.
            while (cursor.moveToNext()) {
                userInfo = new GDUserRecordInfo();
                userInfo.setUserName(cursor.getString(cursor.getColumnIndex(USER_ACCOUNT_NAME)));
                userInfo.setUserSessionid(cursor.getString(cursor.getColumnIndex(USER_ACCOUNT_TOKAN)));
                userInfo.setUserLoginType(cursor.getInt(cursor.getColumnIndex(USER_ACCOUNT_TYPE)));
                userInfo.setThirdType(cursor.getInt(cursor.getColumnIndex(USER_ACCOUNT_THIRD_TYPE)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        
        return userInfo;
    }
    
    /**
     * 查询Account
     *
     * @return List<GDUserRecordInfo>
     */
    public List<GDUserRecordInfo> query() {
        open();
        GDUserRecordInfo gdUserRecordInfo;
        List<GDUserRecordInfo> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            // Sorting by id descending puts the most recently inserted account first; an update
            // keeps the row's id, so an updated account keeps its place in the list.
            cursor = database.rawQuery("select * from " + TABLE_NAME + " ORDER BY " + GDSQLiteHelper.ID + " DESC", null);
            while (cursor.moveToNext()) {
                gdUserRecordInfo = new GDUserRecordInfo();
                gdUserRecordInfo.setUserId(cursor.getString(cursor.getColumnIndex(USER_ACCOUNT_ID)));
                gdUserRecordInfo.setUserName(cursor.getString(cursor.getColumnIndex(USER_ACCOUNT_NAME)));
                gdUserRecordInfo.setUserSessionid(cursor.getString(cursor.getColumnIndex(USER_ACCOUNT_TOKAN)));
                gdUserRecordInfo.setUserLoginType(cursor.getInt(cursor.getColumnIndex(USER_ACCOUNT_TYPE)));
                gdUserRecordInfo.setThirdType(cursor.getInt(cursor.getColumnIndex(USER_ACCOUNT_THIRD_TYPE)));
                list.add(gdUserRecordInfo);
            }
        } catch (Exception e) {
            // An error ends the loop; the accounts read before it are still returned.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        close();
        return list;
    }
    
    /**
     * 删除某个用户
     *
     * @param uid  用户UID
     * @param name 用户名字
     */
    public int delete(String uid, String name) {
        open();
        // A row is removed only when both uid and name match; the returned count is 0 when nothing
        // matched.
        String whereClause = USER_ACCOUNT_ID + "=? and " + USER_ACCOUNT_NAME + "=?";
        String[] whereArgs = new String[]{uid, name};
        int res = database.delete(TABLE_NAME, whereClause, whereArgs);
        close();
        return res;
    }
}
