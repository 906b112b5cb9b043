package com.cocos.game;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResourceBuildTest {

    @Test
    public void activityFindsAppStringByName() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        int id = activity.getResources().getIdentifier("app_name", "string", activity.getPackageName());
        assertEquals(R.string.app_name, id);
        assertEquals("Security", activity.getString(id));
    }
}
