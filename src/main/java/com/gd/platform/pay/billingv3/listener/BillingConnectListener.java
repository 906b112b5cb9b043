/*
 * Reports a billing connection: either success, or failure with a message.
 */
package com.gd.platform.pay.billingv3.listener;

public interface BillingConnectListener {
    void onBillingConnectSuccess();

    void onBillingConnectFail(String msg);
}
