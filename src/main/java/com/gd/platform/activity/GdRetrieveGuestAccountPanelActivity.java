/*
 * Offers a choice between binding an email address or a phone number and opens the matching
 * binding screen. The type extra read in init decides the target: 1 opens the normal binding
 * pages, and any other value opens the guest (trial) binding pages with the UID and recovery code
 * forwarded.
 */
package com.gd.platform.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.gd.gdcore.core.GData;
import com.gd.gdcore.utils.ResLoader;
import com.gd.platform.plugin.GDPluginActivityHelper;
import com.gd.platform.view.GDBaseActivity;

/**
 * 恢復遊客帳號 頁面
 */
public class GdRetrieveGuestAccountPanelActivity extends GDBaseActivity {
    private Button gd_header_back;
    private TextView gd_header_title;
    private ImageView gd_email_icon;
    private ImageView gd_phone_icon;
    /**
     * -1 when the extra is missing; only 2 loads showid and randPwd.
     */
    private int type;
    private String showId;
    private String randPwd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void requestSuccess(GData data) {

    }

    @Override
    public void requestFail(GData data) {
    }

    @Override
    public void init() {
        gd_header_title.setText(ResLoader.getString(getActivity(), "gd_retrieve_guest_account_title"));
        type = getIntent().getIntExtra("type",-1);
        // For any type other than 2, showId and randPwd stay null, and the guest branches below
        // forward them as they are.
        if(type==2){
            showId = getIntent().getStringExtra("showid");
            randPwd = getIntent().getStringExtra("randPwd");
        }
    }

    @Override
    public void bindListener() {
        setOnClick(gd_header_back, gd_email_icon, gd_phone_icon);
    }

    @Override
    public void onClick(View v) {
        if (v == gd_header_back) {
            getActivity().finish();
        } else if (v == gd_email_icon) {
            // Only exactly 1 picks the normal page; 2, the -1 default and any other value take the
            // guest path, the same rule the phone icon follows.
            if(type==1){
                //bind normal page
                GDPluginActivityHelper.startActivity(getActivity(),new Intent(getActivity(),GdLoginBindingEmailActivity.class));
            }else{
                //bind page for user type guest(type=2)
                Intent intent = new Intent(getActivity(), GdTrialBindingEmailActivity.class);
                intent.putExtra("showid",showId);
                intent.putExtra("randPwd",randPwd);
                GDPluginActivityHelper.startActivity(getActivity(),intent);

            }
        } else if (v == gd_phone_icon) {
            if(type==1){
                //bind normal page
                GDPluginActivityHelper.startActivity(getActivity(),new Intent(getActivity(), GdLoginBindingPhoneActivity.class));
            }else{
                //bind page for user type guest(type=2)
                Intent intent = new Intent(getActivity(), GdTrialBindingPhoneActivity.class);
                intent.putExtra("showid",showId);
                intent.putExtra("randPwd",randPwd);
                GDPluginActivityHelper.startActivity(getActivity(),intent);
            }
        }
    }
}
