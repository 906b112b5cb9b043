/*
 * Lists game system messages. init parses the JSON in the data extra into a GDGameSystemMessage
 * and hands its message list to GDGameSystemMessageAdapter on the ListView. The back button
 * finishes the activity.
 */
package com.gd.platform.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gd.gdcore.core.GData;
import com.gd.gdcore.utils.ResLoader;
import com.gd.platform.adapter.GDGameSystemMessageAdapter;
import com.gd.platform.dto.GDGameSystemMessage;
import com.gd.platform.dto.GDGameSystemMessageData;
import com.gd.platform.view.GDBaseActivity;

import java.util.ArrayList;
import java.util.List;

public class GdGameSystemMessageActivity extends GDBaseActivity {

	private Button gd_header_back;
	private TextView gd_header_title;
	private ListView gd_listview;
	private GDGameSystemMessageAdapter mGDGameSystemMessageAdapter;
	/**
	 * Starts as an empty list, so the adapter still gets a list when there is no intent.
	 */
	private List<GDGameSystemMessageData> dataList = new ArrayList<GDGameSystemMessageData>();
	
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
		//接收系统消息列表
		if(getIntent() != null) {
			String data = getIntent().getStringExtra("data");
			GDGameSystemMessage mGDGameSystemMessage = JSON.parseObject(data, GDGameSystemMessage.class);
			// The parsed list replaces the empty default before the adapter is built, so the
			// adapter is created once with the final data.
			dataList = mGDGameSystemMessage.getData();
		}
		mGDGameSystemMessageAdapter = new GDGameSystemMessageAdapter(getActivity(), dataList);
		gd_listview.setAdapter(mGDGameSystemMessageAdapter);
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
