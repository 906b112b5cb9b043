/*
 * Binds another login identity (an email, a phone number, or a third-party account id) to the user
 * who is already logged in, by posting a signed request and, on success, saving the server's list
 * of bound accounts. bindingEmail and bindingPhone build their request bodies directly. Each
 * turn2* method starts a provider login helper, and that helper's success callback hands the
 * provider id to bindThird with a site code. Replies come back through jsonRequestHandle, keyed by
 * request type. The helpers are kept in fields so that onActivityResult, which the host must call,
 * can forward activity results to the flow that is still pending.
 */
package com.gd.platform.action;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Base64;

import com.android.volley.VolleyError;
import com.gd.gdcore.core.GDPostBean;
import com.gd.gdlib.dto.GDInfoUser;
import com.gd.gdlib.util.GDDebug;
import com.gd.platform.app.GDAppInfo;
import com.gd.platform.constant.GDEventTypeNum;
import com.gd.platform.dto.GDBindingUserRecord;
import com.gd.platform.login.GDAppleLogin;
import com.gd.platform.login.GDFacebookLogin;
import com.gd.platform.login.GDGoogleAuthLogin;
import com.gd.platform.login.GDLineLogin;
import com.gd.platform.login.GDTwitterLogin;
import com.gd.platform.login.GDWhatsAppLogin;
import com.gd.platform.util.GDConfig;
import com.gd.platform.util.GDTimeUtil;
import com.gd.platform.util.MD5;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request types 201, 203 and 217 to 222 are shared by the senders and jsonRequestHandle, so a new
 * or changed type must be edited in both places.
 */
public class GDLoginBindingAction extends GDAction {

	/**
	 * Set by turn2Facebook and replaced on each call; onActivityResult uses it as the fallback for
	 * request codes that no other helper claims.
	 */
	GDFacebookLogin gdFacebookLogin;

	/**
	 * Stays null until turn2Line runs, and onActivityResult skips the line result while it is
	 * null.
	 */
	GDLineLogin gdLineLogin;

	/**
	 * Replaced on every turn2Google call, so only the most recent flow gets activity results.
	 */
	private GDGoogleAuthLogin mGdGoogleAuthLogin;

	private GDTwitterLogin mGdTwitterLogin;

	private GDAppleLogin mGdAppleLogin;

	private GDWhatsAppLogin mGdWhatsAppLogin;

	public GDLoginBindingAction(Context context) {
		super(context);
	}

	/**
	 * Returns silently, without sending a request, when no logged-in user is stored; a null
	 * password throws NullPointerException at getBytes.
	 */
	public void bindingEmail(String username, String password) {
		GDInfoUser infoUser = GDAppInfo.getInstance().getUserInfo(context);
		if (infoUser == null) {
			return;
		}
		String sessionId = infoUser.getSessionid();                                     // 登录返回
		String token = infoUser.getToken();                                      // 登录返回
		String machineid = GDAppInfo.getInstance().getMachineID(context);
		String gamecode = GDAppInfo.getInstance().getGameCode(context);
		String sitecode = GDAppInfo.getInstance().getSiteCode(infoUser);
		String comefrom = "android";
		String user = username;
		// NO_WRAP keeps the Base64 text on one line. The password is encoded only and is left out
		// of the signature.
		String pwd = Base64.encodeToString(password.getBytes(), Base64.NO_WRAP);

		String showname = infoUser.getShowname();

		String timestamp = GDTimeUtil.getTimestamp();
		// The MD5 input is a plain concatenation in a fixed field order ending with a constant
		// suffix, so the server must rebuild it in the same order; reordering fields or adding one
		// here breaks verification.
		String signature = MD5.getMD5(sessionId + token + machineid + gamecode + sitecode + comefrom + user + showname + timestamp + "YOUR_SIGN_KEY");
		HashMap<String, String> mapBody = new HashMap<String, String>();
		mapBody.put("sessionid", sessionId);
		mapBody.put("token", token);
		mapBody.put("machineid", machineid);
		mapBody.put("gamecode", gamecode);
		mapBody.put("sitecode", sitecode);
		mapBody.put("comefrom", comefrom);
		mapBody.put("username", user);
		if (pwd != null) {

			mapBody.put("password", pwd);
		}
		mapBody.put("showname", showname);
		mapBody.put("timestamp", timestamp);
		mapBody.put("language", GDAppInfo.getInstance().getLanguage(context));
		mapBody.put("platform", GDAppInfo.getInstance().getPlatform(context));
		mapBody.put("signature", signature);
		mapBody.put("needsEnc", "1");
		// Type 201 is what jsonRequestHandle matches to save the bindings and log the email-bind
		// event.
		GDPostBean postBean = new GDPostBean(GDConfig.GD_LOGIN_BINDING_EMAIL, 201);
		postBean.setBodyMap(mapBody);
		jsonRequest(postBean);

	}

