package com.gd.platform.sp;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.gd.gdlib.dto.User;

/**
 * The user handed to the game at the last login, and the timestamp of the last login or refund
 * request (its refund reply is signed with it).
 */
public class GDUserSharedPreferences {

    private final SharedPreferences mSharedPreferences;

    public GDUserSharedPreferences(Context context) {
        mSharedPreferences = context.getSharedPreferences("gd_user_sp", Context.MODE_PRIVATE);
    }

    public void saveUser(User user) {
        mSharedPreferences.edit().putString("user", JSON.toJSONString(user)).apply();
    }

    /** The saved user, or null. */
    public User getUser() {
        return JSON.parseObject(mSharedPreferences.getString("user", null), User.class);
    }

    public String getTimesTamp() {
        return mSharedPreferences.getString("timestamp", "");
    }

    public void setTimesTamp(String timestamp) {
        mSharedPreferences.edit().putString("timestamp", timestamp).apply();
    }
}
