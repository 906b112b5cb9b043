/*
 * Lazily created singleton facade over the user and role stores and the config preferences. Each
 * call builds a fresh store or preferences object, and each store opens and closes its own
 * database, so no connection is held between calls. Saving a user also sets the login-free flag.
 */
package com.gd.gdlib;

import android.content.Context;

import com.gd.gdlib.db.GDInfoUserDB;
import com.gd.gdlib.db.GDRoleIdDb;
import com.gd.gdlib.dto.GDInfoUser;
import com.gd.gdlib.dto.GDRoleIdInfo;
import com.gd.gdlib.sp.GDConfigSharedPreferences;

public class GDLib {
    public static GDLib instance;

    private GDLib() {
    }

    /**
     * The instance is created on first call; the public field stays null until then.
     */
    public static GDLib getInstance() {
        if (instance == null) {
            instance = new GDLib();
        }
        return instance;
    }

    public GDConfigSharedPreferences getConfigSP(Context context) {
        return new GDConfigSharedPreferences(context);
    }

    /**
     * 保存用户信息
     * @param user
     */
    public void saveUserInfo(Context context, GDInfoUser user) {
        // Sets the login-free flag before writing the user; delUserInfo does not clear this flag.
        getInstance().getConfigSP(context).setLoginFree(true);
        GDInfoUserDB dbCache = new GDInfoUserDB(context);
        dbCache.save(user);
    }

    /**
     * 获取用户信息
     */
    public GDInfoUser getUserInfo(Context context) {
        GDInfoUserDB dbCache = new GDInfoUserDB(context);
        // Returns null when no user row is stored.
        GDInfoUser user = dbCache.query();
        return user;
    }

    /**
     * 删除帐号信息
     * @param context
     */
    public void delUserInfo(Context context) {
        GDInfoUserDB dbCache = new GDInfoUserDB(context);
        // Deletes the stored user and resets the table's id counter.
        dbCache.openAndClear();
    }

    /**
     * 保存帐号更新信息
     * @param userId
     * @param user
     */
    public void updateUserInfo(Context context, String userId, GDInfoUser user) {
        GDInfoUserDB dbCache = new GDInfoUserDB(context);
        // Only login type and show name change, in rows whose userid equals userId.
        dbCache.update(userId, user);
    }

    /**
     * 保存角色信息
     */
    public void saveRoleInfo(Context context, GDRoleIdInfo info) {
        GDRoleIdDb dbCache = new GDRoleIdDb(context);
        // Inserts the role, or updates the existing row for the same user id.
        dbCache.save(info);
    }

    /**
     * 获取角色信息
     */
    public GDRoleIdInfo getRoleInfo(Context context, String userId) {
        GDRoleIdDb dbCache = new GDRoleIdDb(context);
        // Returns null when no role is stored for userId.
        GDRoleIdInfo user = dbCache.query(userId);
        return user;
    }
}
