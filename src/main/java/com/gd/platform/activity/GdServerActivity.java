/*
 * Lets the player pick a game server. init gets the user through checkIntentParams, sizes the
 * server grid, shows the loading view and asks the service action for the server list. Request 403
 * comes back to requestSuccess, which fills the scope list, a grid of servers for the first scope,
 * and up to two recent-server buttons. Tapping a scope swaps the grid's servers; tapping a grid
 * item or a history button goes through checkServer. checkServer either returns the server through
 * callback 1 or 2 and closes, or shows a maintenance notice. flag, set from where the user came
 * from, picks that callback and whether back asks for confirmation.
 */
package com.gd.platform.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gd.gdcore.core.GData;
import com.gd.gdcore.utils.ResLoader;
import com.gd.gdcore.view.GDFixHelper;
import com.gd.gdcore.view.GDFixRelativeLayout;
import com.gd.gdlib.dto.GDInfoUser;
import com.gd.gdlib.dto.Server;
import com.gd.gdlib.dto.User;
import com.gd.platform.action.GDServiceAction;
import com.gd.platform.adapter.GDServiceGridViewAdapter;
import com.gd.platform.adapter.GDServiceScopeAdapter;
import com.gd.platform.app.GDAppInfo;
import com.gd.platform.constant.GDEventTypeNum;
import com.gd.platform.db.GDUserServerRecordDb;
import com.gd.platform.dto.GDServerInfo;
import com.gd.platform.dto.GDServiceScopeInfo;
import com.gd.platform.util.GDToast;
import com.gd.platform.util.GDUtil;
import com.gd.platform.view.GDBaseActivity;
import com.gd.platform.view.GDLoadingLayout;
import com.gd.platform.view.GDTip;
import com.gd.sdk.util.GDApiCallUtil;
import com.gd.sdk.util.GDSDKConfig;

import java.util.ArrayList;
import java.util.List;

public class GdServerActivity extends GDBaseActivity {
	
	/**
	 * The extra holds a JSON string whose "user" field is parsed into a User.
	 */
	public static final String EXTRA_USER = "user";

	/** 页面标题 */
	private TextView gd_header_title;

	/** 按钮返回 */
	private Button gd_header_back;

	/** 历史服务器1 */
	private Button gd_history0;

	/** 历史服务器2 */
	private Button gd_history1;

	/** 历史服务器1维护 */
	private Button gd_history0_maintain;

	/** 历史服务器2维护 */
	private Button gd_history1_maintain;

	/** 历史服务器的父布局 */
	private GDFixRelativeLayout gd_bottom;

	/** 服务区列表 */
	private ListView gd_listview;

	/** 服务列表 */
	private GridView gd_gridview;

	/** 加载页面 */
	private GDLoadingLayout gd_loading;

	/** 服务业务类 */
	private GDServiceAction mAction;
	
	// 用户信息
	private User user;
	
	/**
	 * Set by checkIntentParams from either the intent's User or the saved login info.
	 */
	private String userId;

	/**
	 * Positions in this list match the list view rows, so a row click indexes straight into it.
	 */
	List<GDServiceScopeInfo> scopeInfoList;
	/**
	 * Backs the two history buttons: entry 0 feeds gd_history0 and entry 1 feeds gd_history1.
	 */
	List<GDServerInfo> histories;
	GDUserServerRecordDb sdDb;
	private Activity mActivity;
	GDServiceScopeAdapter lvAdapter;
	/**
	 * Created in init once the intent parameters check out.
	 */
	GDUserServerRecordDb cacheDb;

	GDServiceGridViewAdapter gdAdapter;

