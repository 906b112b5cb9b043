/*
 * Asserts that ResLoader's lookups by name fall back to empty defaults for resources that do not
 * exist: an empty string, an empty array, 0 for layout and colour ids, and null for a drawable or
 * raw resource. A caller can therefore compare against these values instead of catching
 * exceptions.
 */
package com.gd.gdcore.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResLoaderTest {

    @Test
    public void missingResourcesGiveEmptyValuesNotErrors() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("", ResLoader.getString(context, "gd_no_such_string"));
        assertEquals(0, ResLoader.getStringArray(context, "gd_no_such_array").length);
        assertEquals(0, ResLoader.getLayout(context, "gd_no_such_layout"));
        assertEquals(0, ResLoader.getColor(context, "gd_no_such_colour"));
        assertNull(ResLoader.getDrawable(context, "gd_no_such_drawable", 50, 50));
        assertNull(ResLoader.getRawResource(context, "gd_no_such_raw"));
    }
}
