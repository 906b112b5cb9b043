/*
 * Keeps each notification as fastjson text in one private preferences file, stored under the
 * decimal form of its id. Saving a notification whose id already exists therefore replaces it, and
 * deleting an id that is absent does nothing.
 */
package com.gd.platform.sp;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.gd.sdk.dto.GDNotificationInfo;

import java.util.ArrayList;
import java.util.List;

/** The scheduled local notifications, as JSON by notification id. */
public class GDNotificationSharePreferences {

    private final SharedPreferences mSharedPreferences;

    public GDNotificationSharePreferences(Context context) {
        mSharedPreferences = context.getSharedPreferences("gd_notification_sp", Context.MODE_PRIVATE);
    }

    public void saveNotification(GDNotificationInfo info) {
        // apply() writes to disk in the background, but a later read in this process still sees
        // the change at once.
        mSharedPreferences.edit().putString(String.valueOf(info.getNotifyId()), JSON.toJSONString(info)).apply();
    }

    public void deleteNotification(int notifyId) {
        mSharedPreferences.edit().remove(String.valueOf(notifyId)).apply();
    }

    /** The notification with this id, or null. */
    public GDNotificationInfo getNotification(int notifyId) {
        return JSON.parseObject(mSharedPreferences.getString(String.valueOf(notifyId), null), GDNotificationInfo.class);
    }

    public List<GDNotificationInfo> getAllNotifications() {
        List<GDNotificationInfo> list = new ArrayList<>();
        // Every entry in the file is taken as a notification, so the file must hold nothing but
        // these JSON strings. The list follows the preferences map's order, not id order.
        for (Object json : mSharedPreferences.getAll().values()) {
            list.add(JSON.parseObject((String) json, GDNotificationInfo.class));
        }
        return list;
    }
}
