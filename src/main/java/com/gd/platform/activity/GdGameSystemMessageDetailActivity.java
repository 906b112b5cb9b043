/*
 * Shows one game system message. init parses the data extra as a GDGameSystemMessageDataInfo,
 * unwraps its message and fills the title, content and time views. The back button finishes the
 * activity.
 */
package com.gd.platform.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gd.gdcore.core.GData;
import com.gd.gdcore.utils.ResLoader;
import com.gd.platform.dto.GDGameSystemMessageData;
import com.gd.platform.dto.GDGameSystemMessageDataInfo;
import com.gd.platform.util.GDTimeUtil;
import com.gd.platform.view.GDBaseActivity;

public class GdGameSystemMessageDetailActivity extends GDBaseActivity {

	private Button gd_header_back;
	private TextView gd_header_title;
	private TextView gd_title;
	private TextView gd_content;
	private TextView gd_time;
	private GDGameSystemMessageData mGDGameSystemMessageData;
	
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
		gd_header_title.setText(ResLoader.getString(getActivity(), "gd_system_message_title"));
		//接收系统消息详情
		if(getIntent() != null) {
			// The extra holds a wrapper object, not the message itself, so getData unwraps it
			// before any field is read.
			String data = getIntent().getStringExtra("data");
			GDGameSystemMessageDataInfo mGDGameSystemMessageDataInfo = JSON.parseObject(data, GDGameSystemMessageDataInfo.class);
			mGDGameSystemMessageData = mGDGameSystemMessageDataInfo.getData();
			gd_title.setText(mGDGameSystemMessageData.getTitle());
			gd_content.setText(mGDGameSystemMessageData.getContent());
			// createTime is passed through GDTimeUtil.formatTime before display rather than being
			// shown raw.
			gd_time.setText(GDTimeUtil.formatTime(mGDGameSystemMessageData.getCreateTime()));
		}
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
