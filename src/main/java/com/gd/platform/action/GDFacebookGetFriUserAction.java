/*
 * Sends a list of Facebook ids together with the user's own Facebook id and session, and stores
 * the server's raw "data" string for the caller. getFbUserList signs the game code, own id and
 * timestamp with MD5 and posts them as request type 506. jsonRequestHandle copies the response
 * code and the data text into the inherited map.
 */
package com.gd.platform.action;

import android.content.Context;

import com.android.volley.VolleyError;
import com.gd.gdcore.core.GDPostBean;
import com.gd.platform.app.GDAppInfo;
import com.gd.platform.util.GDConfig;
import com.gd.platform.util.GDTimeUtil;
import com.gd.platform.util.MD5;

import java.util.HashMap;

import org.json.JSONObject;

public class GDFacebookGetFriUserAction extends GDAction{
	
	public GDFacebookGetFriUserAction(Context context) {
		super(context);
	}
	
	public void getFbUserList( String fbUserIdList,String ownFbId){
		
		HashMap<String, String> mapBody=new HashMap<String, String>();
		GDAppInfo appInfo=GDAppInfo.getInstance();
		String sessionid=appInfo.getUserInfo(context).getSessionid();
		String token=appInfo.getUserInfo(context).getToken();
		String code=appInfo.getGameCode(context);
		String timestamp=GDTimeUtil.getTimestamp();
		// The signature covers only the game code, ownFbId and timestamp in that order; the fbids
		// list is not part of it.
		String str = code+ownFbId+timestamp+"YOUR_SIGN_KEY";
    	String signaString=MD5.getMD5(str);
		mapBody.put("comefrom", "android");
		mapBody.put("sessionid", sessionid);
        mapBody.put("token", token);
        mapBody.put("gamecode", code);
        mapBody.put("timestamp", timestamp);
        mapBody.put("signature", signaString);
        // fbUserIdList is sent as a single string, unchanged.
        mapBody.put("fbids",fbUserIdList );
        mapBody.put("ownFbid",ownFbId);
        GDPostBean postBean=new GDPostBean(GDConfig.GD_GET_FB_USER_ID, 506, mapBody);
        jsonRequest(postBean);
	}
	
	@Override
	public void jsonRequestHandle(JSONObject json, int reuqestType, int promptly,GDPostBean postBean) {
		
		// The request type is not checked, so every response on this action overwrites "code" and
		// "fbUserIdList".
		map.put("code", promptly);
		// optString returns an empty string when "data" is missing, so "fbUserIdList" is never
		// null here.
		String dataString=json.optString("data");
	    map.put("fbUserIdList", dataString);
	}

	@Override
	public void requestFailed(VolleyError volleyError, int reuqestType,GDPostBean postBean) {
		// Failures are passed to the base class unchanged.
		super.requestFailed(volleyError, reuqestType, postBean);
	}
}
