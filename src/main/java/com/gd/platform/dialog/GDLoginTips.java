package com.gd.platform.dialog;

import android.app.Activity;
import android.view.View;

import com.gd.gdcore.utils.ResLoader;

/**
 * The spinner of the silent re-login, naming the account being logged in.
 */
public class GDLoginTips extends GDLoadingTips {

    public GDLoginTips(Activity activity) {
        super(activity);
    }

    public GDLoginTips setTitle(String userName) {
        gd_tips_text.setText(String.format(ResLoader.getString(context, "gd_login_tips_msg"), userName));
        gd_tips_text.setVisibility(View.VISIBLE);
        return this;
    }
}
