/*
 * Stores, per user id, which sign-in methods are bound and the account name for each (phone,
 * email, Facebook, LINE, Google, Twitter, Apple, WhatsApp) in one SQLite table. The table is
 * reached through a GDSQLiteHelper built with the create statement and schema version 8. The
 * public save and query methods each open the database, work through the shared database field and
 * close the helper before returning, so callers need no open or close of their own. save looks the
 * user up first and then either inserts a new row or updates the existing one, so repeated saves
 * for one id update that row rather than add another. The private helpers queryInner, updateInner
 * and clear do not open the database themselves and rely on their caller having done so.
 */
package com.gd.platform.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.gd.gdlib.db.GDSQLiteHelper;
import com.gd.platform.dto.GDBindingUserRecord;

/**
 * 登录凭证数据库
 *
 * @ClassName GDBindingUserRecordDb
 */
public class GDBindingUserRecordDb {
    /**
     * 表名
     */
    public static final String TABLE_NAME = "gd_user_binding_account";
    /**
     * 数据库版本号
     */
    private static final int VERSION = 8;
    /**
     * 用户登录id
     */
    public static String USER_BINDING_USER_ID = "gd_user_user_id";
    /**
     * 用户绑定手机凭证
     */
    public static String USER_BINDING_TYPE_PHONE = "gd_user_type_phone";
    /**
     * 用户绑定手机账户
     */
    public static String USER_BINDING_PHONE_ACCOUNT = "gd_user_phone_account";
    /**
     * 用户绑定邮箱凭证
     */
    public static String USER_BINDING_TYPE_EMAIL = "gd_user_type_email";
    /**
     * 用户绑定邮箱账户
     */
    public static String USER_BINDING_EMAIL_ACCOUNT = "gd_user_email_account";
    /**
     * 用户绑定facebook凭证
     */
    public static String USER_BINDING_TYPE_FACEBOOK = "gd_user_type_facebook";
    /**
     * 用户绑定facebook账户
     */
    public static String USER_BINDING_FACEBOOK_ACCOUNT = "gd_user_facebook_account";
    /**
     * 用户绑定line凭证
     */
    public static String USER_BINDING_TYPE_LINE = "gd_user_type_line";
    /**
     * 用户绑定line账户
     */
    public static String USER_BINDING_LINE_ACCOUNT = "gd_user_line_account";

    /**
     * 用户绑定google账户
     */
    public static String USER_BINDING_GOOGLE_ACCOUNT = "gd_user_google_account";
    /**
     * 用户绑定twitter账户
     */
    public static String USER_BINDING_TWITTER_ACCOUNT = "gd_user_twitter_account";
    /**
     * 用户绑定apple账户
     */
    public static String USER_BINDING_APPLE_ACCOUNT = "gd_user_apple_account";
    /**
     * 用户绑定whatsapp账户
     */
    public static String USER_BINDING_WHATSAPP_ACCOUNT = "gd_user_whatsapp_account";
    /**
     * sql语句
     */
	public static String sql = " CREATE TABLE "+ TABLE_NAME + " ("
            + GDSQLiteHelper.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ USER_BINDING_USER_ID +" varchar, "
            + USER_BINDING_TYPE_PHONE +" varchar, "
			+ USER_BINDING_PHONE_ACCOUNT +" varchar, "
            + USER_BINDING_TYPE_EMAIL +" varchar, "
			+ USER_BINDING_EMAIL_ACCOUNT +" varchar, "
            + USER_BINDING_TYPE_FACEBOOK +" varchar, "
			+ USER_BINDING_FACEBOOK_ACCOUNT +" varchar, "
            + USER_BINDING_TYPE_LINE +" varchar, "
			+ USER_BINDING_LINE_ACCOUNT +" varchar, "
            + USER_BINDING_GOOGLE_ACCOUNT +" varchar, "
            + USER_BINDING_TWITTER_ACCOUNT +" varchar, "
            + USER_BINDING_APPLE_ACCOUNT +" varchar, "
            + USER_BINDING_WHATSAPP_ACCOUNT +" varchar"
			+ " );";

