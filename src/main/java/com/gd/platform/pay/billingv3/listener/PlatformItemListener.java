/*
 * Receives the platform's payable items, or an error message when fetching them fails.
 */
package com.gd.platform.pay.billingv3.listener;

import com.gd.gdlib.dto.GDGpPayItem;

import java.util.List;

public interface PlatformItemListener {
    void onPlatformItem(List<GDGpPayItem> items);

    void onPlatformItemError(String msg);
}
