/*
 * Caches the customer-service question types as name/value pairs in a single SQLite table created
 * through GDSQLiteHelper. save replaces the whole table with the given list, and query reads every
 * row back into a new list. Each of them opens the database on entry and closes the helper before
 * it returns.
 */
package com.gd.platform.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.gd.gdlib.db.GDSQLiteHelper;
import com.gd.platform.dto.GDQuestionType;

import java.util.ArrayList;
import java.util.List;

/**
 * 客服问题类型数据表
 *
 * @ClassName GDCsQuestionTypeDb
 */
public class GDCsQuestionTypeDb {
    /**
     * 表名
     */
    public static final String TABLE_NAME = "gd_cs_request_type";
    /**
     * 数据库版本号
     */
    private static final int VERSION = 1;
    /**
     * 对应名称
     */
    public static final String NAME="gd_name";
    /**
     * 对应值
     */
    public static final String VALUE="gd_value";

	public static String sql = " CREATE TABLE "+ TABLE_NAME + " ("
            + GDSQLiteHelper.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + NAME +" varchar ,"
            + VALUE +" varchar );";

    private final GDSQLiteHelper dbHelper;
    private SQLiteDatabase database;

    public GDCsQuestionTypeDb(Context context) {
        this.dbHelper = new GDSQLiteHelper(context, VERSION, "cs_quesiton_type.db", TABLE_NAME, sql);
    }

    /**
     * 打开数据库
     * @Title open
     */
    public void open() {
        database = this.dbHelper.getWritableDatabase();
    }
    
    /**
     * 关闭数据库
     * @Title close
     */
    public void close() {
        dbHelper.close();
    }

    /**
     * 查询
     *
     * @Title query
     * @return 问题类型列表
     */
    public List<GDQuestionType> query() {
        open();
        // The list is created before the query runs, so the method returns an empty list rather
        // than null when the table is empty or the query fails.
        List<GDQuestionType> gdQuestionTypeList = new ArrayList<>();
        GDQuestionType gdQuestionType = null;
        Cursor c = null;
        // There is no ORDER BY, so the list order is whatever order SQLite returns the rows in.
        StringBuffer sql = new StringBuffer("SELECT * FROM ").append(TABLE_NAME);
        try {
            c = database.rawQuery(sql.toString(), null);
            while (c.moveToNext()) {
                gdQuestionType =new GDQuestionType();
                gdQuestionType.setName(c.getString(c.getColumnIndex(NAME)));
                gdQuestionType.setValue(c.getString(c.getColumnIndex(VALUE)));
                gdQuestionTypeList.add(gdQuestionType);
            }
        } catch (Exception e) {
            // The error is printed and swallowed; types added before it stay in the returned list.
            e.printStackTrace();
        } finally {
            if (null != c) {
                c.close();
            }
        }
        this.close();

        return gdQuestionTypeList;
    }

    /**
     * 清空后保存问题类型列表
     *
     * @Title save
     * @param gdQuestionTypeList 问题类型列表
     */
    public void save(List<GDQuestionType> gdQuestionTypeList) {
        this.open();
        // Clearing first makes save a full replacement. An empty list leaves the table empty, and
        // a null list fails in the loop after the old rows are already gone.
        this.clear();
        for(GDQuestionType gdQuestionType: gdQuestionTypeList) {
            StringBuffer sql = new StringBuffer("INSERT INTO ").append(TABLE_NAME).append(" (")
                    .append(NAME).append(", ")
                    .append(VALUE).append(") ")
                    .append("VALUES (?, ?)");
            // Name and value are passed as bind arguments, so their text is never joined into the
            // SQL.
            database.execSQL(sql.toString()
                    ,new Object[]{
                    gdQuestionType.getName(),
                    gdQuestionType.getValue()
            });
        }
        this.close();
    }

    /**
     * 清空表数据并重置自增ID
     *
     * @Title clear
     */
    private void clear() {
        String sqlDeleteTable = "DELETE FROM "+TABLE_NAME+";";
        database.execSQL(sqlDeleteTable);
        // Because the sequence is reset, ids restart at 1 on every save. For example, saving three
        // types over an earlier five gives ids 1 to 3.
        String sqlSet = "update sqlite_sequence set seq=0 where name='"+TABLE_NAME+"'";
        database.execSQL(sqlSet);
    }

}