    /**
     * Holds the version, file name, table name and create statement given in the constructor;
     * every open and close goes through it.
     */
    private final GDSQLiteHelper dbHelper;
    /**
     * Set by open() and used for every query, insert, update and delete here. It stays assigned
     * after close(), so code that uses it must run between an open() and the matching close().
     */
    private SQLiteDatabase database;

    public GDBindingUserRecordDb(Context context) {
        this.dbHelper = new GDSQLiteHelper(context, VERSION, "login_binding_record.db", TABLE_NAME, sql);
    }
    

    /**
     * 打开数据库
     * @Title open
     */
    public void open() {
        // getWritableDatabase returns a handle that allows both reads and writes, which save needs
        // for its insert or update.
        database = this.dbHelper.getWritableDatabase();
    }
    
    /**
     * 关闭数据库
     * @Title close
     */
    public void close() {
        // Closes through the helper rather than the database field, so the field keeps pointing at
        // the closed handle until the next open().
        dbHelper.close();
    }

    /**
     * 保存凭证，已存在则更新
     * @param userRecord
     *        用户登录凭证
     * @Title save
     */
    public void save(GDBindingUserRecord userRecord) {
        // Opens first because queryInner and updateInner use the database field without opening
        // it.
        this.open();
        // A null result means either that no row matched or that the query threw and was caught;
        // in both cases a new row is inserted.
        GDBindingUserRecord bindingUserRecord = queryInner(userRecord.getUserId());
        if (bindingUserRecord == null) {
            // All thirteen data columns are written, including the user id, because a new row has
            // none of them yet.
            ContentValues values = new ContentValues();
            values.put(USER_BINDING_USER_ID,userRecord.getUserId());
            values.put(USER_BINDING_TYPE_PHONE,userRecord.getUserTypePhone());
            values.put(USER_BINDING_PHONE_ACCOUNT,userRecord.getUserPhoneName());
            values.put(USER_BINDING_TYPE_EMAIL,userRecord.getUserTypeEmail());
            values.put(USER_BINDING_EMAIL_ACCOUNT,userRecord.getUserEmailName());
            values.put(USER_BINDING_TYPE_FACEBOOK,userRecord.getUserTypeFacebook());
            values.put(USER_BINDING_FACEBOOK_ACCOUNT,userRecord.getUserFacebookName());
            values.put(USER_BINDING_TYPE_LINE,userRecord.getUserTypeLine());
            values.put(USER_BINDING_LINE_ACCOUNT,userRecord.getUserLineName());
            values.put(USER_BINDING_GOOGLE_ACCOUNT,userRecord.getUserGoogleName());
            values.put(USER_BINDING_TWITTER_ACCOUNT,userRecord.getUserTwitterName());
            values.put(USER_BINDING_APPLE_ACCOUNT,userRecord.getUserAppleName());
            values.put(USER_BINDING_WHATSAPP_ACCOUNT,userRecord.getUserWhatsAppName());
            // The id column is left out, so SQLite assigns the next AUTOINCREMENT value.
            database.insert(TABLE_NAME, null, values);
        }else{
            // The existing row is overwritten in every bound column, so a null account name in
            // userRecord replaces the stored one rather than keeping it.
            updateInner(userRecord);
        }
        // Closes the helper on both the insert and the update path; the next public call opens it
        // again.
        this.close();
    }

