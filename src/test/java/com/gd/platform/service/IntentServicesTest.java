/*
 * Runs two of the SDK's IntentServices and checks what each leaves behind: the ads-tips service's
 * answer through its result receiver, and the update service's cleanup of the local login-record
 * table. Each test starts its service with startAction, runs it with the inherited run helper,
 * then polls with until, because the result arrives asynchronously rather than by the time run
 * returns.
 */
package com.gd.platform.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.gd.platform.action.GdServerCase;
import com.gd.platform.app.GDAppInfo;
import com.gd.platform.dto.GDUserRecordInfo;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** The SDK's IntentServices, started as the login screens start them. */
public class IntentServicesTest extends GdServerCase {

    @Test
    public void adsTipsServiceAnswersItsReceiverWithTheServersAdsSettings() throws Exception {
        // Receives the receiver's result code, then its Bundle, so index 0 is the code and index 1
        // the data.
        List<Object> results = new ArrayList<>();
        // A ResultReceiver posts its callback to this main-looper Handler rather than calling it
        // on the service's thread, so the result only appears later, inside until.
        AdsTipsIntentService.AdsResultReceiver receiver =
                new AdsTipsIntentService.AdsResultReceiver(new Handler(Looper.getMainLooper()));
        receiver.setReceiver((resultCode, resultData) -> {
            results.add(resultCode);
            results.add(resultData);
        });
        // Under Robolectric a started service is only recorded, not executed, so the explicit run
        // below is what does the service's work.
        AdsTipsIntentService.startAction(ctx, receiver);
        run(AdsTipsIntentService.class);
        until(() -> !results.isEmpty());
        // The settings expected here have the tip turned off and the US locale.
        assertEquals(AdsTipsIntentService.SUCCESS, results.get(0));
        Bundle settings = (Bundle) results.get(1);
        assertFalse(settings.getBoolean(AdsTipsIntentService.IS_SHOW_TIP));
        assertEquals("US", settings.getString(AdsTipsIntentService.LOCAL));
    }

    @Test
    public void updateServiceKeepsOneLoginRecordOfEachUser() throws Exception {
        assertTrue(GDAppInfo.getInstance().getUserRecord(ctx).isEmpty()); // makes the table
        // Two records of one user, as older SDK versions saved them; nobody is logged in.
        SQLiteDatabase db = ctx.openOrCreateDatabase("login_record.db", 0, null);
        // Two rows share gd_user_id u1 and differ only in login type, 2 and 3; the service should
        // leave just the type 3 row.
        for (int type : new int[]{2, 3}) {
            ContentValues row = new ContentValues();
            row.put("gd_user_id", "u1");
            row.put("gd_user_name", "name" + type);
            row.put("gd_user_login_type", type);
            // Written straight into the SQLite table rather than through GDAppInfo, so the
            // duplicate exists before the service runs.
            db.insert("gd_user_account", null, row);
        }
        // Closed before the service opens the same database file.
        db.close();
        UpdateIntentService.startAction(ctx);
        run(UpdateIntentService.class);
        // Polled until the two rows for u1 become one, since the service's cleanup finishes
        // asynchronously.
        until(() -> GDAppInfo.getInstance().getUserRecord(ctx).size() == 1);
        GDUserRecordInfo kept = GDAppInfo.getInstance().getUserRecord(ctx).get(0);
        assertEquals(3, kept.getUserLoginType());
    }
}
