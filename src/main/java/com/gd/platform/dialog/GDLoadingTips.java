package com.gd.platform.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.gd.gdcore.utils.ResLoader;

/**
 * The waiting spinner shown while a request runs. show() and cancel() may be called from any
 * thread; they run on the main looper.
 */
public class GDLoadingTips extends GDBaseDialog {

    private final Handler handler = new Handler(Looper.getMainLooper());
    protected TextView gd_tips_text;

    public GDLoadingTips(Context context) {
        super(context);
    }

    @Override
    public View onCreateView() {
        return View.inflate(context, ResLoader.getLayout(context, "gd_loading_tips"), null);
    }

    @Override
    public void onCreate() {
        dialog.getWindow().setDimAmount(0f);
    }

    @Override
    public void show() {
        handler.post(() -> {
            if (context instanceof Activity && !((Activity) context).isDestroyed()) {
                super.show();
            }
        });
    }

    @Override
    public void cancel() {
        handler.post(super::cancel);
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }
}
