/*
 * Runs a one-time cleanup of stored user records, gated by a version number kept in
 * GDUpdateSharePreferences. When the stored version is below 1, it loads every record, groups them
 * by userId and picks duplicates to delete. If a group belongs to the logged-in user, the records
 * that don't match that login are deleted. For any other group, only the record with the highest
 * login type is kept. The version is then saved, so later starts skip the work; an empty table
 * also saves it.
 */
package com.gd.platform.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.gd.gdlib.dto.GDInfoUser;
import com.gd.platform.app.GDAppInfo;
import com.gd.platform.db.GDUserRecordDb;
import com.gd.platform.dto.GDUserRecordInfo;
import com.gd.sdk.sp.GDUpdateSharePreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

/**
 * An {@link IntentService} subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 * <p>
 * 更新方案
 * 1,定义记录用户信息版本V
 * 2,从用户记录中查询同一个userId但数据不同的数据
 * 3,在第2条判断出的数据中,以用户登录信息为准
 */
public class UpdateIntentService extends IntentService {

    private static final String TAG = "GDSDK_UpdateService";
    public static final int LASTED_VERSION = 1;

    public UpdateIntentService() {
        super("UpdateIntentService");
    }


    public static void startAction(Context context) {
        Intent intent = new Intent(context, UpdateIntentService.class);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        GDUpdateSharePreferences sp = new GDUpdateSharePreferences(getApplicationContext());
        int version = sp.getVersion();
        Log.d(TAG, "onHandleIntent: version = " + version);
        // A version of 0 or lower runs the cleanup; once 1 has been saved, later calls do nothing.
        if (version < 1) {
            GDUserRecordDb gdUserRecordDb = new GDUserRecordDb(getApplicationContext());

            List<GDUserRecordInfo> list = gdUserRecordDb.query();
            if (list.isEmpty()) {
                Log.d(TAG, "onHandleIntent: list is empty.");
                saveVersion(sp);
                return;
            }

            // For example, records A1, B1, A2 group into {A: [A1, A2], B: [B1]}.
            HashMap<String, List<GDUserRecordInfo>> map = new HashMap<>();
            for (GDUserRecordInfo gdUserRecordInfo : list) {
                List<GDUserRecordInfo> infoList = map.get(gdUserRecordInfo.getUserId());
                if (infoList == null) {
                    infoList = new ArrayList<>();
                }
                infoList.add(gdUserRecordInfo);
                map.put(gdUserRecordInfo.getUserId(), infoList);
            }

            List<GDUserRecordInfo> delInfoList = new ArrayList<>();
            for (String userId : map.keySet()) {
                List<GDUserRecordInfo> infoList = map.get(userId);
                if (infoList == null) throw new AssertionError();
                // A user with a single record is always kept as it is.
                if (infoList.size() < 2) continue;
                Log.d(TAG, "userId=" + userId + ",infoList.size=" + infoList.size());
                GDInfoUser current = GDAppInfo.getInstance().getUserInfo(getApplicationContext());

                if (current != null && Objects.equals(current.getUserid(), userId)) {
                    for (GDUserRecordInfo info : infoList) {
                        // A record is deleted when its login type differs from the current one, or
                        // when the login type matches but the third type differs; every record
                        // matching both is kept.
                        if (info.getUserLoginType() != current.getLoginType() || info.getUserLoginType() == current.getLoginType() && info.getThirdType() != current.getThirdType()) {
                            delInfoList.add(info);
                        }
                    }
                } else {
                    // For login types [2, 5, 3], entry starts at 2; 5 > 2 deletes 2 and makes 5
                    // the entry; 3 is not > 5, so 3 is deleted and 5 survives. On a tie, the
                    // earlier record is kept.
                    GDUserRecordInfo entry = infoList.get(0);
                    for (int i = 1; i < infoList.size(); i++) {
                        if (infoList.get(i).getUserLoginType() > entry.getUserLoginType()) {
                            delInfoList.add(entry);
                            entry = infoList.get(i);
                        } else {
                            delInfoList.add(infoList.get(i));
                        }
                    }
                }
            }

            // Deletes run only after every group has been decided, so the map is never changed
            // while it is being walked.
            for (GDUserRecordInfo info : delInfoList) {
                Log.d(TAG, "del:" + info.toString());
                gdUserRecordDb.delete(info.getUserId(), info.getUserName());
            }

            // Reached only if the deletes finish; an exception before this point leaves the
            // version unchanged, so the cleanup runs again on the next start.
            saveVersion(sp);
        }

    }

    private static void saveVersion(GDUpdateSharePreferences sp) {
        sp.save(LASTED_VERSION);

    }


}
