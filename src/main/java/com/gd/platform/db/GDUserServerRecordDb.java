/*
 * Remembers the game server each user last chose, keyed by user id, in its own SQLite file. save
 * opens the database, looks the user id up, then inserts a new row or updates the existing one,
 * and closes it; queryByUid wraps the lookup the same way. The public insert, update and query
 * methods use the database field without opening it, so they need open to have run first and close
 * to follow.
 */
package com.gd.platform.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.gd.gdlib.db.GDSQLiteHelper;
import com.gd.platform.dto.GDUserServer;

public class GDUserServerRecordDb {
    public static String USER_ID = "ge_user_id";
    public static String GAME_CODE = "gd_game_code";
    public static String SERVER_CODE = "gd_server_code";
    public static String SERVER_PORT = "gd_server_port";
    public static String SERVER_ADDRESS = "gd_server_address";
    public static String SERVER_STATUS = "gd_server_status";
    public static String SERVER_NAME = "gd_server_name";
    public static final String TABLE_NAME = "gd_server_record";
    private static final int VERSION = 1;
    public static String sql = " CREATE TABLE " + TABLE_NAME +
            " (" + GDSQLiteHelper.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            USER_ID + " varchar ," +
            GAME_CODE + " varchar ," +
            SERVER_PORT + " varchar ," +
            SERVER_CODE + " varchar ," +
            SERVER_ADDRESS + " varchar ," +
            SERVER_STATUS + " varchar ," +
            SERVER_NAME + " varchar );";
    private final GDSQLiteHelper dbHelper;
    private SQLiteDatabase database;
    
    public GDUserServerRecordDb(Context context) {
        this.dbHelper = new GDSQLiteHelper(context, VERSION, "user_server_record.db", TABLE_NAME, sql);
    }
    
    public void open() {
        database = dbHelper.getWritableDatabase();
    }
    
    public void close() {
        this.dbHelper.close();
    }
    
    /**
     * 存ZONE 为数据库{@link GDUserServer}
     *
     * @param zone 要保存的服务器信息，按用户ID插入或更新
     */
    public void save(GDUserServer zone) {
        this.open();
        // Runs on the database just opened above; a null result sends the record to insert,
        // anything else to update.
        GDUserServer z = this.query(zone.getUserid());
        if (z == null) {
            this.insert(zone);
        } else {
            this.update(zone);
        }
        this.close();
    }
    
    
    /**
     * Wraps query with open and close, so it can be called without preparing the database first.
     */
    public GDUserServer queryByUid(String uid) {
        this.open();
        GDUserServer zone = this.query(uid);
        this.close();
        return zone;
    }
    
    /**
     * Requires an open database; overwrites every server field of each row whose user id matches,
     * leaving the user id itself unchanged.
     */
    public void update(GDUserServer zone) {
        StringBuffer sb = new StringBuffer("UPDATE ").append(GDUserServerRecordDb.TABLE_NAME).append(" SET ")
                .append(GAME_CODE).append(" = ?, ")
                .append(SERVER_CODE).append(" = ?, ")
                .append(SERVER_PORT).append(" = ?, ")
                .append(SERVER_ADDRESS).append(" = ?, ")
                .append(SERVER_STATUS).append(" = ?, ")
                .append(SERVER_NAME).append(" = ? ")
                .append(" where ").append(USER_ID).append(" = ?");
        // Bind values follow the placeholder order above: game code, server code, port, address,
        // status, name, then the user id for the where clause.
        database.execSQL(sb.toString(), new Object[]{zone.getGamecode(), zone.getServercode(), zone.getPort(), zone.getAddress(), zone.getStatus()
                , zone.getServerName(), zone.getUserid()});
    }
    
    public void insert(GDUserServer zone) {
        // The column order here differs from update's (port before server code, name before
        // address); the argument array below follows this order, so both must change together.
        StringBuffer sb = new StringBuffer("INSERT INTO ").append(GDUserServerRecordDb.TABLE_NAME).append(" (")
                .append(USER_ID).append(", ")
                .append(GAME_CODE).append(", ")
                .append(SERVER_PORT).append(", ")
                .append(SERVER_CODE).append(", ")
                .append(SERVER_NAME).append(", ")
                .append(SERVER_ADDRESS).append(", ")
                .append(SERVER_STATUS).append(") ")
                .append("VALUES (?, ?, ?, ?, ?, ?, ?)");
        database.execSQL(sb.toString(), new Object[]{zone.getUserid(), zone.getGamecode(), zone.getPort(), zone.getServercode(), zone.getServerName(),
                zone.getAddress(), zone.getStatus()});
    }
    
    /**
     * Requires an open database; returns null when the user has no row or the query fails, and
     * when rows repeat the last one read wins.
     */
    public GDUserServer query(String uid) {
        StringBuffer sb = new StringBuffer("SELECT * FROM ").append(GDUserServerRecordDb.TABLE_NAME).append(" WHERE ")
                .append(USER_ID).append(" = ?");
        Cursor cursor = null;
        GDUserServer zone = null;
        try {
            cursor = database.rawQuery(sb.toString(), new String[]{uid});
            while (cursor.moveToNext()) {
                zone = new GDUserServer();
                zone.setUserid(cursor.getString(cursor.getColumnIndex(USER_ID)));
                zone.setGamecode(cursor.getString(cursor.getColumnIndex(GAME_CODE)));
                zone.setServercode(cursor.getString(cursor.getColumnIndex(SERVER_CODE)));
                zone.setPort(cursor.getString(cursor.getColumnIndex(SERVER_PORT)));
                zone.setAddress(cursor.getString(cursor.getColumnIndex(SERVER_ADDRESS)));
                // Status is read as an int from a varchar column; SQLite converts numeric text, so
                // a stored "1" comes back as 1.
                zone.setStatus(cursor.getInt(cursor.getColumnIndex(SERVER_STATUS)));
                zone.setServerName(cursor.getString(cursor.getColumnIndex(SERVER_NAME)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return zone;
    }
}
