/*
 * Looks up localized store prices for the products the backend lists and returns them to the
 * caller as JSON. init builds a billing client and asks the action for local product info;
 * requestSuccess stores that list, derives product ids and amounts from it, then connects to the
 * billing service. After a successful connection, queryInApp and then querySubs run in sequence,
 * each appending to payLocalList, and only the second one builds the result map. Results leave
 * through callbackSuccess or callbackFail, which both post callback 25 through handlerCallback and
 * finish the activity.
 */
package com.gd.platform.pay.billingv3.activity;

import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.gd.gdcore.core.GData;
import com.gd.gdlib.sp.GDDebugSharedPreferences;
import com.gd.platform.dto.GDPayLocalInfo;
import com.gd.platform.pay.billingv3.action.PayRequestAction;
import com.gd.platform.pay.billingv3.dto.PayLocal;
import com.gd.platform.view.GDBaseActivity;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SkuDetailActivity extends GDBaseActivity {
    private String TAG="SkuDetailActivity";
    private BillingClient billingClient;
    private PayRequestAction action;
    /**
     * Backend amounts, in the order of payLocalInfoList; they are only written to the debug
     * preference log in setPayLocalInfoList.
     */
    private List<String> amountList=new ArrayList<>();
    /**
     * Product ids sent unchanged in both the in-app and the subscription detail queries.
     */
    private List<String> productIdList=new ArrayList<>();
    private List<GDPayLocalInfo> payLocalInfoList=new ArrayList<>();
    /**
     * Store details from both queries accumulate here, with in-app entries first and subscription
     * entries after them.
     */
    private List<PayLocal> payLocalList=new ArrayList<>();
    /**
     * Result map keyed by the backend amount string; each value is a map holding price, amount and
     * currency.
     */
    private HashMap<String, Object> callMap=new HashMap<>();

    @Override
    public void requestSuccess(GData gData) {
        int requestType = gData.getRequestType();
        int code = (int) gData.getData().get("code");
        // Only request type 666 is handled here; any code other than 1000 ends the flow through
        // callbackFail with the server message.
        if (requestType == 666) {
            if (code == 1000) {
                // Replaces the initial empty list, and setProductIdList and setAmountList must run
                // after this assignment because they read it.
                payLocalInfoList = (List<GDPayLocalInfo>) gData.getData().get("payLocalInfo");
                if (payLocalInfoList != null && payLocalInfoList.size() > 0) {
                    setProductIdList();
                    setAmountList();
                    // The connection starts only once the product ids exist, because queryInApp
                    // copies productIdList when setup finishes.
                    startConnection();
                }
            } else {
                callbackFail(gData.getMessage());
            }
        }

    }

    @Override
    public void requestFail(GData gData) {
        callbackFail(gData.getMessage());
    }

    @Override
    public void init() {
        // The billing library requires a purchases listener and pending-purchase support on the
        // builder, and the client must exist before requestSuccess calls startConnection.
        billingClient = BillingClient.newBuilder(this)
                .setListener(purchaseUpdateListener)
                .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
                .build();
        action.getLocalInfo();
    }

    private void startConnection(){
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Any response code other than OK fails the whole lookup with the library's debug
                // message.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK){
                    queryInApp();
                }else {
                    callbackFail(billingResult.getDebugMessage());
                }
            }

            @Override
            public void onBillingServiceDisconnected()
            {

            }
        });
    }


    @Override
    public void bindListener() {

    }

    @Override
    public void onClick(View v) {

    }

    private void queryInApp(){
        List<String> skuList = new ArrayList<>();
        skuList.addAll(productIdList);
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
        billingClient.querySkuDetailsAsync(params.build(),
                new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult,
                                                     List<SkuDetails> skuDetailsList) {
                        // Process the result.
                        Log.d(TAG, "queryInApp():billingResult,ResponseCode=" + billingResult.getResponseCode()+",DebugMessage="+billingResult.getDebugMessage());
                        // querySubs is chained only from here, so subscription details are
                        // requested after in-app details arrive, and the in-app entries land first
                        // in payLocalList.
                        if (skuDetailsList!=null){
                            Log.d(TAG, "queryInApp():skuDetailsList=" + skuDetailsList.toString());
                            for (int i=0;i<skuDetailsList.size();i++){
                                PayLocal payLocal=new PayLocal();
                                long priceAmountMicros = skuDetailsList.get(i).getPriceAmountMicros();
                                // Micros are divided by one million: 1990000 becomes 1.99, which
                                // pattern #0.00 formats as "1.99", and 500000 gives "0.50".
                                double d = priceAmountMicros / 1000000.0;
                                DecimalFormatSymbols symbols=DecimalFormatSymbols.getInstance();
                                // Forcing '.' keeps the price machine-readable in locales whose
                                // default decimal separator is a comma, which would otherwise give
                                // "1,99".
                                symbols.setDecimalSeparator('.');
                                DecimalFormat df = new DecimalFormat("#0.00",symbols);
                                String price = df.format(d);
                                payLocal.setProductId(skuDetailsList.get(i).getSku());
                                payLocal.setPrice(price);
                                // amount keeps the store's localized display price, with its
                                // currency symbol, after space normalization, while price holds
                                // the plain number.
                                String amount = skuDetailsList.get(i).getPrice();
                                amount=replaceAllSpaces(amount);
                                payLocal.setAmount(amount);
                                payLocal.setCurrency(skuDetailsList.get(i).getPriceCurrencyCode());
                                payLocalList.add(payLocal);
                            }
                            querySubs();
                        }
                    }
                });
    }

    private void querySubs(){
        List<String> skuList = new ArrayList<>();
        skuList.addAll(productIdList);
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType(BillingClient.SkuType.SUBS);
        billingClient.querySkuDetailsAsync(params.build(),
                new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult,
                                                     List<SkuDetails> skuDetailsList) {
                        // Process the result.
                        Log.d(TAG, "querySubs():billingResult,ResponseCode=" + billingResult.getResponseCode()+",DebugMessage="+billingResult.getDebugMessage());
                        if (skuDetailsList!=null){
                            Log.d(TAG, "querySubs():skuDetailsList=" + skuDetailsList.toString());
                            for (int i=0;i<skuDetailsList.size();i++){
                                PayLocal payLocal=new PayLocal();
                                long priceAmountMicros = skuDetailsList.get(i).getPriceAmountMicros();
                                double d = priceAmountMicros / 1000000.0;
                                DecimalFormatSymbols symbols=DecimalFormatSymbols.getInstance();
                                symbols.setDecimalSeparator('.');
                                DecimalFormat df = new DecimalFormat("#0.00",symbols);
                                String price = df.format(d);
                                payLocal.setPrice(price);
                                payLocal.setProductId(skuDetailsList.get(i).getSku());
                                String amount = skuDetailsList.get(i).getPrice();
                                amount=replaceAllSpaces(amount);
                                payLocal.setAmount(amount);
                                payLocal.setCurrency(skuDetailsList.get(i).getPriceCurrencyCode());
                                payLocalList.add(payLocal);
                            }
                            // Only this second callback completes the flow, and it passes the list
                            // that now holds both in-app and subscription entries.
                            setPayLocalInfoList(payLocalList);
                        }

                    }
                });
    }

    /**
     * 替换所有的空格
     */
    private String replaceAllSpaces(String str){
        // Non-breaking spaces in the store price string become ordinary spaces, so the display
        // amount serializes with plain spaces.
        str=str.replace('\u00A0', ' ');
        str=str.replace(' ',' ');
        // Full-width ideographic spaces become ordinary spaces as well.
        str=str.replace('　',' ');

        return str;
    }
    private void setPayLocalInfoList(List<PayLocal> payLocalList){


        // The nested scan pairs each backend entry with every store entry that has the same
        // product id, keyed by the backend amount. A later match for the same amount overwrites an
        // earlier one, so a product returned by both queries keeps its subscription details.
        // Example: backend item p1 with amount "30" and store entry p1 at 1990000 micros yield
        // callMap {"30": {price: "1.99", amount: store display price, currency: store currency
        // code}}.
        for (int i=0;i<payLocalInfoList.size();i++){

            for (int j = 0; j < payLocalList.size(); j++) {
                HashMap<String,Object> map=new HashMap<>();
                if (payLocalInfoList.get(i).getProductId().equals(payLocalList.get(j).getProductId())){
                    map.put("price",payLocalList.get(j).getPrice());
                    map.put("amount",payLocalList.get(j).getAmount());
                    map.put("currency",payLocalList.get(j).getCurrency());
                    callMap.put(payLocalInfoList.get(i).getAmount(),map);
                }
            }
        }
        Log.d(TAG, "setPayLocalInfoList: callMap="+callMap);
        GDDebugSharedPreferences sp = new GDDebugSharedPreferences(getActivity());
        // Records the result map and the backend amounts in the debug preferences before the
        // success callback closes the activity.
        sp.addRequiredMethod(GDDebugSharedPreferences.GD_PAY_LOCAL,GDDebugSharedPreferences.GD_PAY_LOCAL_EXPLAIN,"回調游戲信息:"+callMap.toString()+"\nosa配置品項金額:"+amountList);
        callbackSuccess(callMap);

    }

    private void setProductIdList(){
        for (int i=0;i<payLocalInfoList.size();i++){
            productIdList.add(payLocalInfoList.get(i).getProductId());
        }
    }
    private void setAmountList(){
        for (int i=0;i<payLocalInfoList.size();i++){
           amountList.add(payLocalInfoList.get(i).getAmount());
        }
    }



    public void callbackSuccess(HashMap<String,Object> callbackMap) {
        // The map is serialized with fastjson before it goes to handlerCallback, and the activity
        // closes right after the first callback.
        handlerCallback(25, JSON.toJSONString(callbackMap));
        getActivity().finish();
    }
    public void callbackFail(String error) {
        // Failures use the same callback code 25 as success and are told apart only by the "Fail:"
        // prefix.
        handlerCallback(25, "Fail:"+error);
        getActivity().finish();
    }


    /**
     * Required by the client builder; this activity only reads product details, so purchase
     * updates are ignored.
     */
    private final PurchasesUpdatedListener purchaseUpdateListener = new PurchasesUpdatedListener() {   //购买结果的监听器，所有的购买都进入这个监听器
        @Override
        public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {

        }
    };

}
