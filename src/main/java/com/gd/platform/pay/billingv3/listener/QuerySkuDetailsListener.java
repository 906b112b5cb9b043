/*
 * Receives the Play details of one product, or a Play response code on error.
 */
package com.gd.platform.pay.billingv3.listener;

import com.android.billingclient.api.SkuDetails;

public interface QuerySkuDetailsListener {
    void onResponse(SkuDetails skuDetails);

    void onError(int responseCode);
}
