/*
 * Holds one cached invite-activity record: its event key, callback and reward payloads, and two
 * progress flags. Equality and hashing use only mEventKey, so two records with the same key count
 * as duplicates in sets and maps whatever their flags.
 */
package com.gd.sdk.appsflyer.dto;

/**
 * 用于存储SharedPreferences缓存的类
 */
public class CacheBean {
    //事件关键词
    public String mEventKey;
    //该活动的回调域
    public ActiveInviteCallbackBean mCallbackBean = null;
    //该活动的奖励域
    public ActiveInviteRewardBean mRewardBean = null;
    //是否已回调
    public boolean isCallback = false;
    //是否已奖励
    public boolean isReward = false;

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        CacheBean cacheBean = (CacheBean) obj;
        // mEventKey must be non-null here and in hashCode, or a NullPointerException is thrown.
        return mEventKey.equals(cacheBean.mEventKey);
    }

    @Override
    public int hashCode() {
        return mEventKey.hashCode();
    }

    @Override
    public String toString() {
        return "CacheBean{" +
                "mEventKey='" + mEventKey + '\'' +
                ", isCallback=" + isCallback +
                ", isReward=" + isReward +
                '}';
    }
}
