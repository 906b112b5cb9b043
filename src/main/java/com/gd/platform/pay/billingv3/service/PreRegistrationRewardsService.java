/*
 * Background IntentService that claims pre-registration rewards. startAction packs user, server
 * and role ids into an Intent, and onHandleIntent copies them into fields and queries owned in-app
 * purchases through BillingClientManager. Each purchase whose first product id ends in ".reg" is
 * sent to PayRequestManager.preRegRewards with this service as the result listener, and a
 * pre-registration log event is recorded for it. onResult consumes the token once the server
 * reports success. The callbacks read serverCode and roleId from the fields, so they carry
 * whatever the most recently handled Intent set.
 */
package com.gd.platform.pay.billingv3.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.gd.platform.constant.GDEventTypeNum;
import com.gd.platform.pay.billingv3.listener.GoogleRegisterQueryListener;
import com.gd.platform.pay.billingv3.listener.PlatformPreRegistrationRewardsListener;
import com.gd.platform.pay.billingv3.util.LogModel;
import com.gd.platform.util.GDBillingUtil;
import com.gd.platform.util.GDLog;

import java.util.HashMap;
import java.util.List;

/**
 * An {@link IntentService} subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 */
public class PreRegistrationRewardsService extends IntentService implements GoogleRegisterQueryListener, PlatformPreRegistrationRewardsListener {

    private static final String ACTION_FOO = "com.gd.platform.pay.billingv3.service.action.FOO";

    private static final String EXTRA_PARAM_USER_ID = "com.gd.platform.pay.billingv3.service.extra.PARAM1";
    private static final String EXTRA_PARAM_SERVER_CODE = "com.gd.platform.pay.billingv3.service.extra.PARAM2";
    private static final String EXTRA_PARAM_ROLE_ID = "com.gd.platform.pay.billingv3.service.extra.PARAM3";

    private String userId, serverCode, roleId;

    public PreRegistrationRewardsService() {
        super("PreRegistrationRewardsService");
    }

    public static void startAction(Context context, String userId, String serverCode, String roleId) {
        Intent intent = new Intent(context, PreRegistrationRewardsService.class);
        intent.setAction(ACTION_FOO);
        intent.putExtra(EXTRA_PARAM_USER_ID, userId);
        intent.putExtra(EXTRA_PARAM_SERVER_CODE, serverCode);
        intent.putExtra(EXTRA_PARAM_ROLE_ID, roleId);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            // Intents with any other action are ignored.
            if (ACTION_FOO.equals(action)) {
                userId = intent.getStringExtra(EXTRA_PARAM_USER_ID);
                serverCode = intent.getStringExtra(EXTRA_PARAM_SERVER_CODE);
                roleId = intent.getStringExtra(EXTRA_PARAM_ROLE_ID);
                handleAction();
            }
        }
    }

    /**
     * Handle action Foo in the provided background thread with the provided
     * parameters.
     */
    private void handleAction() {

        // The lambda runs when the asynchronous query answers, which can be after onHandleIntent
        // has returned. Inside it, this is the service, which serves as both the Context and the
        // reward listener.
        BillingClientManager.getInstance(this).queryPurchasesAsync(BillingClient.SkuType.INAPP,
                (purchasesResult, purchases) -> {
                    GDLog.log("query inApp purchasesResult.getResponseCode():" + GDBillingUtil.getBillingResponseMessageWithCode(purchasesResult.getResponseCode()));
                    if (purchasesResult.getResponseCode() == BillingClient
                            .BillingResponseCode.OK) {
                        if (purchases != null && !purchases.isEmpty()) {
                            GDLog.log(String.format("inAppList.size={%s}", purchases.size()));
                            for (Purchase purchase : purchases) {
                                // Only the first product id of each purchase is checked: an id
                                // ending in "coins.reg" is submitted, and one ending in "coins" is
                                // skipped.
                                String sku = purchase.getProducts().get(0);
                                if (!sku.endsWith(".reg")) {
                                    continue;
                                }
                                PayRequestManager.getInstance(this).preRegRewards(serverCode, roleId, purchase.getOriginalJson(), purchase.getPurchaseToken(), sku, this);

                                HashMap<String, Object> data = new HashMap<>();
                                data.put("purchaseToken", purchase.getPurchaseToken());
                                PayRequestManager.getInstance(this).handlerLogEvent(GDEventTypeNum.GD_EVENT_TYPE_PRE_REG_REWARDS, new LogModel().setData(data));
                            }
                        }
                    }
                });
    }


    /**
     * Unlike handleAction, this submits every purchase it is given without the ".reg" check;
     * purchases must not be null.
     */
    @Override
    public void onRegisterQuery(List<Purchase> purchases) {
        if (purchases.isEmpty()) {
            return;
        }

        for (Purchase purchase : purchases) {

            String originalJson = purchase.getOriginalJson();
            PayRequestManager.getInstance(this).preRegRewards(serverCode, roleId, originalJson, purchase.getPurchaseToken(), purchase.getProducts().get(0), this);

        }
    }

    /**
     * Consuming only after the server confirms leaves a failed claim's purchase owned, so a later
     * query can submit it again.
     */
    @Override
    public void onResult(boolean isSuccess, String purchaseToken) {
        if (isSuccess) {
            BillingClientManager.getInstance(this).consume(purchaseToken);
        }
    }
}
