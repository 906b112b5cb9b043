package com.gd.platform.dialog;

import android.app.Activity;

import com.gd.gdcore.utils.ResLoader;

/**
 * The refund must be paid before playing; the button leads to the refund list.
 */
public class GDReplenishmentDialog1Btn extends GDDialogWith1Btn {

    public GDReplenishmentDialog1Btn(Activity activity) {
        super(activity);
        setMsg(ResLoader.getString(activity, "gd_replenishment_must_pay"));
        setBtnText(ResLoader.getString(activity, "gd_replenishment_now"));
    }

    public void setGDReplenishmentBtnListener(GDReplenishmentBtnListener listener) {
        setBtnClickListener(listener::onReplenishmentClick);
    }

    public interface GDReplenishmentBtnListener {
        void onReplenishmentClick();
    }
}
