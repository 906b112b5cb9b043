/*
 * Checks whether the server the user picked can be entered, and reports the answer back through a
 * result callback. init first calls checkIntentParams, which fills userId, serverCode and
 * isControlByGame. It then logs a check-server event and asks mAction to check the server. The
 * reply comes back in requestSuccess or requestFail. On code 1000, the status digit in the
 * server's mark decides the outcome: maintenance, success (callback, saved user server, start-game
 * event, finish) or a failure code. Every failure passes through checkFailAction. In
 * game-controlled mode it returns a JSON failure and closes the screen; otherwise it shows a tip
 * whose confirm button closes the screen.
 */
package com.gd.platform.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.gd.gdcore.core.GData;
import com.gd.gdcore.utils.ResLoader;
import com.gd.gdlib.dto.Server;
import com.gd.gdlib.sp.GDDebugSharedPreferences;
import com.gd.platform.action.GDCheckUserServerAction;
import com.gd.platform.app.GDAppInfo;
import com.gd.platform.constant.GDEventTypeNum;
import com.gd.platform.dto.GDServerInfo;
import com.gd.platform.dto.GDUserServer;
import com.gd.platform.util.GDUtil;
import com.gd.platform.view.GDBaseActivity;
import com.gd.platform.view.GDTip;
import com.gd.sdk.util.GDSDKConfig;

import java.util.HashMap;

public class GdCheckUserServerActivity extends GDBaseActivity {

	private GDCheckUserServerAction mAction;
	private String userId;
	private String serverCode;
	/**
	 * Stays false unless the isControlByGame extra equals "true", ignoring case. It decides
	 * whether results are wrapped in a map and whether failures return silently or show a dialog.
	 */
	private boolean isControlByGame = false;
	private Activity mActivity;
	
