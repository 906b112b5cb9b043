/*
 * Runs the customer-service consultation flow and the image picker that feeds it. Each request
 * method builds a body from GDAppInfo and posts it under its own request type, and
 * jsonRequestHandle switches on that type to write "code" plus either data ("list",
 * "types"/"values", "length") or a localized "msg" and an "isFinish" flag into the shared map.
 * scanImgs fills mGruopMap from the media store and posts it to a Handler as SCAN_IMG_FINISH.
 * subGroupOfImage then turns that map into folder summaries with the all-images group first.
 */
package com.gd.platform.action;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;

import com.android.volley.VolleyError;
import com.gd.gdcore.core.GDPostBean;
import com.gd.gdcore.utils.ResLoader;
import com.gd.gdlib.dto.GDRoleIdInfo;
import com.gd.platform.app.GDAppInfo;
import com.gd.platform.dto.GDCsOnlineDetailInfo;
import com.gd.platform.dto.GDCsQAList;
import com.gd.platform.dto.GDImageFloder;
import com.gd.platform.dto.GDQuestionListInfo;
import com.gd.platform.dto.GDQuestionType;
import com.gd.platform.dto.GDQuestionTypeList;
import com.gd.platform.util.GDConfig;
import com.gd.platform.util.GDFileUtil;
import com.gd.platform.util.GDTimeUtil;
import com.gd.platform.util.GDToast;
import com.gd.platform.util.MD5;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class GDCsOnlineAction extends GDAction{
	
	/**
	 * Album name maps to the image paths in it. It is cleared and refilled by each scanImgs call.
	 */
	private HashMap<String, List<String>> mGruopMap = new HashMap<String, List<String>>();
	
	/**
	 * Used as the Message what value that scanImgs sends, with the group map as the message
	 * object.
	 */
	public static final int SCAN_IMG_FINISH = 0x11;
	
	public GDCsOnlineAction(Context context){
		super(context);
	}

	@Override
	public void jsonRequestHandle(JSONObject json, int reuqestType, int code,GDPostBean postBean) {
		Map<String, Object> map=getMap();
		map.put("code", code);
		// Request types map to the senders: 302 getQuestionList, 410 getQuestionTypeList, 305
		// sendQuestion, 303 getQAList, 3031 refreshMsg, 304 score, 306 save.
		switch (reuqestType) {
		case 302:{
			if(code==1000){
				GDQuestionListInfo info = (GDQuestionListInfo) postBean.getObj();
				map.put("list", info.getData());
			}else  if(code==1001){
				map.put("isFinish", true);
				map.put("msg", getString("gd_cs_login_error"));
			}else if(code==3505){//咨询消息为空
				map.put("isFinish", false);
				map.put("msg", getString("gd_cs_list_empty"));
			}else{
				map.put("isFinish", false);
				GDQuestionListInfo info = (GDQuestionListInfo) postBean.getObj();
				String msg=info.getMessage();
				map.put("msg", msg);
			}
			
		}
		break;
		// For follow-ups only failures set "msg"; on 1000 the map holds just "code".
		case 306:{
			if(code==3507){
				map.put("msg", getString("gd_cs_login_error"));
			}else if(code==3501){
				map.put("msg", getString("gd_cs_score_3501_error"));
			}else if(code==3502){
				map.put("msg", getString("gd_cs_get_detail_error"));
			}else if(code!=1000){
				map.put("msg", getString("gd_network_fail"));
			}
		}
			break;
		case 303:{
			if(code==1000){
				GDCsQAList qaList = (GDCsQAList) postBean.getObj();
				ArrayList<GDCsOnlineDetailInfo> list=qaList.getData();
				// A success code with a null or empty thread is still reported as finished with
				// the detail error text.
				if(list==null||list.size()==0){
					map.put("isFinish", true);
					map.put("msg", getString("gd_cs_get_detail_error"));
				}else{
					map.put("list", list);
				}
			}else if(code==1001){
				map.put("isFinish", true);
				map.put("msg", getString("gd_cs_login_error"));
			}else{
				map.put("isFinish", true);
				map.put("msg", getString("gd_cs_get_detail_error"));
			}
		}
		break;
	
		case 304:{
			if(code==3007){
				map.put("msg", getString("gd_cs_score_net_error"));
			}else if(code==1000){
				map.put("msg", getString("gd_cs_score_success"));
			}else if(code==3501){
				map.put("msg", getString("gd_cs_score_3501_error"));
			}else{
				map.put("msg", getString("gd_network_fail"));
			}
		}
			break;
		case 305:{
			if(code==3507){
				map.put("msg", getString("gd_cs_login_error"));
			}else if(code!=1000){
				map.put("msg", getString("gd_network_fail"));
			}
		}
			break;
			
		// Refresh results only add "list" on 1000; on any other code no "msg" is written, so a
		// failed refresh shows nothing beyond "code".
		case 3031:{
			if(code==1000){
				GDCsQAList qaList = (GDCsQAList) postBean.getObj();
				ArrayList<GDCsOnlineDetailInfo> list=qaList.getData();
				map.put("list", list);
			}
		}
			break;
		case 410:{
			if(code==1000){
				GDQuestionTypeList questionTypeList = (GDQuestionTypeList) postBean.getObj();
				ArrayList<GDQuestionType> list = questionTypeList.getData();
				// A null list counts as length 0, and "types"/"values" are only put when the
				// length is above 0, so callers should read "length" first.
				int len = (list != null) ? list.size() : 0;
				map.put("length", len);
				if(len>0){
					String[] names = new String[len];
					String[] values = new String[len];
					// names and values are parallel arrays: index i of each comes from the same
					// GDQuestionType.
					for(int i = 0; i < len; i++){
						names[i] = list.get(i).getName();
						values[i] = list.get(i).getValue();
					}
					map.put("types", names);
					map.put("values", values);
				}
			}
		}
			break;
			
		}
	}
	
	@Override
	public void requestFailed(VolleyError volleyError, int reuqestType, GDPostBean postBean) {
		// Failures are only printed; nothing is written to the result map here.
		volleyError.printStackTrace();
	}

	@Override
	public void requestBefore() {}
	
	/**
	 * 请求咨询列表
	 */
	public void getQuestionList(){
		HashMap<String, String> body = new HashMap<String, String>();
		String sessionid=GDAppInfo.getInstance().getUserInfo(context).getSessionid();
		body.put("sessionid", sessionid);
		body.put("gamecode", GDAppInfo.getInstance().getGameCode(context));
		body.put("token", GDAppInfo.getInstance().getUserInfo(context).getToken());
		body.put("language",GDAppInfo.getInstance().getLanguage(context));
		body.put("platform", GDAppInfo.getInstance().getPlatform(context));
		body.put("comefrom", "android");
		GDPostBean postBean = new GDPostBean(GDConfig.GET_QUESTION_LIST, 302, body,GDQuestionListInfo.class);
		postBean.setShowLoading(false);
		postBean.setHandlerService(false);
		jsonRequest(postBean);
	}
	/**
	 * 请求问题类型列表
	 */
	public void getQuestionTypeList() {
		HashMap<String, String> body = new HashMap<String, String>();
		body.put("language",GDAppInfo.getInstance().getLanguage(context));
		body.put("timestamp", GDTimeUtil.getTimestamp());
		body.put("platform", GDAppInfo.getInstance().getPlatform(context));
		body.put("comefrom", "android");
		GDPostBean postBean = new GDPostBean(GDConfig.GET_QUESTION_TYPE_LIST, 410, body,GDQuestionTypeList.class);
		postBean.setShowLoading(false);
		postBean.setHandlerService(false);
		jsonRequest(postBean);
	}
	/**
	 * 提交问题
	 */
	public void sendQuestion(String type,String title,String content,List<Bitmap> imgArrayList,String servercode){
		HashMap<String, String> body = new HashMap<String, String>();
		
		GDAppInfo appInfo=GDAppInfo.getInstance();
		String sessionid=appInfo.getUserInfo(context).getSessionid();
	    // The timestamp is epoch milliseconds as text, and the same string is used both in the
	    // signature and in the "timestamp" field, so they match.
	    String timestamp= System.currentTimeMillis()+"";
	    String code=GDAppInfo.getInstance().getGameCode(context);
	    
	    /*sign =md5(gamecode+type+timestamp+Key)*/
        StringBuffer buf = new StringBuffer();
		buf.append(code);
		buf.append(type);
		buf.append(timestamp);
		buf.append(GDConfig.LOGIN_KEY);
		String sign = MD5.getMD5(buf.toString());
		
        body.put("sessionid", sessionid);
        /*游戏编码*/
        body.put("gamecode", code);
        /*问题内容*/
        body.put("content",content);
        /*问题标题*/
        body.put("title",title);
        /*问题类型*/
        body.put("type", type);
        
        /*登录对象内部信息*/
        String token = appInfo.getUserInfo(context).getToken();
        body.put("token", token);
        
        /*签名*/
        body.put("signature", sign);
        /*时间戳*/
        body.put("timestamp", timestamp);
        /*语言*/
        body.put("language",GDAppInfo.getInstance().getLanguage(context));
        /*来源，默认 android*/
        body.put("comefrom", "android");
        /*平台名称*/
        body.put("platform", GDAppInfo.getInstance().getPlatform(context));
        
        GDRoleIdInfo  roleInfo= GDAppInfo.getInstance().getRoleInfo(context);
        // When no role info is stored, the literal text "null" is sent for roleId and roleName,
        // and the same happens for a null servercode.
        String  roleId = roleInfo==null?"null":roleInfo.getRoleId();
        body.put("roleId",roleId);
        String  roleName =roleInfo==null?"null":roleInfo.getRoleName();
        body.put("roleName",roleName);
        body.put("servercode", (servercode!=null? servercode : "null"));
        
        // Images go out as file1, file2 and so on. A bitmap that fails to compress is skipped but
        // its number is not reused, so if the second of three fails, only file1 and file3 are
        // sent.
        int size = (imgArrayList==null)?0:imgArrayList.size();
		if (size >0) {
			for(int i=0;i<size;i++){//file1,file2,file3。。。。
				try {
					String imgstr = GDFileUtil.compressImageToBase64(imgArrayList.get(i), 500);
					body.put("file"+(i+1), imgstr);
				} catch(Exception e){
					e.printStackTrace();
				}
			}
		}
        
		// No response class is given here, so the 305 branch reads only the code and never the
		// parsed object.
		GDPostBean postBean = new GDPostBean(GDConfig.SEND_QUESTION, 305, body);
		postBean.setHandlerService(false);
		jsonRequest(postBean);
	}
	
	
	/**
	 * 获取问题列表
	 * @param qpid
	 */
	public void getQAList(long qpid){
		HashMap<String, String> body = new HashMap<String, String>();
		body.put("sessionid", GDAppInfo.getInstance().getUserInfo(context).getSessionid());
		body.put("token", GDAppInfo.getInstance().getUserInfo(context).getToken());
		/*问题编码*/
        body.put("qpid", qpid+"");
        body.put("language", GDAppInfo.getInstance().getLanguage(context));
        /*来源，默认 android*/
        body.put("comefrom", "android");
        /*平台名称*/
        body.put("platform", GDAppInfo.getInstance().getPlatform(context));
        // getQAList and refreshMsg post to the same URL but use types 303 and 3031. This lets the
        // handler treat a failed first load as ending the thread but leave a failed refresh
        // silent.
        GDPostBean postBean = new GDPostBean(GDConfig.GET_QA_LIST, 303, body,GDCsQAList.class);
        postBean.setShowLoading(false);
        postBean.setHandlerService(false);
        jsonRequest(postBean);
	}
	/**
	 * 刷新消息
	 * @param qpid
	 */
    public void refreshMsg(long qpid) {
        HashMap<String, String> body = new HashMap<String, String>();
        body.put("sessionid", GDAppInfo.getInstance().getUserInfo(context).getSessionid());
        body.put("token", GDAppInfo.getInstance().getUserInfo(context).getToken());
		/*问题编码*/
        body.put("qpid", qpid+"");
        body.put("language",GDAppInfo.getInstance().getLanguage(context));
        /*来源，默认 android*/
        body.put("comefrom", "android");
        /*平台名称*/
        body.put("platform", GDAppInfo.getInstance().getPlatform(context));
        
        // Same body as getQAList; only the request type differs.
        GDPostBean postBean = new GDPostBean(GDConfig.GET_QA_LIST, 3031, body,GDCsQAList.class);
        postBean.setShowLoading(false);
        postBean.setHandlerService(false);
        jsonRequest(postBean);
    }
	
	/**
	 * 提交问题评分
	 * @param qpid
	 * @param mark
	 */
	public void score(long qpid,int mark){
		HashMap<String, String> body = new HashMap<String, String>();
		GDAppInfo appInfo=GDAppInfo.getInstance();
		String sessionid=appInfo.getUserInfo(context).getSessionid();
		String token=appInfo.getUserInfo(context).getToken();
		/*id（问题编码）*/
		body.put("qpid", qpid+"");
		/*评分*/
        body.put("mark", mark+"");
        body.put("sessionid", sessionid);
        body.put("token", token);
        body.put("language",appInfo.getLanguage(context));
        /*来源，默认 android*/
        body.put("comefrom", "android");
        /*平台名称*/
        body.put("platform", GDAppInfo.getInstance().getPlatform(context));
		// Scoring carries no signature or timestamp, only session, token and the qpid/mark pair.
		GDPostBean postBean = new GDPostBean(GDConfig.CS_SCORE, 304, body);
		postBean.setHandlerService(false);
		postBean.setShowLoading(false);
		jsonRequest(postBean);
	}
	/**
	 * 提交追问
	 * @param qpid
	 * @param content
	 * @param imgArrayList
	 */
	public void save(long qpid, String content,List<Bitmap> imgArrayList){
		HashMap<String, String> body = new HashMap<String, String>();
		GDAppInfo appInfo=GDAppInfo.getInstance();
		String sessionid=appInfo.getUserInfo(context).getSessionid();
		String token=appInfo.getUserInfo(context).getToken();
	    String timestamp= System.currentTimeMillis()+"";
	    
	    /*签名*/
        StringBuffer buf = new StringBuffer();
		// The follow-up signature is qpid, then the millisecond timestamp, then LOGIN_KEY; for
		// example, qpid 42 gives the string "42" + timestamp + key.
		buf.append(qpid);
		buf.append(timestamp);
		buf.append(GDConfig.LOGIN_KEY);
		String  sign = MD5.getMD5(buf.toString());
		
		/*id（问题编码）*/
		body.put("qpid", qpid+"");
        body.put("sessionid", sessionid);
        body.put("token", token);
        body.put("signature", sign);
        body.put("timestamp", timestamp);
        body.put("language",GDAppInfo.getInstance().getLanguage(context));
        /*来源，默认 android*/
        body.put("comefrom", "android");
        /*平台名称*/
        body.put("platform", GDAppInfo.getInstance().getPlatform(context));
		// When images are present, only the images are sent; "content" is added only when the list
		// is null or empty.
		int size=(imgArrayList==null)?0:imgArrayList.size();
		if(size>0){// 如果有图片资源，就传图片的base64格式
			// The try surrounds the whole loop, so the first compression failure stops all later
			// images, unlike sendQuestion, which catches per image.
			try {
				for(int i=0;i<size;i++){
					String imgstr = GDFileUtil.compressImageToBase64(imgArrayList.get(i),500);
					body.put("file"+(i+1), imgstr);
				}
			} catch(Exception e){
				e.printStackTrace();
			}
		}else
		/*追问内容*/
        body.put("content", content);
        
		// Unlike the other requests, this one turns the loading indicator on.
		GDPostBean postBean = new GDPostBean(GDConfig.CS_SAVE, 306, body);
		postBean.setHandlerService(false);
		postBean.setShowLoading(true);
		jsonRequest(postBean);
	}
	/**
	 * 检查提交咨询时必要的数据
	 * @param questionTypeId
	 * @param title
	 * @param content
	 * @return
	 */
	public boolean checkCommitInput(String questionTypeId,String title,String content){
		// questionTypeId must be numeric text: "0" counts as no type selected, and non-numeric
		// text makes Integer.valueOf throw NumberFormatException.
		if(questionTypeId==null||Integer.valueOf(questionTypeId)==0){
			GDToast.showFastToast(context, "gd_cs_question_type_not_null");
			return false;
		}
		// Checks run in order and return at the first failure, so at most one toast is shown:
		// type, title, content, then the % check on title and content.
		if(title==null||title.trim().equals("")){
			GDToast.showFastToast(context, "gd_cs_question_title_not_null");
			return false;
		}
		if(content==null||content.trim().equals("")){
			GDToast.showFastToast(context, "gd_cs_question_content_not_null");
			return false;
		}
		if(checkSpecialChar(title)){
			GDToast.showFastToast(context, "gd_cs_question_title_error");
			return false;
		}
		if(checkSpecialChar(content)){
			GDToast.showFastToast(context, "gd_cs_question_content_error");
			return false;
		}
		return true;
	}
	/**
	 * 检查非法的字符（限制%）
	 * @param msg
	 * @return
	 */
	private boolean checkSpecialChar(String msg){
		// Any percent sign fails the check; for example, "50% off" is rejected.
		String regex="%";
		Pattern p = Pattern.compile(regex);
		Matcher m = p.matcher(msg);
		return m.find();
	}
	
	/** 
	 * get the images in the phone
	 * @param handler
	 */
	public void scanImgs(final Handler handler){

		Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		ContentResolver mContentResolver = context.getContentResolver();
		// Clearing first keeps repeated scans from piling paths onto the previous groups.
		mGruopMap.clear();

		// Only JPEG and PNG rows are read, sorted by DATE_MODIFIED, so each group lists paths in
		// that order.
		Cursor cursor = mContentResolver.query(mImageUri, null,
				MediaStore.Images.Media.MIME_TYPE + "=? or "
						+ MediaStore.Images.Media.MIME_TYPE + "=?",
				new String[] { "image/jpeg", "image/png" },
				MediaStore.Images.Media.DATE_MODIFIED);
		// One list object holds every path, and it is the value stored under the all-images key.
		List<String> mAllImages = new ArrayList<String>();
		

		while (cursor.moveToNext()) {
			
			String path = cursor.getString(cursor
					.getColumnIndex(MediaStore.Images.Media.DATA));
			File file = new File(path);
			if (!file.exists())
				continue;
			// The all-images list is registered under the localized key only once an existing
			// file is read. With no such files, the map has no such entry.
			mGruopMap.put(ResLoader.getString(context, "gd_cs_all_img"), mAllImages);
			
			// Grouping is by the parent directory's bare name, so two directories with the same
			// name in different places share one group.
			String folderName = new File(path).getParentFile().getName();
			//add path to collection
			mGruopMap.get(ResLoader.getString(context, "gd_cs_all_img")).add(path);//all image set
			
			if (!mGruopMap.containsKey(folderName)) 
			{
				List<String> chileList = new ArrayList<String>();
				chileList.add(path);
				mGruopMap.put(folderName, chileList);
			} else {
				mGruopMap.get(folderName).add(path);
			}
		}
		cursor.close();
		// The map itself is sent, not a copy, so a later scanImgs call clears the same map the
		// receiver holds.
		handler.obtainMessage(SCAN_IMG_FINISH, mGruopMap).sendToTarget();
	}
	
	/**
	 * category
	 * @param groupMap
	 * @return
	 */
	public List<GDImageFloder> subGroupOfImage(HashMap<String, List<String>> groupMap) {
		// An empty map gives null, not an empty list.
		if (groupMap.size()==0)
			return null;
		List<GDImageFloder> list = new ArrayList<GDImageFloder>();

		Iterator<Map.Entry<String, List<String>>> it = groupMap.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<String, List<String>> entry = it.next();
			GDImageFloder mImageBean = new GDImageFloder();
			String key = entry.getKey();
			List<String> value = entry.getValue();

			mImageBean.setFolderName(key);
			mImageBean.setImageCounts(value.size());
			// Each list from scanImgs has at least one path, so get(0) has an element; it is the
			// earliest by the query's sort.
			mImageBean.setTopImagePath(value.get(0));
			
			// The all-images group is moved to index 0; the other folders follow HashMap iteration
			// order, which is unspecified.
			if (key.equals(getString("gd_cs_all_img"))) {
				list.add(0, mImageBean);
				continue;
			}
			list.add(mImageBean);
		}
		return list;
	}
	
	/**
	 * Returns the default display height in pixels; getScreenWidth does the same for width.
	 */
	public int getScreenHeight(Activity context){
		DisplayMetrics dm = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenHeight = dm.heightPixels;
		return screenHeight;
	}
	
	public int getScreenWidth(Activity context){
		DisplayMetrics dm = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		return screenWidth;
	}
	
	public String getString(String key){
		return ResLoader.getString(context, key);
	}
}