	// 0 : 由intent传入用户信息
	// 1 : 使用已登录的用户信息
	private int flag = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	/**
	 * 接口调用成功
	 */
	@Override
	public void requestSuccess(GData data) {
		int requestType = data.getRequestType();
		int code = (Integer) data.getData().get("code");
		switch (requestType) {
		// 403 is the server-list response.
		case 403:
			switch (code) {
			case 1000:
				// A 1000 response that still carries msg shows the error view with that text
				// instead of the lists.
				if (data.getData().get("msg") != null) {
					gd_loading.showView(1);
					gd_loading.setErrorMsg((String) data.getData().get("msg"));

				} else {
					scopeInfoList = (ArrayList<GDServiceScopeInfo>) data.getData().get("scopes");
					gd_loading.showView(0);
					
					// 初始化gridview的adapter
					gdAdapter = new GDServiceGridViewAdapter(scopeInfoList.get(0).getServiceInfoList(), mActivity);
					gd_gridview.setAdapter(gdAdapter);
					
					// 初始化listview的adapter
					lvAdapter = new GDServiceScopeAdapter(scopeInfoList, mActivity);
					
					// 动态设置listview的高度
					GDFixHelper.on(gd_listview)
							.setHeight(
									(scopeInfoList.size() * 100.0F + (scopeInfoList.size() - 1) * 3.0F))
							.builder(GDFixHelper.ViewType.SCREEN);
					
					gd_listview.setAdapter(lvAdapter);
					// The click listeners are attached only after both adapters exist, because the
					// handlers read lvAdapter and gdAdapter.
					setListViewItemClickListener();
					setGridViewItemClickListner();
					
					histories = (ArrayList<GDServerInfo>) data.getData().get("histories");
					showHistorys(histories);
					mAction.handlerLogEvent(GDEventTypeNum.GD_EVENT_TYPE_SWITCH_SERVER, null);
				}
				break;
			default:
				// For any other code, isFinish true shows the message and closes the screen; false
				// shows the error view, whose retry asks for the list again.
				boolean isFinish = (Boolean) data.getData().get("isFinish");
				if (isFinish) {
					GDToast.showToast(mActivity,
							(String) data.getData().get("msg"));
					mActivity.finish();
				} else {
					gd_loading.showView(1);
					gd_loading.setErrorMsg((String) data.getData().get("msg"));
				}
				break;
			}
			break;

		default:
			break;
		}

	}

