package com.gd.platform.dialog;

import android.app.Activity;

import com.gd.gdcore.utils.ResLoader;

/**
 * Tells the user the account is in its cancellation period; OK closes the tip and goes on with
 * the login.
 */
public class GDLoginCloseStayDialog extends GDDialogWith1Btn {

    public GDLoginCloseStayDialog(Activity activity, String msg, GDLoginCloseStayListener listener) {
        super(activity);
        setMsg(msg);
        setBtnText(ResLoader.getString(activity, "gd_confirm"));
        setBtnClickListener(() -> {
            cancel();
            listener.onOK();
        });
    }

    public interface GDLoginCloseStayListener {
        void onOK();
    }
}
