/*
 * Performs the automatic login with a stored session id. The server reply is turned into a saved
 * user, a saved login record, and a User object placed in the shared result map. freeLogin
 * attaches userId, username and sitecode to the post bean, and jsonRequestHandle reads them back
 * from it because the reply does not carry them. An expired-token notice for request type 104 is
 * passed on to the listener, if one was registered.
 */
package com.gd.platform.action;

import android.content.Context;

import com.android.volley.VolleyError;
import com.gd.gdcore.core.GDPostBean;
import com.gd.gdlib.GDLib;
import com.gd.gdlib.dto.GDInfoUser;
import com.gd.gdlib.dto.User;
import com.gd.gdlib.share.GDFCMTokenShare;
import com.gd.platform.app.GDAppInfo;
import com.gd.platform.constant.GDEventTypeNum;
import com.gd.platform.dto.GDBindingUserAccountInfo;
import com.gd.platform.dto.GDFreeLoginNew;
import com.gd.platform.dto.GDUserRecordInfo;
import com.gd.platform.listener.GDLoginFreeTokenInvalidListener;
import com.gd.platform.sp.GDUserSharedPreferences;
import com.gd.platform.util.GDConfig;
import com.gd.platform.util.GDTimeUtil;
import com.gd.platform.util.GDUtil;
import com.gd.platform.util.MD5;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONObject;

public class GDLoginFreeAction extends GDAction {

	/**
	 * Stays null unless setOnLoginFreeTokenInvalidListener was called; expiry notices that arrive
	 * before then are not forwarded.
	 */
	private GDLoginFreeTokenInvalidListener freeTokenInvalidListener; // 自由登录失效回调

	public GDLoginFreeAction(Context context) {
		super(context);
	}

	/**
	 * 判断是否开启了自动登录
	 */
	public boolean isFreeLogin() {
		return GDLib.getInstance().getConfigSP(context).isLoginFree();
	}

	/**
	 * 获取登录的用户名称
	 */
	public String getLoginName() {
		// Returns the show name only when a user is stored and both its session id and show name
		// are non-null; otherwise it returns null.
		GDInfoUser infoUser = GDLib.getInstance().getUserInfo(context);
		if (infoUser == null) {
			return null;
		}
		String sessionId = infoUser.getSessionid();
		String showName = infoUser.getShowname();
		if (sessionId == null || showName == null) {
			return null;
		}
		return showName;
	}

	/**
	 * 自由登录
	 */
	public void freeLogin(String sessionid, String type, String username, String userid, String sitecode,boolean isShowLoading) {

		String machineid = GDAppInfo.getInstance().getMachineID(context);
		String gamecode = GDAppInfo.getInstance().getGameCode(context);
		String timestamp = GDTimeUtil.getTimestamp();
		// The signature covers sessionid, gamecode, machineid, type and timestamp in this order,
		// and the server must rebuild it the same way.
		String signature = MD5.getMD5(sessionid + gamecode + machineid + type + timestamp + "YOUR_SIGN_KEY");
		String comefrom = "android";
		String channel = "android";

		GDUserSharedPreferences userSharedPreferences = new GDUserSharedPreferences(context);
		// Stores the exact timestamp that this request sends.
		userSharedPreferences.setTimesTamp(timestamp);

		HashMap<String, String> mapBody = new HashMap<String, String>();
		mapBody.put("sessionid", sessionid);
		mapBody.put("gamecode", gamecode);
		mapBody.put("comefrom", comefrom);
		mapBody.put("type", type);
		mapBody.put("platform", GDAppInfo.getInstance().getPlatform(context));
		mapBody.put("timestamp", timestamp);
		mapBody.put("machineid", machineid);
		mapBody.put("version", GDAppInfo.getInstance().getVersionCode(context));
		mapBody.put("signature", signature);
		mapBody.put("language", GDAppInfo.getInstance().getLanguage(context)); //当前语言环境
		String  notifyToken = new GDFCMTokenShare(context).get();
		// A missing messaging token is sent as the literal text "null" rather than left out.
		mapBody.put("notifyToken", notifyToken == null ? "null" : notifyToken);
		mapBody.put("channel", channel);
		mapBody.put("mode", "new");

		// These values ride on the post bean instead of the body, so the response handler can
		// rebuild the user from them.
		HashMap<String, Object> mapData = new HashMap<>();
		mapData.put("userId", userid);
		mapData.put("username", username);
		mapData.put("sitecode", sitecode);

		GDPostBean postBean = new GDPostBean(GDConfig.GD_LOGIN_FREE_NEW, 104);
		postBean.setBodyMap(mapBody);
		postBean.setData(mapData);
		// Makes postBean.getObj() return a parsed GDFreeLoginNew in jsonRequestHandle, which casts
		// it without a check.
		postBean.setClazz(GDFreeLoginNew.class);
		// The same flag drives both handler service and the loading indicator.
		postBean.setHandlerService(isShowLoading);
		postBean.setShowLoading(isShowLoading);
		jsonRequest(postBean);
	}