	/**
	 * Same flow as bindingEmail, with an SMS code added. The signature covers the mobile number
	 * and smscode but not the password or areacode.
	 */
	public void bindingPhone(String mobile, String password, String verification_code, String areacode) {
		GDInfoUser infoUser = GDAppInfo.getInstance().getUserInfo(context);
		if (infoUser == null) {
			return;
		}
		String sessionId = infoUser.getSessionid();                                     // 登录返回
		String token = infoUser.getToken();                                      // 登录返回
		String machineid = GDAppInfo.getInstance().getMachineID(context);
		String gamecode = GDAppInfo.getInstance().getGameCode(context);
		String sitecode = GDAppInfo.getInstance().getSiteCode(infoUser);
		String comefrom = "android";
		String mobiles = mobile;
		String pwd = Base64.encodeToString(password.getBytes(), Base64.NO_WRAP);

		String showname = infoUser.getShowname();
		String smscode = verification_code;
		String timestamp = GDTimeUtil.getTimestamp();
		String signature = MD5.getMD5(sessionId + token + machineid + gamecode + sitecode + comefrom + mobiles + showname + smscode + timestamp + "YOUR_SIGN_KEY");
		HashMap<String, String> mapBody = new HashMap<String, String>();
		mapBody.put("sessionid", sessionId);
		mapBody.put("token", token);
		mapBody.put("machineid", machineid);
		mapBody.put("gamecode", gamecode);
		mapBody.put("sitecode", sitecode);
		mapBody.put("comefrom", comefrom);
		mapBody.put("mobile", mobiles);
		if (pwd != null) {
			mapBody.put("password", pwd);
		}
		mapBody.put("showname", showname);
		mapBody.put("smscode", smscode);
		mapBody.put("timestamp", timestamp);
		mapBody.put("language", GDAppInfo.getInstance().getLanguage(context));
		mapBody.put("platform", GDAppInfo.getInstance().getPlatform(context));
		mapBody.put("signature", signature);
		mapBody.put("areacode", areacode);
		mapBody.put("needsEnc", "1");
		// Type 203 routes the reply to the phone-bind branch of jsonRequestHandle.
		GDPostBean postBean = new GDPostBean(GDConfig.GD_LOGIN_BINDING_PHONE, 203);
		postBean.setBodyMap(mapBody);
		jsonRequest(postBean);
	}

	/**
	 * Shared by every provider flow: fbid carries whichever provider id the callback returned, and
	 * all providers post to the same endpoint. Only the sitecode field and the request type tell
	 * them apart. The signature covers sessionId, token, gamecode, the id and the timestamp, in
	 * that order.
	 */
	private void bindThird(String fbid, String siteCode) {
		GDInfoUser infoUser = GDAppInfo.getInstance().getUserInfo(context);
		if (infoUser == null) {
			return;
		}
		String sessionId = infoUser.getSessionid();                                     // 登录返回
		String token = infoUser.getToken();
		String gamecode = GDAppInfo.getInstance().getGameCode(context);
		String timestamp = GDTimeUtil.getTimestamp();
		String signature = MD5.getMD5(sessionId + token + gamecode + fbid + timestamp + "YOUR_SIGN_KEY");

		HashMap<String, String> mapBody = new HashMap<String, String>();
		mapBody.put("sessionid", sessionId);
		mapBody.put("token", token);
		mapBody.put("gamecode", gamecode);
		mapBody.put("timestamp", timestamp);
		mapBody.put("fbid", fbid);
		mapBody.put("signature", signature);
		mapBody.put("comefrom", "android");
		mapBody.put("language", GDAppInfo.getInstance().getLanguage(context));
		mapBody.put("platform", GDAppInfo.getInstance().getPlatform(context));
		mapBody.put("sitecode", siteCode);
		int type;
		// Picks the request type from the site code. For example, "apple" gives 221, while "fb"
		// and any unknown code fall to the default, 217. A null siteCode would throw here, but
		// every caller passes a literal.
		switch (siteCode) {
			case "google":
				type = 219;
				break;
			case "line":
				type = 218;
				break;
			case "twitter":
				type = 220;
				break;
			case "apple":
				type = 221;
				break;
			case "whatsapp":
				type = 222;
				break;
			default:
				type = 217;
				break;
		}
		GDPostBean postBean = new GDPostBean(GDConfig.GD_LOGIN_BINDING_FACEBOOK, type);
		postBean.setBodyMap(mapBody);
		jsonRequest(postBean);
	}

