/*
 * Told, with no data passed, that a pay request has returned.
 */
package com.gd.platform.pay.billingv3.listener;

public interface RefundCallbackListener {
    void onPayRequestResult();
}
