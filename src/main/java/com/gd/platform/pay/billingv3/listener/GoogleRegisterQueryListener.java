/*
 * Receives the list of Play purchases returned by a registration query.
 */
package com.gd.platform.pay.billingv3.listener;

import com.android.billingclient.api.Purchase;

import java.util.List;

public interface GoogleRegisterQueryListener {
    void onRegisterQuery(List<Purchase> purchases);
}
