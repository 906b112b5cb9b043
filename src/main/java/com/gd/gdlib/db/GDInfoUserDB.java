/*
 * Keeps the logged-in user in table gd_app_user of login_info.db through GDSQLiteHelper. Every
 * public operation opens the writable database, does its work and closes the helper, so callers
 * never manage a connection. save empties the table before inserting, so this class leaves at most
 * one user row. query returns that row as a GDInfoUser, or null when the table is empty.
 */
package com.gd.gdlib.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.gd.gdlib.dto.GDInfoUser;

/**
 * 用户缓存
 */
public class GDInfoUserDB {
    /* 表名称 */
    public static final String TABLE_NAME = "gd_app_user";
    /* 版本号 */
    private static final int VERSION = 2;
    public static String ID = "_id";
    public static String GD_INFO_USER_ID = "userid"; //userid
    public static String GD_INFO_USER_TYPE = "logintype";//logintype
    public static String GD_INFO_USER_SESSION_ID = "sessionid";//sessionid
    public static String GD_INFO_USER_TOKEN = "token";//token
    public static String GD_INFO_USER_NAME = "showname";//showname
    public static String GD_INFO_USER_THIRD_TYPE = "thirdtype";//thirdtype

    private final GDSQLiteHelper dbHelper;

    /**
     * Set by open and used by every operation; justClear relies on open having been called first.
     */
    private SQLiteDatabase database;
    /**
     * DDL handed to the helper; it runs on first creation and again after an upgrade drops the
     * table, which loses the stored user.
     */
    String sql = " CREATE TABLE " + TABLE_NAME + " (" + ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + GD_INFO_USER_ID + " varchar ," + GD_INFO_USER_TYPE + " integer ,"
            + GD_INFO_USER_SESSION_ID + " varchar ," + GD_INFO_USER_TOKEN + " varchar ,"
            + GD_INFO_USER_NAME + " varchar ," + GD_INFO_USER_THIRD_TYPE + " integer "
            + " );";
    public GDInfoUserDB(Context context) {
        //创建数据库帮助器
        this.dbHelper = new GDSQLiteHelper(context, VERSION, dbName, TABLE_NAME, sql);
    }

    private static final String dbName = "login_info.db";
    /**
     * 打开数据库
     */
    public void open() {
        // The first call on a device creates the file, or upgrades it when VERSION has risen.
        database = dbHelper.getWritableDatabase();
    }

    /**
     * 关闭数据库
     */
    public void close() {
        dbHelper.close();
    }

    /**
     * 保存用户信息
     * @param user
     */
    public void save(GDInfoUser user) {
        open();
        // Clearing first replaces the previous user instead of adding a second row.
        justClear();
        ContentValues values = new ContentValues();
        values.put(GD_INFO_USER_ID, user.getUserid());
        values.put(GD_INFO_USER_TYPE, user.getLoginType());
        values.put(GD_INFO_USER_SESSION_ID, user.getSessionid());
        values.put(GD_INFO_USER_TOKEN, user.getToken());
        values.put(GD_INFO_USER_NAME, user.getShowname());
        values.put(GD_INFO_USER_THIRD_TYPE, user.getThirdType());
        database.insert(TABLE_NAME, null, values);
        close();
    }

    /**
     * 更新用户信息
     * @param user
     */
    public void update(String oldUserID, GDInfoUser user) {
        open();
        ContentValues values = new ContentValues();
        values.put(GD_INFO_USER_TYPE, user.getLoginType());
        values.put(GD_INFO_USER_NAME, user.getShowname());
        // Session, token, userid and third type keep their old values; if no row matches
        // oldUserID, nothing changes.
        database.update(TABLE_NAME, values, GD_INFO_USER_ID + "=?", new String[] {(oldUserID)});
        close();
    }

    /**
     * 查询用户信息
     */
    public GDInfoUser query() {
        open();
        GDInfoUser result = null;
        Cursor cursor = null;
        try {
            String sql = "select * from "  + TABLE_NAME;
            cursor = database.rawQuery(sql, null);
            // Each row overwrites result, so the last row read wins; after save there is only one.
            while (cursor.moveToNext()) {
                result = new GDInfoUser();
                result.setUserid(cursor.getString(cursor.getColumnIndex(GD_INFO_USER_ID)));
                result.setLoginType(cursor.getInt(cursor.getColumnIndex(GD_INFO_USER_TYPE)));
                result.setSessionid(cursor.getString(cursor.getColumnIndex(GD_INFO_USER_SESSION_ID)));
                result.setToken(cursor.getString(cursor.getColumnIndex(GD_INFO_USER_TOKEN)));
                result.setShowname(cursor.getString(cursor.getColumnIndex(GD_INFO_USER_NAME)));
                result.setThirdType(cursor.getInt(cursor.getColumnIndex(GD_INFO_USER_THIRD_TYPE)));
            }
        } catch (Exception e) {
            // Errors are only logged, and result keeps whatever was assigned before the failure.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        close();
        return result;

    }



    private void justClear() {
        String sql = "DELETE FROM " + TABLE_NAME + ";";
        database.execSQL(sql);
        // Resets the AUTOINCREMENT counter in sqlite_sequence, so the next insert gets _id 1
        // again.
        String sql_ = "update sqlite_sequence set seq=0 where name='" + TABLE_NAME + "'";
        database.execSQL(sql_);
    }


    public void openAndClear() {
        open();
        justClear();
        close();
    }
}