    /**
     * 查询凭证（数据库需已打开）
     * @param userId
     *        用户登录id
     * @return 登录凭证
     * @Title queryInner
     */
    private GDBindingUserRecord queryInner(String userId) {
        // The user id is bound through the ? placeholder rather than joined into the SQL text.
        StringBuffer sql = new StringBuffer("select * from " + TABLE_NAME + " where " + USER_BINDING_USER_ID + "=?");
        Cursor c = null;
        GDBindingUserRecord bindingUserRecord = null;
        try {
            c = database.rawQuery(sql.toString(), new String[] { userId });
            // Each row builds a fresh record, so if several rows share the id the last one read is
            // returned. With no row, the result stays null.
            while (c.moveToNext()) {
                bindingUserRecord = new GDBindingUserRecord();
                bindingUserRecord.setUserId(c.getString(c.getColumnIndex(USER_BINDING_USER_ID)));
                // The type columns are declared varchar but read with getInt, so the stored value
                // is converted to an int on read, and a NULL value reads as 0.
                bindingUserRecord.setUserTypePhone(c.getInt(c.getColumnIndex(USER_BINDING_TYPE_PHONE)));
                bindingUserRecord.setUserPhoneName(c.getString(c.getColumnIndex(USER_BINDING_PHONE_ACCOUNT)));
                bindingUserRecord.setUserTypeEmail(c.getInt(c.getColumnIndex(USER_BINDING_TYPE_EMAIL)));
                bindingUserRecord.setUserEmailName(c.getString(c.getColumnIndex(USER_BINDING_EMAIL_ACCOUNT)));
                bindingUserRecord.setUserTypeFacebook(c.getInt(c.getColumnIndex(USER_BINDING_TYPE_FACEBOOK)));
                bindingUserRecord.setUserFacebookName(c.getString(c.getColumnIndex(USER_BINDING_FACEBOOK_ACCOUNT)));
                bindingUserRecord.setUserTypeLine(c.getInt(c.getColumnIndex(USER_BINDING_TYPE_LINE)));
                bindingUserRecord.setUserLineName(c.getString(c.getColumnIndex(USER_BINDING_LINE_ACCOUNT)));
                bindingUserRecord.setUserGoogleName(c.getString(c.getColumnIndex(USER_BINDING_GOOGLE_ACCOUNT)));
                bindingUserRecord.setUserTwitterName(c.getString(c.getColumnIndex(USER_BINDING_TWITTER_ACCOUNT)));
                bindingUserRecord.setUserAppleName(c.getString(c.getColumnIndex(USER_BINDING_APPLE_ACCOUNT)));
                bindingUserRecord.setUserWhatsAppName(c.getString(c.getColumnIndex(USER_BINDING_WHATSAPP_ACCOUNT)));
            }
        } catch (Exception e) {
            // Any query or column error is printed and swallowed, and the method returns whatever
            // record was built so far (possibly partly filled) or null.
            e.printStackTrace();
        } finally {
            // The cursor is closed even after an exception; c is null only if rawQuery itself
            // threw.
            if (null != c) {
                c.close();
            }
        }
        return bindingUserRecord;
    }
    
    /**
     * 更新用户凭证
     * @param pBindingUserRecord
     *        用户登录凭证
     * @Title updateInner
     */
    private void updateInner(GDBindingUserRecord pBindingUserRecord) {
        // The user id is not put into the values because it is the match key in the where clause.
        ContentValues values = new ContentValues();

        values.put(USER_BINDING_TYPE_PHONE,pBindingUserRecord.getUserTypePhone());
        values.put(USER_BINDING_PHONE_ACCOUNT,pBindingUserRecord.getUserPhoneName());
        values.put(USER_BINDING_TYPE_EMAIL,pBindingUserRecord.getUserTypeEmail());
        values.put(USER_BINDING_EMAIL_ACCOUNT,pBindingUserRecord.getUserEmailName());
        values.put(USER_BINDING_TYPE_FACEBOOK,pBindingUserRecord.getUserTypeFacebook());
        values.put(USER_BINDING_FACEBOOK_ACCOUNT,pBindingUserRecord.getUserFacebookName());
        values.put(USER_BINDING_TYPE_LINE,pBindingUserRecord.getUserTypeLine());
        values.put(USER_BINDING_LINE_ACCOUNT,pBindingUserRecord.getUserLineName());
        values.put(USER_BINDING_GOOGLE_ACCOUNT,pBindingUserRecord.getUserGoogleName());
        values.put(USER_BINDING_TWITTER_ACCOUNT,pBindingUserRecord.getUserTwitterName());
        values.put(USER_BINDING_APPLE_ACCOUNT,pBindingUserRecord.getUserAppleName());
        values.put(USER_BINDING_WHATSAPP_ACCOUNT,pBindingUserRecord.getUserWhatsAppName());
        // Every row whose user id equals the record's id receives the same values.
        database.update(TABLE_NAME, values, USER_BINDING_USER_ID+"=?", new String[] { pBindingUserRecord.getUserId() });
    }

