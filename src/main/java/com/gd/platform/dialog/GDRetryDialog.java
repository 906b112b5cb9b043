package com.gd.platform.dialog;

import android.app.Activity;
import android.content.Context;

import com.gd.gdcore.utils.ResLoader;
import com.gd.platform.util.GDToast;

/**
 * A failed request with a "retry" button. A context that is not an activity has no window for a
 * dialog, so there the message is shown as a toast.
 */
public class GDRetryDialog extends GDDialogWith1Btn {

    private final String msg;

    public GDRetryDialog(Context context, String msg) {
        super(context);
        this.msg = msg;
        setMsg(msg);
        setBtnText(ResLoader.getString(context, "gd_retry"));
    }

    public GDRetryDialog setOnRetryClick(onRetryClick listener) {
        setBtnClickListener(() -> {
            cancel();
            listener.onRetry();
        });
        return this;
    }

    @Override
    public void show() {
        if (context instanceof Activity) {
            super.show();
        } else {
            GDToast.showToast(context, msg);
        }
    }

    public interface onRetryClick {
        void onRetry();
    }
}
