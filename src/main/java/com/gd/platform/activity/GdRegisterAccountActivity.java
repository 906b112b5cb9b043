/*
 * Registers a new account through one of two tabs, phone or email, each with its own view. Both
 * views share mGDNewAccountAction, and the phone view also uses the area action. Replies come back
 * to requestSuccess, which switches on the request type: 409 fills the phone area list, 1103
 * advances the phone steps, 1102 starts the code timer, and 1101 finishes registration. A
 * successful registration reports the registration type and logs events, then shows a dialog whose
 * button leaves the SDK and reports logout. onDestroy cancels the phone view's countdown timer.
 */
package com.gd.platform.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.gd.gdcore.core.GData;
import com.gd.gdcore.utils.ResLoader;
import com.gd.platform.action.GDGetPhoneAreaAction;
import com.gd.platform.action.GDNewAccountAction;
import com.gd.platform.adapter.GDViewPagerAdaper;
import com.gd.platform.app.GDApp;
import com.gd.platform.constant.GDEventTypeNum;
import com.gd.platform.dialog.GDDialogWith1Btn;
import com.gd.platform.util.GDToast;
import com.gd.platform.view.GDBaseActivity;
import com.gd.platform.view.GDEmailRegisterView;
import com.gd.platform.view.GDIndicator;
import com.gd.platform.view.GDPhoneRegisterView;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户中心 注册新帐号
 *
 */
public class GdRegisterAccountActivity extends GDBaseActivity {

    private ViewPager gd_viewpager;
    private GDIndicator gd_indicator;
    private Button gd_header_back;
    private TextView gd_header_title;
    // Action
    private GDNewAccountAction mGDNewAccountAction;
    private GDGetPhoneAreaAction mGDGetPhoneAreaAction;
    // View
    private GDPhoneRegisterView mGDPhoneRegisterView;
    private GDEmailRegisterView mGDEmailRegisterView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the phone view's timer when it exists, so it does not keep running after the
        // screen is gone.
        if (mGDPhoneRegisterView != null && mGDPhoneRegisterView.mCountDownTimer != null) {
            mGDPhoneRegisterView.mCountDownTimer.cancel();
        }
    }

    @Override
    public void requestSuccess(GData data) {
        int requestType = data.getRequestType();
        int code = (Integer) (data.getData().get("code"));

        // Each request type is handled on its own. Code 1000 means success in every case, and an
        // unexpected code is shown as "Code = type code , message".
        switch (requestType) {
            case 409:
                // The area list goes to the phone view only on success. If that view is null, the
                // toast is shown instead.
                if(code == 1000 && mGDPhoneRegisterView != null){
                    mGDPhoneRegisterView.updatePhoneArea((List) data.getData().get("data"));
                }else{
                    GDToast.showToast(getActivity(), "Code = " + requestType + " " + code + " , " + data.getMessage());
                }
                break;
            case 1103:
                if(code == 1000){
                    mGDPhoneRegisterView.showNext();
                }else{
                    GDToast.showToast(getActivity(), "Code = " + requestType + " " + code + " , " + data.getMessage());
                }
                break;
            case 1102:
                // Codes 1000 and 2012 are both accepted here: the server message is shown and the
                // phone view's timer starts.
                if(code == 1000 || code == 2012){
                    GDToast.showToast(getActivity(), data.getMessage());
                    if(mGDPhoneRegisterView != null){
                        mGDPhoneRegisterView.startTimer();
                    }
                }else{
                    GDToast.showToast(getActivity(), "Code = " + requestType + " " + code + " , " + data.getMessage());
                }
                break;
            case 1101:
                if(code == 1000){
                    // A value of 0 means phone registration and any other value means email, as
                    // sendADEvent uses it.
                    int regNewAccountWay = (Integer) (data.getData().get("reg_new_account_type"));
                    sendADEvent(regNewAccountWay);
                    final GDDialogWith1Btn dialog = new GDDialogWith1Btn(getActivity());
                    dialog.setMsg(ResLoader.getString(getActivity(), "gd_register_account_register_success"));
                    dialog.show();
                    dialog.setBtnClickListener(new GDDialogWith1Btn.GDBtnClickListener() {
                        @Override
                        public void onYesClick() {
                            dialog.cancel();
                            // Confirming the dialog leaves the SDK and then reports logout through
                            // callback 7.
                            GDApp.exitSDK(getActivity());
                            handlerCallback(7,"logout");
                        }
                    });
                }else if(code == 2014 || code == 2015 || code == 2016){
                    // Codes 2014 to 2016 show the message and send the phone view back to its
                    // first step.
                    GDToast.showToast(getActivity(), data.getMessage());
                    if(mGDPhoneRegisterView != null){
                        mGDPhoneRegisterView.showFirstStep();
                    }
                }else{
                    GDToast.showToast(getActivity(), "Code = " + requestType + " " + code + " , " + data.getMessage());
                }
                break;
            default:
                break;
        }

    }

    private void sendADEvent(int regNewAccountWay){
        // Reports the registration type as text through callback 18 and logs a phone or email
        // event. It always logs a logout event last.
        handlerCallback(18,regNewAccountWay+"");
        if(regNewAccountWay == 0){
            // 手机注册
            mGDNewAccountAction.handlerLogEvent(GDEventTypeNum.GD_EVENT_TYPE_CHILD_REG_PHONE,null);
        }else{
            // 邮箱注册
            mGDNewAccountAction.handlerLogEvent(GDEventTypeNum.GD_EVENT_TYPE_CHILD_REG_EMAIL,null);
        }
        mGDNewAccountAction.handlerLogEvent(GDEventTypeNum.GD_EVENT_TYPE_LOGOUT,null);
    }

    @Override
    public void requestFail(GData data) {
        // Any failed request just shows its message. No view state is reset.
        GDToast.showToast(getActivity(), data.getMessage());
    }

    @Override
    public void init() {
        initView();
    }

    private void initView() {
        gd_header_title.setText(ResLoader.getString(getActivity(), "gd_member_center_register_new_account"));
        List<String> listTtitle = new ArrayList<String>();
        listTtitle.add(ResLoader.getString(getActivity(), "gd_phone_number_tab"));
        listTtitle.add(ResLoader.getString(getActivity(), "gd_phone_email_tab"));

        List<View> listViews = new ArrayList<View>();

        // Tab order is phone, then email, matching listTtitle and the left/right tab drawables
        // below.
        mGDPhoneRegisterView = new GDPhoneRegisterView(getActivity());
        mGDPhoneRegisterView.setViewAction(mGDNewAccountAction, mGDGetPhoneAreaAction);

        mGDEmailRegisterView = new GDEmailRegisterView(getActivity());
        mGDEmailRegisterView.setViewAction(mGDNewAccountAction);

        listViews.add(mGDPhoneRegisterView.getView());
        listViews.add(mGDEmailRegisterView.getView());
        GDViewPagerAdaper adapter = new GDViewPagerAdaper(listViews, listTtitle);
        gd_viewpager.setAdapter(adapter);

        gd_indicator.setViewPager(gd_viewpager, ResLoader.getDrawableId(getActivity(), "gd_tab_left"),
                ResLoader.getDrawableId(getActivity(), "gd_tab_right"));

    }

    @Override
    public void bindListener() {
        setOnClick(gd_header_back);
    }

    @Override
    public void onClick(View v) {
        if (v == gd_header_back) {
            getActivity().finish();
        }
    }

}
