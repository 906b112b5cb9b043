/*
 * Confirms removing a saved account. The texts are set in the constructor, and setOnDeleteListener
 * installs the handlers for both buttons.
 */
package com.gd.platform.dialog;

import android.app.Activity;

import com.gd.gdcore.utils.ResLoader;

/**
 * Asks before a saved account is removed from the list; "delete" calls the listener.
 */
public class GDDeleteAccountTips extends GDDialogWith2Btn {

    public GDDeleteAccountTips(Activity activity) {
        super(activity);
        setTitle(null);
        setMsg(ResLoader.getString(activity, "gd_login_record_account_delete_tip"));
        setYBtn(ResLoader.getString(activity, "gd_delete"));
        setNBtn(ResLoader.getString(activity, "gd_cancel"));
    }

    /**
     * Until this is called both buttons do nothing and the dialog stays open, because the base
     * dialog cannot be cancelled with the back key.
     */
    public GDDeleteAccountTips setOnDeleteListener(OnDeleteListener listener) {
        setBtnClickListener(new GDBtnClickListener() {
            @Override
            public void onYesClick() {
                cancel();
                // listener must not be null. It runs after the dialog is cancelled.
                listener.onDelete();
            }

            @Override
            public void onNoClick() {
                cancel();
            }
        });
        return this;
    }

    public interface OnDeleteListener {
        void onDelete();
    }
}
