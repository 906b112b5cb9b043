/*
 * Tests ViewUtilV2's naming rules. layoutName turns an activity class into a layout resource name.
 * initView fills a holder's fields with the views whose resource id matches each field's name. The
 * holder is an anonymous object so its fields can be declared in place, and they are read back
 * through the reflective field helper.
 */
package com.gd.gdcore.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gd.gdcore.annotation.ViewFinder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/** How a GD screen's layout and view fields are found by name. */
@RunWith(RobolectricTestRunner.class)
public class ViewUtilV2Test {

    /**
     * Reads a field declared on the target's own class, whatever its access; inherited fields are
     * not found by getDeclaredField.
     */
    private static Object field(Object target, String name) throws Exception {
        Field f = target.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(target);
    }

    @Test
    public void layoutNameAndInjectionFollowTheNamingRule() {
        // Each capital starts a new word, so GdWPActivity gives gd, w, p and activity joined by
        // underscores.
        assertEquals("gd_w_p_activity", ViewUtilV2.layoutName(com.gd.sdk.activity.GdWPActivity.class));

        Context context = RuntimeEnvironment.getApplication();
        LinearLayout root = new LinearLayout(context);
        Button next = new Button(context);
        // The button takes the id of the resource named gd_next, so initView can find it through
        // the field of the same name.
        next.setId(ResLoader.getId(context, "gd_next"));
        root.addView(next);
        Object holder = new Object() {
            Button gd_next;
            // Already set before initView runs; the test expects such a value to be kept.
            View gd_header_back = root;
            // No view in root has this id, so the field must stay null.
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
