/*
 * Reports game events and an advertising start ping. gameEvent passes the event to the inherited
 * handlerLogEvent and also records it as a debug entry under the AppsFlyer keys in
 * GDDebugSharedPreferences. advStartEvent posts the advertising id, machine id, game code,
 * platform and timestamp to the URL from GDUtil.getADUrl as request type 901, with loading, error
 * handling, service handling and error toasts all off.
 */
package com.gd.platform.action;

import android.content.Context;

import com.gd.gdcore.core.GDPostBean;
import com.gd.gdlib.sp.GDDebugSharedPreferences;
import com.gd.platform.app.GDAppInfo;
import com.gd.platform.util.GDTimeUtil;
import com.gd.platform.util.GDUtil;

import java.util.HashMap;
import java.util.Map;

public class GDEventAction extends GDAction {
	public GDEventAction(Context context) {
		super(context);
	}
	
	/**
	 * 游戏事件
	 * @param type 事件名称
	 */
	public void gameEvent(String type, Map<String, Object> map){
		handlerLogEvent(type, map);
		
		GDDebugSharedPreferences gdDbp = new GDDebugSharedPreferences(context);
		// The recorded text has the form "{event:" + type + "}"; for example, type "login" gives
		// "{event:login}".
		gdDbp.addSelectedMethod(GDDebugSharedPreferences.GD_APPSFLYER, GDDebugSharedPreferences.GD_APPSFLYER_EXPLAIN, "{event:" + type + "}");
	}
	
	/**
	 * 广告相关
	 * @param context
	 */
	public void advStartEvent(Context context) {
		GDAppInfo appInfo = GDAppInfo.getInstance();
		String adverId=appInfo.getAvdID(context);
		String machineid=appInfo.getMachineID(context);
		String comeform="android";
		String gamecode=GDAppInfo.getInstance().getGameCode(context);
		String platform=GDAppInfo.getInstance().getPlatform(context);
		HashMap<String, String> bodyMap=new HashMap<String, String>();
		bodyMap.put("gamecode", gamecode);
  		bodyMap.put("advertisingId", adverId);
		bodyMap.put("machineid", machineid);
		bodyMap.put("comefrom", comeform);
		bodyMap.put("platform", platform);
		bodyMap.put("timestamp", GDTimeUtil.getTimestamp());
		// The body is attached through setBodyMap instead of the constructor, and no response
		// class is given, so the reply is not parsed into a DTO here.
		GDPostBean postBean=new GDPostBean(GDUtil.getADUrl(context), 901);
		postBean.setBodyMap(bodyMap);
		postBean.setShowLoading(false);
		postBean.setHandlerError(false);
		postBean.setHandlerService(false);
		postBean.setShowErrorToast(false);
		jsonRequest(postBean); 
	}
}
