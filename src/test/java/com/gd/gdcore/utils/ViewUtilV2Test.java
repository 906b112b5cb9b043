package com.gd.gdcore.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gd.gdcore.annotation.ViewFinder;
import com.gd.gdcore.core.GDBaseActionV2;
import com.gd.platform.activity.GdRetrieveGuestAccountActivity;

import gdserver.GDServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/** A GD screen started as the app starts it: its layout, views, action, strings and a request. */
@RunWith(RobolectricTestRunner.class)
public class ViewUtilV2Test {

    @Before
    public void startServer() {
        String server = ResLoader.getString(RuntimeEnvironment.getApplication(), "gd_local_server");
        GDServer.start(Uri.parse(server).getPort());
    }

    private static Object field(Object target, String name) throws Exception {
        Field f = target.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(target);
    }

    @Test
    public void screenIsFilledByNameAndGetsTheServersAnswer() throws Exception {
        GdRetrieveGuestAccountActivity screen = Robolectric.buildActivity(GdRetrieveGuestAccountActivity.class).setup().get();

        // The layout gd_retrieve_guest_account_activity is set and each view field holds the view of its id.
        assertSame(screen.findViewById(ResLoader.getId(screen, "gd_next")), field(screen, "gd_next"));
        assertNotNull(field(screen, "gd_find_uid_two"));
        String title = ResLoader.getString(screen, "gd_retrieve_guest_title");
        assertFalse(title.isEmpty());
        assertEquals(title, ((TextView) field(screen, "gd_header_title")).getText().toString());
        // The action field is created and reports to the screen.
        assertEquals(1, ((GDBaseActionV2) field(screen, "mGDFindUidAction")).countObservers());

        // A guest id the server does not know: its answer reaches requestSuccess, which shows it.
        ((EditText) field(screen, "gd_guest_account_UID")).setText("unknown-guest");
        ((EditText) field(screen, "gd_recovery_code")).setText("secret");
        screen.onClick((View) field(screen, "gd_next"));
        for (int i = 0; i < 1200 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("Wrong guest ID or password.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void layoutNameAndInjectionFollowTheNamingRule() {
        assertEquals("gd_w_p_activity", ViewUtilV2.layoutName(com.gd.sdk.activity.GdWPActivity.class));

        Context context = RuntimeEnvironment.getApplication();
        LinearLayout root = new LinearLayout(context);
        Button next = new Button(context);
        next.setId(ResLoader.getId(context, "gd_next"));
        root.addView(next);
        Object holder = new Object() {
            Button gd_next;
            View gd_header_back = root;
            TextView gd_no_such_id;
        };
        ViewUtilV2.initView(holder, new ViewFinder(root, context));
        try {
            assertSame(next, field(holder, "gd_next"));
            assertSame("a field the code set is kept", root, field(holder, "gd_header_back"));
            assertNull(field(holder, "gd_no_such_id"));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
