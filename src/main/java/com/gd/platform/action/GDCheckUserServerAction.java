/*
 * Sends a signed server-check request for the logged-in user and records the outcome in the shared
 * result map. checkServer reads the session, token, game code, platform, language, version and
 * timestamp from GDAppInfo, signs them with MD5 and posts them under request type 404.
 * jsonRequestHandle then stores the response code and, on code 1000, the parsed GDServerInfo under
 * "server". requestFailed stores 404 as the code when the request itself fails.
 */
package com.gd.platform.action;

import android.content.Context;

import com.android.volley.VolleyError;
import com.gd.gdcore.core.GDPostBean;
import com.gd.gdcore.utils.ResLoader;
import com.gd.platform.app.GDAppInfo;
import com.gd.platform.dto.GDCheckUserServerResponse;
import com.gd.platform.dto.GDServerInfo;
import com.gd.platform.util.GDConfig;
import com.gd.platform.util.GDTimeUtil;
import com.gd.platform.util.MD5;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GDCheckUserServerAction extends GDAction{

	public GDCheckUserServerAction(Context context){
		super(context);
	}
	
	@Override
	public void jsonRequestHandle(JSONObject json, int reuqestType, int promptly,GDPostBean postBean) {
		Map<String,Object> map = getMap();
		map.put("code", promptly);
		// Only request type 404 is handled, which is the type checkServer posts with.
		switch(reuqestType){
		case 404:{
			// Only code 1000 adds "server"; any other code leaves just "code" in the map.
			if(promptly == 1000){
				 GDCheckUserServerResponse response = (GDCheckUserServerResponse) postBean.getObj();
				 GDServerInfo data = response.getData();
				 map.put("server", data);
			 }
		}
			break;
		}
	}
	
	@Override
	public void requestFailed(VolleyError error, int reuqestType,GDPostBean postBean) {
		Map<String,Object> map = getMap();
		// A transport failure writes 404 under "code", which differs from the 1000 success code,
		// so readers of "code" see it as not successful.
		map.put("code", 404);
	}
	
	
	public void checkServer(Context context,String gamecode,boolean isgame){
		HashMap<String, String> body = new HashMap<String, String>();
		String sessionid=GDAppInfo.getInstance().getUserInfo(context).getSessionid();
		String token=GDAppInfo.getInstance().getUserInfo(context).getToken();
	    String code=GDAppInfo.getInstance().getGameCode(context);
	    String platform=GDAppInfo.getInstance().getPlatform(context);
	    String comefrom = "android";
	    String language=GDAppInfo.getInstance().getLanguage(context);
	    String timestamp=GDTimeUtil.getTimestamp();
	    body.put("sessionid",sessionid);
	    body.put("token", token);
	    body.put("gamecode", code);
	    body.put("language", language);
	    body.put("version", GDAppInfo.getInstance().getVersionCode(context));
	    // The gamecode argument goes out as "servercode", while "gamecode" carries the app's own
	    // game code from GDAppInfo.
	    body.put("servercode", gamecode);
	    body.put("platform", platform);
		body.put("comefrom", comefrom);
		body.put("timestamp", timestamp);
		// The signature covers these fields in this exact order followed by LOGIN_KEY; servercode
		// is not part of it, and reordering or adding fields changes the digest.
		StringBuffer data = new StringBuffer(sessionid).append(token).append(code).append(platform).append(comefrom).append(language)
						   .append(GDAppInfo.getInstance().getVersionCode(context))
						   .append(timestamp).append(GDConfig.LOGIN_KEY);
		String md5_str = MD5.getMD5(data.toString());
		body.put("signature", md5_str);
		GDPostBean postBean = new GDPostBean(GDConfig.GD_CHECK_SERVER_ENC, 404, body, GDCheckUserServerResponse.class);
		postBean.setHandlerService(false);
		// With isgame true, error toasts are turned off for this request.
		if(isgame){
			postBean.setShowErrorToast(false);
		}
		jsonRequest(postBean);
	}

	public String getString(String key){
		return ResLoader.getString(context, key);
	}
}
