/*
 * A Google Play error dialog with a default retry message. "Retry" and "OK" each close the dialog
 * and then call the listener. showMsg swaps in a new message and shows the dialog.
 */
package com.gd.platform.dialog;

import android.app.Activity;

import com.gd.gdcore.utils.ResLoader;

/**
 * A Google Play error with "retry" and "OK"; either button closes the dialog and tells the
 * listener.
 */
public class GDGooglePayDialog extends GDDialogWith2Btn {

    public GDGooglePayDialog(Activity activity, GDGooglePayDialogListener listener) {
        super(activity);
        setTitle(null);
        setMsg(ResLoader.getString(activity, "gd_gp_pay_list_error_retry"));
        setYBtn(ResLoader.getString(activity, "gd_retry"));
        setNBtn(ResLoader.getString(activity, "gd_ok"));
        setBtnClickListener(new GDBtnClickListener() {
            @Override
            public void onYesClick() {
                cancel();
                // The listener is required, because both handlers call it with no null check.
                listener.onRetry();
            }

            @Override
            public void onNoClick() {
                cancel();
                listener.onOK();
            }
        });
    }

    /**
     * The message is replaced before showing. The base show() does nothing while the activity is
     * finishing.
     */
    public void showMsg(String msg) {
        setMsg(msg);
        show();
    }

    public interface GDGooglePayDialogListener {
        void onRetry();

        void onOK();
    }
}
