/*
 * Receives a Play billing result together with its purchase token.
 */
package com.gd.platform.pay.billingv3.listener;

import com.android.billingclient.api.BillingResult;

public interface SubResponseListener {
    void onSubResponse(BillingResult billingResult, String purchaseToken);
}
