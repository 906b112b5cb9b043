package com.gd.platform.dialog;

import android.app.Activity;

import com.gd.gdcore.utils.ResLoader;

/**
 * Subscription orders are not paid back here; OK closes the tip.
 */
public class GDReplenishmentDialogSub extends GDDialogWith1Btn {

    public GDReplenishmentDialogSub(Activity activity) {
        super(activity);
        setMsg(ResLoader.getString(activity, "gd_replenishment_sub_tip"));
        setBtnText(ResLoader.getString(activity, "gd_confirm"));
        setBtnClickListener(this::cancel);
    }
}
