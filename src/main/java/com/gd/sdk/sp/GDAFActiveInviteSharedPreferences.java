/*
 * Keeps a map of CacheBean objects, keyed by each bean's mEventKey, as one JSON string in a
 * private preferences file. Each save reads the whole map through getCacheMap, changes one entry
 * and writes the whole map back with fastjson.
 */
package com.gd.sdk.sp;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.gd.sdk.appsflyer.dto.CacheBean;

import java.util.HashMap;

public class GDAFActiveInviteSharedPreferences {
    private static final String GD_APPSFLYER_SP = "gd_appsflyer_sp";
    private static final String ACTIVE_INVITE_CACHE_MAP = "active_invite_cache_map";
    private final SharedPreferences mSharedPreferences;

    public GDAFActiveInviteSharedPreferences(Context context) {
        mSharedPreferences = context.getSharedPreferences(GD_APPSFLYER_SP, Context.MODE_PRIVATE);
    }

    public HashMap<String, CacheBean> getCacheMap() {
        String jsonStr = mSharedPreferences.getString(ACTIVE_INVITE_CACHE_MAP, "{}");
        // The TypeReference subclass keeps the generic HashMap<String, CacheBean> type, so
        // fastjson builds CacheBean values rather than plain JSON objects.
        HashMap<String,CacheBean> cacheMap = JSON.parseObject(jsonStr, new TypeReference<HashMap<String,CacheBean>>() {});
        // When parsing gives null, an empty map is stored so the key holds valid JSON for later
        // reads.
        if(cacheMap == null){
            cacheMap = new HashMap<>();
            SharedPreferences.Editor editor = mSharedPreferences.edit();
            editor.putString(ACTIVE_INVITE_CACHE_MAP, JSON.toJSONString(cacheMap));
            editor.apply();
        }
        return cacheMap;
    }

    public void saveCacheBeanToMap(CacheBean cacheBean) {
        HashMap<String,CacheBean> cacheMap = getCacheMap();
        // A bean whose mEventKey is already in the map replaces the earlier entry.
        cacheMap.put(cacheBean.mEventKey, cacheBean);

        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(ACTIVE_INVITE_CACHE_MAP, JSON.toJSONString(cacheMap));
        editor.apply();
    }


}
