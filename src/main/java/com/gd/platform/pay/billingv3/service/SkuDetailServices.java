/*
 * Fetches local price entries configured on the server, matches them to Play Billing SKU details,
 * and reports the result to the game. onHandleIntent builds a BillingClient and starts a
 * PayRequestAction that this service observes; update routes its reply to onHttpSuccess or
 * onHttpError. A reply for request type 666 with code 1000 fills productIdList and amountList and
 * connects the client. The client then queries INAPP and then SUBS details for the same ids,
 * collecting PayLocal entries that setPayLocalInfoList matches. Every outcome that reports goes to
 * GDController with code 25: a JSON map on success, or "Fail:" plus a message.
 */
package com.gd.platform.pay.billingv3.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.gd.gdcore.core.GData;
import com.gd.gdlib.sp.GDDebugSharedPreferences;
import com.gd.platform.dto.GDPayLocalInfo;
import com.gd.platform.pay.billingv3.action.PayRequestAction;
import com.gd.platform.pay.billingv3.dto.PayLocal;
import com.gd.sdk.util.GDController;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * An {@link IntentService} subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 */
public class SkuDetailServices extends IntentService implements Observer {


    private static final String ACTION = "com.gd.platform.pay.billingv3.service.SKU";
    private static final String TAG = "SkuDetailServices";
    /**
     * Built for each handled Intent in onHandleIntent; startConnection and both queries use it
     * later.
     */
    private BillingClient billingClient;
    /**
     * Amounts from the server, used only in the debug entry written by setPayLocalInfoList.
     */
    private List<String> amountList = new ArrayList<>();
    /**
     * The ids sent in both the INAPP and the SUBS detail query.
     */
    private List<String> productIdList = new ArrayList<>();
    private List<GDPayLocalInfo> payLocalInfoList = new ArrayList<>();
    /**
     * Collects entries from both queries, INAPP first and then SUBS.
     */
    private List<PayLocal> payLocalList = new ArrayList<>();
    /**
     * Result keyed by each server entry's amount; each value holds price, amount and currency from
     * the matching SKU details.
     */
    private HashMap<String, Object> callMap = new HashMap<>();

    public SkuDetailServices() {
        super("SkuDetailServices");
    }

