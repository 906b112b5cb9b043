package com.dh.platform.channel.probe;

import android.app.Activity;

import com.dh.callback.IDHSDKCallback;
import com.dh.platform.IDHPlatformUnion;
import com.dh.platform.entities.DHPlatformGameUserInfo;
import com.dh.platform.entities.DHPlatformPayInfo;

import java.util.ArrayList;

/**
 * A platform channel for the tests (setting dh_platformChannel "probe"): keeps what reaches it;
 * init and login answer success.
 */
public class DHPlatform2probe extends IDHPlatformUnion {
    private static final DHPlatform2probe INSTANCE = new DHPlatform2probe();
    public final ArrayList<String> extended = new ArrayList<>();
    public DHPlatformPayInfo payInfo;
    public DHPlatformGameUserInfo userInfo;
    private IDHSDKCallback callback;

    public static DHPlatform2probe getInstance() {
        return INSTANCE;
    }

    @Override
    public void init(Activity activity, IDHSDKCallback callback) {
        callback.onDHSDKResult(0, 0, "success");
    }

    @Override
    public void login(Activity activity, IDHSDKCallback callback) {
        callback.onDHSDKResult(1, 0, "{\"accountId\":100001,\"accountName\":\"dh100001\",\"token\":\"t\"}");
    }

    @Override
    public void execExtended(Activity activity, String extStr, IDHSDKCallback callback) {
        extended.add(extStr);
    }

    @Override
    public void pay(Activity activity, DHPlatformPayInfo info, IDHSDKCallback callback) {
        payInfo = info;
    }

    @Override
    public void setGameUserInfo(Activity activity, String type, DHPlatformGameUserInfo userInfo) {
        this.userInfo = userInfo;
    }

    @Override
    public String sdkVersion() {
        return "0";
    }

    @Override
    public IDHSDKCallback getDHSDKCallback() {
        return callback;
    }

    @Override
    public void setDHSDKCallback(IDHSDKCallback callback) {
        this.callback = callback;
    }

    @Override
    public void link(Activity activity, IDHSDKCallback callback) {
    }

    @Override
    public void logout(Activity activity, IDHSDKCallback callback) {
    }

    @Override
    public void querySkus(Activity activity, ArrayList<String> skuIds, IDHSDKCallback callback) {
    }

    @Override
    public void openUserCenter(Activity activity) {
    }

    @Override
    public void exit(Activity activity, IDHSDKCallback callback) {
    }
}