	/**
	 * listview item加监听
	 */
	private void setListViewItemClickListener() {
		gd_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Marks the tapped scope row and replaces the grid's items with that scope's
				// servers.
				lvAdapter.refreshList(position);
				gdAdapter.refreshList(scopeInfoList.get(position).getServiceInfoList());
			}
		});
	}

	/**
	 * gridview item加监听
	 */
	private void setGridViewItemClickListner() {
		gd_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int i, long l) {
				// Index i refers to the adapter's current list, which follows the last scope
				// tapped.
				checkServer(gdAdapter.getList().get(i));
			}
		});
	}

	/**
	 * 接口调用失败
	 */
	@Override
	public void requestFail(GData data) {
		int requestType = data.getRequestType();
		switch (requestType) {
		case 403:
			// A failed list request shows the error view; its retry button repeats the request.
			gd_loading.showView(1);
			break;
		default:
			break;
		}
	}

	/**
	 * 初始化
	 */
	@Override
	public void init() {

		mActivity = getActivity();
		// Without a usable user source, init stops before creating the cache or requesting
		// anything.
		if (!checkIntentParams()) {
			return;
		}

		cacheDb = new GDUserServerRecordDb(mActivity);

		gd_header_title.setText(mAction.getString("gd_service_choose"));

		// View 2 is shown while loading; success switches to 0 and errors to 1.
		gd_loading.showView(2);
		gd_loading.setOnLoadingLayoutListener(new GDLoadingLayout.OnLoadingLayoutListener() {

			@Override
			public void onRetryClick() {
				// Retry repeats the same request, and the result comes back through requestSuccess
				// or requestFail.
				mAction.getServiceList();
			}
		});

		RelativeLayout.LayoutParams glp = (RelativeLayout.LayoutParams) gd_gridview
				.getLayoutParams();
		// The 700 width and 30 spacing are design units that GDFixHelper converts for the current
		// screen.
		glp.width = (int) GDFixHelper.getFixWidth(getActivity(), 700.0F);
		gd_gridview.setLayoutParams(glp);
		gd_gridview.setHorizontalSpacing((int) GDFixHelper.getFixWidth(getActivity(), 30.0F));
		gd_gridview.setVerticalSpacing((int) GDFixHelper.getFixHeight(getActivity(), 30.0F));
		// 获取服务区
		mAction.getServiceList();
	}

	/**
	 * 注册点击事件
	 */
	@Override
	public void bindListener() {
		setOnClick(gd_history0, gd_history1, gd_history0_maintain, gd_history1_maintain,
				gd_header_back);
	}

	/**
	 * 点击事件处理
	 */
	@Override
	public void onClick(View v) {
		// Each history button and its maintenance badge select the same entry: index 0 for the
		// first pair, 1 for the second.
		int index = 0;
		if (v == gd_history0 || v == gd_history1 || v == gd_history0_maintain
				|| v == gd_history1_maintain) {
			if (v == gd_history0 || v == gd_history0_maintain) {
				index = 0;
			} else {
				index = 1;
			}
			checkServer(histories.get(index));
		}
		if (v == gd_header_back) {
			back();
		}
	}

	/**
	 * 返回
	 */
	private void back() {
		// When the user was passed in (flag 0), leaving asks for confirmation; yes sends callback
		// 12 with an empty string and closes. With flag 1 the screen just closes.
		if (flag == 0) {
			new GDTip(mActivity).setMessage("gd_exit_warming")
					.setOnDoubleListener("gd_cs_online_detail_no",
							"gd_cs_online_detail_yes", new GDTip.DoubleListener() {

								@Override
								public void onPositive() {
									handlerCallback(12, "");
									mActivity.finish();
								}

								@Override
								public void onNegative() {

								}
							}).show();
		} else {
			mActivity.finish();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		back();
	}
	

	@Override
	public boolean isBackPressed() {
		return false;
	}

	/**
	 * 检测登陆参数
	 */
	public boolean checkIntentParams() {
		// No extras: use the saved login user, or show error 400 and return false if there is
		// none. Extras with "user": parse that user and set flag 0. Extras without that key:
		// return false with no error shown.
		Bundle bundle = getIntent().getExtras();
		if (bundle == null) {
			// 验证登陆信息
			GDInfoUser user = GDAppInfo.getInstance().getUserInfo(getActivity());
			if (user == null) {
				showParamsError(400);
				return false;
			}
			userId = user.getUserid();
			flag = 1;
		} else if (bundle.containsKey(EXTRA_USER)) {// 判断是否传入User对象
			// 用户信息
			user = JSON.parseObject(bundle.getString(EXTRA_USER)).getObject(EXTRA_USER, User.class);
			userId = user.getUserId();
			flag = 0;
		} else {
			return false;
		}
		return true;
	}

	/**
	 * 显示历史区服务器
	 */
	private void showHistorys(List<GDServerInfo> histories) {
		// No history hides the whole bottom bar. One entry fills only the first button, two or
		// more fill both. A badge is hidden when its server's status is 1.
		if (histories == null || histories.size() == 0)
			gd_bottom.setVisibility(View.INVISIBLE);
		else {
			int size = histories.size();
			if (size >= 1) {
				gd_history0.setVisibility(View.VISIBLE);
				gd_history0.setText(histories.get(0).getServerName());
				gd_history0_maintain
						.setVisibility(histories.get(0).getStatus() == 1 ? View.GONE : View.VISIBLE);
			}
			if (size >= 2) {
				gd_history1.setVisibility(View.VISIBLE);
				gd_history1.setText(histories.get(1).getServerName());
				gd_history1_maintain.setVisibility(
						histories.get(1).getStatus() == 1 ? View.GONE : View.VISIBLE);
			}
		}
	}

	/**
	 * 服务器转换
	 */
	private Server gdServer2Server(GDServerInfo info) {
		// Copies the fields the callbacks need into the library's Server type.
		Server server = new Server();
		server.setStatus(info.getStatus());
		server.setAddress(info.getAddress());
		server.setGamecode(info.getGamecode());
		server.setPort(info.getPort());
		server.setRepairNoticeContext(info.getRepairNoticeContext());
		server.setServercode(info.getServercode());
		server.setServername(info.getServerName());
		return server;
	}

	/**
	 * 检测服务器是否可进入，可进入则返回所选服务器，否则提示维护信息
	 * 
	 * @param serverInfo
	 *            用户服务区信息
	 */
	private void checkServer(GDServerInfo serverInfo) {
		// Status 1 means the server can be entered, matching the hidden maintenance badge.
		if (serverInfo.getStatus() == 1) {
			Server s = gdServer2Server(serverInfo);
			
			// flag 0 returns the passed-in user together with the server through callback 1; flag
			// 1 sends only the server as extra JSON through callback 2.
			if (flag == 0) {
				// 保存服务区
				handlerCallback(1,GDUtil.toJson(user, s));
			} else {
				// 以渠道方式保存服务区
				handlerCallback(2, GDUtil.toExtraJson(s));
			}

			getActivity().finish();
		} else {
			String repairNotice = serverInfo.getRepairNoticeContext();
			// A null, empty or whitespace-only notice falls back to the built-in maintenance
			// string.
			if (repairNotice == null || repairNotice.trim().equals("")) {
				repairNotice = ResLoader.getString(getActivity(), "gd_server_maintain_wraning");
			}
			new GDTip(mActivity).setMessageStr(repairNotice)
					.setOnSingleListener("gd_confirm", null).show();
		}
	}

	@Override
	public int getScreenOrientation() {
		return GDSDKConfig.getInstance(this).getOrientationLogin();
	}
	@Override
    public void onDestroy() {
    	super.onDestroy();
		// isServerListCall lives on a singleton, so it is cleared here when the screen goes away;
		// otherwise it would stay set for later callers.
		GDApiCallUtil.getInstance().isServerListCall = false;
    }
}
