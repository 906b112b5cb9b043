/*
 * Reports whether a pre-registration reward claim succeeded, together with its purchase token.
 */
package com.gd.platform.pay.billingv3.listener;

public interface PlatformPreRegistrationRewardsListener {
    void onResult(boolean isSuccess, String purchaseToken);
}
