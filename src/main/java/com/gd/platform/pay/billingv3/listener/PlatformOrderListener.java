/*
 * Receives a platform order id with its item, a refund order with its detail, or an error message.
 */
package com.gd.platform.pay.billingv3.listener;

import com.gd.platform.dto.GDReplenishmentListData;
import com.gd.platform.pay.billingv3.dto.GDItem;

public interface PlatformOrderListener {
    void onPlatformOrder(String gdOrderId, GDItem item);

    void onPlatformRefundOrder(String gdOrderId, GDReplenishmentListData refundDetail);

    void onPlatformOrderError(String msg);
}
