/*
 * Forgot-password screen that places a phone-based and an email-based reset view in a ViewPager
 * with a tab indicator. Server responses arrive in requestSuccess and are routed by request type
 * to the view they concern: starting a resend countdown, moving to the next step, resetting to the
 * first step or refreshing the phone area list. A successful reset opens the member login screen
 * with the username and finishes the activity through GDApplication. onDestroy cancels both views'
 * countdown timers.
 */
package com.gd.platform.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.gd.gdcore.core.GDApplication;
import com.gd.gdcore.core.GData;
import com.gd.gdcore.utils.ResLoader;
import com.gd.platform.action.GDForgetPasswordAction;
import com.gd.platform.action.GDGetPhoneAreaAction;
import com.gd.platform.action.GDVerificationCodeAction;
import com.gd.platform.adapter.GDViewPagerAdaper;
import com.gd.platform.plugin.GDPluginActivityHelper;
import com.gd.platform.util.GDToast;
import com.gd.platform.view.GDBaseActivity;
import com.gd.platform.view.GDForgetEmailView;
import com.gd.platform.view.GDForgetPhoneView;
import com.gd.platform.view.GDIndicator;

import java.util.ArrayList;
import java.util.List;

public class GdForgetPasswordActivity extends GDBaseActivity {

	private Button gd_header_back;
	private TextView gd_header_title;
	private ViewPager gd_viewpager;
	private GDIndicator gd_indicator;
	private List<View> listViews;
	private List<String> listTtitle;
	private GDForgetPhoneView mGDForgetPhoneView;
	private GDForgetEmailView mGDForgetEmailView;
	private GDForgetPasswordAction mGDBindingAction;
	private GDVerificationCodeAction mGDVerificationCodeAction;
	private GDGetPhoneAreaAction mGDGetPhoneAreaAction;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void requestSuccess(GData data) {
		// Every branch reads the integer code from the response map, so the map must carry a code
		// entry. Types 212 and 202 start the email and phone countdowns when the code is 1000 or
		// the branch's other accepted code (2019, 2012).
		int requestCode = data.getRequestType();
		int code = (Integer) data.getData().get("code");
		String message = data.getMessage();
		if(requestCode == 212) {
			GDToast.showToast(getActivity(), message);
			//倒計時
			if(code == 1000 || code == 2019) {
				if(mGDForgetEmailView != null) {
					mGDForgetEmailView.starTimer();
				}
			}
		}else if(requestCode == 202) {
			GDToast.showToast(getActivity(), message);
			//倒計時
			if(code == 1000 || code == 2012) {
				if(mGDForgetPhoneView != null) {
					mGDForgetPhoneView.startTimer();
				}
			}
		}else if(requestCode == 207) {
			GDToast.showToast(getActivity(), message);
			//退出登录，回到登录页
			if(code == 1000) {
				Intent intent = new Intent(getActivity(), GdMemberLoginActivity.class);
				intent.putExtra("name", (String) data.getData().get("username"));
				GDPluginActivityHelper.startActivity(getActivity(), intent);
				GDApplication.getInstance().finishActivity();
			}else if(code == 2014 || code == 2015 || code == 2016) {
				if(mGDForgetPhoneView != null) {
					mGDForgetPhoneView.showFirstStep();
				}
				if(mGDForgetEmailView != null) {
					mGDForgetEmailView.showFirstStep();
				}
			}
		}else if(requestCode == 409) {
			// Type 409 shows no toast; on code 1000 the list under data replaces the phone view's
			// area choices.
			if(code == 1000) {
				//更新區號列表
				if(mGDForgetPhoneView != null) {
					mGDForgetPhoneView.updatePhoneArea((List) data.getData().get("data"));
				}
				
			}
		}else if(requestCode == 211) {
			GDToast.showToast(getActivity(), message);
			//完成
			if(code == 1000) {
				mGDForgetPhoneView.showNext();
			}
		}else if(requestCode == 213) {
			GDToast.showToast(getActivity(), message);
			//完成
			if(code == 1000) {
				mGDForgetEmailView.showNext();
			}
		}
	}

	@Override
	public void requestFail(GData data) {
		
	}

	@Override
	public void init() {
		initView();
	}

	

	public void initView() {
		gd_header_title.setText(ResLoader.getString(getActivity(), "gd_forget_password_title"));
		
		// Both views share the same forget-password and verification-code actions; only the phone
		// view also gets the area action.
		mGDForgetPhoneView = new GDForgetPhoneView(getActivity());
		mGDForgetPhoneView.setViewAction(mGDBindingAction,mGDVerificationCodeAction,mGDGetPhoneAreaAction);
		
		mGDForgetEmailView = new GDForgetEmailView(getActivity());
		mGDForgetEmailView.setViewAction(mGDBindingAction,mGDVerificationCodeAction);
		
		listViews = new ArrayList<View>();
		listTtitle=new ArrayList<String>();
		// Titles and views are added in the same order, so tab 0 is phone and tab 1 is email,
		// matching the left and right tab drawables on the indicator.
		listTtitle.add(ResLoader.getString(getActivity(), "gd_phone_number_tab"));
		listTtitle.add(ResLoader.getString(getActivity(), "gd_phone_email_tab"));
		
		listViews.add(mGDForgetPhoneView.getView());
		listViews.add(mGDForgetEmailView.getView());
		
		GDViewPagerAdaper adaper=new GDViewPagerAdaper(listViews, listTtitle);
		gd_viewpager.setAdapter(adaper);


		gd_indicator.setViewPager(gd_viewpager, ResLoader.getDrawableId(getActivity(), "gd_tab_left"), ResLoader.getDrawableId(getActivity(), "gd_tab_right"));
	}
	
	//事件绑定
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
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancelling the timers stops the countdowns from ticking after the activity is gone; this
		// assumes initView has created both views.
		if(mGDForgetPhoneView.mCountDownTimer != null) {
			mGDForgetPhoneView.mCountDownTimer.cancel();
		}
		if(mGDForgetEmailView.mCountDownTimer != null) {
			mGDForgetEmailView.mCountDownTimer.cancel();
		}
	}
	
}
