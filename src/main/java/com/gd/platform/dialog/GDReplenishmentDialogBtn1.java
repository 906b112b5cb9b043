package com.gd.platform.dialog;

import android.app.Activity;

import com.gd.gdcore.utils.ResLoader;

/**
 * The refund record failed its check; the only button hands over to the listener.
 */
public class GDReplenishmentDialogBtn1 extends GDDialogWith1Btn {

    public GDReplenishmentDialogBtn1(Activity activity) {
        super(activity);
        setMsg(ResLoader.getString(activity, "gd_replenishment_data_error"));
        setBtnText(ResLoader.getString(activity, "gd_exit"));
    }

    public void setGDReplenishmentBtnListener(GDReplenishmentBtnListener listener) {
        setBtnClickListener(listener::onReplenishmentClick);
    }

    public interface GDReplenishmentBtnListener {
        void onReplenishmentClick();
    }
}
