package com.gd.sdk.listener;

import java.util.List;

/**
 * The channels the current account is bound to and those it is not.
 */
public interface GamedreamerGetBindDataListener {
    void onResult(List<String> bindList, List<String> unbindList);
}