	@Override
	public void jsonRequestHandle(JSONObject result, int requestType, int statusCode, GDPostBean postBean) {
		Map<String, Object> map = getMap();
		map.put("code", statusCode);
		// 处理自动登录响应
		if (requestType == 104) { // 自由登录
			if (statusCode == 1000) { // 请求成功.
				GDFreeLoginNew.DataBean data = ((GDFreeLoginNew)postBean.getObj()).data;
				GDFreeLoginNew.DataBean.LgBean fbean = data.lg;
				String siteCode = (String) postBean.getData().get("sitecode");
				List<GDBindingUserAccountInfo> bindingUserAccountInfoList = fbean.data;
				// currentType arrives as a string and is parsed with Integer.parseInt here and
				// below, so a non-numeric value throws NumberFormatException.
				checkBinding(Integer.parseInt(fbean.currentType), fbean.userid, bindingUserAccountInfoList);

				GDInfoUser infoUser = new GDInfoUser();
				infoUser.setUserid(fbean.userid);
				infoUser.setShowname((String) postBean.getData().get("username"));
				infoUser.setLoginType(Integer.parseInt(fbean.currentType));
				infoUser.setSessionid(fbean.sessionid);
				infoUser.setToken(fbean.token);

				// A missing sitecode throws NullPointerException here, after checkBinding has
				// already run but before anything is saved.
				infoUser.setThirdType(GDUtil.getThirdType(Objects.requireNonNull(siteCode)));//保存第三方登录类型
				GDAppInfo.getInstance().saveUserInfo(context, infoUser); // 保存用户数据

				GDUserRecordInfo userRecordInfo = new GDUserRecordInfo();
				userRecordInfo.setUserId(fbean.userid);
				userRecordInfo.setUserName((String) postBean.getData().get("username"));
				userRecordInfo.setUserLoginType(Integer.parseInt(fbean.currentType)); // 存登录的账号的类型
				userRecordInfo.setUserSessionid(fbean.sessionid);

				userRecordInfo.setThirdType(GDUtil.getThirdType(siteCode));//第三方登录类型
				GDAppInfo.getInstance().saveUserRecord(context, userRecordInfo);
				// 改变User
				User user = new User();
				user.setUserId(fbean.userid);
				user.setSessionId(fbean.sessionid);
				user.setToken(fbean.token);

				user.setLoginType(Integer.parseInt(fbean.currentType));
				user.setSiteName(GDUtil.getSiteName(siteCode));
				// Callers read the new User from the map under "user", along with svr, sts and
				// rfct from the reply.
				map.put("user", user);
				// 处理统计
				handlerLogEvent(GDEventTypeNum.GD_EVENT_TYPE_FREE_LOGIN, null);

				map.put("svr", data.svr);
				map.put("sts", data.sts);
				map.put("rfct", data.rfct);
			}
		}

	}

	@Override
	public void requestFailed(VolleyError error, int reuqestType, GDPostBean postBean) {
	}

	/**
	 * 删除用户账号记录--自由登录
	 */
	public void deleteUserRecord(HashMap<String, Object> dataMap) {
		// Expects dataMap to hold String values under "userId" and "username"; any other type
		// throws ClassCastException.
		GDAppInfo.getInstance().deleteUserRecord(context, (String) dataMap.get("userId"), (String) dataMap.get("username"));
	}

	/**
	 * 注册自由登录账号过期回调
	 */
	public void setOnLoginFreeTokenInvalidListener(GDLoginFreeTokenInvalidListener listener) {
		this.freeTokenInvalidListener = listener;
	}

	@Override
	public void handlerFreeLoginTokenInvaild(int requestType, HashMap<String, Object> dataMap) {
		super.handlerFreeLoginTokenInvaild(requestType, dataMap);
		// The base handling runs first, and then only request type 104 is forwarded, and only if a
		// listener is set.
		if (requestType == 104 && freeTokenInvalidListener != null) {
			freeTokenInvalidListener.onLoginFreeTokenInvalidListener(dataMap);
		}
	}

}
