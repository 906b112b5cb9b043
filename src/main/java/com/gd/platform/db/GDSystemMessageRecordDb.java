package com.gd.platform.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.gd.gdlib.db.GDSQLiteHelper;
import com.gd.platform.dto.GDSystemMessageRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * Tracks read state per message id: NOTREAD is 0, READ is 1.
 */
public class GDSystemMessageRecordDb {
    
    public static String MESSAGE_ID = "id";
    public static String MESSAGE_ISREAD = "isRead";
    /**
     * 未读
     */
    public static int NOTREAD = 0;
    /**
     * 已读
     */
    public static int READ = 1;
    /**
     * 表名
     */
    public static final String TABLE_NAME = "gd_system_message";
    private static final int VERSION = 1;
    public static String sql = " CREATE TABLE " + TABLE_NAME +
            " (" + GDSQLiteHelper.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            MESSAGE_ID + " integer ," +
            MESSAGE_ISREAD + " integer );";
    private final GDSQLiteHelper dbHelper;
    private SQLiteDatabase database;
    
    public GDSystemMessageRecordDb(Context context) {
        dbHelper = new GDSQLiteHelper(context, VERSION, "system_message_record.db", TABLE_NAME, sql);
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
     * 根据ID 插入
     *
     * @param message GDSystemMessageRecord
     */
    public void save(GDSystemMessageRecord message) {
        open();
        // queryInner uses the database field, so open must come first.
        int isRead = queryInner(message.getId());
        
        // 0 comes back both when no row exists and when the stored row is still NOTREAD; a row is
        // added only then, and a non-zero row is left alone.
        if (isRead == 0) {
            ContentValues contentValues = new ContentValues();
            contentValues.put(MESSAGE_ID, message.getId());
            contentValues.put(MESSAGE_ISREAD, NOTREAD);
            database.insert(TABLE_NAME, null, contentValues);
        }
        close();
    }
    
    /**
     * 用于判断是否已读
     *
     * @param id 消息ID
     *
     * @return int
     */
    private int queryInner(int id) {
        // Stays 0 when no row matches; with several matching rows the last one read wins.
        int isread = 0;
        Cursor cursor = null;
        try {
            cursor = database.rawQuery("select * from " + TABLE_NAME + " where " + MESSAGE_ID + "=?", new String[]{String.valueOf(id)});
            while (cursor.moveToNext()) {
                isread = cursor.getInt(cursor.getColumnIndex(MESSAGE_ISREAD));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        
        return isread;
    }
    
    /**
     * 查询SystemMessageRecord
     *
     * @return List<GDSystemMessageRecord>
     */
    public List<GDSystemMessageRecord> query() {
        open();
        GDSystemMessageRecord gdSystemMessageRecord;
        List<GDSystemMessageRecord> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = database.rawQuery("select * from " + TABLE_NAME, null);
            while (cursor.moveToNext()) {
                gdSystemMessageRecord = new GDSystemMessageRecord();
                gdSystemMessageRecord.setId(cursor.getInt(cursor.getColumnIndex(MESSAGE_ID)));
                gdSystemMessageRecord.setIsRead(cursor.getInt(cursor.getColumnIndex(MESSAGE_ISREAD)));
                list.add(gdSystemMessageRecord);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Reached even after a read error, since the catch above swallows it and the rows read so
        // far are returned.
        close();
        return list;
    }
    
    /**
     * 更新isRead 的状态
     *
     * @param id     消息ID
     * @param isRead 修改成的状态
     */
    public void update(int id, int isRead) {
        open();
        String whereClause = MESSAGE_ID + "=?";
        String[] whereArgs = new String[]{String.valueOf(id)};
        ContentValues values = new ContentValues();
        values.put(MESSAGE_ISREAD, isRead);
        // Changes every row with this message id; if save was never called for it, nothing is
        // written.
        database.update(TABLE_NAME, values, whereClause, whereArgs);
        close();
    }
    
    /**
     * 根据id查询数据库中是否有该id的信息，没有则说没读
     *
     * @param id 消息ID
     *
     * @return int
     */
    public int isRead(int id) {
        open();
        int isread = queryInner(id);
        close();
        // Any stored non-zero value is reported as READ.
        if (isread != 0) {
            isread = READ;
        } else {
            isread = NOTREAD;
        }
        return isread;
    }
    
}
