/*
 * Stores role details per user id in table gd_user_role of role_info.db, with at most one row per
 * user through save. save opens the database once, looks up the user id and either inserts or
 * updates inside that same open. Every write and read of role_level is guarded by a column check,
 * so a table without that column still accepts the other fields. queryInner and updateInner use
 * the already open database; the public methods open and close around them.
 */
package com.gd.gdlib.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.gd.gdlib.dto.GDRoleIdInfo;

/**
 * 用户角色缓存
 */
public class GDRoleIdDb {
    /* 表名称 */
    public static final String TABLE_NAME = "gd_user_role";
    /* 版本号 */
    private static final int VERSION = 3;
    public static String USER_ID = "user_id";
    public static String USER_ROLEID = "role_id";
    public static String USER_ROLENAME = "role_name";
    public static String USER_ROLELEVEL = "role_level";

    private final GDSQLiteHelper dbHelper;

    private SQLiteDatabase database;
    /**
     * The helper runs this DDL on creation and after an upgrade drops the table, which discards
     * stored roles.
     */
    public static String sql = " CREATE TABLE " + TABLE_NAME + " (" + GDSQLiteHelper.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + USER_ID + " varchar ," + USER_ROLEID + " varchar ,"
            + USER_ROLENAME + " varchar ," + USER_ROLELEVEL + " varchar );";
    public GDRoleIdDb(Context context) {
        //创建数据库帮助器
        this.dbHelper = new GDSQLiteHelper(context, VERSION, dbName, TABLE_NAME, sql);
    }

    private static final String dbName = "role_info.db";
    /**
     * 打开数据库
     */
    public void open() {
        database = dbHelper.getWritableDatabase();
    }

    /**
     * 关闭数据库
     */
    public void close() {
        dbHelper.close();
    }

    /**
     * 保存角色信息
     * @param user
     */
    public void save(GDRoleIdInfo user) {
        // Opened here because queryInner and updateInner both use the database without opening it.
        open();
        //先查询
        GDRoleIdInfo roleIdInfo = queryInner(user.getUserId());
        if(roleIdInfo == null) {
            ContentValues values = new ContentValues();
            values.put(USER_ID, user.getUserId());
            values.put(USER_ROLEID, user.getRoleId());
            values.put(USER_ROLENAME, user.getRoleName());
            // Runs an empty LIMIT 0 query on each save to learn whether role_level exists before
            // putting it in the row.
            boolean exist = dbHelper.checkColumnExist(database, TABLE_NAME, USER_ROLELEVEL);
            if(exist) {
                values.put(USER_ROLELEVEL, user.getLevel());
            }
            database.insert(TABLE_NAME, null, values);
        } else {
            // An existing row for this user id is updated in place, so a user never gets a second
            // row through save.
            updateInner(user);
        }
        close();
    }



    /**
     * 查询角色信息（数据库需已打开）
     */
    private GDRoleIdInfo queryInner(String userID) {
        // Returns the last matching row, or null when there is none; the user id is bound as an
        // argument rather than placed in the SQL text.
        GDRoleIdInfo result = null;
        Cursor cursor = null;
        try {
            String sql = "select * from "  + TABLE_NAME + " where " + USER_ID + "=?";
            cursor = database.rawQuery(sql, new String[] {userID});
            while (cursor.moveToNext()) {
                result = new GDRoleIdInfo();
                result.setUserId(cursor.getString(cursor.getColumnIndex(USER_ID)));
                result.setRoleId(cursor.getString(cursor.getColumnIndex(USER_ROLEID)));
                result.setRoleName(cursor.getString(cursor.getColumnIndex(USER_ROLENAME)));
                // getColumnIndex gives -1 when role_level is absent, and the level is then left
                // unset.
                int i = cursor.getColumnIndex(USER_ROLELEVEL);
                if(i!=-1) {
                    result.setLevel(cursor.getString(i));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * 更新角色信息（数据库需已打开）
     * @param user
     */
    private void updateInner(GDRoleIdInfo user) {
        ContentValues values = new ContentValues();
        values.put(USER_ROLEID, user.getRoleId());
        values.put(USER_ROLENAME, user.getRoleName());
        boolean exist = dbHelper.checkColumnExist(database, TABLE_NAME, USER_ROLELEVEL);
        if(exist) {
            values.put(USER_ROLELEVEL, user.getLevel());
        }
        // Updates every row with this user id, leaving user_id itself unchanged.
        database.update(TABLE_NAME, values, USER_ID + "=?", new String[] {user.getUserId()});
    }

    /**
     * 更新角色信息
     * @param user
     */
    private void update(GDRoleIdInfo user) {
        // Opens and closes on its own, unlike updateInner; calling it between save's open and
        // close would close the database that save is still using.
        open();
        ContentValues values = new ContentValues();
        values.put(USER_ROLEID, user.getRoleId());
        values.put(USER_ROLENAME, user.getRoleName());
        boolean exist = dbHelper.checkColumnExist(database, TABLE_NAME, USER_ROLELEVEL);
        if(exist) {
            values.put(USER_ROLELEVEL, user.getLevel());
        }
        database.update(TABLE_NAME, values, USER_ID + "=?", new String[] {user.getUserId()});
        close();
    }

    /**
     * 查询角色信息
     */
    public GDRoleIdInfo query(String userid) {
        // Same lookup as queryInner, wrapped in its own open and close.
        open();
        GDRoleIdInfo result = null;
        Cursor cursor = null;
        try {
            String sql = "select * from "  + TABLE_NAME + " where " + USER_ID + "=?";
            cursor = database.rawQuery(sql, new String[] {userid});
            while (cursor.moveToNext()) {
                result = new GDRoleIdInfo();
                result.setUserId(cursor.getString(cursor.getColumnIndex(USER_ID)));
                result.setRoleId(cursor.getString(cursor.getColumnIndex(USER_ROLEID)));
                result.setRoleName(cursor.getString(cursor.getColumnIndex(USER_ROLENAME)));
                int i = cursor.getColumnIndex(USER_ROLELEVEL);
                if(i!=-1) {
                    result.setLevel(cursor.getString(i));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        close();
        return result;

    }
}
