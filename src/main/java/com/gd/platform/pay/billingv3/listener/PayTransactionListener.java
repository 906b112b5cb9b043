/*
 * Reports that a pay transaction finished, or that it stopped on a time error.
 */
package com.gd.platform.pay.billingv3.listener;

public interface PayTransactionListener {
    void onPayTransactionFinish();

    void onPayTransactionTimeError();
}
