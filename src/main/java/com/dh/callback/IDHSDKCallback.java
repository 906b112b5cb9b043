package com.dh.callback;

/**
 * Result of a DH layer call: requestCode names the call (0 init, 1 login, 2 pay, ...), resultCode
 * is 0 for success and 1 for failure, resultData carries the payload or the reason.
 */
public interface IDHSDKCallback {
    void onDHSDKResult(int requestCode, int resultCode, String resultData);
}