	/**
	 * On failure the message is only logged through GDDebug, so no request is sent and the caller
	 * is not told.
	 */
	public void turn2Facebook(Activity activity) {
		gdFacebookLogin = new GDFacebookLogin(activity);
		gdFacebookLogin.loginFacebbok(new GDFacebookLogin.LoginFacebookLitener() {

			@Override
			public void onFacebookFail(String message) {
				GDDebug.debug(activity, message);
			}

			@Override
			public void onFacebook(String idFB) {
				bindThird(idFB, "fb");
			}
		});
	}

	/**
	 * Keeping the helper in gdLineLogin lets onActivityResult hand it the result that finishes
	 * this login.
	 */
	public void turn2Line(Activity activity) {
		gdLineLogin = new GDLineLogin(activity);
		gdLineLogin.lineLogin(new GDLineLogin.LineLoginListener() {

			@Override
			public void onSuccess(String lineUserId) {
				bindThird(lineUserId, "line");
			}

			@Override
			public void onFail(String errMsg) {
				GDDebug.debug(activity, errMsg);
			}
		});
	}

	public void turn2Google(Activity activity) {
		mGdGoogleAuthLogin = new GDGoogleAuthLogin(activity);
		mGdGoogleAuthLogin.login(new GDGoogleAuthLogin.GoogleAuthLoginListener() {

			@Override
			public void onSuccess(String openId) {
				bindThird(openId, "google");
			}

			@Override
			public void onFail(String errMsg) {
				GDDebug.debug(activity, errMsg);
			}
		});
	}

	/**
	 * Unlike the other helpers, the twitter helper takes the activity in login rather than in its
	 * constructor.
	 */
	public void turn2twitter(Activity activity) {
		mGdTwitterLogin = new GDTwitterLogin();
		mGdTwitterLogin.login(activity, new GDTwitterLogin.GDTwitterLoginListener() {

			@Override
			public void onSuccess(String openId) {
				bindThird(openId, "twitter");
			}

			@Override
			public void onFail(String errMsg) {
				GDDebug.debug(activity, errMsg);
			}
		});
	}

	public void turn2WhatsApp(Activity activity) {
		mGdWhatsAppLogin = new GDWhatsAppLogin();
		// On success the id is bound under site code "whatsapp", which gives request type 222.
		mGdWhatsAppLogin.whatsAppLogin(activity,"BindAuth",new GDWhatsAppLogin.WhatsAppLoginListener() {
			@Override
			public void onWhatsApp(String openId) {
				bindThird(openId, "whatsapp");
			}

			@Override
			public void onWhatsAppFail(String errMsg) {
				GDDebug.debug(activity,errMsg);
			}
		});
	}

	/**
	 * The apple helper's result comes back through onActivityResult under
	 * APPLE_LOGIN_REQUEST_CODE.
	 */
	public void turn2Apple(Activity activity) {
		mGdAppleLogin = new GDAppleLogin(activity);
		mGdAppleLogin.appleLogin(new GDAppleLogin.AppleLoginListener() {
			@Override
			public void onSuccess(String openId) {
				bindThird(openId, "apple");
			}

			@Override
			public void onFail(String message) {
				GDDebug.debug(activity, message);
			}
		});
	}