    /**
     * 查询凭证
     * @param userId
     *        用户登录id
     * @return 登录凭证
     * @Title query
     */
    public GDBindingUserRecord query(String userId) {
        // Unlike queryInner, this method opens and closes the database itself, so callers can use
        // it directly.
        open();
        StringBuffer sql = new StringBuffer("select * from " + TABLE_NAME + " where " + USER_BINDING_USER_ID + "=?");
        Cursor c = null;
        GDBindingUserRecord bindingUserRecord = null;
        try {
            c = database.rawQuery(sql.toString(), new String[] { userId });
            // As in queryInner, the last matching row wins, and no match leaves the result null.
            while (c.moveToNext()) {
                bindingUserRecord = new GDBindingUserRecord();
                bindingUserRecord.setUserId(c.getString(c.getColumnIndex(USER_BINDING_USER_ID)));
                bindingUserRecord.setUserTypePhone(c.getInt(c.getColumnIndex(USER_BINDING_TYPE_PHONE)));
                bindingUserRecord.setUserPhoneName(c.getString(c.getColumnIndex(USER_BINDING_PHONE_ACCOUNT)));
                bindingUserRecord.setUserTypeEmail(c.getInt(c.getColumnIndex(USER_BINDING_TYPE_EMAIL)));
                bindingUserRecord.setUserEmailName(c.getString(c.getColumnIndex(USER_BINDING_EMAIL_ACCOUNT)));
                bindingUserRecord.setUserTypeFacebook(c.getInt(c.getColumnIndex(USER_BINDING_TYPE_FACEBOOK)));
                bindingUserRecord.setUserFacebookName(c.getString(c.getColumnIndex(USER_BINDING_FACEBOOK_ACCOUNT)));
                bindingUserRecord.setUserTypeLine(c.getInt(c.getColumnIndex(USER_BINDING_TYPE_LINE)));
                bindingUserRecord.setUserLineName(c.getString(c.getColumnIndex(USER_BINDING_LINE_ACCOUNT)));
                bindingUserRecord.setUserGoogleName(c.getString(c.getColumnIndex(USER_BINDING_GOOGLE_ACCOUNT)));
                bindingUserRecord.setUserTwitterName(c.getString(c.getColumnIndex(USER_BINDING_TWITTER_ACCOUNT)));
                bindingUserRecord.setUserAppleName(c.getString(c.getColumnIndex(USER_BINDING_APPLE_ACCOUNT)));
                bindingUserRecord.setUserWhatsAppName(c.getString(c.getColumnIndex(USER_BINDING_WHATSAPP_ACCOUNT)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != c) {
                c.close();
            }
        }
        // The helper is closed before returning, both on success and after a caught exception.
        this.close();
        return bindingUserRecord;
    }

    /**
     * 清空表数据并重置自增ID
     *
     * @Title clear
     */
    private void clear() {
        // Needs an already open database because it uses the database field directly. Deletes
        // every row but keeps the table.
        String sqlDeleteTable = "DELETE FROM "+TABLE_NAME+";";
        database.execSQL(sqlDeleteTable);
        // Resetting this table's entry in sqlite_sequence to 0 makes the next AUTOINCREMENT id
        // start again at 1. For example, after rows with ids 1 to 5 are cleared, the next insert
        // gets id 1 instead of 6.
        String sqlSet = "update sqlite_sequence set seq=0 where name='"+TABLE_NAME+"'";
        database.execSQL(sqlSet);
    }

}
