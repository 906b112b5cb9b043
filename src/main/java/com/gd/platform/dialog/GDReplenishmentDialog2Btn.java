package com.gd.platform.dialog;

import android.app.Activity;

import com.gd.gdcore.utils.ResLoader;

/**
 * The refund may be paid now or later: "pay now" leads to the refund list, "start game" enters the
 * game.
 */
public class GDReplenishmentDialog2Btn extends GDDialogWith2Btn {

    public GDReplenishmentDialog2Btn(Activity activity) {
        super(activity);
        setTitle(null);
        setYBtn(ResLoader.getString(activity, "gd_replenishment_now"));
        setNBtn(ResLoader.getString(activity, "gd_replenishment_start_game"));
    }

    public void setReplenishmentBtnListener(GDReplenishmentBtnListener listener) {
        setBtnClickListener(new GDBtnClickListener() {
            @Override
            public void onYesClick() {
                listener.onReplenishmentClick();
            }

            @Override
            public void onNoClick() {
                listener.onGameClick();
            }
        });
    }

    public interface GDReplenishmentBtnListener {
        void onGameClick();

        void onReplenishmentClick();
    }
}
