/*
 * Base class for the SDK's network actions, adding a loading dialog, error reports, event-log
 * uploads and error feedback to the GDBaseActionV2 request cycle. Every result passes through
 * codeHandle. For a non-success code it posts a signed, Base64 error report as request 501, and
 * after a successful upload to the log URL it clears stored logs. Volley failures are mapped to a
 * string resource name and posted to a main-looper Handler, which resends the bean, shows a retry
 * dialog or shows a toast. handlerLogEvent takes a snapshot of user, role and server data and
 * uploads stored event logs as request 502 on a new thread, while subclasses override
 * jsonRequestHandle to read their own results.
 */
package com.gd.platform.action;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Base64;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.gd.gdcore.core.GDApplication;
import com.gd.gdcore.core.GDBaseActionV2;
import com.gd.gdcore.core.GDPostBean;
import com.gd.gdcore.utils.ResLoader;
import com.gd.gdlib.dto.GDInfoUser;
import com.gd.gdlib.dto.GDRoleIdInfo;
import com.gd.gdlib.share.GDFCMTokenShare;
import com.gd.gdlib.util.GDDebug;
import com.gd.platform.app.GDApp;
import com.gd.platform.app.GDAppInfo;
import com.gd.platform.dialog.GDLoadingTips;
import com.gd.platform.dialog.GDRetryDialog;
import com.gd.platform.dto.GDBindingUserAccountInfo;
import com.gd.platform.dto.GDBindingUserRecord;
import com.gd.platform.dto.GDLogDto;
import com.gd.platform.dto.GDUserServer;
import com.gd.platform.util.GDConfig;
import com.gd.platform.util.GDIOUtil;
import com.gd.platform.util.GDLog;
import com.gd.platform.util.GDToast;
import com.gd.platform.util.GDUtil;
import com.gd.platform.util.MD5;
import com.gd.sdk.util.GDController;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class GDAction extends GDBaseActionV2 {

    private static final String TAG = "GDSDK_GDAction";
    /**
     * Success code that codeHandle compares against; it is static, so every action instance shares
     * it.
     */
    public static int default_code=1000;
    //弹出等待动画的dialog
    private GDLoadingTips mGDLoadingTips;

    public GDAction(Context context) {
        super(context);
    }

    @Override
    public void setContext(Context context) {
        super.setContext(context);
        // The loading dialog is built only for an Activity context, so with an application context
        // the show and cancel calls below do nothing.
        if (context != null && context instanceof Activity) {
            mGDLoadingTips = new GDLoadingTips(context);
        }

    }
    /**
     * Assigns the context directly instead of going through setContext, so no loading dialog is
     * built and any earlier one is kept.
     */
    public void setContextInit(Context context){
        this.context=context;
    }

    @Override
    public void handlerShowLoading() {
        super.handlerShowLoading();
        if (mGDLoadingTips != null) {
            mGDLoadingTips.show();
        }
    }

    @Override
    public void handlerCancelLoading() {
        super.handlerCancelLoading();
        if (mGDLoadingTips != null) {
            mGDLoadingTips.cancel();
        }
    }

    @Override
    public void codeHandle(int code, String result, GDPostBean bean) {
        // Without a context neither the report fields nor the log URL can be read, so the result
        // is dropped after logging.
        if(context == null){
            Log.e(TAG,"codeHandle(),context==null!!,codeHandle() called with: code = [" + code + "], result = [" + result + "], bean = [" + bean + "]");
            return;
        }
        //非成功的code都上傳日誌，排除501（異常日誌）
        if(code != default_code){
            // Urlid 501 is the error report built below, so skipping it keeps a failing report
            // from triggering another report in a loop.
            if(bean.getUrlid()!=501){
                HashMap<String, String> bodyMap = new HashMap<>();
                bodyMap.put("type","3");
                bodyMap.put("gamecode",GDAppInfo.getInstance().getGameCode(context));
                bodyMap.put("sdkVersion",GDAppInfo.getInstance().getSDKVersion(context));
                bodyMap.put("gameVersion",GDAppInfo.getInstance().getVersionCode(context));
                bodyMap.put("platform",GDAppInfo.getInstance().getPlatform(context));
                bodyMap.put("model",Build.MODEL);
                bodyMap.put("modelOSVersion", Build.VERSION.RELEASE);
                bodyMap.put("time",System.currentTimeMillis()+"");
                String userid = "";
                if(GDAppInfo.getInstance().getUserInfo(context) != null){
                    userid = GDAppInfo.getInstance().getUserInfo(context).getUserid();
                }
                bodyMap.put("userid",userid);
                bodyMap.put("roleid",GDAppInfo.getInstance().getRoleInfo(context,userid) != null ?GDAppInfo.getInstance().getRoleInfo(context,userid).getRoleId():"");
                bodyMap.put("rolename",GDAppInfo.getInstance().getRoleInfo(context,userid) != null ?GDAppInfo.getInstance().getRoleInfo(context,userid).getRoleName():"");
                bodyMap.put("servercode",GDAppInfo.getInstance().getServer(context) != null ?GDAppInfo.getInstance().getServer(context).getServercode():"");
                // errorid joins urlid and code as text, so urlid 402 with code 1001 gives
                // "4021001".
                bodyMap.put("errorid",bean.getUrlid()+""+code);
                bodyMap.put("steps","");
                bodyMap.put("urlid",bean.getUrlid()+"");
                bodyMap.put("url",bean.getUrl());
                bodyMap.put("postContent", JSON.toJSONString(bean.getBodyMap()));
                bodyMap.put("resultContent",result);
                bodyMap.put("modelIDFA",GDAppInfo.getInstance().getMachineID(context));

                JSONArray rearray = new JSONArray();
                rearray.add(bodyMap);
                String content_text = rearray.toString();
                // The report is a one-element JSON array, Base64 encoded with DEFAULT flags, which
                // also inserts line breaks into the text.
                content_text = Base64.encodeToString(content_text.getBytes(),Base64.DEFAULT);
                String timestamp = System.currentTimeMillis()+"";
                // The signature is the MD5 of the timestamp followed by LOGIN_KEY, and addLogEvent
                // sends the same content, timestamp and signature envelope.
                String signature = MD5.getMD5(timestamp+GDConfig.LOGIN_KEY);
                HashMap<String, String> bodyMap_r = new HashMap<>();
                bodyMap_r.put("content",content_text);
                bodyMap_r.put("timestamp",timestamp);
                bodyMap_r.put("signature",signature);
                GDPostBean beanOut = new GDPostBean(GDUtil.getErrorLogUrl(context), 501, bodyMap_r);
                // With every feedback flag off, a failing report shows no loading, retry dialog or
                // toast, and the error handler never resends it.
                beanOut.setNative(true);
                beanOut.setShowLoading(false);
                beanOut.setHandlerError(false);
                beanOut.setHandlerService(false);
                beanOut.setShowErrorToast(false);
                jsonRequest(beanOut);
            }
        }
        //成功後刪除行為日誌
        if(bean.getUrl() != null){
            // The behaviour-log upload from addLogEvent is recognised by URL, and addLogToFile
            // with false runs only when that upload returns the success code.
            if(bean.getUrl().equalsIgnoreCase(GDUtil.getLogUrl(context))){
                if(code == default_code){
                    GDIOUtil.addLogToFile(context,false,"");
                }
            }
        }
    }


    //统计自定义事件
    public void addLogEvent(Context context, Object eventType, Map<String, Object> logMap, GDLogDto logDto) {
        // The GDLog overload is chosen by whether logMap is null, and after the event is recorded
        // the stored log lines are read back and uploaded together.
        if (logMap != null) {
            GDLog.addLogEvent(context, eventType, logMap, logDto);
        }else{
            GDLog.addLogEvent(context, eventType, logDto);
        }
        List<String> list = GDIOUtil.readLog(context);
        if (!list.isEmpty()) {
            GDFCMTokenShare gdfcmTokenShare = new GDFCMTokenShare(context);
            String tokenJason = gdfcmTokenShare.get();
            com.alibaba.fastjson.JSONArray noticeArray = new com.alibaba.fastjson.JSONArray();
            // Each stored line must parse as a JSON object, which is stamped with the saved push
            // token and notice version v1; a line that fails to parse is logged and left out of
            // this upload.
            for (String str : list) {
                try {
                    com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSON.parseObject(str);
                    jsonObject.put("noticeToken",tokenJason);
                    jsonObject.put("noticeVersion","v1");
                    noticeArray.add(jsonObject);
                } catch (Exception e) {
                    Log.e(TAG, "Invalid event log skipped", e);
                }
            }
            // Nothing is sent when no stored line parsed.
            if(noticeArray.size()==0){
                return;
            }

            String content_text = noticeArray.toJSONString();
            content_text = Base64.encodeToString(content_text.getBytes(),Base64.DEFAULT);
            String timestamp = System.currentTimeMillis()+"";
            String signature = MD5.getMD5(timestamp+GDConfig.LOGIN_KEY);
            HashMap<String, String> bodyMap = new HashMap<>();
            bodyMap.put("content", content_text);
            bodyMap.put("timestamp", timestamp);
            bodyMap.put("signature", signature);
            String logUrl = GDUtil.getLogUrl(context);
            // The URL is checked only after the payload is built; without one the event type is
            // logged and no request is made.
            if (logUrl == null || logUrl.isEmpty()) {
                GDLog.log(String.format("錯誤，獲取eventType=%s的url為null！", eventType));
                return;
            }
            // Urlid 502 marks this upload, so handlerParams keeps its encoded body out of debug
            // output.
            GDPostBean bean = new GDPostBean(logUrl, 502, bodyMap);
            bean.setHandlerError(false);
            bean.setShowLoading(false);
            bean.setHandlerService(false);
            bean.setShowErrorToast(false);
            bean.setNative(true);
            jsonRequest(bean);
        }
    }

    /**
     * Empty default; subclasses override it to read their own request types.
     */
    @Override
    public void jsonRequestHandle(org.json.JSONObject response, int requestType, int code, GDPostBean bean) {

    }

    /**
     * The default only logs, and GDAppoitServerAction overrides it to reset its login flag.
     */
    @Override
    public void requestFailed(VolleyError error, int requestType, GDPostBean bean) {
        //请求失败的情况
        Log.e(TAG, "requestFailed() called with: error = [" + error + "], requestType = [" + requestType + "], bean = [" + bean + "]");
    }

    public int getDefault_code() {
        return default_code;
    }

    /**
     * Writes the static field, so the new success code applies to every action, not just this one.
     */
    public void setDefault_code(int default_code) {
        this.default_code = default_code;
    }


    @Override
    public void handlerVolleyError(VolleyError error, int requestType, GDPostBean bean) {
        super.handlerVolleyError(error, requestType, bean);
        // After the base handling, the Volley error becomes a message for handlerError on the main
        // thread.
        checkVolleyError(error, bean);
    }

    /**
     * The what codes handlerError switches on are 1 for an error, 2 to show loading and 3 to
     * cancel it.
     */
    private final int errorWhat = 1;
    private int showLoadingWhat=2;
    private int cancelLoadingWhat=3;
    /**
     * Bound to the main looper, so the dialogs, toasts and resends it triggers run on the UI
     * thread whatever thread posted the message.
     */
    private final Handler handlerError = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what=msg.what;
            if(what==showLoadingWhat){
                handlerShowLoading();
            }else if(what==cancelLoadingWhat){
                handlerCancelLoading();
            }else if (what == errorWhat) {
                // These keys must match the ones sendError writes.
                HashMap<String, Object> map = (HashMap<String, Object>) msg.obj;
                int code = (int) map.get("errorCode");
                String eName = (String) map.get("errorName");
                GDPostBean bean = (GDPostBean) map.get("errorBean");
                // eName is a string resource name, and the suffix adds urlid and HTTP status:
                // urlid 402 with status 500 gives " (code:402 500)", while code -1 (no response)
                // gives " (code:402)".
                StringBuilder errorMsg = new StringBuilder(ResLoader.getString(context, eName));
                if (code != -1) {
                    errorMsg.append(" (code:" + bean.getUrlid() + " " + code + ")");
                } else {
                    errorMsg.append(" (code:" + bean.getUrlid() + ")");
                }

                //只有请求服务器失败才弹窗，
                //弹窗确认后重发
                if(bean.getRetryCount()==2) {
                    if (bean.isHandlerService() && bean.isShowRetry()) {
                        GDRetryDialog dialog = new GDRetryDialog(context, errorMsg.toString());
                        dialog.setOnRetryClick(new GDRetryDialog.onRetryClick() {
                            @Override
                            public void onRetry() {
                                //重发（这里相当于重新走一次上面的流程，会再次弹出加载动画就是这里调用的）
                                jsonRequest(bean);
                            }
                        }).show();
                    } else {
                        //不需要弹窗，直接Toast显示错误
                        if (bean.isShowErrorToast()) {
                            GDToast.showToast(context, errorMsg.toString());
                        }
                    }
                }else {
                    //这里是SDK自行调用重试
                    if (bean.isHandlerError()) {
                        jsonRequest(bean);
                    }
                }
            }
        }
    };

    //检查Volley的错误（Volley错误是没有结果，只有错误日志）
    private void checkVolleyError(VolleyError error, GDPostBean bean) {
        String errorName = "";
        //错误code，先初始化为-1，有网络响应时取其状态码
        int code = -1;
        // Without an error, a context or its resources no message is posted, so no retry, dialog
        // or toast follows.
        if (error == null || context == null || context.getResources() == null) {
            return;
        }

        // The code stays -1 when Volley got no HTTP response.
        if(error.networkResponse != null){
            code=error.networkResponse.statusCode;
        }
        // AuthFailureError gets the same server-error text as ServerError; every branch posts
        // through sendError and differs only in the resource name.
        if (error instanceof ServerError || error instanceof AuthFailureError) {
            //服务器错误
            errorName = "gd_network_response_server_error";
            sendError(code, errorName, bean);
        } else if (error instanceof TimeoutError) {
            //网络超时
            errorName = "gd_network_response_timeout_error";
            sendError(code, errorName, bean);
        } else if (error instanceof ParseError) {
            //解析错误
            errorName = "gd_network_response_data_error";
            sendError(code, errorName, bean);
        } else {
            //其他网络错误
            errorName = "gd_network_response_error";
            sendError(code, errorName, bean);
        }
    }

    @Override
    public void handlerParams(GDPostBean bean) {
        super.handlerParams(bean);
        // The urlid decides what is printed: the two log uploads, 502 and 501, leave out their
        // header and body maps.
        int dataCode = bean.getUrlid();

        GDDebug.debug(context,"请求的code: " + dataCode);
        GDDebug.debug(context,"请求的url："+bean.getUrl());
        if(dataCode==502){
            GDDebug.debug(context,"行為日誌請求");
        }else if(dataCode==501){
            GDDebug.debug(context,"異常日誌提交請求");
        }else{
            GDDebug.debug(context,"请求的HeaderMap: " + bean.getHeaderMap());
            GDDebug.debug(context,"请求的BodyMap："+bean.getBodyMap());
        }
    }

    @Override
    public void handlerUrl(String url, HashMap<String, String> mapBody) {
        super.handlerUrl(url, mapBody);
        // Null URLs and URLs containing /log/db are kept out of URL debugging.
        if (url != null && !url.contains("/log/db")){
            GDDebug.debugUrl(context,url,mapBody);
        }

    }

    @Override
    public void handlerResponse(org.json.JSONObject response) {
        super.handlerResponse(response);
        GDDebug.debug(context,"请求response:" + response);
    }

    public void handlerLogEvent(Object eventType, Map<String, Object> logMap) {
        GDLogDto logDto = new GDLogDto();
        // Missing user, role or server data leaves the matching fields as empty strings. The role
        // lookup uses the userid, so with no user it runs with an empty id.
        GDInfoUser infoUser = GDAppInfo.getInstance().getUserInfo(context);
        String userid = "";
        String sessid = "";
        if (infoUser != null) {
            userid = infoUser.getUserid();
            sessid = infoUser.getSessionid();
        }
        String roleId = "";
        String roleName = "";
        String roleLevel = "";
        GDRoleIdInfo roleInfo = GDAppInfo.getInstance().getRoleInfo(context,userid);
        if (roleInfo != null) {
            roleId = roleInfo.getRoleId();
            roleName = roleInfo.getRoleName();
            roleLevel = roleInfo.getLevel();
        }
        String serverCode = "";
        GDUserServer server = GDAppInfo.getInstance().getServer(context);
        if(server!= null) {
            serverCode = server.getServercode();
        }

        logDto.setUserid(userid);
        logDto.setRoleid(roleId);
        logDto.setRoleLevel(roleLevel);
        logDto.setRolename(roleName);
        logDto.setSessid(sessid);
        logDto.setServercode(serverCode);
        Map<String, Object> logMap2;
        // logMap is copied on the calling thread so that later changes by the caller don't reach
        // the background upload.
        if (logMap != null) {
            logMap2 = new HashMap<>(logMap);
        } else {
            logMap2 = null;
        }
        // addLogEvent runs on a new thread, keeping its file read and JSON work off the caller's
        // thread.
        new Thread(() -> addLogEvent(context, eventType, logMap2, logDto)).start();
    }
    /**
     * Code, resource name and bean travel as one map in msg.obj, and handlerError reads them back
     * by these keys.
     */
    private void sendError(int code, String errorName, GDPostBean bean) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("errorCode", code);
        map.put("errorName", errorName);
        map.put("errorBean", bean);
        Message msg = handlerError.obtainMessage(errorWhat, map);
        handlerError.sendMessage(msg);
    }

    /**
     * Posts the action as the what code so loading changes happen on the main thread; handlerError
     * acts on 2 and 3 this way.
     */
    private void sendLoading(int action){
        Message msg=handlerError.obtainMessage(action);
        handlerError.sendMessage(msg);
    }
 


    /**
     * Empty hook that handlerTokenInvaild calls only for request type 104.
     */
    public void handlerFreeLoginTokenInvaild(int requestType, HashMap<String, Object> dataMap){

    }

    /**
     * Types 3, 4, 5 and 6 set both a type and a name, types 7, 8, 9 and 11 set only a name, and
     * other types are ignored. A later entry of the same type overwrites an earlier one, and the
     * record is saved even for a null or empty list, holding only the userid.
     */
    protected void checkBinding(int requestType, String userid, List<GDBindingUserAccountInfo> listBinding) {
        GDBindingUserRecord userBean = new GDBindingUserRecord();
        userBean.setUserId(userid);

        if (listBinding != null && !listBinding.isEmpty()) {
            for (GDBindingUserAccountInfo info : listBinding) {
                int type = info.getType();
                if (type == 4) {
                    userBean.setUserTypePhone(type);
                    userBean.setUserPhoneName(info.getUsername());
                }else if (type == 3) {
                    userBean.setUserTypeEmail(type);
                    userBean.setUserEmailName(info.getUsername());
                }else if (type == 5) {
                    userBean.setUserTypeFacebook(type);
                    userBean.setUserFacebookName(info.getUsername());
                }else if (type == 6) {
                    userBean.setUserTypeLine(type);
                    userBean.setUserLineName(info.getUsername());
                }else if (type == 8) {
                    userBean.setUserGoogleName(info.getUsername());
                }else if (type == 7) {
                    userBean.setUserTwitterName(info.getUsername());
                }else if (type == 9) {
                    userBean.setUserAppleName(info.getUsername());
                }else if (type == 11) {
                    userBean.setUserWhatsAppName(info.getUsername());
                }
            }
        }
        GDAppInfo.getInstance().saveUserBindingAccount(context, requestType, userBean);
    }

    @Override
    public void handlerTokenInvaild(int requestType, HashMap<String, Object> dataMap) {
        super.handlerTokenInvaild(requestType, dataMap);
        // Type 104 goes to the free-login hook and types 101, 102 and 402 are left alone. Any
        // other type logs the SDK out, reports result 11 to GDController and finishes the
        // activity.
        if (requestType == 104){
            handlerFreeLoginTokenInvaild(requestType, dataMap);
        }else if(requestType == 102 ||
                requestType == 101 ||
                requestType == 402){
            //這幾個請求的情況下，不應該調用失效
        }else{
            GDApp.logoutSdk(context);

            GDController.getInstance().handlerResult(11,"");
            GDApplication.getInstance().finishActivity();
        }
    }


}
