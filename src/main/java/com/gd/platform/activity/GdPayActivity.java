/*
 * Shows the pay options for the current role and server in a grid and acts on the option picked.
 * init reads the level from the intent and asks for the pay list. requestSuccess keeps the
 * returned pages and an extra-parameter bean, then builds the adapter. Picking an option either
 * opens GdGooglePlayActivity, builds a web pay URL and hands it to handlerCallback, or moves one
 * page deeper. index tracks the page shown; the header back button and the back key step back, and
 * close finishes the screen.
 */
package com.gd.platform.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.gd.gdcore.core.GDPostBean;
import com.gd.gdcore.core.GData;
import com.gd.gdcore.utils.ResLoader;
import com.gd.gdlib.util.GDDebug;
import com.gd.platform.action.GDPayAction;
import com.gd.platform.adapter.GDPayAdapter;
import com.gd.platform.app.GDAppInfo;
import com.gd.platform.constant.GDEventTypeNum;
import com.gd.platform.dto.GDPayItem;
import com.gd.platform.dto.GDServerInfo;
import com.gd.platform.util.GDLog;
import com.gd.platform.view.GDBaseActivity;
import com.gd.sdk.util.GDSDKConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * 图标充值
 * 
 */
public class GdPayActivity extends GDBaseActivity implements AdapterView.OnItemClickListener{

	private TextView gd_pay_rolename, gd_pay_user, gd_header_title;
	private Button gd_header_back, gd_header_close;
	private GDPayAction action;
	private GridView gd_pay_list;
	private GDServerInfo server;
	private GDPayAdapter adapter;
	/**
	 * One list of pay items per page level. index picks the page shown, and items is that page,
	 * which onItemClick reads by grid position.
	 */
	private List<List> allList;
	private List<GDPayItem> items;
	private String level ;
	/**
	 * Extra body parameters from the pay list reply, copied into the web pay query string.
	 */
	private GDPostBean bean;
	private int index = 0 ;
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		GDLog.log("pay create");
		super.onCreate(savedInstanceState);
		action.handlerLogEvent(GDEventTypeNum.GD_EVENT_TYPE_OPEN_PAY, null);
	}

	@Override
	public void requestSuccess(GData data) {
		// Any success reply is read as the pay list. With an empty list no adapter is set and the
		// grid stays empty.
		allList = (List<List>) data.getData().get("items");
		if (allList.size() > 0){
			items = allList.get(index);
			bean = (GDPostBean) data.getData().get("bean");
			adapter = new GDPayAdapter(this, allList);
			gd_pay_list.setAdapter(adapter);
		}
	}

	@Override
	public void requestFail(GData data) {

	}
	
	/**
	 * 初始化
	 */
	@Override
	public void init() {

		gd_header_back.setVisibility(View.GONE);
		gd_header_title.setText(ResLoader.getString(this, "gd_pay_title"));
		gd_pay_rolename.setText(String.format(ResLoader.getString(this, "gd_pay_rolename"), GDAppInfo.getInstance().getRoleInfo(getActivity()).getRoleName()));
		gd_pay_user.setText(String.format(ResLoader.getString(this, "gd_pay_user"), GDAppInfo.getInstance().getUserInfo(getActivity()).getShowname()));
		
		gd_pay_list.setOnItemClickListener(this);
		gd_header_back.setOnClickListener(this);
		gd_header_close.setOnClickListener(this);
		gd_header_close.setVisibility(View.VISIBLE);
		server = GDAppInfo.getInstance().getServer(getActivity());
		// Without a server the pay list is never requested, and showParamsError gets the message
		// and the number 310.
		if (server == null) {
			showParamsError("server is null", 310);
			return;
		}
		
		// The level comes from the PROXY_INTENT_DATA map in the intent extras. It is sent with the
		// server code to fetch the pay list.
		level = (String) ((HashMap<?, ?>) getIntent().getExtras().getSerializable("PROXY_INTENT_DATA")).get("level");
		action.getPayList(server.getServercode(), level);
	}

	@Override
	public boolean isBackPressed() {
		return false;
	}

	@Override
	public void bindListener() {

	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View view) {

		if (view == gd_header_back) {
			changeItem(-1);
		} else if (view == gd_header_close) {
			getActivity().finish();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
		GDPayItem item = items.get(i);
		switch (item.getType()) {
		case 0://谷歌支付
			startActivity( new Intent(getActivity(), GdGooglePlayActivity.class));
			overridePendingTransition(0, 0);
			break;
		case 1://网页支付
			String url = item.getUrl();
			//检测url是否已存在参数，如果存在直接在?后添加
			String url_str = url + (url.indexOf("?") > -1 ? "&" : "?");
			StringBuffer params = new StringBuffer();
			params.append("tid=");
			//充值档次ID
			params.append(item.getId() + "&");
			params.append("servercode=");
			//区服
			params.append(GDAppInfo.getInstance().getServer(getActivity()).getServercode() + "&");
			params.append("roleid=");
			//角色id
			params.append(GDAppInfo.getInstance().getRoleInfo(getActivity()).getRoleId() + "&");
			params.append("rolename=");
			//角色名称
			String roleName = GDAppInfo.getInstance().getRoleInfo(getActivity()).getRoleName();
			//特殊处理中文角色名
			try {
				// If UTF-8 encoding fails, the raw name is kept and the query is still built.
				roleName = URLEncoder.encode(roleName, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				Log.e("GDSDK", e.getLocalizedMessage());
			}
			GDDebug.debug(getActivity(), "GdWebPayActivity:roleName=" + roleName);
			params.append(roleName + "&");
			//其他特殊参数需要传递
			ArrayList<String> keys = new ArrayList<String>(bean.getBodyMap().keySet());
			for (String key : keys) {
				params.append(key);
				params.append("=");
				//特殊参数值
				params.append(bean.getBodyMap().get(key));
				params.append("&");
			}
			//回调Scheme
			params.append("scheme=").append(GDAppInfo.getInstance().getGameCode(getActivity()).toLowerCase(Locale.ROOT)).append("://").append("&");
			//将参数加入URL
			url_str += "upcode=" + Base64.encodeToString(params.toString().substring(0, params.length() - 1).getBytes(), Base64.NO_WRAP);
			// Callback code 23 receives the finished URL.
			handlerCallback(23, url_str);
			break;
		case 2://进二级界面
			changeItem(1);
			break;
		}
		
	}
	
	/**
	 * 切换界面
	 */
	public void changeItem(int i){
		// Moves by i pages, +1 forward and -1 back. The header back button is shown on any page
		// after the first and hidden on the first, and the existing adapter is given the new page
		// instead of being rebuilt.
		index += i;
		if (index >= 1) {
			gd_header_back.setVisibility(View.VISIBLE);
		}
		else if(index == 0){
			gd_header_back.setVisibility(View.GONE);
		}
		items = allList.get(index);
		adapter.setItems(items);
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * 返回键
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// super.onBackPressed runs first. After that, the key closes the screen on the first page
		// and steps back one page elsewhere.
		if (index == 0) {
			getActivity().finish();
		}else {
			changeItem(-1);
		}
	}
	
	@Override
	public int getScreenOrientation() {
		// Orientation comes from the SDK config's pay setting.
		return GDSDKConfig.getInstance(this).getOrientationPay();
	}

	@Override
	public void onResume() {
		super.onResume();
	}
}
