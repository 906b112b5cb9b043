package com.gd.platform.activity;

import static com.gd.platform.activity.GDScreens.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.widget.GridView;
import android.widget.TextView;

import com.gd.sdk.GDSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

/** The pay screens, from GDSDK.gamedreamerPay. */
@RunWith(RobolectricTestRunner.class)
public class GDPayScreensTest {

    @Test
    public void payScreenListsThePayMethods() {
        Activity game = game();
        player(game);
        HashMap<String, String> arg = new HashMap<>();
        arg.put("level", "1");
        GDSDK.gamedreamerPay(game, arg, (success, point) -> { });
        GdPayActivity pay = next(game);
        GridView methods = view(pay, "gd_pay_list");
        waitFor("the pay methods", () -> methods.getAdapter() != null && methods.getAdapter().getCount() > 0);
        TextView first = methods.getAdapter().getView(0, null, methods).findViewById(id("gd_pay_type_name"));
        assertEquals(string("gd_gp_title"), first.getText().toString());
        methods.performItemClick(null, 0, 0);
        GdGooglePlayActivity googlePlay = next(pay);
        assertEquals(string("gd_gp_title"), text(googlePlay, "gd_header_title"));
    }
}
