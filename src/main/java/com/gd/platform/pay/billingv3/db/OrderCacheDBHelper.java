/*
 * Creates and versions the local SQLite database order.db, whose single table entry caches
 * purchase orders: purchase token, game and store product ids, order ids, amount, order timestamp,
 * status flags and the raw purchase JSON. The column-name constants are public so other code can
 * build queries against the same schema. onCreate builds the table on first open, and onUpgrade
 * rebuilds it when DATABASE_VERSION rises.
 */
package com.gd.platform.pay.billingv3.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class OrderCacheDBHelper extends SQLiteOpenHelper {

    public static final String TABLE_NAME = "entry";
    public static final String ID = "_id";
    public static final String COLUMN_NAME_PURCHASE_TOKEN = "purchase_token";
    public static final String COLUMN_NAME_GD_ITEM_ID = "gd_item_id";//String, 游戏商品id
    public static final String COLUMN_NAME_GOOGLE_PRODUCT_ID = "google_product_id";//String, google商品id
    public static final String COLUMN_NAME_PURCHASE_TYPE = "purchase_type";
    public static final String COLUMN_NAME_GD_ORDER_ID = "gd_order_id";
    public static final String COLUMN_NAME_GOOGLE_ORDER_ID ="google_order_id";//String, google订单ID
    public static final String COLUMN_NAME_PLATFORM_CURRENCY_AMOUNT = "platform_currency_amount";//金额
    public static final String COLUMN_NAME_BUILD_ORDER_TIMESTAMP ="build_order_timestamp";
    public static final String COLUMN_NAME_IS_PAY_SUCCESS = "is_pay_success";
    public static final String COLUMN_NAME_IS_CONSUME_SUCCESS = "is_consume_success";
    public static final String COLUMN_NAME_IS_CONSUME_BEFORE_DELIVERY ="is_consume_before_delivery";
    public static final String COLUMN_NAME_IS_DELIVERY_SUCCESS ="is_delivery_success";
    public static final String COLUMN_NAME_IS_NEED_CALLBACK = "is_need_callback";
    public static final String COLUMN_NAME_ORIGINAL_JSON = "original_json";


    public static  final String DATABASE_NAME = "order.db";
    /**
     * Raising this value makes SQLiteOpenHelper call onUpgrade on the next open of an existing
     * database.
     */
    public static final int DATABASE_VERSION =1;

    public OrderCacheDBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * UNIQUE on purchase_token makes SQLite reject a second row with the same token, so each
     * purchase is cached at most once. BOLN and DATETIME are not native SQLite types and get
     * NUMERIC affinity, so the flags and timestamp are stored as numbers where possible.
     * is_consume_before_delivery defaults to 1 when an insert omits it.
     */
    static final String SQL_CREATE_ENTRIES =
                    "CREATE TABLE " + TABLE_NAME + " (" +
                    ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    COLUMN_NAME_PURCHASE_TOKEN + " TEXT UNIQUE," +
                    COLUMN_NAME_GD_ITEM_ID + " TEXT," +
                    COLUMN_NAME_GOOGLE_PRODUCT_ID + " TEXT,"+
                    COLUMN_NAME_PURCHASE_TYPE + " TEXT,"+
                    COLUMN_NAME_GD_ORDER_ID + " TEXT,"+
                    COLUMN_NAME_GOOGLE_ORDER_ID + " TEXT,"+
                    COLUMN_NAME_PLATFORM_CURRENCY_AMOUNT + " TEXT,"+
                    COLUMN_NAME_BUILD_ORDER_TIMESTAMP +" DATETIME," +
                    COLUMN_NAME_IS_CONSUME_BEFORE_DELIVERY +" BOLN default 1,"+
                    COLUMN_NAME_IS_PAY_SUCCESS + " BOLN," +
                    COLUMN_NAME_IS_CONSUME_SUCCESS + " BOLN," +
                    COLUMN_NAME_IS_DELIVERY_SUCCESS + " BOLN," +
                    COLUMN_NAME_IS_NEED_CALLBACK + " BOLN," +
                    COLUMN_NAME_ORIGINAL_JSON + " TEXT" +
                    ")";

    static final String SQL_DELETE_ENTRIES =
                    "DROP TABLE IF EXISTS " + TABLE_NAME;

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(SQL_CREATE_ENTRIES);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        //当数据库版本更新的时候，执行的方法
        db.execSQL(SQL_DELETE_ENTRIES);
        // Dropping and then recreating leaves an empty table with the current schema, so every
        // cached order row is lost and none are migrated.
        this.onCreate(db);
    }
}