    public static void startAction(Context context) {
        Intent intent = new Intent(context, SkuDetailServices.class);
        intent.setAction(ACTION);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION.equals(action)) {
                // The client has to exist before handleAction, because the later HTTP reply starts
                // its connection through this field.
                billingClient = BillingClient.newBuilder(this).setListener(purchaseUpdateListener).enablePendingPurchases().build();
                handleAction();
            }
        }
    }

    /**
     * Handle action Foo in the provided background thread with the provided
     * parameters.
     */
    private void handleAction() {
        PayRequestAction action = new PayRequestAction(this);
        action.addObserver(this);
        action.getLocalInfo();
    }

    private void startConnection() {
        Log.d(TAG, "startConnection() called");
        // Only an OK setup starts the queries; any other setup result is reported as a failure
        // with its debug message.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                Log.d(TAG, "onBillingSetupFinished() called with: billingResult = [" + billingResult + "]");
                if (billingResult.getResponseCode() == BillingClient
                        .BillingResponseCode.OK) {
                    queryInApp();
                } else {
                    callbackFail(billingResult.getDebugMessage());
                }
            }

            // A dropped connection triggers no retry and sends no result to the game.
            @Override
            public void onBillingServiceDisconnected() {
                // 此处可实现BillingService的连接策略
            }
        });
    }

    private void queryInApp() {
        Log.d(TAG, "queryInApp() called");
        List<String> skuNewList = new ArrayList<>();
        skuNewList.addAll(productIdList);
        SkuDetailsParams.Builder skuNewParams = SkuDetailsParams.newBuilder();
        skuNewParams.setSkusList(skuNewList).setType(BillingClient.SkuType.INAPP);
        billingClient.querySkuDetailsAsync(skuNewParams.build(), new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                Log.d(TAG, "queryInApp():billingResult,ResponseCode=" + billingResult.getResponseCode() + ",DebugMessage=" + billingResult.getDebugMessage());
                // A null list ends the chain here: querySubs never runs, and no result, success or
                // failure, reaches the game. A non-null list, even an empty one, continues to
                // querySubs whatever the response code.
                if (skuDetailsList != null) {
                    Log.d(TAG, "queryInApp():skuDetailsList=" + skuDetailsList.toString());
                    for (int i = 0; i < skuDetailsList.size(); i++) {
                        PayLocal payLocal = new PayLocal();
                        // Micros become a two-decimal string with a '.' separator in every locale:
                        // 1990000 gives "1.99", 500000 gives "0.50", and 1234567 rounds to "1.23".
                        long priceAmountMicros = skuDetailsList.get(i).getPriceAmountMicros();
                        double resultPriceInDouble = priceAmountMicros / 1e6;
                        DecimalFormatSymbols symbols2 = DecimalFormatSymbols.getInstance();
                        symbols2.setDecimalSeparator('.');
                        DecimalFormat decimalFormatPriceInDouble = new DecimalFormat("#0.00", symbols2);
                        String price = decimalFormatPriceInDouble.format(resultPriceInDouble);
                        payLocal.setProductId(skuDetailsList.get(i).getSku());
                        payLocal.setPrice(price);
                        // The display price from the SKU details is stored as amount once its
                        // space characters are normalized.
                        String input = skuDetailsList.get(i).getPrice();
                        input = replaceAllSpaces(input);
                        payLocal.setAmount(input);
                        payLocal.setCurrency(skuDetailsList.get(i).getPriceCurrencyCode());
                        payLocalList.add(payLocal);
                    }
                    querySubs();
                }

            }
        });
    }

    private void querySubs() {
        Log.d(TAG, "querySubs() called");
        List<String> skuNewList = new ArrayList<>();
        skuNewList.addAll(productIdList);
        SkuDetailsParams.Builder skuNewParams = SkuDetailsParams.newBuilder();
        skuNewParams.setSkusList(skuNewList).setType(BillingClient.SkuType.SUBS);
        billingClient.querySkuDetailsAsync(skuNewParams.build(), new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                Log.d(TAG, "querySubs():billingResult,ResponseCode=" + billingResult.getResponseCode() + ",DebugMessage=" + billingResult.getDebugMessage());
                // Same conversion as queryInApp. Only this second step leads to
                // setPayLocalInfoList, so a null SUBS list also leaves the game without a result.
                if (skuDetailsList != null) {
                    Log.d(TAG, "querySubs():skuDetailsList=" + skuDetailsList.toString());
                    for (int i = 0; i < skuDetailsList.size(); i++) {
                        PayLocal payLocal = new PayLocal();
                        long priceAmountMicros = skuDetailsList.get(i).getPriceAmountMicros();
                        double resultPriceInDouble = priceAmountMicros / 1e6;
                        DecimalFormatSymbols symbols2 = DecimalFormatSymbols.getInstance();
                        symbols2.setDecimalSeparator('.');
                        DecimalFormat decimalFormatPriceInDouble = new DecimalFormat("#0.00", symbols2);
                        String price = decimalFormatPriceInDouble.format(resultPriceInDouble);
                        payLocal.setPrice(price);
                        payLocal.setProductId(skuDetailsList.get(i).getSku());
                        String input = skuDetailsList.get(i).getPrice();
                        input = replaceAllSpaces(input);
                        payLocal.setAmount(input);
                        payLocal.setCurrency(skuDetailsList.get(i).getPriceCurrencyCode());
                        payLocalList.add(payLocal);
                    }
                    setPayLocalInfoList(payLocalList);
                }

            }
        });
    }

    /**
     * 替换特殊空格符
     *
     * @param input
     * @return
     */
    private String replaceAllSpaces(String input) {
        // No-break, plain and ideographic spaces all become a plain space, so a number split by a
        // no-break space comes back split by an ordinary one. Replacing the plain space changes
        // nothing.
        final char[] spaceList = {
                '\u00A0', '\u0020', '\u3000'
        };
        final char SPACE_REPLACEMENT = ' ';

        String output = input;
        for (char ch : spaceList) {
            output = output.replace(ch, SPACE_REPLACEMENT);
        }
        return output;
    }

    /**
     * Compares every server entry with every collected SKU entry by product id, and stores price,
     * amount and currency under the server entry's amount when they match. Later matches overwrite
     * earlier ones. So an id found by both queries keeps the SUBS values, and two server entries
     * with the same amount keep the last one. Server entries without a SKU match are absent from
     * the result.
     */
    private void setPayLocalInfoList(List<PayLocal> payLocalList) {
        for (int i = 0; i < payLocalInfoList.size(); i++) {
            for (int j = 0; j < payLocalList.size(); j++) {
                HashMap<String, Object> map = new HashMap<>();
                if (payLocalInfoList.get(i).getProductId().equals(payLocalList.get(j).getProductId())) {
                    map.put("price", payLocalList.get(j).getPrice());
                    map.put("amount", payLocalList.get(j).getAmount());
                    map.put("currency", payLocalList.get(j).getCurrency());
                    callMap.put(payLocalInfoList.get(i).getAmount(), map);
                }
            }
        }
        Log.d(TAG, "setPayLocalInfoList: callMap=" + callMap);
        // Stores a debug line holding callMap and the server amount list under GD_PAY_LOCAL before
        // the result is sent.
        GDDebugSharedPreferences sharedPreferences = new GDDebugSharedPreferences(this);
        sharedPreferences.addRequiredMethod(GDDebugSharedPreferences.GD_PAY_LOCAL, GDDebugSharedPreferences.GD_PAY_LOCAL_EXPLAIN, "\u56de\u8abf\u6e38\u6232\u4fe1\u606f:" + callMap.toString() + "\nosa\u914d\u7f6e\u54c1\u9805\u91d1\u984d:" + amountList);
        callbackSuccess(callMap);
    }

    private void setProductIdList() {
        for (int i = 0; i < payLocalInfoList.size(); i++) {
            productIdList.add(payLocalInfoList.get(i).getProductId());
        }
    }

    private void setAmountList() {
        for (int i = 0; i < payLocalInfoList.size(); i++) {
            amountList.add(payLocalInfoList.get(i).getAmount());
        }
    }

    /**
     * Purchase updates are ignored; this client is used only for SKU detail queries.
     */
    private final PurchasesUpdatedListener purchaseUpdateListener = (billingResult, purchases) -> {
    };

    /**
     * Uses code 25, the same code as callbackFail, so a failure differs only by its payload
     * starting with "Fail:".
     */
    public void callbackSuccess(HashMap<String, Object> data) {
        int code = 25;
        String json = JSON.toJSONString(data);
        GDController.getInstance().handlerResult(code, json);
    }

    public void callbackFail(String data) {
        int code = 25;
        String json = "Fail:" + data;
        GDController.getInstance().handlerResult(code, json);
    }

    /**
     * Only request type 666 is handled; any other type is logged and ignored. The reply's data map
     * must hold an integer code.
     */
    private void onHttpSuccess(int requestType, GData gdData) {
        Log.d(TAG, "onHttpSuccess() called with: requestType = [" + requestType + "], gdData = [" + gdData + "]");
        int code = (int) gdData.getData().get("code");
        switch (requestType) {
            case 666:
                if (code == 1000) {
                    // Replaces the list with the server's. A null or empty list with code 1000
                    // stops here, and no result is sent to the game.
                    payLocalInfoList = (List<GDPayLocalInfo>) gdData.getData().get("payLocalInfo");
                    if (payLocalInfoList != null && payLocalInfoList.size() > 0) {
                        // Both lists are appended to, not cleared, before the connection starts.
                        setProductIdList();
                        setAmountList();
                        startConnection();
                    }
                } else {
                    callbackFail(gdData.getMessage());
                }
                break;
        }
    }


    private void onHttpError(int requestType, GData gdData) {
        Log.d(TAG, "onHttpError() called with: requestType = [" + requestType + "], gdData = [" + gdData + "]");
        switch (requestType) {
            case 666:
                callbackFail(gdData.getMessage());
                break;
        }
    }

    /**
     * Each reply from the observed PayRequestAction arrives here, and arg must be a GData.
     */
    @Override
    public void update(Observable o, Object arg) {
        GData gdData = (GData) arg;
        if (gdData.isSuccess()) {
            // 接口请求成功
            onHttpSuccess(gdData.getRequestType(), gdData);
        } else {
            // 接口请求失败
            onHttpError(gdData.getRequestType(), gdData);
        }
    }
}
