package com.dh.ad.entities;

import android.app.Activity;

import com.dh.callback.IDHSDKCallback;

/**
 * An ad channel plug-in (getAd()): init, then "can an ad play" (answer 25) and "play it" (answer 5).
 */
public abstract class IDHADBase {

    public abstract void setmCallback(IDHSDKCallback callback);

    public abstract void init(Activity activity, IDHSDKCallback callback);

    public abstract void initAD(Activity activity);

    public abstract void couldPlayAd(Activity activity, String placementId, int type, IDHSDKCallback callback);

    public abstract void playAd(Activity activity, String placementId, int type, IDHSDKCallback callback);
}
