/*
 * Shows the extra member-center actions. init hides the modify-password button unless the
 * launching intent marks an account login. Each action button opens its screen and then finishes
 * this one, so pressing back from the new screen does not return to this menu.
 */
package com.gd.platform.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.gd.gdcore.core.GData;
import com.gd.gdcore.utils.ResLoader;
import com.gd.platform.plugin.GDPluginActivityHelper;
import com.gd.platform.view.GDBaseActivity;

/**
 * 会员中心更多功能界面
 *
 */
public class GdMemberMoreFunctionActivity extends GDBaseActivity {

    /**
     * 返回
     **/
    private Button gd_header_back;

    /**
     * 头部标题
     **/
    private TextView gd_header_title;

    /**
     * 修改密码
     **/
    private Button gd_member_center_modify_password;

    /**
     * 注册新帐号
     **/
    private Button gd_member_center_register_new_account;

    @Override
    public void requestSuccess(GData gData) {

    }

    @Override
    public void requestFail(GData gData) {

    }

    @Override
    public void init() {
        gd_header_title.setText(ResLoader.getString(getActivity(), "gd_member_center_more_function"));
        // The extra defaults to false, so a launch without "isAccountLogin" also hides the
        // password option, while the register button stays visible in every case.
        boolean isAccountLogin = getIntent().getBooleanExtra("isAccountLogin",false);
        if( !isAccountLogin){
            gd_member_center_modify_password.setVisibility(View.GONE);
        }

    }

    @Override
    public void bindListener() {
        // The password, register and back buttons are all routed to onClick.
        setOnClick(gd_member_center_modify_password,gd_member_center_register_new_account,gd_header_back);
    }

    @Override
    public void onClick(View view) {
        if(view == gd_header_back){
            getActivity().finish();
        }else if(view == gd_member_center_modify_password){
            Intent intent = new Intent(getActivity(), GdModifyPasswordActivity.class);
            GDPluginActivityHelper.startActivity(getActivity(), intent);
            // Finishing after the next screen has started removes this menu from the back stack;
            // the register branch below does the same.
            getActivity().finish();
        }else if(view == gd_member_center_register_new_account){
            Intent intent = new Intent(getActivity(), GdRegisterAccountActivity.class);
            GDPluginActivityHelper.startActivity(getActivity(), intent);
            getActivity().finish();
        }
    }
}
