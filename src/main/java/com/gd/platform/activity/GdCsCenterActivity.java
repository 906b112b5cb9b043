/*
 * Support-center menu with an email entry and an online-question entry. init hides the online
 * entry when no user is logged in, sets the title and logs an open-customer-service event. Tapping
 * the online entry passes serverCode in a PROXY_INTENT_DATA map to GdCsOnlineActivity, which reads
 * it from that key. init does not call checkIntentParams, so serverCode starts null and is taken
 * from the stored user server on the first online tap.
 */
package com.gd.platform.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.gd.gdcore.core.GData;
import com.gd.gdcore.utils.ResLoader;
import com.gd.gdcore.view.GDFixRelativeLayout;
import com.gd.gdlib.GDLib;
import com.gd.gdlib.util.GDDebug;
import com.gd.platform.app.GDAppInfo;
import com.gd.platform.constant.GDEventTypeNum;
import com.gd.platform.dto.GDUserServer;
import com.gd.platform.util.GDLog;
import com.gd.platform.view.GDBaseActivity;

import java.util.HashMap;

public class GdCsCenterActivity extends GDBaseActivity {

	// 头部
	private Button gd_header_back;
	private TextView gd_header_title;
	
	private GDFixRelativeLayout gd_email;
	private GDFixRelativeLayout gd_online;
	
	private Activity mActivity;

	private String serverCode;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void requestSuccess(GData gData) {
	}

	@Override
	public void requestFail(GData gData) {
	}

	@Override
	public void init() {
		// This runs before mActivity is assigned, which is why setGdOnlineVisible passes this
		// rather than mActivity.
		setGdOnlineVisible();
		mActivity = getActivity();
		
		// 头部
		gd_header_title.setText(getString("gd_cs_center"));
		
		GDLog.addLogEvent(mActivity,GDEventTypeNum.GD_EVENT_TYPE_OPEN_CS);
	}

	/**
	 * 移除在线服务触发，若没有登陆账号
	 */
	private void setGdOnlineVisible(){
		if(GDLib.getInstance().getUserInfo(this) == null){
			gd_online.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void bindListener() {
		setOnClick(gd_email,gd_online,gd_header_back);
	}

	@Override
	public void onClick(View v) {
		if (v == gd_email) {
			Intent intent = new Intent(mActivity, GdCsEmailActivity.class);
			startActivity(intent);
			// Passing 0 for both animations switches off the transition animation; the other
			// screens here do the same.
			overridePendingTransition(0, 0);
		} else if (v == gd_online) {
			HashMap<String, String> map = new HashMap<String, String>();

			// The stored server is consulted only while serverCode is null or empty. Once filled,
			// later taps reuse the cached value.
			if (serverCode == null || serverCode.isEmpty()) {
				GDUserServer gdServer = GDAppInfo.getInstance().getServer(this);	
				// If no user server is stored, this call throws. The catch logs it and serverCode
				// keeps its old value (possibly null), which is still put in the map.
				try{
					serverCode = gdServer.getServercode();
				}catch (Exception e){
					Log.e("GDSDK", "獲取GDUserServer失敗，serverCode置空。");
				}
				GDDebug.debug(this,"客服中心，從儲存獲取serverCode=" + serverCode);
			}
			map.put("serverCode", serverCode);
			
			Intent intent = new Intent(mActivity, GdCsOnlineActivity.class);
			intent.putExtra("PROXY_INTENT_DATA", map);
			startActivity(intent);
			overridePendingTransition(0, 0);
		}else if (v == gd_header_back) {
			mActivity.finish();
		}
	}

	private String getString(String resName) {
		return ResLoader.getString(mActivity, resName);
	}
	
	/**
	 * Reads serverCode from PROXY_INTENT_DATA and hides the online entry when there are no extras
	 * or no map. It returns false, after showing error 401, only when a map exists without
	 * serverCode.
	 */
	@Deprecated
	public boolean checkIntentParams() {
		// 接参
		Bundle bundle = getIntent().getExtras();
		
		if (bundle != null){			
			HashMap<String, String> map = (HashMap<String, String>) bundle
					.getSerializable("PROXY_INTENT_DATA");
			if (map != null) {
				if (!map.containsKey("serverCode")) {
					showParamsError(401);
					return false;
				}
				serverCode = map.get("serverCode");
			}else{
				//登陆进入，没处理。只访问邮件中心。
				gd_online.setVisibility(View.GONE);
			}
		} else {
			gd_online.setVisibility(View.GONE);
		}
		return true;
	}
}
