/*
 * Sends the signed-in user's account-status, account-deletion and deletion-reversal requests
 * through the JSON request mechanism inherited from GDAction. Each public method reads the stored
 * user and returns without posting when none is stored. Otherwise it builds the same base
 * parameters (game code, session, token, platform, language, timestamp and a fixed signature),
 * adds any method-specific fields, and posts them under its own request code. Replies arrive in
 * jsonRequestHandle, which tells them apart by that request code; only the status query's reply is
 * read beyond its result code.
 */
package com.gd.platform.action;

import android.content.Context;

import com.gd.gdcore.core.GDPostBean;
import com.gd.gdlib.dto.GDInfoUser;
import com.gd.platform.app.GDAppInfo;
import com.gd.platform.util.GDConfig;
import com.gd.platform.util.GDTimeUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 账号状态查询、账号注销与解除注销
 */
public class GDAccountAction extends GDAction {

	public GDAccountAction(Context context) {
		super(context);
	}

	/**
	 * 获取账号状态
	 */
	public void accountStatus() {
		// With no stored user, nothing is posted and the caller is not told, since the method just
		// returns; every method below starts with the same check.
		GDInfoUser userInfo = GDAppInfo.getInstance().getUserInfo(context);
		if (userInfo == null) {
			return;
		}
		String gamecode = GDAppInfo.getInstance().getGameCode(context);
		String comefrom = "android";
		String sessionid = userInfo.getSessionid();
		String token = userInfo.getToken();
		// The timestamp is taken on each call, so every request carries the time it was built.
		String timestamp = GDTimeUtil.getTimestamp();
		// The signature is the fixed text "NONE", not a computed value; every method in this class
		// sends it the same way.
		String signature = "NONE";

		HashMap<String, String> params = new HashMap<>();
		params.put("gamecode", gamecode);
		params.put("sessionid", sessionid);
		params.put("token", token);
		params.put("platform", GDAppInfo.getInstance().getPlatform(context));
		params.put("comefrom", comefrom);
		params.put("language", GDAppInfo.getInstance().getLanguage(context));
		params.put("timestamp", timestamp);
		params.put("signature", signature);

		// Request code 1304 is how jsonRequestHandle recognizes this reply. This is the only
		// request here that does not set the loading or error-toast options.
		GDPostBean postBean = new GDPostBean(GDConfig.GD_USER_ACCOUNT_STATUS,
				1304, params);
		jsonRequest(postBean);
	}

	/**
	 * Posts only the base parameters under request code 1305; jsonRequestHandle has no case for
	 * 1305, so it records only the result code for this reply.
	 */
	public void chkRefundReleaseClose() {
		GDInfoUser userInfo = GDAppInfo.getInstance().getUserInfo(context);
		if (userInfo == null) {
			return;
		}
		String gamecode = GDAppInfo.getInstance().getGameCode(context);
		String comefrom = "android";
		String sessionid = userInfo.getSessionid();
		String token = userInfo.getToken();
		String timestamp = GDTimeUtil.getTimestamp();
		String signature = "NONE";

		HashMap<String, String> params = new HashMap<>();
		params.put("gamecode", gamecode);
		params.put("sessionid", sessionid);
		params.put("token", token);
		params.put("platform", GDAppInfo.getInstance().getPlatform(context));
		params.put("comefrom", comefrom);
		params.put("language", GDAppInfo.getInstance().getLanguage(context));
		params.put("timestamp", timestamp);
		params.put("signature", signature);

		GDPostBean postBean = new GDPostBean(
				GDConfig.GD_USER_CHK_REFUND_RELEASE_CLOSE,
				1305,
				params);
		// Loading indicator and error toast are switched on here, as in every request below.
		postBean.setShowLoading(true);
		postBean.setShowErrorToast(true);
		jsonRequest(postBean);
	}