	@Override
	public void requestSuccess(GData gData) {
		int requestType = gData.getRequestType();
		// The response code is read for every request type before the switch, so each reply must
		// carry an Integer "code".
		int code = (Integer) gData.getData().get("code");
		switch (requestType) {
		case 404:
			HashMap<String,Object> resultMap = new HashMap<String, Object>();
			if (code == 1000) {
				GDServerInfo server = (GDServerInfo) gData.getData().get("server");
				// The status mark is Base64-decoded and only its last character is parsed as the
				// status. For example, a decoded mark ending in "1" gives substring(len-1, len) =
				// "1", so status is 1.
				byte[] barray = Base64.decode(server.getStatusMark().getBytes(),
						Base64.DEFAULT);
				String statusMarkStr = new String(barray);

				int status = Integer.parseInt(statusMarkStr.substring(
						statusMarkStr.length() - 1, statusMarkStr.length()));

				if (status == 0) {
					String repairMsg = server.getRepairNoticeContext();
					String warmming;
					// A null, empty or whitespace-only repair notice falls back to the localized
					// maintenance warning resource.
					if (repairMsg == null || repairMsg.trim().equals("")) {
						warmming = ResLoader
								.getString(getActivity(),"gd_server_maintain_wraning");
					} else {
						warmming = repairMsg;
					}
					checkFailAction(warmming);
				} else if (status == 1) {
					Server mServer = gdServer2Server(server);
					// In game-controlled mode the server JSON is nested in a map next to isSuccess
					// and isControByGame (key spelled as shown). Otherwise the bare server JSON is
					// sent. Both use callback type 8.
					if (isControlByGame) {
						resultMap.put("isSuccess", true);
						resultMap.put("isControByGame", isControlByGame);
						resultMap.put("server", GDUtil.toExtraJson(mServer));
						handlerCallback(8,
								JSON.toJSONString(resultMap));
					} else {
						handlerCallback(8,
								GDUtil.toExtraJson(mServer));
					}

					// Saves the user id paired with the returned server info before the screen
					// closes.
					GDUserServer userServer = new GDUserServer(userId, server);
					GDAppInfo.getInstance().saveUserServer(mActivity,
							userServer);
					// 设置上报事件开始游戏
					mAction.handlerLogEvent(GDEventTypeNum.GD_EVENT_TYPE_START_GAME, null);
					
					// Only the status-1 path closes the screen here; the other paths close through
					// checkFailAction or the tip's confirm button.
					mActivity.finish();
				}  else {
					// Any status other than 0 or 1 is reported as a request failure. The message
					// is the fail text, then the error-code label, then code, which is 1000 inside
					// this branch.
					StringBuffer sBuffer = new StringBuffer(
							mAction.getString("gd_request_fail"))
							.append(mAction.getString("gd_error_code"))
							.append(code);
					String failMsg = sBuffer.toString();
					checkFailAction(failMsg);
				}
			} else {
				StringBuffer sBuffer = new StringBuffer(
						mAction.getString("gd_request_fail"))
						.append(mAction.getString("gd_error_code"))
						.append(code);
				String failMsg = sBuffer.toString();
				checkFailAction(failMsg);
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void requestFail(GData gData) {
		int requestType = gData.getRequestType();
		// Every failed request gets the same network-fail text, but only request type 404 acts on
		// it.
		String failMsg = mAction.getString("gd_network_fail");

		switch (requestType) {
		case 404:
			checkFailAction(failMsg);
			break;

		default:
			break;
		}
	}

	/**
	 * Game-controlled flows get a JSON failure result and the screen closes at once. Otherwise the
	 * user sees the message and closes the screen with the dialog's confirm button.
	 */
	private void checkFailAction(String failMsg) {
		if (isControlByGame) {
			HashMap<String,Object> resultMap = new HashMap<String, Object>();
			handlerFailCallback(resultMap, failMsg);
			mActivity.finish();
		} else {
			alertErrTip(failMsg);
		}
	}
	
	/**
	 * Reached when no userId extra was passed and no stored user info exists. The message appends
	 * " code:402" to the localized text.
	 */
	private void showLoginInfoError() {
		StringBuffer stringBuffer = new StringBuffer(
				ResLoader.getString(mActivity,"gd_login_info_null"))
				.append(" code:402");
		String msg = stringBuffer.toString();
		new GDTip(mActivity).setMessageStr(msg)
				.setOnSingleListener("gd_confirm", new GDTip.SingleListener() {
					@Override
					public void onPositive() {
						mActivity.finish();
					}
				}).show();
	}
	
	/**
	 * The failure result always has isSuccess false and server null, and goes through the same
	 * callback type 8 as success, so the receiver must branch on isSuccess.
	 */
	private void handlerFailCallback(HashMap<String,Object> resultMap, String failMsg) {
		resultMap.put("failMsg", failMsg);
		resultMap.put("isControByGame", isControlByGame);
		resultMap.put("isSuccess", false);
		resultMap.put("server", null);
		handlerCallback(8,
				JSON.toJSONString(resultMap));
	}

	private void alertErrTip(String errMsg) {
		new GDTip(mActivity).setMessageStr(errMsg)
				.setOnSingleListener("gd_confirm", new GDTip.SingleListener() {
					@Override
					public void onPositive() {
						mActivity.finish();
					}
				}).show();
	}

	@Override
	public void init() {
		mActivity = getActivity();
		
		// When parameters are missing, checkIntentParams has already shown an error, so nothing is
		// logged or requested.
		boolean res = checkIntentParams();
		if (!res) {
			return;
		}

		HashMap<String, Object> ext = new HashMap<String, Object>();
		ext.put("serverCode", serverCode);
		mAction.handlerLogEvent(GDEventTypeNum.GD_EVENT_TYPE_CHECK_SERVER, ext);
		
		// SharedPreferences存储方法名
		GDDebugSharedPreferences s = new GDDebugSharedPreferences(getActivity());
		// Records the method and its userId/serverCode parameters in the debug preferences before
		// the request is sent.
		s.addRequiredMethod(GDDebugSharedPreferences.GD_CHECK_SERVER,GDDebugSharedPreferences.GD_CHECK_SERVER_EXPLAIN, "{userId:" + userId + ", serverCode:" + serverCode + "}");
		
		mAction.checkServer(mActivity,serverCode,isControlByGame);
	}

	@Override
	public void bindListener() {
	}

	@Override
	public void onClick(View v) {
	}

	// 返回是否有参数
	public boolean checkIntentParams(){
		// 接参
		Bundle extras = getIntent().getExtras();
		// Parameters arrive as a serialized HashMap under PROXY_INTENT_DATA; when that map is
		// absent, error 401 is shown.
		HashMap<String, String> mapIntent = (HashMap<String, String>) extras.getSerializable("PROXY_INTENT_DATA");
		if (mapIntent == null) {
			showParamsError(401);
			return false;
		}
	
		// 用户ID
		if (mapIntent.containsKey("userId")) {
			// An explicit userId extra takes precedence over the stored login; only when it is
			// absent is a logged-in user required.
			userId = mapIntent.get("userId");
		} else {
			if (GDAppInfo.getInstance().getUserInfo(getActivity()) == null) {
				showLoginInfoError();
				return false;
			} else {
				userId = GDAppInfo.getInstance().getUserInfo(getActivity()).getUserid();
			}
		}	
		// 服务器ID
		if (!mapIntent.containsKey("serverCode")) {
			showParamsError(401);
			return false;
		}
		serverCode = mapIntent.get("serverCode");
		
		if (mapIntent.containsKey("isControlByGame")) {
			if (mapIntent.get("isControlByGame").equalsIgnoreCase("true")) {
				isControlByGame = true;
			}
		}
		return true;
	}

	/**
	 * Copies the server fields one by one into the library Server type used for the callback JSON;
	 * the status mark is not copied.
	 */
	private Server gdServer2Server(GDServerInfo gdServer) {
		Server server = new Server();
		server.setStatus(gdServer.getStatus());
		server.setAddress(gdServer.getAddress());
		server.setGamecode(gdServer.getGamecode());
		server.setPort(gdServer.getPort());
		server.setRepairNoticeContext(gdServer.getRepairNoticeContext());
		server.setServercode(gdServer.getServercode());
		server.setServername(gdServer.getServerName());
		return server;
	}
	
	@Override
	public int getScreenOrientation() {
		// Orientation follows the SDK's configured login orientation rather than a fixed value.
		return GDSDKConfig.getInstance(this).getOrientationLogin();
	}
}
