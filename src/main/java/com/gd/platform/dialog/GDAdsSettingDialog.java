package com.gd.platform.dialog;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

import com.gd.gdcore.utils.ResLoader;

/**
 * Asks whether the player is a child and whether data may be shared for ads; OK hands both
 * answers to the listener.
 */
public class GDAdsSettingDialog extends GDDialogWith1Btn {

    private CheckBox gd_ads_child;
    private CheckBox gd_ads_share;

    public GDAdsSettingDialog(Context context, OnAdsSettingListener listener) {
        super(context);
        setBtnClickListener(() -> {
            cancel();
            listener.onResult(gd_ads_child.isChecked(), gd_ads_share.isChecked());
        });
    }

    @Override
    public View onCreateView() {
        return View.inflate(context, ResLoader.getLayout(context, "gd_ads_setting_dialog"), null);
    }

    public interface OnAdsSettingListener {
        void onResult(boolean isChild, boolean isShare);
    }
}