	/**
	 * 注销账户-获取短信验证码
	 *
	 * @param areacode
	 * @param mobile
	 */
	public void closeAccountSendSms(String areacode, String mobile) {
		GDInfoUser userInfo = GDAppInfo.getInstance().getUserInfo(context);
		if (userInfo == null) {
			return;
		}
		String gamecode = GDAppInfo.getInstance().getGameCode(context);
		String comefrom = "android";
		String sessionid = userInfo.getSessionid();
		String token = userInfo.getToken();
		String timestamp = GDTimeUtil.getTimestamp();
		String signature = "NONE";

		HashMap<String, String> params = new HashMap<>();
		params.put("gamecode", gamecode);
		params.put("sessionid", sessionid);
		params.put("token", token);
		params.put("platform", GDAppInfo.getInstance().getPlatform(context));
		params.put("comefrom", comefrom);
		params.put("language", GDAppInfo.getInstance().getLanguage(context));
		params.put("timestamp", timestamp);
		params.put("signature", signature);
		// The phone number is sent as separate areacode and mobile fields; closeAccountByPhone
		// sends the same two keys plus smscode.
		params.put("areacode", areacode);
		params.put("mobile", mobile);

		// Code 1301 has no case of its own in jsonRequestHandle.
		GDPostBean postBean = new GDPostBean(
				GDConfig.ACCOUNT_CANCELLATION_GET_VERIFICATION_CODE_SMS,
				1301,
				params);
		postBean.setShowLoading(true);
		postBean.setShowErrorToast(true);
		jsonRequest(postBean);
	}


	/**
	 * 注销账户-邮箱获取验证码
	 *
	 * @param email
	 */
	public void closeAccountSendMail(String email) {
		GDInfoUser userInfo = GDAppInfo.getInstance().getUserInfo(context);
		if (userInfo == null) {
			return;
		}
		String gamecode = GDAppInfo.getInstance().getGameCode(context);
		String comefrom = "android";
		String sessionid = userInfo.getSessionid();
		String token = userInfo.getToken();
		String timestamp = GDTimeUtil.getTimestamp();
		String signature = "NONE";

		HashMap<String, String> params = new HashMap<>();
		params.put("gamecode", gamecode);
		params.put("sessionid", sessionid);
		params.put("token", token);
		params.put("platform", GDAppInfo.getInstance().getPlatform(context));
		params.put("comefrom", comefrom);
		params.put("language", GDAppInfo.getInstance().getLanguage(context));
		params.put("timestamp", timestamp);
		params.put("signature", signature);
		// Uses the key email under request code 1307; closeAccountByMail reuses that key and adds
		// mailcode.
		params.put("email", email);

		GDPostBean postBean = new GDPostBean(
				GDConfig.ACCOUNT_CANCELLATION_GET_VERIFICATION_CODE_EMAIL,
				1307,
				params);
		postBean.setShowLoading(true);
		postBean.setShowErrorToast(true);
		jsonRequest(postBean);
	}

	/**
	 * 手机注销账户
	 *
	 * @param areacode
	 * @param mobile
	 * @param smsCode
	 */
	public void closeAccountByPhone(String areacode, String mobile, String smsCode) {
		GDInfoUser userInfo = GDAppInfo.getInstance().getUserInfo(context);
		if (userInfo == null) {
			return;
		}
		String gamecode = GDAppInfo.getInstance().getGameCode(context);
		String comefrom = "android";
		String sessionid = userInfo.getSessionid();
		String token = userInfo.getToken();
		String timestamp = GDTimeUtil.getTimestamp();
		String signature = "NONE";

		HashMap<String, String> params = new HashMap<>();
		params.put("gamecode", gamecode);
		params.put("sessionid", sessionid);
		params.put("token", token);
		params.put("platform", GDAppInfo.getInstance().getPlatform(context));
		params.put("comefrom", comefrom);
		params.put("language", GDAppInfo.getInstance().getLanguage(context));
		params.put("timestamp", timestamp);
		params.put("signature", signature);
		params.put("areacode", areacode);
		params.put("mobile", mobile);
		// The smsCode argument is sent under the lowercase key smscode.
		params.put("smscode", smsCode);

		GDPostBean postBean = new GDPostBean(
				GDConfig.ACCOUNT_CANCELLATION_CHANNEL_PHONE,
				1302,
				params);
		postBean.setShowLoading(true);
		postBean.setShowErrorToast(true);
		jsonRequest(postBean);
	}