	@Override
	public void jsonRequestHandle(JSONObject result, int reqType, int statusCode, GDPostBean postBean) {
		// The status code is put into the shared map for every reply, before any branch, so
		// callers see failure codes as well.
		Map<String, Object> map = getMap();
		map.put("code", statusCode);
		// Each branch acts only on status 1000. For any other code, the map holds just the code
		// and nothing is saved or logged.
		if (reqType == 201) { // 绑定email
			if (statusCode == 1000) { // 请求成功.
				parseJson(result.toString());
				// 处理统计
				handlerLogEvent(GDEventTypeNum.GD_EVENT_TYPE_EMAIL_BIND, null);
			}
		} else if (reqType == 203) { // 绑定phone
			if (statusCode == 1000) { // 请求成功.
				parseJson(result.toString());
				// 处理统计
				handlerLogEvent(GDEventTypeNum.GD_EVENT_TYPE_PHONE_BIND, null);
			}
		} else if (reqType == 217) { // 绑定FB
			if (statusCode == 1000) { // 请求成功.
				parseJson(result.toString());
				// 处理统计
				handlerLogEvent(GDEventTypeNum.GD_EVENT_TYPE_FACEBOOK_BIND, null);
			}
		} else if (reqType == 218) { // 绑定LINE
			if (statusCode == 1000) { // 请求成功.
				parseJson(result.toString());
				handlerLogEvent(GDEventTypeNum.GD_EVENT_TYPE_LINE_BIND, null);
			}
		} else if (reqType == 219) { // 绑定Google
			if (statusCode == 1000) { // 请求成功.
				parseJson(result.toString());
				handlerLogEvent(GDEventTypeNum.GD_EVENT_TYPE_GOOGLE_BIND, null);
			}
		} else if (reqType == 220) { // 绑定TWITTER
			if (statusCode == 1000) { // 请求成功.
				parseJson(result.toString());
				handlerLogEvent(GDEventTypeNum.GD_EVENT_TYPE_TWITTER_BIND, null);
			}
		} else if (reqType == 221) { // 绑定APPLE
			if (statusCode == 1000) { // 请求成功.
				parseJson(result.toString());
				handlerLogEvent(GDEventTypeNum.GD_EVENT_TYPE_APPLE_BIND, null);
			}
		} else if (reqType == 222) { // 绑定WhatsApp
			if (statusCode == 1000) { // 请求成功.
				parseJson(result.toString());
				handlerLogEvent(GDEventTypeNum.GD_EVENT_TYPE_WHATSAPP_BIND, null);
			}
		}
	}

	@Override
	public void requestFailed(VolleyError error, int reuqestType, GDPostBean postBean) {
	}

	/**
	 * Reads userid, currentType and a data array, then fills one record by each entry's type: for
	 * example {"username":"x","type":3} sets the email name. Types without a branch are ignored,
	 * and a later entry of the same type overwrites an earlier one. A missing key or wrong value
	 * type throws JSONException, which is printed, and then nothing is saved at all.
	 */
	private void parseJson(String result) {
		try {
			JSONObject jsonObject = new JSONObject(result);
			String userid = jsonObject.getString("userid");
			int currentType = jsonObject.getInt("currentType");
			JSONArray jsonArray = jsonObject.getJSONArray("data");
			GDBindingUserRecord userRecordInfo = new GDBindingUserRecord();
			userRecordInfo.setUserId(userid);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject json = jsonArray.getJSONObject(i);
				String user = json.getString("username");
				int type = json.getInt("type");
				userRecordInfo.setUserTypePhone(type);
				if (type == 4) {
					userRecordInfo.setUserPhoneName(user);
				} else if (type == 3) {
					userRecordInfo.setUserEmailName(user);
				} else if (type == 5) {
					userRecordInfo.setUserFacebookName(user);
				} else if (type == 6) {
					userRecordInfo.setUserLineName(user);
				} else if (type == 8) {
					userRecordInfo.setUserGoogleName(user);
				} else if (type == 7) {
					userRecordInfo.setUserTwitterName(user);
				} else if (type == 9) {
					userRecordInfo.setUserAppleName(user);
				} else if (type == 11) {
					userRecordInfo.setUserWhatsAppName(user);
				}
			}

			// 保存绑定账号数据
			GDAppInfo.getInstance().saveUserBindingAccount(context, currentType, userRecordInfo);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Checks the known request codes in order, and any code that matches none of them goes to the
	 * facebook helper. The null checks drop results that arrive for a flow that was never started.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if (requestCode == GDLineLogin.LINE_LOGIN_REQUEST_CODE) {
			if (gdLineLogin != null) {
				gdLineLogin.onActivityResult(requestCode, resultCode, intent);
			}
		} else if (requestCode == GDGoogleAuthLogin.REQUEST_CODE) {
			if (mGdGoogleAuthLogin != null) {
				mGdGoogleAuthLogin.onActivityResult(requestCode, resultCode, intent);
			}
		} else if (requestCode == GDTwitterLogin.REQUEST_CODE) {
			if (mGdTwitterLogin != null) {
				mGdTwitterLogin.onActivityResult(requestCode, resultCode, intent);
			}
		} else if (requestCode == GDAppleLogin.APPLE_LOGIN_REQUEST_CODE) {
			if (mGdAppleLogin != null) {
				mGdAppleLogin.onActivityResult(requestCode, resultCode, intent);
			}
		} else if(requestCode == GDWhatsAppLogin.WHATSAPP_LOGIN_REQUEST_CODE) {
			if (mGdWhatsAppLogin != null) {
				mGdWhatsAppLogin.onActivityResult(requestCode, resultCode, intent);
			}
		} else {
			if (gdFacebookLogin != null) {
				gdFacebookLogin.onActivityResult(requestCode, resultCode, intent);
			}
		}
	}

}
