package com.gd.platform.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;

import com.gd.gdcore.core.GDBaseActionV2;
import com.gd.gdcore.core.GData;
import com.gd.gdinfo.GDInfo;
import com.gd.gdlib.dto.GDRoleIdInfo;
import com.gd.platform.activity.GDScreens;
import com.gd.platform.app.GDAppInfo;
import com.gd.platform.dto.GDServerInfo;
import com.gd.platform.dto.GDUserServer;
import com.gd.platform.util.GDDomains;
import com.gd.sdk.util.GDConstants;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.HashMap;
import java.util.Observer;
import java.util.UUID;
import java.util.function.BooleanSupplier;

/**
 * Runs the project's actions against the GD stand-in server that the gd_local_server setting
 * names, through GDBaseActionV2 and the request queue.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GdServerCase {
    protected Context ctx;

    @Before
    public void startServer() {
        ctx = RuntimeEnvironment.getApplication();
        GDScreens.newProcess();
        GDDomains.initUrl(ctx);
        // The device's machine id, made on a worker thread as the SDK's start makes it (asking
        // for it before it is written would start another one).
        GDInfo.saveMachineID(ctx);
        File id = new File(ctx.getFilesDir(), GDConstants.GD_MACHINE_CODE_FILE);
        until(() -> id.length() > 0);
    }

    /** A guest on server 1 with a role, as the game sets them before paying. */
    protected void player() {
        GDLoginAction login = new GDLoginAction(ctx);
        assertEquals(1000, code(send(login, 101, login::loginTrial)));
        String userId = GDAppInfo.getInstance().getUserInfo(ctx).getUserid();
        GDServerInfo server = new GDServerInfo();
        server.setGamecode(GDAppInfo.getInstance().getGameCode(ctx));
        server.setServercode("1");
        server.setServerName("S1");
        server.setStatus(1);
        GDAppInfo.getInstance().saveUserServer(ctx, new GDUserServer(userId, server));
        GDRoleIdInfo role = new GDRoleIdInfo();
        role.setUserId(userId);
        role.setRoleId("r" + unique());
        role.setRoleName("Hero");
        role.setLevel("3");
        GDAppInfo.getInstance().saveRoleInfo(ctx, role);
    }

    /** Runs the service the app started last, as the system would. */
    protected <T extends Service> void run(Class<T> service) {
        Intent intent = shadowOf((Application) ctx).getNextStartedService();
        assertEquals(service.getName(), intent.getComponent().getClassName());
        Robolectric.buildService(service, intent).create().startCommand(0, 1);
    }

    /** Runs the call, which sends through the action, and waits for the action's answer to urlid. */
    protected static GData send(GDBaseActionV2 action, int urlid, Runnable call) {
        GData[] got = {null};
        Observer observer = (o, arg) -> {
            GData d = (GData) arg;
            if (d.getRequestType() == urlid) { // a copy: the action reuses its GData and map
                got[0] = new GData();
                got[0].setRequestType(urlid);
                got[0].setSuccess(d.isSuccess());
                got[0].setMessage(d.getMessage());
                got[0].setData(d.getData() == null ? null : new HashMap<>(d.getData()));
            }
        };
        action.addObserver(observer);
        call.run();
        until(() -> got[0] != null);
        action.deleteObserver(observer);
        assertNotNull("no answer to request " + urlid, got[0]);
        return got[0];
    }

    /** Runs the main looper (its clock standing) until done holds, or fails after 20 s. */
    public static void until(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    protected static int code(GData data) {
        return (Integer) data.getData().get("code");
    }

    protected static String unique() {
        return UUID.randomUUID().toString().substring(0, 8);
    }

    /** A phone number nobody has used in this run. */
    protected static String newPhone() {
        return "9" + (100_000_000L + (long) (Math.random() * 899_999_999L));
    }
}
