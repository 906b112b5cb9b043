/*
 * Shows one game gift package and lets the player claim and copy its serial number. init reads the
 * server code and a JSON "data" extra, shows loading view 2 and requests the gift for that server,
 * gift id and role. requestSuccess handles request type 602: it fills the title, content and
 * validity time, then sets up the button by response code. onClick copies the returned serial
 * number to the clipboard. The loading layout's retry repeats the same request, and requestFail
 * shows view 1.
 */
package com.gd.platform.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gd.gdcore.core.GData;
import com.gd.gdcore.utils.ResLoader;
import com.gd.gdlib.dto.GDRoleIdInfo;
import com.gd.platform.action.GDGetGameGiftAction;
import com.gd.platform.app.GDAppInfo;
import com.gd.platform.dto.GDGameGiftData;
import com.gd.platform.dto.GDGetGameGift;
import com.gd.platform.util.GDTimeUtil;
import com.gd.platform.view.GDBaseActivity;
import com.gd.platform.view.GDLoadingLayout;

public class GdGetGameGiftActivity extends GDBaseActivity {/**header*/
	private Button gd_header_back;
	private TextView gd_header_title;
	private GDLoadingLayout gd_loading_layout;
	/**礼包标题*/
	private TextView gd_get_gift_title;
	/**礼包内容*/
	private TextView gd_gift_content;
	/**有效时间*/
	private TextView gd_get_gift_time;
	/**序列号*/
	private TextView gd_get_gift_serial_number;
	/**领取复制按钮*/
	private Button gd_gift_btn;
	private GDGetGameGiftAction mGDGetGameGiftAction;
	/**
	 * Parsed from the "data" intent extra in init; it supplies the gift id for every request and
	 * the title, content and time shown on success.
	 */
	private GDGameGiftData mGDGameGiftData; 
	/**服务器编号*/
	private String serverCode;
	/**角色编号*/
	private String roleId;
	/**获取数据成功*/
	private GDGetGameGift gdGetGameGift;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void requestSuccess(GData gData) {
		// The cast unboxes an Integer, so every response map must carry one under "code", even
		// responses for other request types.
		int code=(int) gData.getData().get("code");
		if(gData.getRequestType() == 602){
			// Any code other than 1000 or 5001 shows loading view 1, the same view requestFail
			// shows.
			if(code != 1000 && code != 5001){
				gd_loading_layout.showView(1);
			}else {
				gd_loading_layout.showView(0);
				// Set only on this path; onClick reads it, so pressing the button earlier fails
				// and shows the copy-fail toast.
				gdGetGameGift = (GDGetGameGift) gData.getData().get("data");
				gd_get_gift_title.setText(mGDGameGiftData.getPackageName());
				gd_gift_content.setText(ResLoader.getString(getActivity(), "gd_gift_content") + mGDGameGiftData.getContent());
				gd_get_gift_time.setText(ResLoader.getString(getActivity(), "gd_gift_time") + GDTimeUtil.formatTime(mGDGameGiftData.getEffectiveTime()));
				// Code 5001 disables the button and shows the server's message instead of a serial
				// number; code 1000 shows the serial number and leaves the copy button enabled.
				if(code == 5001){
					//已领取
					gd_gift_btn.setEnabled(false);
					gd_gift_btn.setText(ResLoader.getString(getActivity(), "gd_get_btn"));
					gd_gift_btn.setBackgroundDrawable(ResLoader.getDrawable(getActivity(), "gd_kefu4"));
					gd_get_gift_serial_number.setText(gdGetGameGift.getMessage());
				}else if(code == 1000){
					String text = ResLoader.getString(getActivity(), "gd_serial_number") + gdGetGameGift.getNum();
					gd_get_gift_serial_number.setText(text);
					gd_gift_btn.setText(ResLoader.getString(getActivity(), "gd_copy_btn"));
					gd_gift_btn.setBackgroundDrawable(ResLoader.getDrawable(getActivity(), "gd_btn_orange_s"));
				}
			}
		}
	}
	
	@Override
	public void requestFail(GData gData) {
		gd_loading_layout.showView(1);
	}

	@Override
	public void init(){
		gd_header_title.setText(ResLoader.getString(getActivity(), "gd_get_gift_title"));
		GDRoleIdInfo roleInfo = GDAppInfo.getInstance().getRoleInfo(getActivity());
		// With no role info, roleId stays null and is still sent with the request.
		if(roleInfo != null){
			roleId = roleInfo.getRoleId();
		}
		gd_loading_layout.setOnLoadingLayoutListener(new GDLoadingLayout.OnLoadingLayoutListener() {
			@Override
			public void onRetryClick() {
				// Retry reuses serverCode and mGDGameGiftData, which are only set further down in
				// init, after this listener is registered.
				mGDGetGameGiftAction.getGameGift(serverCode,mGDGameGiftData.getId(), roleId);
			}
		});
		Intent intent=getIntent();
		serverCode=intent.getStringExtra("serverCode");
		String data=intent.getStringExtra("data");
		mGDGameGiftData=JSON.parseObject(data, GDGameGiftData.class);
		// Shows the loading state before the request; the callbacks later switch to view 0
		// (content) or 1 (error).
		gd_loading_layout.showView(2);
		mGDGetGameGiftAction.getGameGift(serverCode,mGDGameGiftData.getId(), roleId);
	}

	@Override
	public void bindListener() {
		setOnClick(gd_header_back,gd_gift_btn);
	}

	@Override
	public void onClick(View view) {
		if(view == gd_header_back){
			getActivity().finish();
		}else if(view == gd_gift_btn){
			// Any exception here, including a null result from an unfinished request, is caught
			// and reported as a failed copy.
			try {
				ClipboardManager clipboardManager=(ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
				clipboardManager.setPrimaryClip(ClipData.newPlainText(null, gdGetGameGift.getNum()));
				showToast("gd_copy_success");
			} catch (Exception e) {
				e.printStackTrace();
				showToast("gd_copy_fail");
			}
		}
	}
	
	

}
