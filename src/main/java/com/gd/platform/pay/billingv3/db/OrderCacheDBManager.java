/*
 * Keeps a local SQLite cache of in-app purchase orders in the table "entry". A row is created when
 * a platform order is built, then filled in with Google Play purchase data, marked consumed and
 * delivered, read back, and pruned after three days. One shared instance holds a single helper and
 * a reference counter, and each method that touches the database calls open() first and close()
 * last. Purchases are tied to rows by purchase token or by Google order id, and the latter may be
 * an MD5 of the token produced by getGoogleOrderId.
 */
package com.gd.platform.pay.billingv3.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.android.billingclient.api.Purchase;
import com.gd.gdlib.util.GDDebug;
import com.gd.platform.dto.GDReplenishmentListData;
import com.gd.platform.pay.billingv3.util.OrderCacheData;
import com.gd.platform.util.GDLog;
import com.gd.platform.util.MD5;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class OrderCacheDBManager {
    private final Context mContext;
    private final OrderCacheDBHelper orderCacheDBHelper;
    /**
     * Set only when open() raises the counter to 1, so it is meant to be used only between that
     * call and the close() that brings the counter back to 0; the next such open replaces it.
     */
    private SQLiteDatabase database;
    /**
     * Number of open() calls not yet matched by a close().
     */
    private final AtomicInteger mOpenCounter;
    private static OrderCacheDBManager orderCacheDBManager;


    /**
     * Creates the single instance lazily from the application context; any context passed on later
     * calls is ignored.
     */
    public static OrderCacheDBManager getInstance(Context context){
        if(orderCacheDBManager==null){
            orderCacheDBManager=new OrderCacheDBManager(context.getApplicationContext());
        }
        return orderCacheDBManager;
    }


    private OrderCacheDBManager(Context context){
        mContext=context.getApplicationContext();
        orderCacheDBHelper=new OrderCacheDBHelper(mContext);
        mOpenCounter = new AtomicInteger();
    }

    /**
     * 引用计数打开数据库，首次打开时获取可写数据库
     */
    public synchronized void open() {
        // Only the first of several nested opens fetches the writable database; later ones just
        // raise the count and reuse the same handle.
        if (mOpenCounter.incrementAndGet() == 1) {
            database=orderCacheDBHelper.getWritableDatabase();
        }
    }

    /**
     * 引用计数关闭数据库，计数归零时真正关闭
     */
    public synchronized void close() {
        // For example, open, open, close leaves the count at 1 and the helper stays open; the next
        // close brings it to 0 and closes the helper.
        int count=mOpenCounter.decrementAndGet();
        if (count==0) {
            orderCacheDBHelper.close();
        }
    }


    /**
     * Inserts one row for a platform order before payment, with the Google columns left empty so
     * that updateByPurchase can later match it by product id and time; a failed insert (result -1)
     * is only logged.
     */
    public void buildOrder(OrderCacheData orderCacheData){
        GDLog.log("buildOrder");
        open();
        ContentValues contentValues=new ContentValues();
        contentValues.put("gd_order_id",orderCacheData.getGdOrderId());
        contentValues.put("gd_item_id",orderCacheData.getGdItemId());
        contentValues.put("google_product_id",orderCacheData.getGoogleProductId());
        contentValues.put("purchase_type",orderCacheData.getPurchaseType());
        contentValues.put("platform_currency_amount",orderCacheData.getPlatformCurrencyAmount());
        // Milliseconds now; updateByPurchase compares this with the purchase time, and the
        // three-day queries compare it with their cutoff.
        contentValues.put("build_order_timestamp",System.currentTimeMillis());
        contentValues.put("is_consume_before_delivery",orderCacheData.isConsumeBeforeDelivery());
        long result=database.insert("entry", null, contentValues);
        GDDebug.debug(mContext,String.format("平台訂單：%s\n插入行號：%s",orderCacheData.getGdOrderId(),result));
        close();
    }


    /**
     * Records a row typed "refund" from the replenishment data, always flagged
     * consume-before-delivery and with no gd_item_id set.
     */
    public void buildRefundOrder(String gdOrderId, GDReplenishmentListData data) {
        GDLog.log("buildRefundOrder");
        open();
        ContentValues contentValues = new ContentValues();
        contentValues.put("gd_order_id", gdOrderId);
        contentValues.put("google_product_id", data.getProductId());
        contentValues.put("purchase_type", "refund");
        contentValues.put("platform_currency_amount", data.getAmount());
        contentValues.put("build_order_timestamp", System.currentTimeMillis());
        contentValues.put("is_consume_before_delivery", true);
        long result = database.insert("entry", null, contentValues);
        GDDebug.debug(mContext, String.format("平台訂單：%s\n插入行號：%s", gdOrderId, result));
        close();
    }



    /**
     * 根据购买结果更新订单：已记录过该purchaseToken则跳过；
     * 找到同商品、尚未关联谷歌订单的最近订单则更新，否则新增一条记录
     *
     * @param purchase
     * @param purchaseType
     */
    public void updateByPurchase(Purchase purchase, String purchaseType){
        // Pending or other non-purchased states return before open(), so the open counter is left
        // untouched.
        if(purchase.getPurchaseState()!= Purchase.PurchaseState.PURCHASED){
            GDLog.log("updateByPurchase skip, purchaseState not PURCHASED");
            return;
        }
        GDLog.log("updateByPurchase");
        open();
        boolean result;

        Cursor cursorQuery=database.rawQuery("select * from entry where purchase_token =? ", new String[]{purchase.getPurchaseToken()});
        try {
            // A row already holding this token means the purchase was recorded earlier; close()
            // here balances the open(), and the finally block still closes the cursor.
            if(cursorQuery.getCount()>0){
                GDLog.log("cursorQuery.getCount() > 0,return.");
                close();
                return;
            }
        }finally {
            cursorQuery.close();
        }
        // Candidates are unlinked orders for the same product created before the purchase, newest
        // first. For example, orders built at 1000 and 2000 with a purchase at 2500 link the 2000
        // one and leave 1000 unlinked; a purchase at 1500 can only link 1000.
        String sql="select * from entry where build_order_timestamp < ? and google_product_id =? and google_order_id is null order by build_order_timestamp desc ";
        GDLog.log("query sql:"+sql);
        // Only the first SKU of the purchase is used, both for matching here and for the row
        // inserted below.
        cursorQuery=database.rawQuery(sql, new String[]{""+purchase.getPurchaseTime(),purchase.getSkus().get(0)});

        try {
            String gdOrderId=null;
            if(cursorQuery.getCount()>0){
                // 按时间倒序，取最近的一条
                cursorQuery.moveToNext();
                gdOrderId=cursorQuery.getString(cursorQuery.getColumnIndex("gd_order_id"));
                GDDebug.debug(mContext,"gdOrderId:"+gdOrderId);
            }

            ContentValues contentValuesUpdate=new ContentValues();
            contentValuesUpdate.put("google_order_id",getGoogleOrderId(purchase));
            contentValuesUpdate.put("original_json",purchase.getOriginalJson());
            contentValuesUpdate.put("purchase_token",purchase.getPurchaseToken());
            contentValuesUpdate.put("is_pay_success",true);
            contentValuesUpdate.put("is_need_callback",false);

            // The update targets every row carrying this gd_order_id, not just the cursor row.
            if(gdOrderId!=null){
                int updateResultCount=database.update("entry",contentValuesUpdate,
                        "gd_order_id =? ",new String[]{gdOrderId});
                result=updateResultCount>0;
                GDDebug.debug(mContext,"更新狀態："+result);
            }else {
                // With no matching order, a new row is built from the purchase alone, leaving
                // gd_order_id empty and using the purchase time as its build timestamp, so its
                // three-day window counts from the purchase.
                contentValuesUpdate.put("google_product_id",purchase.getSkus().get(0));
                contentValuesUpdate.put("purchase_type",purchaseType);
                contentValuesUpdate.put("build_order_timestamp",purchase.getPurchaseTime());
                long insertResult=database.insert("entry",null,contentValuesUpdate);
                result=insertResult>0;
                GDDebug.debug(mContext,"增加狀態："+result);
            }
        }finally {
            cursorQuery.close();
        }
        close();

    }


    /**
     * Falls back to the MD5 of the purchase token when the order id is null or empty; lookups and
     * deletes by Google order id must be given this same derived value.
     */
    public static String getGoogleOrderId(Purchase purchase){
        // orderId为空时用purchaseToken的MD5代替
        if(TextUtils.isEmpty(purchase.getOrderId())){
            return MD5.getMD5(purchase.getPurchaseToken());
        }else {
            return purchase.getOrderId();
        }
    }



    /**
     * 根据purchaseToken更新is_consume_success状态--表示consume成功
     */
    public void updateConsumeStatusByPurchaseToken(String purchaseToken) {
        // Sets the consumed flag on every row with this token; when nothing matches, the result is
        // only logged.
        GDLog.log("updateConsumeStatusByPurchaseToken");
        open();
        ContentValues contentValues = new ContentValues();
        contentValues.put("is_consume_success", true);
        int updateResultCount = database.update("entry", contentValues,
                "purchase_token =? ", new String[]{purchaseToken});
        GDDebug.debug(mContext, String.format("更新purchaseToken：\n{%s}\n消費狀態：%s", purchaseToken, updateResultCount > 0 ? "更新成功" : "更新失敗"));
        close();
    }


    /**
     * 根据googleOrderId更新发货状态
     */
    public void updateDeliveryStatusByGoogleOrderId(String googleOrderId){
        // Sets the delivered flag on every row with this Google order id; zero matched rows is
        // only logged.
        GDLog.log("updateDeliveryStatusByGoogleOrderId");
        open();
        ContentValues contentValues=new ContentValues();
        contentValues.put("is_delivery_success",true);
        int updateResultCount=database.update("entry",contentValues,
                "google_order_id =? ",new String[]{googleOrderId});
        GDLog.log("result="+(updateResultCount > 0));
        GDDebug.debug(mContext,String.format("更新谷歌訂單號：\n{%s}\n發貨狀態：%s",googleOrderId,updateResultCount >0 ? "更新成功" : "更新失敗"));
        close();
    }


    /**
     * Returns null when no row matches; if several match, the loop keeps the last one the cursor
     * returns.
     */
    public OrderCacheData queryByPurchaseToken(String purchaseToken){
        GDLog.log("queryByPurchaseToken");
        open();
        Cursor cursorQuery = database.rawQuery("select * from entry where purchase_token =? ", new String[]{purchaseToken});
        OrderCacheData orderCacheData = null;
        while (cursorQuery.moveToNext()) {
            orderCacheData = getOrderData(cursorQuery);
        }
        cursorQuery.close();

        close();
        return orderCacheData;
    }

    /**
     * Same lookup rule as queryByPurchaseToken, keyed on google_order_id: null when nothing
     * matches, otherwise the last matching row.
     */
    public OrderCacheData queryByGoogleOrderId(String googleOrderId){
        GDLog.log("queryByGoogleOrderId");
        open();
        OrderCacheData orderCacheData=null;
        Cursor cursorQuery=database.rawQuery("select * from entry where google_order_id =? ", new String[]{googleOrderId});
        while (cursorQuery.moveToNext()){
            orderCacheData=getOrderData(cursorQuery);
        }
        cursorQuery.close();
        close();
        return orderCacheData;
    }

    /**
     * 查询3天内已关联谷歌订单的记录
     *
     * @return
     */
    public List<OrderCacheData> queryAll() {
        // Returns only rows already linked to a Google order; plain orders from buildOrder that
        // were never paid are left out.
        GDLog.log("queryAll");
        open();
        Calendar calendar = Calendar.getInstance();
        // The cutoff is now minus three calendar days, and Calendar handles month boundaries:
        // called on the 2nd at 12:00, the cutoff is the last day of the previous month minus one,
        // at 12:00.
        calendar.add(Calendar.DAY_OF_MONTH, -3);
        Date date = calendar.getTime();
        long dayLimit = date.getTime();
        List<OrderCacheData> list = new ArrayList<>();
        // A strict ">" keeps a row stamped exactly at the cutoff out of the result.
        Cursor cursorQuery = database.rawQuery("select * from entry where build_order_timestamp >? and google_order_id is not null", new String[]{"" + dayLimit});
        while (cursorQuery.moveToNext()) {
            OrderCacheData orderCacheData = getOrderData(cursorQuery);
            list.add(orderCacheData);
        }
        cursorQuery.close();
        close();
        GDDebug.debug(mContext, String.format("list.size()=%d", list.size()));
        return list;
    }


    /**
     * 根据googleOrderId刪除
     */
    public void deleteByGoogleOrderId(String googleOrderId){
        GDLog.log("deleteByGoogleOrderId");
        open();
        // Removes every row with this Google order id, whatever its consume and delivery flags.
        int deleteResultCount=database.delete("entry","google_order_id =? ",new String[]{googleOrderId});
        GDLog.log("result="+(deleteResultCount > 0));
        GDDebug.debug(mContext,String.format("刪除谷歌訂單號：\n{%s}\n結果：%b",googleOrderId,deleteResultCount >0));
        close();
    }

    /**
     * 删除3天前的记录
     */
    public void delete3day() {
        // Uses the same three-day cutoff as queryAll but with a strict "<", so a row stamped
        // exactly at the cutoff is neither returned by queryAll nor deleted here; linked and
        // unlinked rows alike are removed.
        GDLog.log("delete3day");
        open();
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, -3);
        Date date = calendar.getTime();
        long dayLimit = date.getTime();
        int deleteResultCount = database.delete("entry",
                "build_order_timestamp < ? ", new String[]{"" + dayLimit});
        boolean result = deleteResultCount > 0;
        GDLog.log("result=" + result);
        close();
    }

    /**
     * Logs every row's build time, deletes rows older than one day, then logs what remains.
     */
    public void deleteTest(){
        open();
        Cursor cursorQuery1=database.rawQuery("select * from entry",null);
        while (cursorQuery1.moveToNext()){
            String time=cursorQuery1.getString(cursorQuery1.getColumnIndex("build_order_timestamp"));
            SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // Long.parseLong requires each row to hold a numeric build_order_timestamp; a null or
            // non-numeric value throws here.
            Date date=new Date(Long.parseLong(time));
            String str=sdf.format(date);
            GDLog.log("55time:"+ str);
        }
        cursorQuery1.close();

        Calendar calendar = Calendar.getInstance();
        // A one-day cutoff, shorter than the three days used by delete3day.
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        Date date = calendar.getTime();
        long dayLimit = date.getTime();
        database.delete("entry",
                "build_order_timestamp < ? ", new String[]{"" + dayLimit});

        Cursor cursorQuery22=database.rawQuery("select * from entry",null);
        while (cursorQuery22.moveToNext()){
            String time=cursorQuery22.getString(cursorQuery22.getColumnIndex("build_order_timestamp"));
            SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date dateTemp=new Date(Long.parseLong(time));
            String str=sdf.format(dateTemp);
            GDLog.log("66time:"+ str);
        }
        cursorQuery22.close();

        close();

    }


    /**
     * Copies the cursor's current row into a new object and does not move the cursor; callers
     * position it first.
     */
    private OrderCacheData getOrderData(Cursor cursorQuery) {
        OrderCacheData orderCacheData = new OrderCacheData();
        orderCacheData.setPurchaseToken(cursorQuery.getString(cursorQuery.getColumnIndex("purchase_token")));
        orderCacheData.setGoogleOrderId(cursorQuery.getString(cursorQuery.getColumnIndex("google_order_id")));
        orderCacheData.setGdItemId(cursorQuery.getString(cursorQuery.getColumnIndex("gd_item_id")));
        orderCacheData.setGoogleProductId(cursorQuery.getString(cursorQuery.getColumnIndex("google_product_id")));
        orderCacheData.setPurchaseType(cursorQuery.getString(cursorQuery.getColumnIndex("purchase_type")));
        orderCacheData.setGdOrderId(cursorQuery.getString(cursorQuery.getColumnIndex("gd_order_id")));
        orderCacheData.setPlatformCurrencyAmount(cursorQuery.getString(cursorQuery.getColumnIndex("platform_currency_amount")));
        // The timestamp is read back as a string, whether it came from System.currentTimeMillis or
        // from the purchase time.
        orderCacheData.setBuildOrderTimestamp(cursorQuery.getString(cursorQuery.getColumnIndex("build_order_timestamp")));
        orderCacheData.setOriginalJson(cursorQuery.getString(cursorQuery.getColumnIndex("original_json")));
        // Flags are stored as booleans, and only a stored 1 reads back as true; any other value,
        // including a column never set, becomes false.
        orderCacheData.setConsumeBeforeDelivery(cursorQuery.getInt(cursorQuery.getColumnIndex("is_consume_before_delivery"))==1);
        orderCacheData.setPaySuccess(cursorQuery.getInt(cursorQuery.getColumnIndex("is_pay_success"))==1);
        orderCacheData.setConsumeSuccess(cursorQuery.getInt(cursorQuery.getColumnIndex("is_consume_success"))==1);
        orderCacheData.setDeliverySuccess(cursorQuery.getInt(cursorQuery.getColumnIndex("is_delivery_success"))==1);
        orderCacheData.setNeedCallback(cursorQuery.getInt(cursorQuery.getColumnIndex("is_need_callback"))==1);
        return orderCacheData;
    }

}
