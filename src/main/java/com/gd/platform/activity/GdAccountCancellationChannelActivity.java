/*
 * Lets the user pick email or phone for account cancellation and returns the choice as the
 * activity result code. Back closes the page without setting a result.
 */
package com.gd.platform.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.gd.gdcore.core.GData;
import com.gd.gdcore.utils.ResLoader;
import com.gd.platform.view.GDBaseActivity;

/**
 * 账号注销渠道选择界面-渠道选择
 */
public class GdAccountCancellationChannelActivity
        extends GDBaseActivity {
    // 渠道选择返回结果
    protected static final int RESULT_CODE_ACCOUNT_CANCELLATION_EMAIL = 1;
    protected static final int RESULT_CODE_ACCOUNT_CANCELLATION_PHONE = 2;
    // 邮箱按钮
    private Button gd_email_confirm;
    // 手机按钮
    private Button gd_phone_confirm;

    private Button gd_header_back;
    private TextView gd_header_title;


    @Override
    public void init() {
        // 设置header title
        gd_header_title.setText(ResLoader.getString(getActivity(), "gd_account_cancellation_channel"));
    }

    @Override
    public void bindListener() {
        // The header back button shares this click handler with both choice buttons.
        setOnClick(gd_email_confirm, gd_phone_confirm, gd_header_back);
    }

    @Override
    public void onClick(View v) {
        // Views are matched by identity. The back branch sets no result, so the caller receives
        // the default RESULT_CANCELED.
        if (v == gd_email_confirm) {
            // 邮箱操作
            setResult(RESULT_CODE_ACCOUNT_CANCELLATION_EMAIL);
            finish();

        } else if (v == gd_phone_confirm) {
            // 手机操作
            setResult(RESULT_CODE_ACCOUNT_CANCELLATION_PHONE);
            finish();

        } else if (v == gd_header_back) {
            // back
            finish();

        }

    }

    /**
     * This page sends no requests, so both request callbacks are empty.
     */
    @Override
    public void requestSuccess(GData result) {

    }

    @Override
    public void requestFail(GData result) {

    }
}