	/**
	 * 邮箱注销账户
	 *
	 * @param email
	 * @param emailCode
	 */
	public void closeAccountByMail(String email, String emailCode) {
		GDInfoUser userInfo = GDAppInfo.getInstance().getUserInfo(context);
		if (userInfo == null) {
			return;
		}
		String gamecode = GDAppInfo.getInstance().getGameCode(context);
		String comefrom = "android";
		String sessionid = userInfo.getSessionid();
		String token = userInfo.getToken();
		String timestamp = GDTimeUtil.getTimestamp();
		String signature = "NONE";

		HashMap<String, String> params = new HashMap<>();
		params.put("gamecode", gamecode);
		params.put("sessionid", sessionid);
		params.put("token", token);
		params.put("platform", GDAppInfo.getInstance().getPlatform(context));
		params.put("comefrom", comefrom);
		params.put("language", GDAppInfo.getInstance().getLanguage(context));
		params.put("timestamp", timestamp);
		params.put("signature", signature);
		params.put("email", email);
		// The email verification code goes under the key mailcode.
		params.put("mailcode", emailCode);

		GDPostBean postBean = new GDPostBean(
				GDConfig.ACCOUNT_CANCELLATION_CHANNEL_EMAIL,
				1308,
				params);
		postBean.setShowLoading(true);
		postBean.setShowErrorToast(true);
		jsonRequest(postBean);
	}

	/**
	 * 帐号注销,第三方渠道
	 */
	public void closeAccountBy3rd() {
		GDInfoUser userInfo = GDAppInfo.getInstance().getUserInfo(context);
		if (userInfo == null) {
			return;
		}
		String gamecode = GDAppInfo.getInstance().getGameCode(context);
		String comefrom = "android";
		String sessionid = userInfo.getSessionid();
		String token = userInfo.getToken();
		String timestamp = GDTimeUtil.getTimestamp();
		String signature = "NONE";

		HashMap<String, String> params = new HashMap<>();
		params.put("gamecode", gamecode);
		params.put("sessionid", sessionid);
		params.put("token", token);
		params.put("platform", GDAppInfo.getInstance().getPlatform(context));
		params.put("comefrom", comefrom);
		params.put("language", GDAppInfo.getInstance().getLanguage(context));
		params.put("timestamp", timestamp);
		params.put("signature", signature);

		// Third-party accounts send only the base parameters, with no contact field or
		// verification code.
		GDPostBean postBean = new GDPostBean(
				GDConfig.ACCOUNT_CANCELLATION_CHANNEL_THIRD,
				1306, params);
		postBean.setShowLoading(true);
		postBean.setShowErrorToast(true);
		jsonRequest(postBean);
	}

	/**
	 * 解除账号注销
	 */
	public void releaseCloseAccount() {
		GDInfoUser userInfo = GDAppInfo.getInstance().getUserInfo(context);
		if (userInfo == null) {
			return;
		}
		String gamecode = GDAppInfo.getInstance().getGameCode(context);
		String comefrom = "android";
		String sessionid = userInfo.getSessionid();
		String token = userInfo.getToken();
		String timestamp = GDTimeUtil.getTimestamp();
		String signature = "NONE";

		HashMap<String, String> params = new HashMap<>();
		params.put("gamecode", gamecode);
		params.put("sessionid", sessionid);
		params.put("token", token);
		params.put("platform", GDAppInfo.getInstance().getPlatform(context));
		params.put("comefrom", comefrom);
		params.put("language", GDAppInfo.getInstance().getLanguage(context));
		params.put("timestamp", timestamp);
		params.put("signature", signature);

		// Request code 1303; as with the deletion requests, only the result code of its reply is
		// recorded.
		GDPostBean postBean = new GDPostBean(
				GDConfig.ACCOUNT_CANCELLATION_RELEASE,
				1303, params);
		postBean.setShowLoading(true);
		postBean.setShowErrorToast(true);
		jsonRequest(postBean);
	}

	/**
	 * Receives the reply to a request posted by jsonRequest. For every request code, the result
	 * code is stored in the map under "code" before the switch runs.
	 */
	@Override
	public void jsonRequestHandle(JSONObject jsonObject, int requestCode,
			int resultCode, GDPostBean postBean) {
		// The map from GDAction's getMap() is written into here, not replaced.
		Map<String, Object> map = getMap();
		map.put("code", resultCode);
		// Codes 1301–1303 and 1305–1308 have no case, so their replies add only "code".
		switch (requestCode) {
			case 1304:
				// For the status query with result 1000, the reply's isCloseStay is stored as
				// close_stay; optInt gives 0 when the key is missing or not numeric, so an absent
				// field is recorded as 0.
				if (resultCode == 1000) {
					map.put("close_stay", jsonObject.optInt("isCloseStay"));
				}
				break;

		}

	}
}
