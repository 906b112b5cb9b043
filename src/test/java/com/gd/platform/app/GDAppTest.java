/*
 * Checks that a crash saved to a file by GDCrashHandler is read back and sent on by
 * GDApp.checkCrashLog the next time it runs. The test replaces GDApp's static logAction with a
 * subclass that records the logs instead of sending them, so they can be counted and inspected.
 */
package com.gd.platform.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.gd.gdinfo.crash.GDCrashHandler;
import com.gd.platform.action.GDLogAction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GDAppTest {

    @Test
    public void crashWrittenByTheHandlerIsUploadedAtTheNextStart() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        new GDCrashHandler(context, null).saveCrashToFile(context, new IllegalStateException("boom in the game"));

        final List<String> sent = new ArrayList<>();
        // logAction is static, so set takes a null target; setAccessible lets the test write it
        // whatever its access modifier.
        Field logAction = GDApp.class.getDeclaredField("logAction");
        logAction.setAccessible(true);
        logAction.set(null, new GDLogAction(context) {
            @Override
            public void sendCrashLog(ArrayList<String> logs) {
                sent.addAll(logs);
            }
        });
        GDApp.checkCrashLog(context);

        // One crash was written, so exactly one log is expected, and it must carry the exception's
        // message.
        assertEquals(1, sent.size());
        assertTrue(sent.get(0).contains("boom in the game"));
    }
}
