package com.gd.platform.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import com.gd.gdcore.annotation.ViewFinder;
import com.gd.gdcore.utils.ViewUtilV2;

/**
 * Base of the SDK's dialogs. The constructor builds the content view, fills the subclass's view
 * fields from it by id name and then calls onCreate(), so setters may be used before or after
 * show(). The dialog cannot be cancelled with the back key; it closes through its buttons.
 */
public abstract class GDBaseDialog {

    protected Context context;
    protected Dialog dialog;

    public GDBaseDialog(Context context) {
        this.context = context;
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        View view = onCreateView();
        ViewUtilV2.initView(this, new ViewFinder(view, context));
        dialog.setContentView(view);
        onCreate();
    }

    public abstract View onCreateView();

    public abstract void onCreate();

    /**
     * Does nothing for an activity that is finishing.
     */
    public void show() {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        dialog.show();
    }

    public void cancel() {
        dialog.cancel();
    }
}
