/*
 * Reports a platform payment with its result text, or a failure with a message.
 */
package com.gd.platform.pay.billingv3.listener;

public interface PlatformPayListener {
    void onSuccess(String result);

    void onFail(String msg);
}
