package com.gd.platform.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/** The Facebook friends a user has invited, per user and game server. */
public class GDFacebookInviteFriendPreferences {

    private final SharedPreferences mSharedPreferences;

    public GDFacebookInviteFriendPreferences(Context context) {
        mSharedPreferences = context.getSharedPreferences("gd_fb_invite_sp", Context.MODE_PRIVATE);
    }

    /** A copy of the invited friends' ids, which the caller may change and save back. */
    public Set<String> getInvitedFriends(String userId, String serverCode) {
        return new HashSet<>(mSharedPreferences.getStringSet(userId + "_" + serverCode, new HashSet<String>()));
    }

    /** Saves the ids; false when they could not be written. */
    public boolean setInvitedFriend(String userId, String serverCode, Set<String> friendIds) {
        return mSharedPreferences.edit().putStringSet(userId + "_" + serverCode, friendIds).commit();
    }
}
